/*
 * Holds a POS invoice history response by extending ApiStatus with two lists, invoice heads and
 * invoice detail rows, each stored and returned as the same reference through plain accessors.
 */
package com.valdeza.salim.quickmasretail.Module.POS.history;

import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;

import java.util.List;

public class PosInvoiceRes extends ApiStatus {
    private List<PosInvoiceHead> invDataList;
    /**
     * Nothing links detail rows to their heads here, and either list stays null until its setter
     * runs.
     */
    private List<PosInvoice> invDtlDataList;

    public List<PosInvoiceHead> getInvDataList()
    {
        return invDataList;
    }
    public void setInvDataList(List<PosInvoiceHead> dataList)
    {
        this.invDataList=dataList;
    }

    public List<PosInvoice> getInvDtlDataList()
    {
        return invDtlDataList;
    }
    public void setInvDtlDataList(List<PosInvoice> dataList)
    {
        this.invDtlDataList=dataList;
    }

}
