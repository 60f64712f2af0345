/*
 * Opens a saved POSM invoice, named by the "invoice_id" intent extra, as a read-only screen.
 * onCreate loads the invoice lines and head from the database and turns each line into a Product
 * carrying its quantity, remark and details. It groups the products by company into the nested
 * company and product adapters and adds a footer with the summed quantity. The action buttons are
 * hidden, and the head's photo names become file URIs in image_list, which createImageList lays
 * out two per row, each opening a full-screen popup when tapped.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMPrint;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.POSM.POSMInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.POSM.POSMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class POSMPrint extends AppCompatActivity {
    Context mContex;
    DBInitialization db;
    int amountCount = 0;
    int uPriceCount = 0;
    int totalPriceCount = 0;
    User cSystemInfo = new User();

    /**
     * Filled in onCreate from the head's semicolon-separated photo names and read by
     * createImageList, so it must be filled before that call.
     */
    ArrayList<Uri> image_list = new ArrayList<Uri>();
    ArrayList<POSMInvoice> invoices = new ArrayList<POSMInvoice>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.hide();
        setContentView(R.layout.activity_crmprint);
        mContex = this;
        db= new DBInitialization(this, null, null, 1);
        // The condition 1=1 places no filter on the query.
        cSystemInfo.select(db, "1=1");

        DashboardMenu dashboardItem = DashboardMenu.selectByVarname(db, "dashboard_sell_rtm");
        LinearLayout imageLayout = (LinearLayout) findViewById(R.id.image1);
        UIComponent.setLinearLayoutBackground(imageLayout, dashboardItem.getImage(), this);

        TextView headerText = (TextView) findViewById(R.id.text1);
        Typeface mTypeface = FontSettings.getFont(this);
        headerText.setTypeface(mTypeface);
        headerText.setText(DashboardSubMenu.getMenuText(db, "rtm_activity_list_4"));

        TextView date = (TextView) findViewById(R.id.sell_invoice_date_txt);
        TextView invoiceDate = (TextView) findViewById(R.id.sell_invoice_date);

        TextView invoice = (TextView) findViewById(R.id.sell_invoice_invoice_txt);
        TextView invoice_num = (TextView) findViewById(R.id.sell_invoice_invoice);

        TextView customer = (TextView) findViewById(R.id.sell_invoice_outlet_txt);
        TextView outlet = (TextView) findViewById(R.id.sell_invoice_outlet);

        TextView sku = (TextView) findViewById(R.id.sku);
        TextView qnty = (TextView) findViewById(R.id.qnty);
        TextView description = (TextView) findViewById(R.id.description);

        Button proceed = (Button) findViewById(R.id.sell_invoice_proceed);
        Button addNew = (Button) findViewById(R.id.sell_invoice_add_new);
        Button discard = (Button) findViewById(R.id.sell_invoice_discard);
        Button addPhoto = (Button) findViewById(R.id.sell_invoice_add_photo);

        ListView list = (ListView) findViewById(R.id.invoice_list);

        FontSettings.setTextFont(date, this, db, "sellInvoice_sell_date");
        FontSettings.setTextFont(invoice, this, db, "sellInvoice_sell_invoice");
        FontSettings.setTextFont(customer, this, db, "sellInvoice_sell_outlet");
        FontSettings.setTextFont(description, this, db, "Details");
        FontSettings.setTextFont(sku, this, db, "Description");
        FontSettings.setTextFont(qnty, this, db, "Quantity");
        proceed = FontSettings.setTextFont(proceed, this, db, "sellInvoice_invoice_proceed");
        addNew = FontSettings.setTextFont(addNew, this, db, "sellInvoice_invoice_add_new");
        discard = FontSettings.setTextFont(discard, this, db, "sellInvoice_sell_invoice_discard");
        addPhoto = FontSettings.setTextFont(addPhoto, this, db, "Add Photo");

        Date date_ = Calendar.getInstance().getTime();
        // The date shown is the current date when the screen opens, not one read from the invoice;
        // the dd-MM-yyyy pattern turns day 7 of month 9 into 07-09 followed by the four-digit
        // year.
        String _date = DateFormat.format("dd-MM-yyyy", new Timestamp(date_.getTime())).toString();

        mTypeface = FontSettings.getFont(this);
        invoiceDate.setTypeface(mTypeface);
        invoiceDate.setText(_date);

        /* Get Invoice details */
        String invoice_head_id = String.valueOf(Long.parseLong(getIntent().getStringExtra("invoice_id")));

        // The id was parsed to long and back, so only a numeric id reaches these where clauses,
        // normalised so "007" becomes "7"; a missing or non-numeric extra makes parseLong throw
        // NumberFormatException.
        invoices = POSMInvoice.select(db, "invoice_id=" + invoice_head_id);
        // Requires at least one head row with this id; an empty result makes get(0) throw.
        POSMInvoiceHead invoice_head = (POSMInvoiceHead) POSMInvoiceHead.select(db, "id=" + invoice_head_id).get(0);

        // Requires at least one invoice line: the number shown is the first line's prefix followed
        // by its invoice id, so prefix "P" with id 12 shows "P12".
        String invoice_num_ = invoices.get(0).getPrefix() + invoices.get(0).getInvoice_id();

        FontSettings.setTextFont(outlet, mContex, invoice_head.getOutlet());
        FontSettings.setTextFont(invoice_num, mContex, invoice_num_);


        ArrayList<Product> products = new ArrayList<Product>();
        int total_qty = 0;
        // Each line loads its product by id, using the first match, and overwrites three fields
        // for display: the line's quantity, its remark as sub-SKU, and its details as the brand
        // string that the product adapter splits on semicolons. total_qty sums the line
        // quantities, so lines of 3 and 5 show 8 in the footer.
        for(POSMInvoice item: invoices){
            Product product = (Product) Product.select(db, "id="+item.getProduct_id()).get(0);
            total_qty+=item.getProduct_quantity();
            product.setSku_qty(item.getProduct_quantity());
            product.setSub_sku(item.getRemark());
            product.setBrand(item.getDetails());

            products.add(product);
        }

        // Each name is trimmed and joined under external storage, the app folder and the POSM
        // product folder. String.split turns an empty photo string into one empty name, so
        // image_list then holds one URI for the folder itself and the size check below still
        // passes.
        String[] photo = invoice_head.getPhoto().split(";");
        for (String item : photo) {
            image_list.add(Uri.parse(Environment.getExternalStorageDirectory().toString() + "/" + FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_posm_product + "/" + item.trim()));
        }

        // Company.getCompanyStruct groups the products into Company entries; the company adapter
        // shows each with the list from its getPosm.
        ArrayList<Company> allCompany = Company.getCompanyStruct(products);

        Adaptar_crm_invoice_company adapter = new Adaptar_crm_invoice_company(getApplicationContext(), allCompany, true);
        list.setAdapter(adapter);

        // Inflated against the list with attachToRoot false, so it gets the list's layout params
        // but is attached only by addFooterView below.
        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.adaptar_free_invoice_company, list, false);
        TextView product_name =  footer.findViewById(R.id.sku);
        TextView quantity =  footer.findViewById(R.id.qnty);


        product_name.setTypeface(FontSettings.getFont(this));
        quantity.setTypeface(FontSettings.getFont(this));

        FontSettings.setTextFont(product_name,this,db,"");
        // The footer's quantity cell shows total_qty from the loop above.
        FontSettings.setTextFont(quantity,this,String.valueOf(total_qty));

        list.addFooterView(footer);

        // All four action buttons are hidden, leaving the screen for viewing only.
        proceed.setVisibility(View.GONE);
        addNew.setVisibility(View.GONE);
        discard.setVisibility(View.GONE);
        addPhoto.setVisibility(View.GONE);

        // Thumbnails are built only when at least one photo URI was collected.
        if (image_list.size() > 0) {
            createImageList();
        }
    }


    /**
     * Rebuilds the thumbnail grid in image_list_holder from image_list, two images per inflated
     * row. The close buttons are hidden and given empty listeners, so photos cannot be removed
     * from this screen.
     */
    void createImageList() {
        LinearLayout image_list_holder = (LinearLayout) findViewById(R.id.image_list_holder);
        // Clearing old rows first keeps a repeated call from stacking duplicate rows.
        if (image_list_holder.getChildCount() > 0) {
            image_list_holder.removeAllViews();
        }

        // The row count is the size divided by two, rounded up: 5 images give 2, plus 1 for the
        // remainder, so 3 rows.
        int n = image_list.size() / 2;
        if ((image_list.size() % 2) > 0) {
            n++;
        }

        for (int i = 0; i < n; i++) {
            // Row i holds images 2i and 2i+1, so for 5 images row 2 holds index 4 and its second
            // slot stays empty.
            int first = i * 2;
            int second = first + 1;

            ViewGroup child = (ViewGroup) LayoutInflater.from(mContex).inflate(R.layout.retail_new_product_image_list, image_list_holder, false);
            if (image_list.size() > first) {
                Uri product1 = image_list.get(first);
                ImageView myImageView = (ImageView) child.findViewById(R.id.myImageView1);
                ImageView closeBtn = (ImageView) child.findViewById(R.id.close_btn1);
                closeBtn.setVisibility(View.GONE);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                myImageView.setImageURI(product1);
                // Tapping a thumbnail opens a full-screen popup showing the same URI, closed by
                // its close_tab image.
                myImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutInflater inflater = (LayoutInflater) mContex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflate a custom view using layout inflater
                        View popupView = inflater.inflate(R.layout.pop_up_free_product_image_list_product_view, null);

                        // Initialize a new instance of popup window
                        PopupWindow popupWindow = new PopupWindow(
                                popupView, // Custom view to show in popup window
                                LinearLayout.LayoutParams.MATCH_PARENT, // Width of popup window
                                LinearLayout.LayoutParams.MATCH_PARENT // Window height
                        );

                        ImageView close_tab = (ImageView) popupView.findViewById(R.id.close_tab);
                        ImageView myImageView2 = (ImageView) popupView.findViewById(R.id.image);

                        close_tab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });

                        myImageView2.setImageURI(product1);

                        // Outside touches and focus let the popup also be dismissed by touching
                        // outside it or by the back key; image_list_holder only supplies the
                        // window, and Gravity.CENTER with zero offsets centres the popup.
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);

                        // Transparent background for the popup window
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // Finally, show the popup window on app
                        popupWindow.showAtLocation(
                                image_list_holder, // Location to display popup window
                                Gravity.CENTER, // Exact position of layout to display popup
                                0, // X offset
                                0 // Y offset
                        );
                    }
                });
            } else {
                LinearLayout product1 = (LinearLayout) child.findViewById(R.id.product1);
                product1.setVisibility(View.GONE);
            }

            // With an odd image count the last row has no second image, so its second slot is
            // hidden in the else branch.
            if (image_list.size() > second) {
                Uri product2 = image_list.get(second);
                ImageView myImageView = (ImageView) child.findViewById(R.id.myImageView2);
                ImageView closeBtn = (ImageView) child.findViewById(R.id.close_btn2);
                closeBtn.setVisibility(View.GONE);
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                myImageView.setImageURI(product2);
                // Same popup as the first slot, showing product2.
                myImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LayoutInflater inflater = (LayoutInflater) mContex.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Inflate a custom view using layout inflater
                        View popupView = inflater.inflate(R.layout.pop_up_free_product_image_list_product_view, null);

                        // Initialize a new instance of popup window
                        PopupWindow popupWindow = new PopupWindow(
                                popupView, // Custom view to show in popup window
                                LinearLayout.LayoutParams.MATCH_PARENT, // Width of popup window
                                LinearLayout.LayoutParams.MATCH_PARENT // Window height
                        );

                        ImageView close_tab = (ImageView) popupView.findViewById(R.id.close_tab);
                        ImageView myImageView2 = (ImageView) popupView.findViewById(R.id.image);

                        close_tab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        myImageView2.setImageURI(product2);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);

                        // Transparent background for the popup window
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        // Finally, show the popup window on app
                        popupWindow.showAtLocation(
                                image_list_holder, // Location to display popup window
                                Gravity.CENTER, // Exact position of layout to display popup
                                0, // X offset
                                0 // Y offset
                        );
                    }
                });
            } else {
                LinearLayout productX = (LinearLayout) child.findViewById(R.id.product2);
                productX.setVisibility(View.GONE);
            }

            // Rows are appended in order, so images read left to right, top to bottom in
            // image_list order.
            image_list_holder.addView(child);
        }
    }

}
