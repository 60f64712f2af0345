package com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Invoice;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMList.CrmList;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter.CRMCurrentInvoiceAdapter;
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
public class CRMCurrentInvoice extends AppCompatActivity {

    private DBInitialization db;
    private Outlet outlet;
    private final ArrayList<Uri> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posm_current_invoice);
        db = new DBInitialization(this, null, null, 1);
        ArrayList<CRMInvoiceHead> heads = CRMInvoiceHead.getPendingInvoices(db);
        if (heads.isEmpty()) {
            Toasty.info(this, "No pending invoice", Toast.LENGTH_LONG, true).show();
            finish();
            return;
        }
        outlet = Outlet.select(db, "id=" + heads.get(0).getOutlet()).get(0);
        ((TextView) findViewById(R.id.tv_header_text)).setText(DashboardSubMenu.getMenuText(db, "rtm_activity_3"));
        ((TextView) findViewById(R.id.sell_invoice_date_txt)).setText("Date");
        ((TextView) findViewById(R.id.sell_invoice_date)).setText(DateTimeCalculation.getDate(DateTimeCalculation.getCurrentDateTime()));
        ((TextView) findViewById(R.id.sell_invoice_invoice_txt)).setText("Invoice");
        ((TextView) findViewById(R.id.sell_invoice_invoice)).setText(Invoice.prefix + heads.get(0).getId());
        ((TextView) findViewById(R.id.sell_invoice_outlet_txt)).setText("Outlet");
        ((TextView) findViewById(R.id.sell_invoice_outlet)).setText(outlet.getOutlet_id() + " " + outlet.getOutlet_name());
        ((TextView) findViewById(R.id.sku)).setText("SKU");
        ((TextView) findViewById(R.id.qnty)).setText("Comment");
        ((TextView) findViewById(R.id.description)).setText("Description");
        ((ListView) findViewById(R.id.invoice_list)).setAdapter(new CRMCurrentInvoiceAdapter(this, Company.getCompanyStruct(products(db, CRMInvoice.getPendingInvoices(db))), true));

        ((TextView) findViewById(R.id.sell_invoice_add_photo)).setText("Add Photo");
        findViewById(R.id.sell_invoice_add_photo).setOnClickListener(v -> CropImage.activity().setAspectRatio(1000, 1000).setGuidelines(CropImageView.Guidelines.ON).start(this));
        ((TextView) findViewById(R.id.sell_invoice_add_new)).setText("Add New");
        findViewById(R.id.sell_invoice_add_new).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("invoiceOutlet", String.valueOf(outlet.getId()));
            Apps.redirect(this, CrmSale.class, true, bundle);
        });
        ((TextView) findViewById(R.id.sell_invoice_discard)).setText("Discard");
        findViewById(R.id.sell_invoice_discard).setOnClickListener(v -> confirm("Discard this invoice?", () -> {
            CRMInvoice.deletePendingInvoices(db);
            CRMInvoiceHead.deletePendingInvoices(db);
            Apps.redirect(this, MainActivity.class, true);
        }));
        ((TextView) findViewById(R.id.sell_invoice_proceed)).setText("Proceed");
        findViewById(R.id.sell_invoice_proceed).setOnClickListener(v -> confirm("Save this invoice?", this::commit));
    }

    /**
     * The products of the lines, with the line's comment as sub_sku and its descriptions as brand.
     */
    public static ArrayList<Product> products(DBInitialization db, ArrayList<CRMInvoice> lines) {
        ArrayList<Product> products = new ArrayList<>();
        for (CRMInvoice line : lines) {
            for (Product product : Product.select(db, "id=" + line.getProduct_id())) {
                product.setSub_sku(line.getComment());
                product.setBrand(line.getDescription());
                products.add(product);
            }
        }
        return products;
    }

    private void confirm(String question, Runnable yes) {
        new AlertDialog.Builder(this).setMessage(question).setPositiveButton("Yes", (d, w) -> yes.run()).setNegativeButton("No", null).show();
    }

    private void commit() {
        CRMInvoiceHead head = CRMInvoiceHead.getPendingInvoices(db).get(0);
        ArrayList<CRMInvoice> lines = CRMInvoice.getPendingInvoices(db);
        User user = new User().select(db, "1=1");
        StringBuilder stored = new StringBuilder();
        for (int i = 0; i < photos.size(); i++) {
            Bitmap bitmap;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photos.get(i));
            } catch (Exception e) {
                bitmap = FileManagerSetting.getImageFromFileBase(photos.get(i).toString(), this);
            }
            String name = "crm-rtm-" + head.getId() + "-" + i + "_" + DateTimeCalculation.getCurrentTimeStamp();
            String path = Environment.getExternalStorageDirectory() + "/" + FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_crm_product + "/" + name;
            if (FileManagerSetting.saveImageToLocation(this, bitmap, path)) stored.append(name).append(".png;");
        }
        for (CRMInvoice line : lines) {
            line.setInvoice_by(user.getUser_name());
            line.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
            line.setStatus(1);
            line.insert(db);
        }
        head.setInvoice_by(user.getUser_name());
        head.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
        head.setPhoto(stored.toString());
        head.setQuantity(lines.size());
        head.setOutlet(outlet.getOutlet_name());
        head.setStatus(1);
        head.insert(db);
        Toasty.success(this, "Product Entry Successful", Toast.LENGTH_LONG, true).show();
        Apps.redirect(this, CrmList.class, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) return;
        if (resultCode == RESULT_OK) {
            photos.add(CropImage.getActivityResult(data).getUri());
            showPhotos();
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Toasty.error(this, "Problem Selecting Photo", Toast.LENGTH_LONG, true).show();
        }
    }

    /**
     * The photos two to a row, each with its remove button.
     */
    private void showPhotos() {
        LinearLayout holder = findViewById(R.id.image_list_holder);
        holder.removeAllViews();
        for (int i = 0; i < photos.size(); i += 2) {
            ViewGroup row = (ViewGroup) getLayoutInflater().inflate(R.layout.retail_new_product_image_list, holder, false);
            showPhoto(row, i, R.id.product1, R.id.myImageView1, R.id.close_btn1);
            showPhoto(row, i + 1, R.id.product2, R.id.myImageView2, R.id.close_btn2);
            holder.addView(row);
        }
    }

    private void showPhoto(ViewGroup row, int index, int box, int image, int remove) {
        if (index >= photos.size()) {
            row.findViewById(box).setVisibility(View.INVISIBLE);
            return;
        }
        Uri photo = photos.get(index);
        ((ImageView) row.findViewById(image)).setImageURI(photo);
        row.findViewById(remove).setOnClickListener(v -> {
            photos.remove(photo);
            showPhotos();
        });
    }
}
