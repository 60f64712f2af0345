/*
 * Shows one outlet's pending MI lines grouped by company and turns them into a saved invoice on
 * Proceed. onCreate reads the first pending head, whose outlet field still holds the outlet id. It
 * hands the grouped companies to ScrollListView, which calls companyRow for each row. commit saves
 * every pending line and the head with status 1 and replaces the head's outlet id with the outlet
 * name that Adaptar_crm_product_list shows. Unlike the gift screen, nothing here changes stock or
 * stores photos.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.MI.MISale;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.MI.MIInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.MI.MIInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter.CRMCurrentCompanyInvoiceAdapter;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter.CRMCurrentInvoiceAdapter;
import com.valdeza.salim.quickmasretail.Module.RTM.CurrentInvoiceActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.MI.MIList.MiList;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.apps.Apps;

import java.util.ArrayList;

import es.dmoral.toasty.Toasty;

/**
 * The pending MI invoice of an outlet, grouped by company: Add New picks more products for the
 * same outlet, Proceed commits it (head and lines status 1) and opens the MI list, Discard drops it.
 */
public class MiCurrentInvoice extends CurrentInvoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posm_current_invoice);
        db = new DBInitialization(this, null, null, 1);
        ArrayList<MIInvoiceHead> heads = MIInvoiceHead.getPendingInvoices(db);
        // Only the head is checked; with no lines the screen still opens, with an empty list.
        if (heads.isEmpty()) {
            Toasty.info(this, "No pending invoice", Toast.LENGTH_LONG, true).show();
            finish();
            return;
        }
        // While pending, the head's outlet is an id; commit overwrites it with the name.
        outlet = Outlet.select(db, "id=" + heads.get(0).getOutlet()).get(0);
        showHeader("rtm_activity_5", heads.get(0).getId());
        ((TextView) findViewById(R.id.qnty)).setText("Comment");
        ((TextView) findViewById(R.id.description)).setText("Description");
        ArrayList<Product> products = new ArrayList<>();
        for (MIInvoice line : MIInvoice.getPendingInvoices(db)) {
            for (Product product : Product.select(db, "id=" + line.getProduct_id())) {
                // The product fields carry the line for display: sub_sku holds the comment and
                // brand the description.
                product.setSub_sku(line.getComment());
                product.setBrand(line.getDescription());
                products.add(product);
            }
        }
        ArrayList<Company> companies = Company.getCompanyStruct(products);
        // The range 0 to companies.size() loads every company.
        ScrollListView.loadListView(this, findViewById(R.id.invoice_list), R.layout.sell_invoice_company, companies, "companyRow", 0, companies.size(), false);

        // The photo button is hidden and takePhotos is never called, so photos stays empty for MI.
        findViewById(R.id.sell_invoice_add_photo).setVisibility(View.GONE);
        showActions(MiSale.class, () -> {
            // Lines are deleted before the head, as on the gift screen.
            MIInvoice.deletePendingInvoices(db);
            MIInvoiceHead.deletePendingInvoices(db);
        }, this::commit);
    }

    /**
     * Row callback named "companyRow": a company and its MI lines.
     */
    public void companyRow(ViewData data) {
        Company company = (Company) data.object;
        ((TextView) data.view.findViewById(R.id.company_name)).setText(company.getCompany_name());
        ListView lines = data.view.findViewById(R.id.product_list);
        // Only the company's MI items are listed.
        lines.setAdapter(new CRMCurrentCompanyInvoiceAdapter(this, company.getMi(), true));
        // Called after setAdapter so the inner list is measured with its new rows.
        CRMCurrentInvoiceAdapter.updateListViewHeight(lines);
    }

    private void commit() {
        // Reads the pending rows again at Proceed time rather than reusing those shown.
        MIInvoiceHead head = MIInvoiceHead.getPendingInvoices(db).get(0);
        ArrayList<MIInvoice> lines = MIInvoice.getPendingInvoices(db);
        User user = new User().select(db, "1=1");
        for (MIInvoice line : lines) {
            line.setInvoice_by(user.getUser_name());
            line.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
            line.setStatus(1);
            line.insert(db);
        }
        head.setInvoice_by(user.getUser_name());
        head.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
        // Quantity is the number of lines, not a sum: four lines give 4.
        head.setQuantity(lines.size());
        head.setOutlet(outlet.getOutlet_name());
        head.setStatus(1);
        head.insert(db);
        Toasty.success(this, "Product Entry Successful", Toast.LENGTH_LONG, true).show();
        Apps.redirect(this, MiList.class, true);
    }
}
