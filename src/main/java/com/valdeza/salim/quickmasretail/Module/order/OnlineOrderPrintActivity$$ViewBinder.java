/*
 * Finds each widget of the online-order invoice layout by resource id and stores it in the
 * matching package-visible field of an OnlineOrderPrintActivity, and clears those fields again on
 * unbind. The bind method searches the source's view tree, so it must run after the activity's
 * content view exists; the activity ensures this by calling ButterKnife.bind right after
 * setContentView. unbind nulls exactly the same set of fields that bind fills, so after it the
 * activity no longer holds references to the views.
 */
package com.valdeza.salim.quickmasretail.Module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

/**
 * Implements ButterKnife's ViewBinder for any subtype of OnlineOrderPrintActivity, so a subclass
 * inherits these bindings through the generic bound on T.
 */
public class OnlineOrderPrintActivity$$ViewBinder<T extends OnlineOrderPrintActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line looks a view up by id and then casts it. ButterKnife's findRequiredView fails
        // with an error naming the field from the description string when the id is absent.
        // castView does the same when the view is not of the declared type. A layout missing any
        // of these ids therefore stops bind at that field.
        target.ivInvoiceCompanyLogo = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_invoice_company_logo, "field 'ivInvoiceCompanyLogo'"), R.id.iv_invoice_company_logo, "field 'ivInvoiceCompanyLogo'");
        // The lookup uses the id exactly as written, tv_invoice_company_names, so the layout must
        // declare that spelling, not one that follows the field name.
        target.tvInvoiceCompanyName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invoice_company_names, "field 'tvInvoiceCompanyName'"), R.id.tv_invoice_company_names, "field 'tvInvoiceCompanyName'");
        target.tvInvoiceWarehouse = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invoice_warehouse, "field 'tvInvoiceWarehouse'"), R.id.tv_invoice_warehouse, "field 'tvInvoiceWarehouse'");
        target.tvFirstAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_first_address, "field 'tvFirstAddress'"), R.id.tv_first_address, "field 'tvFirstAddress'");
        target.tvSecondAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_second_address, "field 'tvSecondAddress'"), R.id.tv_second_address, "field 'tvSecondAddress'");
        target.tvPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
        target.tvVatReg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_vat_reg, "field 'tvVatReg'"), R.id.tv_vat_reg, "field 'tvVatReg'");
        target.tvVatArea = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_vat_area, "field 'tvVatArea'"), R.id.tv_vat_area, "field 'tvVatArea'");
        target.tvInvoiceTo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invoice_to, "field 'tvInvoiceTo'"), R.id.tv_invoice_to, "field 'tvInvoiceTo'");
        target.tvInvoiceNumber = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invoice_number, "field 'tvInvoiceNumber'"), R.id.tv_invoice_number, "field 'tvInvoiceNumber'");
        target.tvInvoiceDeliveryDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invoice_delivery_date, "field 'tvInvoiceDeliveryDate'"), R.id.tv_invoice_delivery_date, "field 'tvInvoiceDeliveryDate'");
        target.tvSalesPerson = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_sales_person, "field 'tvSalesPerson'"), R.id.tv_sales_person, "field 'tvSalesPerson'");
        // The field tvVatTaxTile is bound to id tv_vat_tax_title; renaming either the field or the
        // id means editing this line and the matching unbind line together.
        target.tvVatTaxTile = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_vat_tax_title, "field 'tvVatTaxTile'"), R.id.tv_vat_tax_title, "field 'tvVatTaxTile'");
        target.tvTaxAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tax_amount, "field 'tvTaxAmount'"), R.id.tv_tax_amount, "field 'tvTaxAmount'");
        target.tvShippingCharge = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_shipping_charge, "field 'tvShippingCharge'"), R.id.tv_shipping_charge, "field 'tvShippingCharge'");
        target.tvItemDiscount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_item_discount, "field 'tvItemDiscount'"), R.id.tv_item_discount, "field 'tvItemDiscount'");
        // This id has no tv_ prefix (total_amount), unlike its neighbours, so it must keep that
        // exact name in the layout.
        target.tvTotalAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_amount, "field 'tvTotalAmount'"), R.id.total_amount, "field 'tvTotalAmount'");
        target.tvNetPayableAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_net_payable_amount, "field 'tvNetPayableAmount'"), R.id.tv_net_payable_amount, "field 'tvNetPayableAmount'");
        target.tvNoteReceive = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_note_receive, "field 'tvNoteReceive'"), R.id.tv_note_receive, "field 'tvNoteReceive'");
        target.tvRefundAmount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_refund_amount, "field 'tvRefundAmount'"), R.id.tv_refund_amount, "field 'tvRefundAmount'");
        target.tvInvoicePaidType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_invoice_paid_type, "field 'tvInvoicePaidType'"), R.id.tv_invoice_paid_type, "field 'tvInvoicePaidType'");
        target.tvPrintMessage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_print_message, "field 'tvPrintMessage'"), R.id.tv_print_message, "field 'tvPrintMessage'");
        target.tvPrintBy = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_print_by, "field 'tvPrintBy'"), R.id.tv_print_by, "field 'tvPrintBy'");
        target.tvPrintTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_print_time, "field 'tvPrintTime'"), R.id.tv_print_time, "field 'tvPrintTime'");
        target.tvPoweredBy = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_powered_by, "field 'tvPoweredBy'"), R.id.tv_powered_by, "field 'tvPoweredBy'");
        // Both buttons are cast to AppCompatButton, so the layout must supply that type (or a
        // subclass) for these ids, or castView fails.
        target.acBtnInvoicePrint = (AppCompatButton) finder.castView((View) finder.findRequiredView(source, R.id.ac_btn_invoice_print, "field 'acBtnInvoicePrint'"), R.id.ac_btn_invoice_print, "field 'acBtnInvoicePrint'");
        target.acBtnSellInvoiceHome = (AppCompatButton) finder.castView((View) finder.findRequiredView(source, R.id.ac_btn_sell_invoice_home, "field 'acBtnSellInvoiceHome'"), R.id.ac_btn_sell_invoice_home, "field 'acBtnSellInvoiceHome'");
        // The product ListView bound here later receives a header row, a footer row and item rows
        // in the activity's setup.
        target.lvInvoiceProduct = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_invoice_product, "field 'lvInvoiceProduct'"), R.id.lv_invoice_product, "field 'lvInvoiceProduct'");
    }

    /**
     * Releases the views bound above. Any activity code that touches these fields after this call
     * sees null.
     */
    @Override
    public void unbind(T target) {
        // All 28 fields assigned in bind are cleared here in the same order; a field added to bind
        // needs a matching line here.
        target.ivInvoiceCompanyLogo = null;
        target.tvInvoiceCompanyName = null;
        target.tvInvoiceWarehouse = null;
        target.tvFirstAddress = null;
        target.tvSecondAddress = null;
        target.tvPhone = null;
        target.tvVatReg = null;
        target.tvVatArea = null;
        target.tvInvoiceTo = null;
        target.tvInvoiceNumber = null;
        target.tvInvoiceDeliveryDate = null;
        target.tvSalesPerson = null;
        target.tvVatTaxTile = null;
        target.tvTaxAmount = null;
        target.tvShippingCharge = null;
        target.tvItemDiscount = null;
        target.tvTotalAmount = null;
        target.tvNetPayableAmount = null;
        target.tvNoteReceive = null;
        target.tvRefundAmount = null;
        target.tvInvoicePaidType = null;
        target.tvPrintMessage = null;
        target.tvPrintBy = null;
        target.tvPrintTime = null;
        target.tvPoweredBy = null;
        target.acBtnInvoicePrint = null;
        target.acBtnSellInvoiceHome = null;
        target.lvInvoiceProduct = null;
    }
}
