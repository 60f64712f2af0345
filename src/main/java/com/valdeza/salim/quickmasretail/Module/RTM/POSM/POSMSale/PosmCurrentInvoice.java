/*
 * Shows the pending POSM invoice for one outlet, lets the user attach cropped photos, and then
 * either commits or discards it. onCreate reads the pending invoice lines and the pending head
 * from the local database, builds a product list for the adapter, and wires up four buttons.
 * Photos come back from the crop screen through onActivityResult into image_list. createImageList
 * redraws that list as thumbnails two per row, and saveData later writes the photos to external
 * storage. Proceeding runs saveData on a worker thread, which adjusts product stock, stamps and
 * inserts every line and then the head; discarding deletes the pending lines and head instead.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMSale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.POSM.POSMInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.POSM.POSMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMList.POSMList;
import com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMPrint.Adaptar_crm_invoice_company;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PosmCurrentInvoice extends AppCompatActivity {
    /**
     * Opened once in onCreate and used by every handler and by saveData, including from the worker
     * thread.
     */
    DBInitialization db;
    /**
     * Always this activity; it is kept so anonymous listeners can cast it to Activity when
     * starting the crop screen.
     */
    Context mContex;
    int amountCount=0,uPriceCount=0,totalPriceCount=0;
    /**
     * Filled in onCreate from the first user row matching "1=1"; its user name is stamped on each
     * saved line and on the head.
     */
    User cSystemInfo=new User();
    /**
     * Cropped photo Uris in the order they were added. createImageList reads it to draw
     * thumbnails, the close buttons shrink it, and saveData writes its entries to disk.
     */
    ArrayList<Uri> image_list = new ArrayList<>();

    /**
     * Pending lines loaded in onCreate. saveData reuses these same objects, so anything changed on
     * them before saving is what gets inserted.
     */
    ArrayList<POSMInvoice>invoices= new ArrayList<>();
    /**
     * Outlet of the pending head, resolved in onCreate; its id is passed on by "add new" and its
     * name is stored on the head at save time.
     */
    Outlet cOutlet=new Outlet();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before the layout is set, so the screen is built in portrait from
        // the start.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Used to customize user interface
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_posm_current_invoice);
        // Select Context
        mContex=this;
        // Initialize Database
        db = new DBInitialization(this, null, null, 1);
        // Select System Info
        cSystemInfo.select(db,"1=1");
        //Decleare Component
        DashboardMenu menu = DashboardMenu.selectByVarname(db,"dashboard_sell_rtm");
        LinearLayout ll_header_image_holder = findViewById(R.id.ll_header_image_holder);
        // Header background comes from the image of the dashboard menu entry whose varname is
        // dashboard_sell_rtm.
        UIComponent.setLinearLayoutBackground(ll_header_image_holder,menu.getImage(),this);

        // List Of Component
        TextView tv_header_text = findViewById(R.id.tv_header_text);
        tv_header_text.setTypeface(FontSettings.getFont(this));
        // Header title is the localized text stored for the submenu varname rtm_activity_4.
        tv_header_text.setText(DashboardSubMenu.getMenuText(db,"rtm_activity_4"));

        // Side Lebel
        TextView sell_invoice_date_txt = findViewById(R.id.sell_invoice_date_txt);
        TextView sell_invoice_date = findViewById(R.id.sell_invoice_date);
        TextView sell_invoice_invoice_txt = findViewById(R.id.sell_invoice_invoice_txt);
        TextView sell_invoice_invoice = findViewById(R.id.sell_invoice_invoice);
        TextView sell_invoice_outlet_txt = findViewById(R.id.sell_invoice_outlet_txt);
        TextView sell_invoice_outlet = findViewById(R.id.sell_invoice_outlet);
        // Right Lebel
        TextView sku = findViewById(R.id.sku);
        TextView qnty = findViewById(R.id.qnty);
        TextView description = findViewById(R.id.description);
        // Button
        Button sell_invoice_proceed = findViewById(R.id.sell_invoice_proceed);
        Button sell_invoice_add_new = findViewById(R.id.sell_invoice_add_new);
        Button sell_invoice_discard = findViewById(R.id.sell_invoice_discard);
        Button sell_invoice_add_photo = findViewById(R.id.sell_invoice_add_photo);
        // List
        ListView invoice_list = findViewById(R.id.invoice_list);
        //Apply Font
        sell_invoice_date_txt = (TextView) FontSettings.setTextFont(sell_invoice_date_txt, this,db, "sellInvoice_sell_date");
        sell_invoice_invoice_txt = (TextView) FontSettings.setTextFont(sell_invoice_invoice_txt, this,db, "sellInvoice_sell_invoice");
        sell_invoice_outlet_txt = (TextView)FontSettings.setTextFont(sell_invoice_outlet_txt, this,db, "sellInvoice_sell_outlet");
        sku=FontSettings.setTextFont(sku,this,db,"sellInvoice_sell_sku");
        qnty = FontSettings.setTextFont(qnty,this,db,"Quantity");
        sell_invoice_proceed = (Button) FontSettings.setTextFont(sell_invoice_proceed, this,db, "sellInvoice_invoice_proceed");
        sell_invoice_add_new = (Button) FontSettings.setTextFont(sell_invoice_add_new, this,db, "sellInvoice_invoice_add_new");
        sell_invoice_discard = (Button) FontSettings.setTextFont(sell_invoice_discard, this,db, "sellInvoice_sell_invoice_discard");
        sell_invoice_add_photo = (Button) FontSettings.setTextFont(sell_invoice_add_photo, this,db, "Add Photo");
        description = FontSettings.setTextFont(description,this,db,"Description");

        // Create Logic
        Date currentTime = Calendar.getInstance().getTime();
        // Today's date is formatted as day-month-year separated by dashes for the date label only;
        // saved records use DateTimeCalculation values instead.
        String mydate = android.text.format.DateFormat.format("dd-MM-yyyy", new java.sql.Timestamp(currentTime.getTime())).toString();

        //Fill Data
        sell_invoice_date.setTypeface(FontSettings.getFont(this));
        sell_invoice_date.setText(mydate);
        // Loads the pending lines. Later lines call get(0) on this list and on the pending heads,
        // so the screen expects at least one of each; with an empty list, get(0) throws and
        // onCreate fails.
        invoices=POSMInvoice.getPendingInvoices(db);
        // The head's outlet value is treated as the outlet row id, both for the displayed invoice
        // number and for the lookup below.
        String outlet_id= String.valueOf(((POSMInvoiceHead) POSMInvoiceHead.getPendingInvoices(db).get(0)).getOutlet());
        // Invoice number is the first line's prefix followed directly by the outlet id; for
        // example, prefix P and outlet id 12 give P12.
        String invoice_no=invoices.get(0).getPrefix()+ outlet_id;
        cOutlet=(Outlet) Outlet.select(db,"id="+outlet_id).get(0);
        // The label shows the outlet's own outlet_id code, not the row id used in the query.
        FontSettings.setTextFont(sell_invoice_outlet,this,cOutlet.getOutlet_id());
        FontSettings.setTextFont(sell_invoice_invoice,this,invoice_no);
        ArrayList<Product> mylist=new ArrayList<>();
        // Each pending line becomes a Product for the adapter. The remark is carried in sub_sku,
        // the details in brand, and the line quantity replaces sku_qty; these objects are only
        // used for display and are never updated.
        for(POSMInvoice invoice:invoices){
            Product product=(Product) Product.select(db,"id="+invoice.getProduct_id()).get(0);
            product.setSub_sku(invoice.getRemark());
            product.setBrand(invoice.getDetails());
            product.setSku_qty(invoice.getProduct_quantity());
            mylist.add(product);
        }

        // The product list is restructured by Company.getCompanyStruct, and that result is what
        // the adapter shows.
        ArrayList<Company> comanyList=Company.getCompanyStruct(mylist);
        Adaptar_crm_invoice_company retail_invoice_company = new Adaptar_crm_invoice_company(
                getApplicationContext(),
                comanyList,
                true
        );

        invoice_list.setAdapter(retail_invoice_company);
        // Adding Footer
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.adaptar_free_invoice_company, invoice_list, false);

        TextView sku_total = v.findViewById(R.id.sku);
        TextView qty_total = v.findViewById(R.id.qnty);
        sku_total.setTypeface(FontSettings.getFont(this));
        qty_total.setTypeface(FontSettings.getFont(this));
        // Both footer labels are filled through setTextFont with empty text: the first through the
        // database lookup form, the second through the plain-text form.
        sku_total = (TextView) FontSettings.setTextFont(sku_total, this,db, "");
        qty_total = (TextView) FontSettings.setTextFont(qty_total, this, "");
        invoice_list.addFooterView(v);
        // Clicking
        // Button Clicks
        sell_invoice_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Starts the cropper with a square 1000:1000 aspect ratio and guidelines
                    // shown; the result arrives in onActivityResult under
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity()
                            .setAspectRatio(1000, 1000)
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .start((Activity) mContex);
                } catch (Exception e) {
                    // Any exception thrown while launching is shown as a short error toast with
                    // its message.
                    Toasty.error(getApplicationContext(),e.getMessage(),Toasty.LENGTH_SHORT,true).show();
                }
            }
        });
        sell_invoice_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PosmCurrentInvoice.this, PosmProductSelect.class);
                // Passes the outlet row id as a string so the product selection screen adds lines
                // to the same outlet.
                i.putExtra("invoiceOutlet", String.valueOf(cOutlet.getId()));
                startActivity(i);
            }
        });
        sell_invoice_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One builder serves both dialogs: the photo prompt may reconfigure it and show it
                // again as the save confirmation.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContex);
                // Confirmation handler. Yes saves and leaves the screen; No only closes the
                // dialog, so the invoice stays pending.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // The progress dialog is created on the UI thread and dismissed
                                // later from a Runnable posted back to that thread.
                                final ProgressDialog progressDoalog = new ProgressDialog(PosmCurrentInvoice.this);
                                // DIsplay Wayt Massage with PregressDilog
                                try {
                                    // set message of the dialog
                                    progressDoalog.setMessage("Data Saving....");
                                    // set title for the progress bar
                                    progressDoalog.setTitle("Please Wait");
                                    progressDoalog.show();
                                } catch (Exception e) {
                                }
                                // saveData runs off the UI thread so the progress dialog can stay
                                // on screen while database work and image writes happen.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Process Save Data
                                        saveData();

                                        try {
                                            // Waits three seconds after saving before the UI
                                            // update; an interrupt is ignored and the code simply
                                            // carries on.
                                            Thread.sleep(3 * 1000);
                                        } catch (Exception e) {
                                        }
                                        // Update The UI
                                        sell_invoice_date.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDoalog.dismiss();
                                                Toasty.success(
                                                        getApplicationContext(),
                                                        TextString.textSelectByVarname(db,"Product Entry Successful").getText(),
                                                        Toasty.LENGTH_LONG).show();
                                                // Creare intent
                                                Intent myIntent = new Intent(PosmCurrentInvoice.this,POSMList.class);
                                                // FLAG_ACTIVITY_NEW_TASK is set before opening the
                                                // POSM list, and finish then removes this screen so
                                                // it cannot be returned to.
                                                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(myIntent);
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                    }
                                }).start();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };
                // Photo prompt handler, used only when no photo is attached. Yes opens the cropper
                // without saving; No falls through to the normal save confirmation.
                final DialogInterface.OnClickListener o=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                try {
                                    // Same crop launch as the Add Photo button. After cropping,
                                    // the user has to press Proceed again, and this time the
                                    // prompt is skipped because image_list is no longer empty.
                                    CropImage.activity()
                                            .setAspectRatio(1000, 1000)
                                            .setGuidelines(CropImageView.Guidelines.ON)
                                            .start((Activity) mContex);
                                } catch (Exception e) {
                                    Toasty.error(getApplicationContext(),e.getMessage(),Toasty.LENGTH_SHORT,true).show();
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                builder.setMessage(TextString.textSelectByVarname(db,"pos_sale_payment_popbox_confermation").getText())
                                        .setPositiveButton(TextString.textSelectByVarname(db,"pos_sale_payment_popbox_confermation_yes").getText(), dialogClickListener)
                                        .setNegativeButton(TextString.textSelectByVarname(db,"pos_sale_payment_popbox_confermation_no").getText(), dialogClickListener).show();
                                break;
                        }
                    }
                };
                // Confirmation
                if(image_list.size()==0) {
                    builder.setMessage(TextString.textSelectByVarname(db,"Do you want to take photo").getText())
                            .setPositiveButton(TextString.textSelectByVarname(db,"Add Photo Now!!").getText(), o)
                            .setNegativeButton(TextString.textSelectByVarname(db,"No").getText(), o).show();
                }
                else {
                    builder.setMessage(TextString.textSelectByVarname(db,"pos_sale_payment_popbox_confermation").getText())
                            .setPositiveButton(TextString.textSelectByVarname(db,"pos_sale_payment_popbox_confermation_yes").getText(), dialogClickListener)
                            .setNegativeButton(TextString.textSelectByVarname(db,"pos_sale_payment_popbox_confermation_no").getText(), dialogClickListener).show();
                }
            }
        });
        // Discard asks for confirmation, and on yes removes all pending data for this invoice.
        sell_invoice_discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PosmCurrentInvoice.this);
                builder.setTitle(TextString.textSelectByVarname(db,"sellInvoice_sell_invoice_dialog_title").getText());
                builder.setMessage(TextString.textSelectByVarname(db,"sellInvoice_sell_invoice_dialog_text").getText());
                builder.setPositiveButton(TextString.textSelectByVarname(db,"sellInvoice_sell_invoice_dialog_yes").getText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete Pending Invoices
                        POSMInvoice.deletePendingInvoices(db);
                        // Delete Pending Invoice Head
                        POSMInvoiceHead.deletePendingInvoices(db);
                        // Creare intent
                        Intent myIntent = new Intent(PosmCurrentInvoice.this,MainActivity.class);
                        // After discarding, the user goes back to the dashboard with
                        // FLAG_ACTIVITY_NEW_TASK set, and this screen is finished.
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent);
                        dialog.dismiss();
                        finish();

                    }
                });
                builder.setNegativeButton(TextString.textSelectByVarname(db,"sellInvoice_sell_invoice_dialog_no").getText(), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        
    }

    /**
     * Commits the pending invoice. It first writes each photo and collects the file names, then
     * updates stock and inserts every line, then completes and inserts the head. It does nothing
     * when no pending lines are loaded.
     */
    void saveData(){
        if ((invoices.size() > 0)) {
            // Collects saved photo names as "name.png;" entries; with two successful photos it
            // ends as two such entries, each followed by a semicolon.
            String image_url="";
            // Process all photo's
            for(int i=0;i<image_list.size();i++) {
                // Each photo is wrapped in its own try, so one failing image is logged and the
                // loop moves on to the next.
                try {
                    // Convert image to bitmap
                    Bitmap bitmap;                                              // Initialize bitmap
                    try{
                        // The content resolver is tried first; if it throws, the Uri string is
                        // handed to FileManagerSetting as a file path instead.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), image_list.get(i));
                    }
                    catch (Exception e){
                        bitmap = FileManagerSetting.getImageFromFileBase(image_list.get(i).toString(),mContex);
                    }
                    // Body Content File Name
                    String timeStamp =  invoices.get(0).getInvoice_id()+ "-"+i + "_" + DateTimeCalculation.getCurrentTimeStamp();
                    String imageFileName = "free-rtm-"+timeStamp;
                    // Print for problem Slove
                    System.out.println(image_list.get(i)+"---"+imageFileName);
                    // Target file path of the image
                    String filePath = Environment.getExternalStorageDirectory().toString() + "/" + FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_posm_product + "/" + imageFileName;
                    // Save image to file
                    if(FileManagerSetting.saveImageToLocation(mContex,bitmap,filePath)){
                        // Only photos whose save reports success are added to the list, so failed
                        // ones leave no entry on the head.
                        image_url = image_url + imageFileName + ".png";
                        image_url = image_url + ";";
                    }
                    else{
                        System.out.println("Problem Saving Photo- " + image_list.get(i).toString());
                    }

                }
                catch (Exception e){
                    System.out.println(e.getMessage());
                }

            }
            // Sum of all line quantities, stored on the head; for example, lines of 2 and 5 give
            // 7.
            int totalQuantity=0;
            // Sell Item List Items
            for(POSMInvoice invoice:invoices) {

                Product product=(Product) Product.select(db,"id="+invoice.getProduct_id()).get(0);
                // Fresh product row from the database: stock goes down and the sold count goes up
                // by the line quantity. For example, stock 10 and sold 4 with a line of 3 give
                // stock 7 and sold 7.
                product.setSku_qty(product.getSku_qty()-invoice.getProduct_quantity());
                product.setSold_sku(product.getSold_sku()+invoice.getProduct_quantity());
                product.update(db);
                // meta data load
                invoice.setInvoice_by(cSystemInfo.getUser_name());
                invoice.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                // Status 1 is set on the line before it is inserted.
                invoice.setStatus(1);

                // Increment total quantity
                totalQuantity=totalQuantity+invoice.getProduct_quantity();
                // Save the item
                invoice.insert(db);
            }
            // Save invoice head active invoices
            POSMInvoiceHead posmInvoiceHead = (POSMInvoiceHead) POSMInvoiceHead.getPendingInvoices(db).get(0);
            posmInvoiceHead.setInvoice_by(cSystemInfo.getUser_name());
            posmInvoiceHead.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
            posmInvoiceHead.setPhoto(image_url);
            posmInvoiceHead.setQuantity(totalQuantity);
            // The head's outlet is now set to the outlet name, while onCreate read this field as
            // the outlet row id.
            posmInvoiceHead.setOutlet(cOutlet.getOutlet_name());
            posmInvoiceHead.setStatus(1);
            posmInvoiceHead.insert(db);

        }
    }
    // Image Cropping Callback
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the crop screen are handled; other request codes only reach the
        // superclass.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // A successful crop appends the Uri and redraws every thumbnail; a cancelled crop
                // matches neither branch and changes nothing.
                image_list.add(resultUri);
                createImageList();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                // The error returned by the cropper is read, but only a fixed message is shown.
                Toasty.error(mContex,"Problem Selecting Photo").show();
            }
        }
    }
    /**
     * Rebuilds the thumbnail grid from image_list. Each row holds two slots, and each slot has a
     * remove button and a tap-to-enlarge popup.
     */
    void createImageList() {
        LinearLayout image_list_holder = findViewById(R.id.image_list_holder);

        // Old rows are cleared first, so each call redraws the whole list instead of appending to
        // it.
        if (image_list_holder.getChildCount() > 0) {
            image_list_holder.removeAllViews();
        }

        // Row count is the list size divided by two, rounded up; for example, 3 photos give 1,
        // plus 1 for the remainder, so 2 rows.
        int line = image_list.size() / 2;
        if (image_list.size() % 2 > 0.0) line++;
        for (int i = 0; i < line; i++) {

            // Row i shows photos 2i and 2i+1; for example, row 1 shows indices 2 and 3.
            int fristViw=i*2;
            int secondView=fristViw+1;
            ViewGroup imageProductView = (ViewGroup) LayoutInflater.from(mContex).inflate(R.layout.retail_new_product_image_list, image_list_holder, false);

            // First View
            if(image_list.size()>fristViw){

                // The Uri is captured here so the remove and popup handlers act on this photo even
                // after the list changes.
                final Uri img1 =  image_list.get(fristViw);
                ImageView myImageView1 = imageProductView.findViewById(R.id.myImageView1);
                ImageView close_btn1 = imageProductView.findViewById(R.id.close_btn1);
                close_btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the first entry equal to this Uri, then redraws, which shifts
                        // the later photos into earlier slots.
                        image_list.remove(img1);
                        createImageList();
                    }
                });

                myImageView1.setImageURI( image_list.get(fristViw));
                myImageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //intialization of popup window object
                        LayoutInflater layoutInflater = (LayoutInflater) mContex.getSystemService(LAYOUT_INFLATER_SERVICE);
                        View container = layoutInflater.inflate(R.layout.pop_up_free_product_image_list_product_view, null);
                        // create instance of  PopupWindow
                        PopupWindow popupwindow_obj = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Close the Button Action listener
                        ImageView close_btn = container.findViewById(R.id.close_tab);
                        ImageView image = container.findViewById(R.id.image);
                        close_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupwindow_obj.dismiss();
                            }
                        });
                        image.setImageURI(img1);

                        // click of back key should dismiss popup
                        popupwindow_obj.setOutsideTouchable(true);
                        // Outside touches and focus, together with a transparent background
                        // drawable, let the back key or a tap outside dismiss the popup.
                        popupwindow_obj.setFocusable(true);
                        popupwindow_obj.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // Centered over the thumbnail holder; the offsets are zero.
                        popupwindow_obj.showAtLocation(image_list_holder, Gravity.CENTER, 0, 0);
                    }
                });


            }
            else{
                final LinearLayout d1 =imageProductView.findViewById(R.id.product1);
                // With an even count this branch is never reached, because the first slot of each
                // row always has a photo.
                d1.setVisibility(View.GONE);
            }
            // Second View
            if(image_list.size()>secondView){
                final Uri img2 =  image_list.get(secondView);
                ImageView myImageView2 = imageProductView.findViewById(R.id.myImageView2);
                ImageView close_btn2 = imageProductView.findViewById(R.id.close_btn2);
                close_btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        image_list.remove(img2);
                        createImageList();
                    }
                });
                // Same handling as the first slot, using the second photo's Uri.
                myImageView2.setImageURI( image_list.get(secondView));
                myImageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //intialization of popup window object
                        LayoutInflater layoutInflater = (LayoutInflater) mContex.getSystemService(LAYOUT_INFLATER_SERVICE);
                        View container = layoutInflater.inflate(R.layout.pop_up_free_product_image_list_product_view, null);
                        // create instance of  PopupWindow
                        PopupWindow popupwindow_obj = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Close the Button Action listener
                        ImageView close_btn = container.findViewById(R.id.close_tab);
                        ImageView image = container.findViewById(R.id.image);
                        close_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupwindow_obj.dismiss();
                            }
                        });
                        image.setImageURI(img2);

                        // click of back key should dismiss popup
                        popupwindow_obj.setOutsideTouchable(true);
                        popupwindow_obj.setFocusable(true);
                        popupwindow_obj.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // Centered over the thumbnail holder in the same way as the first slot's
                        // popup.
                        popupwindow_obj.showAtLocation(image_list_holder, Gravity.CENTER, 0, 0);
                    }
                });


            }
            else{
                final LinearLayout d2 =imageProductView.findViewById(R.id.product2);
                // GONE rather than INVISIBLE, so the hidden slot takes up no space in the row.
                d2.setVisibility(View.GONE);
            }

            // Each row is added in order, so thumbnails appear in the same order as image_list.
            image_list_holder.addView(imageProductView);

        }
        
    }
}
