/*
 * Shows one saved CRM invoice, chosen by the "invoice_id" extra, in read-only form. It reads the
 * head for the date, invoice number, outlet and photo list. It reads the invoice's lines, turns
 * them into products through CRMCurrentInvoice.products and groups them by company for the
 * adapter. It reuses the current-invoice layout, so the action buttons are hidden and the photos
 * are laid out two per row.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMPrint;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Invoice;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.CRMCurrentInvoice;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter.CRMCurrentInvoiceAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;

/**
 * One saved CRM invoice (extra invoice_id) on screen: its outlet, lines by company and photos.
 */
public class CRMPrint extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crmprint);
        DBInitialization db = new DBInitialization(this, null, null, 1);
        String id = getIntent().getStringExtra("invoice_id");
        // The extra is placed straight into the query, and get(0) expects a head with that id to
        // exist.
        CRMInvoiceHead head = CRMInvoiceHead.select(db, "id=" + id).get(0);
        ((TextView) findViewById(R.id.text1)).setText(DashboardSubMenu.getMenuText(db, "rtm_activity_list_3"));
        ((TextView) findViewById(R.id.sell_invoice_date_txt)).setText("Date");
        ((TextView) findViewById(R.id.sell_invoice_date)).setText(head.getInvoice_date());
        ((TextView) findViewById(R.id.sell_invoice_invoice_txt)).setText("Invoice");
        ((TextView) findViewById(R.id.sell_invoice_invoice)).setText(Invoice.prefix + head.getId());
        ((TextView) findViewById(R.id.sell_invoice_outlet_txt)).setText("Outlet");
        ((TextView) findViewById(R.id.sell_invoice_outlet)).setText(head.getOutlet());
        ((TextView) findViewById(R.id.sku)).setText("SKU");
        ((TextView) findViewById(R.id.qnty)).setText("Comment");
        ((TextView) findViewById(R.id.description)).setText("Description");
        ((ListView) findViewById(R.id.invoice_list)).setAdapter(new CRMCurrentInvoiceAdapter(this,
                Company.getCompanyStruct(CRMCurrentInvoice.products(db, CRMInvoice.select(db, "invoice_id=" + id))), false));
        // These buttons belong to the shared layout and only make sense while an invoice is being
        // edited.
        for (int button : new int[]{R.id.sell_invoice_proceed, R.id.sell_invoice_add_new, R.id.sell_invoice_discard, R.id.sell_invoice_add_photo}) {
            findViewById(button).setVisibility(View.GONE);
        }
        LinearLayout holder = findViewById(R.id.image_list_holder);
        // Photo names are stored separated by ";" (the format storePhotos writes at commit); a
        // null or empty value gives no rows.
        String[] photos = head.getPhoto() == null || head.getPhoto().isEmpty() ? new String[0] : head.getPhoto().split(";");
        // Each row holds two photos, so three photos make rows at i=0 and i=2, and the second
        // row's right slot is left empty.
        for (int i = 0; i < photos.length; i += 2) {
            ViewGroup row = (ViewGroup) getLayoutInflater().inflate(R.layout.retail_new_product_image_list, holder, false);
            photo(row, photos, i, R.id.product1, R.id.myImageView1, R.id.close_btn1);
            photo(row, photos, i + 1, R.id.product2, R.id.myImageView2, R.id.close_btn2);
            holder.addView(row);
        }
    }

    /**
     * Fills one slot of a row from photos[index], loading the image from the CRM product folder
     * under external storage with the name trimmed.
     */
    private static void photo(ViewGroup row, String[] photos, int index, int box, int image, int remove) {
        // The remove button is always hidden, because photos cannot be deleted here.
        row.findViewById(remove).setVisibility(View.GONE);
        if (index >= photos.length) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so a lone photo stays in
            // its column.
            row.findViewById(box).setVisibility(View.INVISIBLE);
            return;
        }
        ((ImageView) row.findViewById(image)).setImageURI(Uri.parse(Environment.getExternalStorageDirectory() + "/" + FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_crm_product + "/" + photos[index].trim()));
    }
}
