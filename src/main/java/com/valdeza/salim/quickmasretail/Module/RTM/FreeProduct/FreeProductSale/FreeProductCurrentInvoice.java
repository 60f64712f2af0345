package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSale;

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
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Invoice;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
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
public class FreeProductCurrentInvoice extends AppCompatActivity {

    private DBInitialization db;
    private Outlet outlet;
    private final ArrayList<Uri> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_product_current_invoice);
        db = new DBInitialization(this, null, null, 1);
        ArrayList<FreeProductInvoiceHead> heads = FreeProductInvoiceHead.getPendingInvoices(db);
        ArrayList<FreeProductInvoice> lines = FreeProductInvoice.getPendingInvoices(db);
        if (heads.isEmpty() || lines.isEmpty()) {
            Toasty.info(this, "No pending invoice", Toast.LENGTH_LONG, true).show();
            finish();
            return;
        }
        // The pending head has no outlet: the lines carry it.
        outlet = Outlet.select(db, "id=" + lines.get(0).getOutlet_id()).get(0);
        ((TextView) findViewById(R.id.tv_header_text)).setText(DashboardSubMenu.getMenuText(db, "rtm_activity_2"));
        ((TextView) findViewById(R.id.sell_invoice_date_txt)).setText("Date");
        ((TextView) findViewById(R.id.sell_invoice_date)).setText(DateTimeCalculation.getDate(DateTimeCalculation.getCurrentDateTime()));
        ((TextView) findViewById(R.id.sell_invoice_invoice_txt)).setText("Invoice");
        ((TextView) findViewById(R.id.sell_invoice_invoice)).setText(Invoice.prefix + heads.get(0).getId());
        ((TextView) findViewById(R.id.sell_invoice_outlet_txt)).setText("Outlet");
        ((TextView) findViewById(R.id.sell_invoice_outlet)).setText(outlet.getOutlet_id() + " " + outlet.getOutlet_name());
        ((TextView) findViewById(R.id.sku)).setText("SKU");
        ((TextView) findViewById(R.id.qnty)).setText("Quantity");
        ArrayList<Product> products = new ArrayList<>();
        for (FreeProductInvoice line : lines) {
            for (Product product : Product.select(db, "id=" + line.getProduct_id())) {
                product.setSku_qty(line.getProduct_quantity());
                product.setSub_sku(line.getRemark());
                product.setBrand(line.getDetails());
                products.add(product);
            }
        }
        ListView list = findViewById(R.id.invoice_list);
        list.setAdapter(new Adaptar_invoice_company(this, Company.getCompanyStructOnlyFreeProduct(products), true));
        list.addFooterView(getLayoutInflater().inflate(R.layout.adaptar_free_invoice_company, list, false));

        ((TextView) findViewById(R.id.sell_invoice_add_photo)).setText("Add Photo");
        findViewById(R.id.sell_invoice_add_photo).setOnClickListener(v -> CropImage.activity().setAspectRatio(1000, 1000).setGuidelines(CropImageView.Guidelines.ON).start(this));
        ((TextView) findViewById(R.id.sell_invoice_add_new)).setText("Add New");
        findViewById(R.id.sell_invoice_add_new).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("invoiceOutlet", String.valueOf(outlet.getId()));
            Apps.redirect(this, GiftSale.class, true, bundle);
        });
        ((TextView) findViewById(R.id.sell_invoice_discard)).setText("Discard");
        findViewById(R.id.sell_invoice_discard).setOnClickListener(v -> confirm("Discard this invoice?", () -> {
            FreeProductInvoice.deletePendingInvoices(db);
            FreeProductInvoiceHead.deletePendingInvoices(db);
            Apps.redirect(this, MainActivity.class, true);
        }));
        ((TextView) findViewById(R.id.sell_invoice_proceed)).setText("Proceed");
        findViewById(R.id.sell_invoice_proceed).setOnClickListener(v -> confirm("Save this invoice?", this::commit));
    }

    private void confirm(String question, Runnable yes) {
        new AlertDialog.Builder(this).setMessage(question).setPositiveButton("Yes", (d, w) -> yes.run()).setNegativeButton("No", null).show();
    }

    private void commit() {
        FreeProductInvoiceHead head = FreeProductInvoiceHead.getPendingInvoices(db).get(0);
        ArrayList<FreeProductInvoice> lines = FreeProductInvoice.getPendingInvoices(db);
        User user = new User().select(db, "1=1");
        StringBuilder stored = new StringBuilder();
        for (int i = 0; i < photos.size(); i++) {
            Bitmap bitmap;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photos.get(i));
            } catch (Exception e) {
                bitmap = FileManagerSetting.getImageFromFileBase(photos.get(i).toString(), this);
            }
            String name = "free-rtm-" + head.getId() + "-" + i + "_" + DateTimeCalculation.getCurrentTimeStamp();
            String path = Environment.getExternalStorageDirectory() + "/" + FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_free_product + "/" + name;
            if (FileManagerSetting.saveImageToLocation(this, bitmap, path)) stored.append(name).append(".png;");
        }
        int quantity = 0;
        for (FreeProductInvoice line : lines) {
            for (Product product : Product.select(db, "id=" + line.getProduct_id())) {
                product.setSku_qty(product.getSku_qty() - line.getProduct_quantity());
                product.setSold_sku(product.getSold_sku() + line.getProduct_quantity());
                product.update(db);
            }
            quantity += line.getProduct_quantity();
            line.setInvoice_by(user.getUser_name());
            line.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
            line.setStatus(1);
            line.insert(db);
        }
        head.setInvoice_by(user.getUser_name());
        head.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
        head.setPhoto(stored.toString());
        head.setProduct_quantity(quantity);
        head.setOutlet(outlet.getOutlet_name());
        head.setStatus(1);
        head.insert(db);
        Toasty.success(this, TextString.textSelectByVarname(db, "Product Entry Successful").getText(), Toast.LENGTH_LONG, true).show();
        Apps.redirect(this, FreeProductSaleList.class, true);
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
