/*
 * Carries three lists parsed from the server's answer; any list whose key is absent stays null,
 * since nothing here gives it a default.
 */
package com.valdeza.salim.quickmasretail.Model.System;

import com.valdeza.salim.quickmasretail.networks.ApiStatus;

import java.util.List;

/**
 * The answer of dashboard_data.php: the dashImg rows, the sub-menu rows and the text strings.
 */
public class DashboardDataRes extends ApiStatus {

    private List<DashboardMenu> data;
    /**
     * Filled from the JSON key sub_menu.
     */
    private List<DashboardSubMenu> sub_menu;
    private List<TextString> text_string;

    public List<DashboardMenu> getData() {
        return data;
    }

    public List<DashboardSubMenu> getSubMenu() {
        return sub_menu;
    }

    public List<TextString> getTextString() {
        return text_string;
    }
}
