/*
 * Shows the pending free-product invoice for one outlet, lets the user attach cropped photos, and
 * either commits or discards it. onCreate reads the pending FreeInvoice lines and their
 * FreeInvoiceHead from the local database, builds the grouped list and wires the buttons. Cropped
 * photos arrive through onActivityResult into image_list, which createImageList redraws as rows of
 * two thumbnails. Proceed runs saveData on a worker thread, which writes the photos to external
 * storage, moves each line's quantity from product stock to sold stock, and inserts the lines and
 * the head with status 1, then opens FreeListActivity. Discard deletes the pending lines and head
 * and starts MainActivity.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.RTM.free.FreeInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.free.FreeInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.free.adapter.CurrentProductFreeInvoiceAdapter;
import com.valdeza.salim.quickmasretail.Module.RTM.free.freeList.FreeListActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import es.dmoral.toasty.Toasty;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FreeCurrentInvoiceActivity extends AppCompatActivity {
    /**
     * One database handle shared by onCreate, every click handler, setupTopHeader and saveData,
     * including the worker thread started by Proceed.
     */
    private DBInitialization db;
    private Context mContext;
    private final int amountCount = 0;
    private final int uPriceCount = 0;
    private final int totalPriceCount = 0;
    /**
     * Filled once in onCreate; saveData stamps its user_name on every saved line and on the head.
     */
    private final User cSystemInfo = new User();
    /**
     * Cropped photo URIs in the order they were added; the position becomes the photo index in
     * saved file names, so removing one shifts the indexes of later photos.
     */
    private final ArrayList<Uri> image_list=new ArrayList<>();
    /**
     * Snapshot of the pending lines taken in onCreate; saveData iterates this same list rather
     * than reading the database again.
     */
    private ArrayList<FreeInvoice> fInvoice = new ArrayList<>();
    /**
     * Outlet of the pending head, resolved in onCreate; its id is passed to ProductFreeActivity
     * and its name is written into the saved head.
     */
    private Outlet cOutlet = new Outlet();

    /**
     * Filled by ButterKnife.bind in onCreate, which must run before setupTopHeader uses these
     * fields.
     */
    @Bind(R.id.ll_header_image_holder) LinearLayout llHeaderImage;
    @Bind(R.id.tv_header_text) TextView llHeaderText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_current_invoice);

        mContext = this;
        //bind views with ButterKnife
        ButterKnife.bind(this);
        db = new DBInitialization(this, null, null, 1);
        // The condition 1=1 applies no filter, so the select is not narrowed to any particular
        // row.
        cSystemInfo.select(db,"1=1");

        TextView sellInvoiceDateTxt = findViewById(R.id.sell_invoice_date_txt);
        TextView sell_invoice_date = findViewById(R.id.sell_invoice_date);

        TextView invoiceTxt = findViewById(R.id.sell_invoice_invoice_txt);
        TextView sellInvoiceInvoice = findViewById(R.id.sell_invoice_invoice);

        TextView outletTxt = findViewById(R.id.sell_invoice_outlet_txt);
        TextView sellInvoiceOutlet = findViewById(R.id.sell_invoice_outlet);

        TextView skuTxt = findViewById(R.id.sku);
        TextView qntyTxt = findViewById(R.id.qnty);

        TextView descriptionTxt = findViewById(R.id.description);

        Button proceedButton = findViewById(R.id.sell_invoice_proceed);
        Button addNewButton = findViewById(R.id.sell_invoice_add_new);
        Button discardButton = findViewById(R.id.sell_invoice_discard);
        Button addPhotoButton = findViewById(R.id.sell_invoice_add_photo);

        final ListView invoiceList = findViewById(R.id.invoice_list);

        FontSettings.setTextFont(sellInvoiceDateTxt, this, db, "sellInvoice_sell_date");
        FontSettings.setTextFont(invoiceTxt, this, db, "sellInvoice_sell_invoice");
        FontSettings.setTextFont(outletTxt, this, db, "sellInvoice_sell_outlet");
        FontSettings.setTextFont(skuTxt, this, db, "sellInvoice_sell_sku");
        FontSettings.setTextFont(qntyTxt, this, db, "Quantity");

        final Button styledProceed = FontSettings.setTextFont(proceedButton, this, db, "sellInvoice_invoice_proceed");
        final Button styledAddNew = FontSettings.setTextFont(addNewButton, this, db, "sellInvoice_invoice_add_new");
        Button styledDiscard = FontSettings.setTextFont(discardButton, this, db, "sellInvoice_sell_invoice_discard");
        final Button styledAddPhoto = FontSettings.setTextFont(addPhotoButton, this, db, "Add Photo");

        FontSettings.setTextFont(descriptionTxt, this, db, "Description");

        Date currentTime = Calendar.getInstance().getTime();
        // The date is formatted day-month-year with dashes and only shown on screen; saveData
        // stamps its own time with DateTimeCalculation.
        final String invoiceDate = DateFormat.format("dd-MM-yyyy", new Timestamp(currentTime.getTime())).toString();

        sell_invoice_date.setTypeface(FontSettings.getFont(this));
        sell_invoice_date.setText(invoiceDate);

        // Both pending lists must hold at least one entry, because get(0) throws on an empty list
        // and the activity would fail to start.
        fInvoice = FreeInvoice.getPendingInvoices(db);
        FreeInvoiceHead fInvoiceHead0 =FreeInvoiceHead.getPendingInvoices(db).get(0);
        // The invoice label joins the first line's prefix with the head's outlet value, and that
        // same outlet value is then used as the Outlet id.
        String invoice =fInvoice.get(0).getPrefix()+fInvoiceHead0.getOutlet();
        cOutlet= Outlet.select(db,"id="+fInvoiceHead0.getOutlet()).get(0);

        FontSettings.setTextFont(sellInvoiceOutlet, this, cOutlet.getOutlet_id());
        FontSettings.setTextFont(sellInvoiceInvoice, this, invoice);

        ArrayList<Product>  productArrayList = new ArrayList<>();

        // For each pending line, the product row is loaded and three fields are reused for
        // display: sub_sku holds the remark, brand holds the details, and sku_qty holds the line
        // quantity. These product copies are never written back.
        for (FreeInvoice fi : fInvoice) {
            Product product = Product.select(db,"id="+fi.getProduct_id()).get(0);
            product.setSub_sku(fi.getRemark());
            product.setBrand(fi.getDetails());
            product.setSku_qty(fi.getProduct_quantity());
            productArrayList.add(product);
        }
        // The products are grouped by Company.getCompanyStruct, and the result feeds the adapter
        // for the invoice list.
        ArrayList<Company> companies = Company.getCompanyStruct(productArrayList);
        invoiceList.setAdapter(new CurrentProductFreeInvoiceAdapter(
                getApplicationContext(),companies,true));

        // Reuses the company row layout as a list footer and fills its SKU and quantity cells with
        // empty text.
        ViewGroup footerLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.adaptar_free_invoice_company, invoiceList, false);

        TextView skuTotal = footerLayout.findViewById(R.id.sku);
        TextView qntyTotal = footerLayout.findViewById(R.id.qnty);

        skuTotal.setTypeface(FontSettings.getFont(this));
        qntyTotal.setTypeface(FontSettings.getFont(this));

        FontSettings.setTextFont(skuTotal,this,db,"");
        FontSettings.setTextFont(qntyTotal, this, "");

        invoiceList.addFooterView(footerLayout);

        // Opens the cropper with a square 1000:1000 aspect ratio; its result returns through
        // onActivityResult, and any launch error is shown as a toast.
        styledAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    CropImage.activity().setAspectRatio(1000,1000).
                            setGuidelines(CropImageView.Guidelines.ON)
                            .start((Activity) mContext);
                }catch (Exception ex){
                    Toasty.error(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT,true).show();
                }
            }
        });

        // Starts ProductFreeActivity to add more lines for the same outlet, passing the outlet id
        // as a string extra.
        styledAddNew.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FreeCurrentInvoiceActivity.this, ProductFreeActivity.class);

                intent.putExtra("invoiceOutlet",String.valueOf(cOutlet.getId()));

                FreeCurrentInvoiceActivity.this.startActivity(intent);
            }
        });

        // Proceed first asks about photos when none are attached, otherwise goes straight to the
        // save confirmation. One builder instance serves both dialogs.
        styledProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);


                // Handles only the positive button; the "no" button falls through the switch, so
                // the dialog closes and nothing is saved.
                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:

                                // Failures while showing the progress dialog are swallowed so that
                                // saving still starts.
                                final ProgressDialog progressDoalog = new ProgressDialog(FreeCurrentInvoiceActivity.this);
                                try {
                                    progressDoalog.setMessage("Data Saving....");
                                    progressDoalog.setTitle("Please Wait");
                                    progressDoalog.show();
                                }catch (Exception ex){

                                }

                                // saveData runs off the UI thread because it decodes bitmaps,
                                // writes files and performs several database inserts.
                                new Thread(new Runnable() {
                                    public void run() {
                                        saveData();
                                        try {
                                            // Keeps the progress dialog up for at least three more
                                            // seconds after saving finishes.
                                            Thread.sleep(3000);
                                        }catch (Exception ex){

                                        }
                                        // Posting through a view runs the finishing steps on the
                                        // UI thread, which is required for the dialog, toast and
                                        // activity calls.
                                        sell_invoice_date.post(new Runnable() {
                                            public void run() {
                                                // Stuff that updates the UI

                                                progressDoalog.dismiss();

                                                Toasty.success(getApplicationContext(), TextString.textSelectByVarname(db, "Product Entry Successful").getText(), Toast.LENGTH_LONG).show();
                                                Intent intent = new Intent(FreeCurrentInvoiceActivity.this, FreeListActivity.class);
                                                // FLAG_ACTIVITY_NEW_TASK is set on the intent before
                                                // FreeListActivity starts, and finish() then closes
                                                // this screen.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                FreeCurrentInvoiceActivity.this.startActivity(intent);
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                    }
                                }).start();

                                break;
                        }
                    }
                };
                // Positive opens the cropper instead of saving, so the user must tap Proceed again
                // afterwards. Negative shows the save confirmation without a photo.
                DialogInterface.OnClickListener dialogClickListenerTakingPhoto = new DialogInterface
                        .OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                try {
                                    CropImage.activity().setAspectRatio(1000,1000).
                                            setGuidelines(CropImageView.Guidelines.ON)
                                            .start((Activity) mContext);
                                }catch (Exception ex){
                                    Toasty.error(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT,true).show();
                                }

                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Reusing the builder replaces the earlier message and button
                                // listeners before the confirmation dialog is shown.
                                builder.setMessage(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation").getText())
                                        .setPositiveButton(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation_yes").getText(), dialogClickListener)
                                        .setNegativeButton(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation_no").getText(), dialogClickListener).show();

                                break;
                        }
                    }
                };
                // An empty photo list triggers the photo prompt; with at least one photo, the save
                // confirmation appears directly.
                if (image_list.size()==0) {
                    builder.setMessage(TextString.textSelectByVarname(db, "Do you want to take photo").getText())
                            .setPositiveButton(TextString.textSelectByVarname(db, "Add Photo Now!!").getText(), dialogClickListenerTakingPhoto)
                            .setNegativeButton(TextString.textSelectByVarname(db, "No").getText(), dialogClickListenerTakingPhoto).show();
                }else {
                    builder.setMessage(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation").getText())
                            .setPositiveButton(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation_yes").getText(), dialogClickListener)
                            .setNegativeButton(TextString.textSelectByVarname(db, "pos_sale_payment_popbox_confermation_no").getText(), dialogClickListener).show();
                }

            }
        });

        // Discard asks for confirmation first; only the positive button deletes anything.
        styledDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                android.app.AlertDialog.Builder level = new android.app.AlertDialog.Builder(FreeCurrentInvoiceActivity.this);
                level.setTitle(TextString.textSelectByVarname(db, "sellInvoice_sell_invoice_dialog_title").getText());
                level.setMessage(TextString.textSelectByVarname(db, "sellInvoice_sell_invoice_dialog_text").getText());
                level.setPositiveButton(TextString.textSelectByVarname(db, "sellInvoice_sell_invoice_dialog_yes").getText(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes the pending lines and then the pending head before
                                // leaving, so they are gone when MainActivity starts.
                                FreeInvoice.deletePendingInvoices(db);
                                FreeInvoiceHead.deletePendingInvoices(db);
                                Intent intent = new Intent(FreeCurrentInvoiceActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                FreeCurrentInvoiceActivity.this.startActivity(intent);

                                dialog.dismiss();
                                finish();
                            }
                        });
                level.setNegativeButton(TextString.textSelectByVarname(db, "sellInvoice_sell_invoice_dialog_no").getText(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                android.app.AlertDialog diag = level.create();
                diag.show();
            }
        });

        setupTopHeader();
    }

    /**
     * Fills the header image and title from the "dashboard_sell_rtm" dashboard menu entry and the
     * "rtm_activity_1_1" submenu text.
     */
    private void setupTopHeader() {
        DashboardMenu dashboardMenu = DashboardMenu.selectByVarname(db, "dashboard_sell_rtm");

        UIComponent.setLinearLayoutBackground(llHeaderImage, dashboardMenu.getImage(), FreeCurrentInvoiceActivity.this);
        llHeaderText.setTypeface(FontSettings.getFont(FreeCurrentInvoiceActivity.this));
        llHeaderText.setText(DashboardSubMenu.getMenuText(db, "rtm_activity_1_1"));

    }

    /**
     * Runs on the worker thread started by Proceed. Photos are saved first so their file names can
     * be stored on the head, then the lines are committed, and the head is committed last.
     */
    private void saveData(){
        // With no pending lines, nothing is written at all, not even photos.
        if (fInvoice.size() > 0) {
            String photosForImage = "";
            for (int photo_index=0 ; photo_index< image_list.size();photo_index++){

                try {
                    Bitmap bitmap;
                    try {
                        // If MediaStore cannot decode the URI, the bitmap is loaded from the URI's
                        // string form through FileManagerSetting instead.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), image_list.get(photo_index));
                    }catch (Exception ex){
                        String filePath_0 = image_list.get(photo_index).toString();
                        bitmap=FileManagerSetting.getImageFromFileBase(filePath_0,mContext);


                    }

                    // The file name uses the first line's invoice id, the photo's index and a
                    // timestamp.
                    String change_file_name= "free-rtm-"+fInvoice.get(0).getInvoice_id()+"-"+photo_index+"_"+DateTimeCalculation.getCurrentTimeStamp();
                    System.out.println(image_list.get(photo_index)+"---"+change_file_name);
                    // The target path is the external storage root, then the app folder, then the
                    // free-product subfolder.
                    String path = Environment.getExternalStorageDirectory().toString()+"/"+FileManagerSetting.folder_name+"/"+FileManagerSetting.rtm_product_free+"/"+change_file_name;

                    boolean status = FileManagerSetting.saveImageToLocation(mContext, bitmap, path);

                    // A failed save is only printed; that photo is left out of the head's photo
                    // list, while the following photos keep their own indexes.
                    if (status == false){
                        System.out.println("Problem Saving Photo- "+image_list.get(photo_index).toString());
                    }else {

                        // The photo names are concatenated, each ending in ".png;". For example,
                        // with invoice id 7 and two saved photos, the result is
                        // "free-rtm-7-0_T.png;free-rtm-7-1_T.png;", where T stands for each
                        // photo's timestamp.
                        photosForImage = photosForImage + change_file_name + ".png;";

                    }


                } catch (Exception ex) {
                    System.out.println(ex.getMessage());
                }
            }

            // This running total of all line quantities is stored on the head.
            int invoiceQuantity = 0;

            for (FreeInvoice fi : fInvoice) {
                Product product = Product.select(db,"id="+fi.getProduct_id()).get(0);

                // The product is reloaded here because the copies built in onCreate had their
                // fields reused for display. For example, a product with sku_qty 10, sold_sku 2
                // and a line quantity of 3 becomes 7 and 5.
                product.setSku_qty(product.getSku_qty() - fi.getProduct_quantity());
                product.setSold_sku(product.getSold_sku() + fi.getProduct_quantity());

                product.update(db);

                fi.setInvoice_by(cSystemInfo.getUser_name());
                fi.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                // Status 1 marks the line as committed; the stock change has already been written
                // just before it.
                fi.setStatus(1);

                invoiceQuantity = invoiceQuantity+fi.getProduct_quantity();

                fi.insert(db);
            }

            // The pending head is fetched again, stamped like the lines, and given the photo list,
            // the quantity total and the outlet name before it is inserted.
            FreeInvoiceHead fInvoiceHead =FreeInvoiceHead.getPendingInvoices(db).get(0);

            fInvoiceHead.setInvoice_by(cSystemInfo.getUser_name());
            fInvoiceHead.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
            fInvoiceHead.setPhoto(photosForImage);
            fInvoiceHead.setQuantity(invoiceQuantity);
            fInvoiceHead.setOutlet(cOutlet.getOutlet_name());
            fInvoiceHead.setStatus(1);

            fInvoiceHead.insert(db);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 203 are handled; any other code is passed to super and
        // then ignored here.
        if (requestCode == 203){
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);

            // A successful crop appends its URI and redraws the thumbnails; a cancelled crop
            // changes nothing.
            if (resultCode == Activity.RESULT_OK){
                Uri resultUri = result.getUri();
                image_list.add(resultUri);
                createImageList();
            }else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                Exception error = result.getError();
                Toasty.error(mContext,"Problem Selecting Photo").show();
            }
        }



    }

    /**
     * Rebuilds the whole thumbnail area from image_list each time it is called, so it must run
     * again after every add or remove.
     */
    private void createImageList(){
        final LinearLayout image_list_holder = findViewById(R.id.image_list_holder);
        int productCount=0;
        // Existing rows are cleared first; otherwise a rebuild would append duplicates.
        if (image_list_holder.getChildCount()>0){
            image_list_holder.removeAllViews();
        }

        // The row count is the list size divided by two, rounded up. For example, 5 photos give
        // 5/2 = 2 with remainder 1, so 3 rows.
        productCount = image_list.size()/2;
        if (image_list.size()%2>0.0){
            productCount++;
        }

        // Row j shows photos 2j and 2j+1. With 5 photos, the third row has fst 4 and sed 5, so its
        // second slot is hidden.
        for (int j=0; j<productCount;j++){
            final int fst = j * 2;
            int sed = fst + 1;
            LayoutInflater vi = LayoutInflater.from(mContext);
            ViewGroup layout = (ViewGroup) vi.inflate(R.layout.retail_new_product_image_list, image_list_holder, false);

            // A slot with no photo at its index is hidden with GONE, so the other slot keeps the
            // row's layout.
            if (image_list.size()>fst){
                final Uri img1 = image_list.get(fst);
                ImageView imageView1 = layout.findViewById(R.id.myImageView1);

                ImageView close_btn1 = layout.findViewById((R.id.close_btn1));
                close_btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal is by equality, which drops the first matching URI, and then the
                        // rows are rebuilt so the indexes shift down.
                        image_list.remove(img1);
                        createImageList();
                    }
                });
                imageView1.setImageURI(img1);
                // Tapping a thumbnail opens a full-screen popup showing that image, with its own
                // close button.
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater  inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater.inflate(R.layout.pop_up_free_product_image_list_product_view, null);
                        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        ImageView close_tab=popupView.findViewById(R.id.close_tab);
                        ImageView imageView=popupView.findViewById(R.id.image);

                        close_tab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                        imageView.setImageURI(img1);
                        // With a background drawable set and outside touch enabled, a tap outside
                        // the popup content also dismisses it.
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(image_list_holder, Gravity.CENTER,0,0);
                    }
                });
            }else {
                LinearLayout product1 = layout.findViewById(R.id.product1);
                product1.setVisibility(View.GONE);
            }

            // The second slot follows the same rules as the first, using index sed.
            if (image_list.size()>sed){
                final Uri img2 = image_list.get(sed);
                ImageView imageView2 = layout.findViewById(R.id.myImageView2);
                ImageView close_btn2 = layout.findViewById((R.id.close_btn2));
                close_btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        image_list.remove(img2);
                        createImageList();
                    }
                });
                imageView2.setImageURI(img2);
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater  inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater.inflate(R.layout.pop_up_free_product_image_list_product_view, null);
                        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        ImageView close_tab=popupView.findViewById(R.id.close_tab);
                        ImageView imageView=popupView.findViewById(R.id.image);

                        close_tab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                        imageView.setImageURI(img2);

                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupWindow.showAtLocation(image_list_holder, Gravity.CENTER,0,0);
                    }
                });
            }else{
                LinearLayout product2 = layout.findViewById(R.id.product2);
                product2.setVisibility(View.GONE);
            }

            // Each finished row is appended in order, so the rows follow the order of image_list.
            image_list_holder.addView(layout);
        }
    }
}
