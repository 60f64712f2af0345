/*
 * Builds the pending CRM invoice screen from the first pending head and all pending lines, and
 * leaves at once when nothing is pending. The head's outlet value is used as an outlet id to load
 * the Outlet, whose name replaces that id when the invoice is committed. products turns lines into
 * Product rows, carrying each line's comment and description, and CRMPrint reuses it. commit
 * writes the lines and the head with status 1, the current user and time, and the photo list.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMList.CrmList;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter.CRMCurrentInvoiceAdapter;
import com.valdeza.salim.quickmasretail.Module.RTM.CurrentInvoiceActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.apps.Apps;

import java.util.ArrayList;

import es.dmoral.toasty.Toasty;

/**
 * The pending CRM invoice of an outlet, grouped by company, with its photos: Add New picks more
 * products for the same outlet, Proceed commits it (photos stored, head and lines status 1) and
 * opens the CRM list, Discard drops it.
 */
public class CRMCurrentInvoice extends CurrentInvoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posm_current_invoice);
        db = new DBInitialization(this, null, null, 1);
        // With no pending head, the screen closes before any view is filled, so the code below can
        // use get(0).
        ArrayList<CRMInvoiceHead> heads = CRMInvoiceHead.getPendingInvoices(db);
        if (heads.isEmpty()) {
            Toasty.info(this, "No pending invoice", Toast.LENGTH_LONG, true).show();
            finish();
            return;
        }
        // While pending, the head's outlet field holds the outlet's id; commit later overwrites it
        // with the name.
        outlet = Outlet.select(db, "id=" + heads.get(0).getOutlet()).get(0);
        showHeader("rtm_activity_3", heads.get(0).getId());
        ((TextView) findViewById(R.id.qnty)).setText("Comment");
        ((TextView) findViewById(R.id.description)).setText("Description");
        ((ListView) findViewById(R.id.invoice_list)).setAdapter(new CRMCurrentInvoiceAdapter(this, Company.getCompanyStruct(products(db, CRMInvoice.getPendingInvoices(db))), true));

        takePhotos();
        showActions(CrmSale.class, () -> {
            // Discard removes the pending lines first, then the pending head.
            CRMInvoice.deletePendingInvoices(db);
            CRMInvoiceHead.deletePendingInvoices(db);
        }, this::commit);
    }

    /**
     * The products of the lines, with the line's comment as sub_sku and its descriptions as brand.
     */
    public static ArrayList<Product> products(DBInitialization db, ArrayList<CRMInvoice> lines) {
        ArrayList<Product> products = new ArrayList<>();
        for (CRMInvoice line : lines) {
            // Each match gets the line's comment and description; a line whose product id matches
            // no row adds nothing to the list.
            for (Product product : Product.select(db, "id=" + line.getProduct_id())) {
                product.setSub_sku(line.getComment());
                product.setBrand(line.getDescription());
                products.add(product);
            }
        }
        return products;
    }

    private void commit() {
        // Reads the pending head and lines again, so it uses what is stored now, not what was
        // loaded in onCreate.
        CRMInvoiceHead head = CRMInvoiceHead.getPendingInvoices(db).get(0);
        ArrayList<CRMInvoice> lines = CRMInvoice.getPendingInvoices(db);
        User user = new User().select(db, "1=1");
        for (CRMInvoice line : lines) {
            line.setInvoice_by(user.getUser_name());
            // Each line takes its own current time, so line times can differ slightly from the
            // head's.
            line.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
            line.setStatus(1);
            line.insert(db);
        }
        head.setInvoice_by(user.getUser_name());
        head.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
        // Photos are stored under the "crm-rtm-" prefix and the head id, in the same folder
        // CRMPrint reads them from.
        head.setPhoto(storePhotos("crm-rtm-", head.getId(), FileManagerSetting.rtm_crm_product));
        // The quantity is the number of lines, not a sum of amounts, so three products give 3.
        head.setQuantity(lines.size());
        // The outlet's name replaces its id here, so CRMPrint and the list show the name as
        // stored.
        head.setOutlet(outlet.getOutlet_name());
        head.setStatus(1);
        head.insert(db);
        Toasty.success(this, "Product Entry Successful", Toast.LENGTH_LONG, true).show();
        Apps.redirect(this, CrmList.class, true);
    }
}
