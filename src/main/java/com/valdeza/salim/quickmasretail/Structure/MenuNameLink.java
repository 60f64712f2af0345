/*
 * Carries one menu entry between screens and resolves it to a dashboard method name. LINKS
 * translates the varnames that differ from their method names. getLink looks the varname up there
 * and otherwise returns it unchanged, so a new item whose varname already equals a method name
 * needs no entry.
 */
package com.valdeza.salim.quickmasretail.Structure;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A menu entry as the screens hand it on: its text, its varname and, for sub-menus, its id, colour
 * and drawable name. The link is the name of the dashboard method that opens its screen.
 */
public class MenuNameLink implements Serializable {

    /**
     * LINKS is static, so all entries share it and it is not part of the serialized form. Only the
     * instance fields travel when an entry is serialized.
     */
    private static final Map<String, String> LINKS = new HashMap<>();

    static {
        LINKS.put("footer_home", "home");
        LINKS.put("footer_account", "account");
        LINKS.put("footer_settings", "settings");
        LINKS.put("pos_sale_code", "posSaleByCode");
        LINKS.put("pos_sale_image", "posSaleByImage");
        LINKS.put("pos_history", "posHistory");
        LINKS.put("pos_exchange", "posExchange");
        LINKS.put("pos_invoice_list", "posInvoiceList");
        LINKS.put("pos_kitchen", "posKitchen");
        LINKS.put("pos_jar_one_time", "posJarOneTime");
        LINKS.put("pos_jar_monthly", "posJarMonthly");
        LINKS.put("dashboard_sync", "rtmSync");
        LINKS.put("stock_receive", "stockReceive");
        LINKS.put("stock_new_transfer", "stockNewTransfer");
        LINKS.put("rtm_activity_5", "rtmMiSale");
        LINKS.put("rtm_activity_list_5", "rtmMiList");
        LINKS.put("rtm_activity_3", "rtmCrmSale");
        LINKS.put("rtm_activity_list_3", "rtmCrmList");
        LINKS.put("rtm_activity_6", "rtmOutletStock");
        LINKS.put("rtm_activity_4", "rtmPosmSale");
        LINKS.put("rtm_activity_list_4", "rtmPosmList");
        LINKS.put("rtm_activity_2", "rtmGiftSale");
        LINKS.put("rtm_activity_list_2", "rtmGiftList");
        LINKS.put("rtm_activity_1_1", "rtmFreeSale");
        LINKS.put("rtm_activity_list_1_1", "rtmFreeList");
        LINKS.put("parking_entry", "parkingEntry");
        LINKS.put("parking_exit", "parkingExit");
        LINKS.put("parking_exit_history", "parkingExitHistory");
        LINKS.put("customer_receivable", "customerReceivable");
        LINKS.put("supplier_payable", "supplierPayable");
        LINKS.put("petty_expense", "pettyExpense");
        LINKS.put("dashboard_sales_order", "salesOrders");
        LINKS.put("dashboard_order_support", "onlineOrders");
        LINKS.put("dashboard_sales_update", "salesUpdate");
        LINKS.put("dashboard_product_publish", "productPublish");
        LINKS.put("dashboard_support", "support");
    }

    private int subMenuId;
    private final String name;
    private final String varname;
    private String subMenuColor;
    private String subMenuImage;

    /**
     * For plain entries, subMenuId stays 0 and subMenuColor and subMenuImage stay null, so callers
     * must not expect them to be set.
     */
    public MenuNameLink(String name, String varname) {
        this.name = name;
        this.varname = varname;
    }

    /**
     * The two-argument constructor, called first, sets name and varname. The sub-menu fields are
     * then added on top.
     */
    public MenuNameLink(int subMenuId, String name, String varname, String subMenuColor, String subMenuImage) {
        this(name, varname);
        this.subMenuId = subMenuId;
        this.subMenuColor = subMenuColor;
        this.subMenuImage = subMenuImage;
    }

    /**
     * The varname's dashboard method; a varname with no entry names its method itself.
     */
    public String getLink() {
        // For example, "pos_history" gives "posHistory", while an unlisted "stockReport" comes
        // back as "stockReport". A null varname finds no entry, since HashMap allows the null key,
        // so the method returns null.
        String link = LINKS.get(varname);
        return link == null ? varname : link;
    }

    public int getSubMenuId() {
        return subMenuId;
    }

    public String getName() {
        return name;
    }

    public String getSubMenuColor() {
        return subMenuColor;
    }

    public String getSubMenuImage() {
        return subMenuImage;
    }
}
