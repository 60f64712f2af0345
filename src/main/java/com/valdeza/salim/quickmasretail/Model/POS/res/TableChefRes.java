/*
 * Response body for a table and chef request: on top of the status fields inherited from
 * ApiStatus, it carries a list of guest chefs and a list of table tokens, each read and replaced
 * whole through its getter and setter.
 */
package com.valdeza.salim.quickmasretail.Model.POS.res;

import com.valdeza.salim.quickmasretail.Model.POS.PosGuestChef;
import com.valdeza.salim.quickmasretail.Model.POS.PosToken;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;

import java.util.List;

public class TableChefRes extends ApiStatus {

    private List<PosGuestChef> guestChefList;
    private List<PosToken> tokenTableList;

    public List<PosGuestChef> getGuestChefList() {
        return guestChefList;
    }

    public void setGuestChefList(List<PosGuestChef> guestChefList) {
        this.guestChefList = guestChefList;
    }

    public List<PosToken> getTokenTableList() {
        return tokenTableList;
    }

    public void setTokenTableList(List<PosToken> tokenTableList) {
        this.tokenTableList = tokenTableList;
    }
}
