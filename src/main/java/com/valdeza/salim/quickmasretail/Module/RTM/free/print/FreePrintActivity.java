/*
 * Shows a read-only printout of a saved free-product invoice whose id arrives in the "invoice_id"
 * intent extra. onCreate opens the database, binds the header views, loads the invoice head and
 * its lines, and turns each line into a Product carrying that line's quantity, remark and details.
 * The products are grouped per company for the list adapter, and a footer row shows the summed
 * quantity. The editing buttons are hidden. Photo names stored on the head become file Uris, which
 * createImageList lays out two per row, each opening a full-screen popup when tapped.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free.print;

import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.RTM.free.FreeInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.free.FreeInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.free.adapter.CurrentProductFreeInvoiceAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FreePrintActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and then used by every record lookup and by the database-backed font
     * calls.
     */
    private DBInitialization db;
    private final int amountCount = 0,uPriceCount = 0,totalPriceCount = 0;
    private final User cSystemInfo = new User();
    private Context mContext;
    /**
     * Filled in onCreate from the head's photo names and read only by createImageList; each entry
     * is a path under external storage.
     */
    private final ArrayList<Uri> image_list = new ArrayList<>();
    // Bound by FreePrintActivity$$ViewBinder
    LinearLayout llHeaderImage;
    TextView llHeaderText;
    /**
     * One entry per product line of the invoice, replaced by the query result in onCreate.
     */
    private ArrayList<FreeInvoice> invoices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_print);
        mContext = this;
        //Binding with ButterKnife
        ButterKnife.bind(this);

        db = new DBInitialization(this,null,null,1);
        // The condition 1=1 matches every row, so this select applies no filter.
        cSystemInfo.select(db,"1=1");
        setupTopHeader();

        //Labels
        TextView sellInvoiceDateLabel = (TextView) findViewById(R.id.sell_invoice_date_txt);
        TextView sellInvoiceDate = (TextView) findViewById(R.id.sell_invoice_date);
        TextView sellInvoiceInvoiceLabel = (TextView) findViewById(R.id.sell_invoice_invoice_txt);
        TextView sellInvoiceInvoice = (TextView) findViewById(R.id.sell_invoice_invoice);
        TextView sellInvoiceOutletLabel = (TextView) findViewById(R.id.sell_invoice_outlet_txt);
        TextView sellInvoiceOutlet = (TextView) findViewById(R.id.sell_invoice_outlet);
        TextView sellInvoiceDetailsLabel = (TextView) findViewById(R.id.description);
        TextView sellInvoiceSKULabel = (TextView) findViewById(R.id.sku);
        TextView sellInvoiceQntyLabel = (TextView) findViewById(R.id.qnty);

        Button sellInvoiceProceed = (Button) findViewById(R.id.sell_invoice_proceed);
        Button sellInvoiceAddNew = (Button) findViewById(R.id.sell_invoice_add_new);
        Button sellInvoiceDiscard = (Button) findViewById(R.id.sell_invoice_discard);
        Button sellInvoiceAddPhoto = (Button) findViewById(R.id.sell_invoice_add_photo);

        ListView lvPrintProductList = (ListView) findViewById(R.id.lv_free_print);

        //Set Fonts
        FontSettings.setTextFont(sellInvoiceDateLabel, this, db, "sellInvoice_sell_date");
        FontSettings.setTextFont(sellInvoiceInvoiceLabel, this, db, "sellInvoice_sell_invoice");
        FontSettings.setTextFont(sellInvoiceOutletLabel, this, db, "sellInvoice_sell_outlet");
        FontSettings.setTextFont(sellInvoiceDetailsLabel, this, db, "Details");
        FontSettings.setTextFont(sellInvoiceSKULabel, this, db, "Description");
        FontSettings.setTextFont(sellInvoiceQntyLabel, this, db, "Quantity");
        FontSettings.setTextFont(sellInvoiceProceed, this, db, "sellInvoice_invoice_proceed");
        FontSettings.setTextFont(sellInvoiceAddNew, this, db, "sellInvoice_invoice_add_new");
        FontSettings.setTextFont(sellInvoiceDiscard, this, db, "sellInvoice_sell_invoice_discard");
        FontSettings.setTextFont(sellInvoiceAddPhoto, this, db, "Add Photo");


        // The date shown is the current day when the screen opens, not a date read from the
        // invoice, formatted as two-digit day, two-digit month and four-digit year separated by
        // dashes.
        Date date = Calendar.getInstance().getTime();
        String formattedDate  = DateFormat.format("dd-MM-yyyy", new Timestamp(date.getTime())).toString();

        sellInvoiceDate.setTypeface(FontSettings.getFont(this));
        sellInvoiceDate.setText(formattedDate);
        // Lines are matched on their invoice_id column and the head on its id, both with this
        // extra. Both results are read with get(0), so the head and at least one line must exist,
        // or get(0) throws IndexOutOfBoundsException.
        String invoiceId = getIntent().getStringExtra("invoice_id");
        invoices = FreeInvoice.select(db, "invoice_id=" + invoiceId);
        FreeInvoiceHead head = FreeInvoiceHead.select(db, "id=" + invoiceId).get(0);
        // The displayed number is the first line's prefix joined directly to the id, for example
        // prefix "FP" and id 12 give "FP12".
        String invoiceNo =  invoices.get(0).getPrefix() + invoices.get(0).getInvoice_id();
        FontSettings.setTextFont(sellInvoiceOutlet, this, head.getOutlet());
        FontSettings.setTextFont(sellInvoiceInvoice, this,  invoiceNo);

        // Product List
        ArrayList<Product> prd = new ArrayList<>();
        // Sums the quantity of every line for the footer, for example lines of 3 and 5 give 8.
        int totalQty=0;
        for(FreeInvoice invoice: invoices){
            // Each line fetches its product by id and overwrites three fields with line data:
            // sku_qty holds the quantity, sub_sku the remark and brand the details, so the adapter
            // shows invoice values through product fields.
            Product tt = Product.select(db, "id=" + invoice.getProduct_id()).get(0);
            totalQty += invoice.getProduct_quantity();
            tt.setSku_qty(invoice.getProduct_quantity());
            tt.setSub_sku(invoice.getRemark());
            tt.setBrand(invoice.getDetails());

            prd.add(tt);
        }

        // Photo names are stored as one semicolon-separated string; each name is trimmed and
        // placed under the app folder and its free-product subfolder.
        String[] photoNames = head.getPhoto().split(";");

        for(String p : photoNames) {

          image_list.add(Uri.parse(Environment.getExternalStorageDirectory().toString() + "/"+ FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_product_free + "/" + p.trim()));
        }

        // The products are regrouped through Company.getCompanyStruct, and the adapter renders
        // that grouped list.
        ArrayList<Company> companies = Company.getCompanyStruct(prd);
        lvPrintProductList.setAdapter(new CurrentProductFreeInvoiceAdapter(getApplicationContext(), companies, true));
        // The footer reuses the company row layout so its cells line up with the columns: the sku
        // cell gets empty text and the qnty cell gets the total quantity.
        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.adaptar_free_invoice_company, lvPrintProductList, false);

        TextView sell_invoice_item_sku_unit_price_total = (TextView) footer.findViewById(R.id.sku);
        TextView sell_invoice_total_amount_footer = (TextView) footer.findViewById(R.id.qnty);
        sell_invoice_item_sku_unit_price_total.setTypeface(FontSettings.getFont(this));
        sell_invoice_total_amount_footer.setTypeface(FontSettings.getFont(this));
        //Set Fonts
        FontSettings.setTextFont(sell_invoice_item_sku_unit_price_total, this, db, "");
        FontSettings.setTextFont(sell_invoice_total_amount_footer, this, String.valueOf(totalQty));
        lvPrintProductList.addFooterView(footer);


        // All four editing buttons are hidden, leaving the screen view-only.
        sellInvoiceProceed.setVisibility(View.GONE);
        sellInvoiceAddNew.setVisibility(View.GONE);
        sellInvoiceDiscard.setVisibility(View.GONE);
        sellInvoiceAddPhoto.setVisibility(View.GONE);
        // Thumbnails are built only when at least one photo Uri was added.
        if(image_list.size() > 0) {
            createImageList();
        }
    }
    private void setupTopHeader() {
        // The header reuses the image of the dashboard menu entry with varname
        // "dashboard_sell_rtm_list" and shows a fixed title.
        DashboardMenu menu = DashboardMenu.selectByVarname(db,"dashboard_sell_rtm_list");
        UIComponent.setLinearLayoutBackground(llHeaderImage,menu.getImage(),this);
        llHeaderText.setTypeface(FontSettings.getFont(this));
        llHeaderText.setText("Free Product Print");
    }

    private void createImageList(){
        LinearLayout innerLayout = (LinearLayout)findViewById(R.id.image_list_holder);

        // Clears earlier rows so a repeated call does not add the images twice.
        if(innerLayout.getChildCount()>0){
            innerLayout.removeAllViews();
        }
        // Number of rows is the image count divided by two, rounded up: 5 images give 5/2 = 2, the
        // remainder 1 adds one, so 3 rows.
        int temp_data = image_list.size() / 2;

        if(image_list.size()%2 > 0.0){
            temp_data++;
        }

        // Index of the first image in the current row, advanced by two per row: row 0 shows images
        // 0 and 1, row 1 shows images 2 and 3.
        int j = 0;

        for(int i = 0 ; i < temp_data; i++){
            int image1Count = j;
            int image2Count = j+1;

            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated with innerLayout as parent for layout params but not attached, because it
            // is added explicitly at the end of the loop.
            ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.retail_new_product_image_list,innerLayout,false);


            if(image_list.size()>image1Count) {
                //for image1
                Uri imageName1 = image_list.get(image1Count);

                ImageView imageView1 = (ImageView) parent.findViewById(R.id.myImageView1);
                ImageView closebtn1 = (ImageView) parent.findViewById(R.id.close_btn1);
                // Close buttons are hidden, so the images can be viewed here but not removed.
                closebtn1.setVisibility(View.GONE);
                closebtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                imageView1.setImageURI(imageName1);

                // Tapping a thumbnail opens a full-screen popup showing the same Uri, captured
                // from the enclosing loop.
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater.inflate(R.layout.pop_up_free_product_image_list_product_view, null);

                        // create the popup window
                        int width = LinearLayout.LayoutParams.MATCH_PARENT;
                        int height = LinearLayout.LayoutParams.MATCH_PARENT;
                        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

                        ImageView close_tab = (ImageView)popupView.findViewById(R.id.close_tab);
                        ImageView image = (ImageView)popupView.findViewById(R.id.image);

                        close_tab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The close icon inside the popup dismisses it.
                                popupWindow.dismiss();
                            }
                        });

                        image.setImageURI(imageName1);

                        // Together with the background drawable below, these flags let a touch
                        // outside the popup or the back key dismiss it.
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        // transparent background
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

                        // show the popup window
                        popupWindow.showAtLocation(innerLayout, Gravity.CENTER, 0, 0);

                    }
                });

            }else{
                LinearLayout product1 = (LinearLayout) parent.findViewById(R.id.product1);
                product1.setVisibility(View.GONE);
            }
            //for image2
            if(image_list.size()>image2Count) {
                // Second slot of the row, filled from index j+1.
                Uri imageName2 = image_list.get(image2Count);

                ImageView imageView2 = (ImageView) parent.findViewById(R.id.myImageView2);
                ImageView closebtn2 = (ImageView) parent.findViewById(R.id.close_btn2);
                closebtn2.setVisibility(View.GONE);
                closebtn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                imageView2.setImageURI(imageName2);

                // Same popup behaviour as the first slot, showing the second image.
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
                        View popupView = inflater.inflate(R.layout.pop_up_free_product_image_list_product_view, null);

                        // create the popup window
                        int width = LinearLayout.LayoutParams.MATCH_PARENT;
                        int height = LinearLayout.LayoutParams.MATCH_PARENT;
                        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

                        ImageView close_tab = (ImageView)popupView.findViewById(R.id.close_tab);
                        ImageView image = (ImageView)popupView.findViewById(R.id.image);

                        close_tab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });

                        image.setImageURI(imageName2);

                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        // transparent background
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

                        // show the popup window
                        popupWindow.showAtLocation(innerLayout, Gravity.CENTER, 0, 0);

                    }
                });
            }else{
                // Hidden when the count is odd and this is the last row, for example with 5 images
                // row 2 has j = 4, so index 5 is past the end.
                LinearLayout product2 = (LinearLayout) parent.findViewById(R.id.product2);
                product2.setVisibility(View.GONE);
            }
            // The row is added only after both slots are filled or hidden.
            innerLayout.addView(parent);

            j = j + 2;
        }

    }


}
