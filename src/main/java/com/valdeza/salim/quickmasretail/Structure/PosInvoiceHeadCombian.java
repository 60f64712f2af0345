package com.valdeza.salim.quickmasretail.Structure;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An invoice head of either source, for lists, memos and uploads: category "P" for a local
 * PosInvoiceHead row, "W" for a downloaded PosInvoiceHeadWeb row. JSON keys (Gson upload) are
 * those of PosInvoiceHead, plus "category".
 */
public class PosInvoiceHeadCombian implements Serializable {

    private int id;
    private String sale_type;
    private String invoice_date;
    private String invoice_id;
    @SerializedName("order_number")
    private String orderNumber;
    private String customer;
    private String cus_name;
    private String agent;
    private String guest;
    private String token;
    public int if_synced;
    @SerializedName("automation_id")
    private String automationId;
    @SerializedName("prints")
    private String printStatus;
    private String paid;
    private int status;
    @SerializedName("approve_status")
    private int approveStatus;
    private int total_quantity;
    private double total_amount;
    private double total_paid_amount;
    private String payment_mode;
    private double change;
    private double note_given;
    private String cheque_no;
    private double total_tax;
    private double delivery_expense;
    private double iteam_discount;
    private double additional_discount;
    private double total_amount_full;
    private double total_return_amount;
    public double total_paid_after_return;
    private String previous_invoice_id;
    private String invoice_type;
    @SerializedName("serve_table")
    private String serveTable;
    @SerializedName("so_number")
    private String soNumber;
    public String category;

    /**
     * The local heads first, then the web heads; either list may be null or empty.
     */
    public static ArrayList<PosInvoiceHeadCombian> getPosInvoiceCombian(ArrayList<PosInvoiceHead> heads, ArrayList<PosInvoiceHeadWeb> webHeads) {
        ArrayList<PosInvoiceHeadCombian> list = getPosInvoiceCombianInvoice(heads);
        list.addAll(getPosInvoiceCombianInvoiceWeb(webHeads));
        return list;
    }

    public static ArrayList<PosInvoiceHeadCombian> getPosInvoiceCombianInvoice(ArrayList<PosInvoiceHead> heads) {
        ArrayList<PosInvoiceHeadCombian> list = new ArrayList<>();
        if (heads != null) for (PosInvoiceHead head : heads) list.add(of(head));
        return list;
    }

    public static ArrayList<PosInvoiceHeadCombian> getPosInvoiceCombianInvoiceWeb(ArrayList<PosInvoiceHeadWeb> webHeads) {
        ArrayList<PosInvoiceHeadCombian> list = new ArrayList<>();
        if (webHeads != null) for (PosInvoiceHeadWeb head : webHeads) list.add(of(head));
        return list;
    }

    /**
     * The local heads as an upload payload (category "P"); an empty list for null.
     */
    public static ArrayList<PosInvoiceHeadCombian> setPosInvoiceHead(ArrayList<PosInvoiceHead> heads) {
        return getPosInvoiceCombianInvoice(heads);
    }

    private static PosInvoiceHeadCombian of(PosInvoiceHead h) {
        PosInvoiceHeadCombian c = new PosInvoiceHeadCombian();
        c.id = h.getId();
        c.sale_type = h.getSale_type();
        c.invoice_date = h.getInvoice_date();
        c.invoice_id = h.getInvoice_id();
        c.orderNumber = h.getOrderNumber();
        c.customer = h.getCustomer();
        c.cus_name = h.getCus_name();
        c.agent = h.getAgent();
        c.guest = h.getGuest();
        c.token = h.getToken();
        c.if_synced = h.getIf_synced();
        c.automationId = h.getAutomationId();
        c.printStatus = h.getPrintStatus();
        c.paid = h.getPaid();
        c.status = h.getStatus();
        c.approveStatus = h.getApproveStatus();
        c.total_quantity = h.getTotal_quantity();
        c.total_amount = h.getTotal_amount();
        c.total_paid_amount = h.getTotal_paid_amount();
        c.payment_mode = h.getPayment_mode();
        c.change = h.getChange();
        c.note_given = h.getNote_given();
        c.cheque_no = h.getCheque_no();
        c.total_tax = h.getTotal_tax();
        c.delivery_expense = h.getDelivery_expense();
        c.iteam_discount = h.getIteam_discount();
        c.additional_discount = h.getAdditional_discount();
        c.total_amount_full = h.getTotal_amount_full();
        c.total_return_amount = h.getTotal_return_amount();
        c.total_paid_after_return = h.getTotal_paid_after_return();
        c.previous_invoice_id = h.getPrevious_invoice_id();
        c.invoice_type = h.getInvoice_type();
        c.serveTable = h.getServeTable();
        c.soNumber = h.getSoNumber();
        c.category = "P";
        return c;
    }

    private static PosInvoiceHeadCombian of(PosInvoiceHeadWeb h) {
        PosInvoiceHeadCombian c = new PosInvoiceHeadCombian();
        c.id = h.getId();
        c.sale_type = h.getSale_type();
        c.invoice_date = h.getInvoice_date();
        c.invoice_id = h.getInvoice_id();
        c.orderNumber = h.getOrderNumber();
        c.customer = h.getCustomer();
        c.cus_name = h.getCus_name();
        c.agent = h.getAgent();
        c.guest = h.getGuest();
        c.token = h.getToken();
        c.if_synced = h.getIf_synced();
        c.automationId = h.getAutomationId();
        c.printStatus = h.getPrintStatus();
        c.paid = h.getPaid();
        c.status = h.getStatus();
        c.approveStatus = h.getApproveStatus();
        c.total_quantity = h.getTotal_quantity();
        c.total_amount = h.getTotal_amount();
        c.total_paid_amount = h.getTotal_paid_amount();
        c.payment_mode = h.getPayment_mode();
        c.change = h.getChange();
        c.note_given = h.getNote_given();
        c.cheque_no = h.getCheque_no();
        c.total_tax = h.getTotal_tax();
        c.delivery_expense = h.getDelivery_expense();
        c.iteam_discount = h.getIteam_discount();
        c.additional_discount = h.getAdditional_discount();
        c.total_amount_full = h.getTotal_amount_full();
        c.total_return_amount = h.getTotal_return_amount();
        c.total_paid_after_return = h.getTotal_paid_after_return();
        c.previous_invoice_id = h.getPrevious_invoice_id();
        c.invoice_type = h.getInvoice_type();
        c.serveTable = h.getServeTable();
        c.soNumber = h.getSoNumber();
        c.category = "W";
        return c;
    }

    public int getId() {
        return id;
    }

    public String getInvoice_date() {
        return invoice_date;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCus_name() {
        return cus_name;
    }

    public String getAgent() {
        return agent;
    }

    public String getGuest() {
        return guest;
    }

    public String getToken() {
        return token;
    }

    public String getAutomationId() {
        return automationId;
    }

    public String getPrintStatus() {
        return printStatus;
    }

    public String getPaid() {
        return paid;
    }

    public int getStatus() {
        return status;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public double getTotal_paid_amount() {
        return total_paid_amount;
    }

    public double getChange() {
        return change;
    }

    public double getNote_given() {
        return note_given;
    }

    public double getTotal_tax() {
        return total_tax;
    }

    public double getDelivery_expense() {
        return delivery_expense;
    }

    public double getIteam_discount() {
        return iteam_discount;
    }

    public double getAdditional_discount() {
        return additional_discount;
    }

    public double getTotal_amount_full() {
        return total_amount_full;
    }

    public double getTotal_return_amount() {
        return total_return_amount;
    }

    public double getTotal_paid_after_return() {
        return total_paid_after_return;
    }

    public String getPrevious_invoice_id() {
        return previous_invoice_id;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public String getServeTable() {
        return serveTable;
    }

    public String getSoNumber() {
        return soNumber;
    }

    public String getCategory() {
        return category;
    }
}
