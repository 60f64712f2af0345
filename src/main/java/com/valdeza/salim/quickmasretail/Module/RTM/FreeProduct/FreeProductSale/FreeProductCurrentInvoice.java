/*
 * Shows one outlet's pending gift lines grouped by company and turns the pending rows into a saved
 * invoice on Proceed. onCreate and commit both read the pending head and lines from the database.
 * The first head gives the invoice number, and the first line's outlet id picks the outlet. commit
 * takes each line's quantity out of product stock and adds it to sold stock. It then saves lines
 * and head with status 1 and keeps the stored photo names in the head, which
 * Adaptar_free_product_list later splits on ";".
 */
package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSale;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.CurrentInvoiceActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSaleList.FreeProductSaleList;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.apps.Apps;

import java.util.ArrayList;

import es.dmoral.toasty.Toasty;

/**
 * The pending gift invoice of an outlet, grouped by company, with its photos: Add New picks more
 * gifts for the same outlet, Proceed commits it (gifts taken from stock, photos stored, head and
 * lines status 1) and opens the gift list, Discard drops it.
 */
public class FreeProductCurrentInvoice extends CurrentInvoiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_product_current_invoice);
        db = new DBInitialization(this, null, null, 1);
        ArrayList<FreeProductInvoiceHead> heads = FreeProductInvoiceHead.getPendingInvoices(db);
        ArrayList<FreeProductInvoice> lines = FreeProductInvoice.getPendingInvoices(db);
        // Both a head and a line must exist; otherwise the screen closes at once.
        if (heads.isEmpty() || lines.isEmpty()) {
            Toasty.info(this, "No pending invoice", Toast.LENGTH_LONG, true).show();
            finish();
            return;
        }
        // The pending head has no outlet: the lines carry it.
        outlet = Outlet.select(db, "id=" + lines.get(0).getOutlet_id()).get(0);
        showHeader("rtm_activity_2", heads.get(0).getId());
        ((TextView) findViewById(R.id.qnty)).setText("Quantity");
        ArrayList<Product> products = new ArrayList<>();
        for (FreeProductInvoice line : lines) {
            for (Product product : Product.select(db, "id=" + line.getProduct_id())) {
                // The product fields carry the line for display: sku_qty holds the line's
                // quantity, sub_sku its remark and brand its details.
                product.setSku_qty(line.getProduct_quantity());
                product.setSub_sku(line.getRemark());
                product.setBrand(line.getDetails());
                products.add(product);
            }
        }
        ListView list = findViewById(R.id.invoice_list);
        list.setAdapter(new Adaptar_invoice_company(this, Company.getCompanyStructOnlyFreeProduct(products), true));
        list.addFooterView(getLayoutInflater().inflate(R.layout.adaptar_free_invoice_company, list, false));

        takePhotos();
        showActions(GiftSale.class, () -> {
            // Lines are deleted before the head.
            FreeProductInvoice.deletePendingInvoices(db);
            FreeProductInvoiceHead.deletePendingInvoices(db);
        }, this::commit);
    }

    private void commit() {
        // Reads the pending rows again rather than reusing those shown, so commit acts on what the
        // database holds at Proceed time.
        FreeProductInvoiceHead head = FreeProductInvoiceHead.getPendingInvoices(db).get(0);
        ArrayList<FreeProductInvoice> lines = FreeProductInvoice.getPendingInvoices(db);
        User user = new User().select(db, "1=1");
        int quantity = 0;
        for (FreeProductInvoice line : lines) {
            for (Product product : Product.select(db, "id=" + line.getProduct_id())) {
                // E.g. stock 20 and sold 5, with a line of 3, become stock 17 and sold 8. The
                // product is written back at once.
                product.setSku_qty(product.getSku_qty() - line.getProduct_quantity());
                product.setSold_sku(product.getSold_sku() + line.getProduct_quantity());
                product.update(db);
            }
            // The head's quantity is the sum over all lines: lines of 3 and 2 give 5.
            quantity += line.getProduct_quantity();
            line.setInvoice_by(user.getUser_name());
            line.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
            line.setStatus(1);
            line.insert(db);
        }
        head.setInvoice_by(user.getUser_name());
        head.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
        // Photos go to the rtm_free_product folder, the same folder the gift list adapter reads
        // them back from.
        head.setPhoto(storePhotos("free-rtm-", head.getId(), FileManagerSetting.rtm_free_product));
        head.setProduct_quantity(quantity);
        // The head stores the outlet's name, while the lines keep its id.
        head.setOutlet(outlet.getOutlet_name());
        head.setStatus(1);
        // The head is saved after every line, and only then does the screen move to the gift list.
        head.insert(db);
        Toasty.success(this, TextString.textSelectByVarname(db, "Product Entry Successful").getText(), Toast.LENGTH_LONG, true).show();
        Apps.redirect(this, FreeProductSaleList.class, true);
    }
}
