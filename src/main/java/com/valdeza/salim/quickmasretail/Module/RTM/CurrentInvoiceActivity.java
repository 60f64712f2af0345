/*
 * Holds what the pending-invoice screens share. A subclass sets db and outlet in onCreate, then
 * calls showHeader, showActions and, if it takes photos, takePhotos. Cropped photos come back
 * through onActivityResult into the photos list, and showPhotos redraws that list after every add
 * or removal. On commit, storePhotos turns the list into saved files and a ";"-ended string of
 * names. Add New sends the outlet id as invoiceOutlet, which the sale screens read to preselect
 * and lock the outlet.
 */
package com.valdeza.salim.quickmasretail.Module.RTM;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Invoice;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.apps.Apps;

import java.util.ArrayList;

import es.dmoral.toasty.Toasty;

/**
 * What the route's current-invoice screens (MI, CRM, gift) share: the pending invoice's header,
 * Add New, Discard and Proceed (the last two confirmed), and the photos taken through the cropper,
 * shown two to a row and stored on Proceed.
 */
public abstract class CurrentInvoiceActivity extends AppCompatActivity {

    /**
     * Opened by the subclass before any helper here runs; showHeader reads menu text through it.
     */
    protected DBInitialization db;
    /**
     * Set by the subclass from the pending invoice. showHeader and Add New both read it, so it
     * must be set before they run.
     */
    protected Outlet outlet;
    /**
     * Cropped photo Uris in the order taken; they are kept here until storePhotos saves them.
     */
    private final ArrayList<Uri> photos = new ArrayList<>();

    /**
     * The header of pending invoice invoiceId at the outlet, titled by the sub-menu menuVarname.
     */
    protected void showHeader(String menuVarname, int invoiceId) {
        ((TextView) findViewById(R.id.tv_header_text)).setText(DashboardSubMenu.getMenuText(db, menuVarname));
        ((TextView) findViewById(R.id.sell_invoice_date_txt)).setText("Date");
        ((TextView) findViewById(R.id.sell_invoice_date)).setText(DateTimeCalculation.getDate(DateTimeCalculation.getCurrentDateTime()));
        ((TextView) findViewById(R.id.sell_invoice_invoice_txt)).setText("Invoice");
        ((TextView) findViewById(R.id.sell_invoice_invoice)).setText(Invoice.prefix + invoiceId);
        ((TextView) findViewById(R.id.sell_invoice_outlet_txt)).setText("Outlet");
        ((TextView) findViewById(R.id.sell_invoice_outlet)).setText(outlet.getOutlet_id() + " " + outlet.getOutlet_name());
        ((TextView) findViewById(R.id.sku)).setText("SKU");
    }

    /**
     * Add New opens the sale screen for the same outlet; Discard runs discard and opens the
     * dashboard; Proceed runs commit.
     */
    protected void showActions(Class<? extends AppCompatActivity> sale, Runnable discard, Runnable commit) {
        ((TextView) findViewById(R.id.sell_invoice_add_new)).setText("Add New");
        findViewById(R.id.sell_invoice_add_new).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("invoiceOutlet", String.valueOf(outlet.getId()));
            // The id travels as a string because the sale screens compare it with
            // String.valueOf(outlet.getId()).
            Apps.redirect(this, sale, true, bundle);
        });
        ((TextView) findViewById(R.id.sell_invoice_discard)).setText("Discard");
        findViewById(R.id.sell_invoice_discard).setOnClickListener(v -> confirm("Discard this invoice?", () -> {
            // discard runs before the redirect, so the pending rows are gone by the time the
            // dashboard opens.
            discard.run();
            Apps.redirect(this, MainActivity.class, true);
        }));
        ((TextView) findViewById(R.id.sell_invoice_proceed)).setText("Proceed");
        findViewById(R.id.sell_invoice_proceed).setOnClickListener(v -> confirm("Save this invoice?", commit));
    }

    private void confirm(String question, Runnable yes) {
        // The callback runs only on Yes; No just closes the dialog.
        new AlertDialog.Builder(this).setMessage(question).setPositiveButton("Yes", (d, w) -> yes.run()).setNegativeButton("No", null).show();
    }

    /**
     * Add Photo opens the cropper; each photo it gives joins the grid.
     */
    protected void takePhotos() {
        ((TextView) findViewById(R.id.sell_invoice_add_photo)).setText("Add Photo");
        // The 1000:1000 ratio makes a square crop. The result comes back to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        findViewById(R.id.sell_invoice_add_photo).setOnClickListener(v -> CropImage.activity().setAspectRatio(1000, 1000).setGuidelines(CropImageView.Guidelines.ON).start(this));
    }

    /**
     * Saves the photos as prefix-invoiceId-index_timestamp.png in the folder; returns the names
     * saved, each followed by ";".
     */
    protected String storePhotos(String prefix, int invoiceId, String folder) {
        StringBuilder stored = new StringBuilder();
        for (int i = 0; i < photos.size(); i++) {
            Bitmap bitmap;
            // Loads through the content resolver first and falls back to FileManagerSetting's
            // loader when that throws.
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photos.get(i));
            } catch (Exception e) {
                bitmap = FileManagerSetting.getImageFromFileBase(photos.get(i).toString(), this);
            }
            // E.g. prefix "free-rtm-", invoice 12, second photo gives "free-rtm-12-1_" plus the
            // timestamp. The index counts every photo, so a failed save leaves a gap in the
            // numbers.
            String name = prefix + invoiceId + "-" + i + "_" + DateTimeCalculation.getCurrentTimeStamp();
            String path = Environment.getExternalStorageDirectory() + "/" + FileManagerSetting.folder_name + "/" + folder + "/" + name;
            // Only photos that saved are listed, each as its name plus ".png;". An empty photos
            // list returns "".
            if (FileManagerSetting.saveImageToLocation(this, bitmap, path)) stored.append(name).append(".png;");
        }
        return stored.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of any other request are left to super.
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
        // Rebuilds from scratch, so the grid always mirrors photos after an add or a removal.
        holder.removeAllViews();
        // One row per pair: 3 photos give rows for indexes 0-1 and 2-3, and index 3 is hidden.
        for (int i = 0; i < photos.size(); i += 2) {
            ViewGroup row = (ViewGroup) getLayoutInflater().inflate(R.layout.retail_new_product_image_list, holder, false);
            showPhoto(row, i, R.id.product1, R.id.myImageView1, R.id.close_btn1);
            showPhoto(row, i + 1, R.id.product2, R.id.myImageView2, R.id.close_btn2);
            holder.addView(row);
        }
    }

    private void showPhoto(ViewGroup row, int index, int box, int image, int remove) {
        if (index >= photos.size()) {
            // INVISIBLE rather than GONE keeps the empty slot's space in the row.
            row.findViewById(box).setVisibility(View.INVISIBLE);
            return;
        }
        Uri photo = photos.get(index);
        ((ImageView) row.findViewById(image)).setImageURI(photo);
        row.findViewById(remove).setOnClickListener(v -> {
            // Removes by Uri, not by index, so stale indexes after earlier removals do no harm;
            // remove drops the first equal entry.
            photos.remove(photo);
            showPhotos();
        });
    }
}
