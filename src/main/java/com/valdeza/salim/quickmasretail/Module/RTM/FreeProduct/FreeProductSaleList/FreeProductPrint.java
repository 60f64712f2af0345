/*
 * Shows one saved free-product invoice in read-only form, chosen by the "invoice_id" intent extra.
 * onCreate loads the invoice's line rows, its head record and the outlet of the first row. It
 * turns each row into a Product carrying that row's quantity, groups the products into Company
 * structures for the list adapter, and adds a footer with the summed quantity. The action buttons
 * are hidden. The head's semicolon-separated photo names become file URIs in image_list, which
 * createImageList lays out two per row, opening a full-screen popup when an image is tapped.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSaleList;

import android.content.Context;
import android.content.pm.ActivityInfo;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Outlet;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSale.Adaptar_invoice_company;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class FreeProductPrint extends AppCompatActivity {
    private DBInitialization db;
    private Outlet cOutlet;
    private ArrayList<FreeProductInvoice> invoices;

    private Context mContex;
    /**
     * Running total of the quantities of all invoice rows, summed in onCreate and shown in the
     * list footer.
     */
    private int amountCount = 0;

    private final int uPriceCount = 0;
    private final int totalPriceCount = 0;
    private final User cSystemInfo = new User();
    /**
     * Photo URIs in the order their names appear in the head's photo field; createImageList reads
     * it by index, and the remove handlers shrink it before rebuilding the grid.
     */
    private final ArrayList<Uri> image_list = new ArrayList<>();



    /**
     * Starts with empty placeholders; onCreate replaces both with database results.
     */
    public FreeProductPrint() {
        invoices = new ArrayList<>();
        cOutlet = new Outlet();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_free_product_current_invoice);
        mContex = this;
        // One database helper, opened with version 1, serves every lookup in onCreate.
        db = new DBInitialization(this, null, null, 1);
        // The condition "1=1" is always true, so the user lookup applies no filter.
        cSystemInfo.select(db, "1=1");
        Button sellInvoiceProceed;
        Button sellInvoiceAddNew;
        Button sellInvoiceDiscard;
        Button sellInvoiceAddPhoto;
        TextView sellInvoiceDateLabel;
        TextView sellInvoiceDateValue;
        TextView sellInvoiceInvoiceLabel;
        TextView sellInvoiceInvoiceValue;
        TextView sellInvoiceOutletLabel;
        TextView sellInvoiceOutletValue;
        TextView sellInvoiceSku;
        TextView sellInvoiceQnty;


        Date currentTime = Calendar.getInstance().getTime();
        // The date shown is the moment the screen opens, formatted day-month-year, not a date read
        // from the invoice.
        String date = DateFormat.format("dd-MM-yyyy", new Timestamp(currentTime.getTime())).toString();

        DashboardMenu menu = DashboardMenu.selectByVarname(db,"dashboard_sell_rtm");
        UIComponent.setLinearLayoutBackground((LinearLayout)findViewById(R.id.ll_header_image_holder),menu.getImage(),this);
        TextView sellInvoiceHeaderText = (TextView)findViewById(R.id.tv_header_text);
        sellInvoiceHeaderText.setTypeface(FontSettings.getFont(this));
        sellInvoiceHeaderText.setText(DashboardSubMenu.getMenuText(db, "rtm_activity_list_2"));

        sellInvoiceDateLabel = (TextView) findViewById(R.id.sell_invoice_date_txt);
        sellInvoiceDateValue = (TextView) findViewById(R.id.sell_invoice_date);
        sellInvoiceInvoiceLabel = (TextView) findViewById(R.id.sell_invoice_invoice_txt);
        sellInvoiceInvoiceValue = (TextView) findViewById(R.id.sell_invoice_invoice);
        sellInvoiceOutletLabel = (TextView) findViewById(R.id.sell_invoice_outlet_txt);
        sellInvoiceOutletValue = (TextView) findViewById(R.id.sell_invoice_outlet);
        sellInvoiceSku = (TextView) findViewById(R.id.sku);
        sellInvoiceQnty = (TextView) findViewById(R.id.qnty);

        sellInvoiceProceed = (Button) findViewById(R.id.sell_invoice_proceed);
        sellInvoiceAddNew = (Button) findViewById(R.id.sell_invoice_add_new);
        sellInvoiceDiscard = (Button) findViewById(R.id.sell_invoice_discard);
        sellInvoiceAddPhoto = (Button) findViewById(R.id.sell_invoice_add_photo);


        ListView list = (ListView) findViewById(R.id.invoice_list);


        FontSettings.setTextFont(sellInvoiceDateLabel, this, db, "sellInvoice_sell_date");
        FontSettings.setTextFont(sellInvoiceInvoiceLabel, this, db, "sellInvoice_sell_invoice");
        FontSettings.setTextFont(sellInvoiceOutletLabel, this, db, "sellInvoice_sell_outlet");
        FontSettings.setTextFont(sellInvoiceSku, this, db, "sellInvoice_sell_sku");
        FontSettings.setTextFont(sellInvoiceQnty, this, db, "sellInvoice_sell_quantity");

        sellInvoiceProceed = FontSettings.setTextFont(sellInvoiceProceed, this, db, "sellInvoice_invoice_proceed");
        sellInvoiceAddNew = FontSettings.setTextFont(sellInvoiceAddNew, this, db, "sellInvoice_invoice_add_new");
        sellInvoiceDiscard = FontSettings.setTextFont(sellInvoiceDiscard, this, db, "sellInvoice_sell_invoice_discard");
        sellInvoiceAddPhoto = FontSettings.setTextFont(sellInvoiceAddPhoto, this, db, "Add Photo");

        sellInvoiceDateValue.setTypeface(FontSettings.getFont(this));
        sellInvoiceDateValue.setText(date);

        // The same id matches invoice_id on the line rows and id on the head row, which links the
        // two tables.
        String invoice_id = getIntent().getStringExtra("invoice_id");
        // Precondition: each lookup must return at least one row, because the head, the outlet and
        // the prefix are all read with get(0), and an empty ArrayList throws on get(0).
        invoices = FreeProductInvoice.select(db,"invoice_id="+ invoice_id);
        FreeProductInvoiceHead head = FreeProductInvoiceHead.select(db,"id="+invoice_id).get(0);
        cOutlet = Outlet.select(db, "id=" + invoices.get(0).getOutlet_id()).get(0);
        // The displayed invoice number is the first row's prefix followed by its id, e.g. prefix
        // "FP" and id 12 give "FP12".
        String prefix_invoice = invoices.get(0).getPrefix() + invoices.get(0).getInvoice_id();

        FontSettings.setTextFont(sellInvoiceOutletValue, this, cOutlet.getOutlet_id());
        FontSettings.setTextFont(sellInvoiceInvoiceValue, this, prefix_invoice);
        ArrayList<Product> fliteredProductList = new ArrayList<>();

        // Each row fetches its product and overwrites the product's sku quantity with the row's
        // quantity; e.g. rows of 3 and 5 units add 8 to amountCount.
        for (FreeProductInvoice mInvoice : invoices) {
            Product product = Product.select(db,"id="+mInvoice.getProduct_id()).get(0);
            product.setSku_qty(mInvoice.getProduct_quantity());
            amountCount += mInvoice.getProduct_quantity();
            fliteredProductList.add(product);
        }

        ArrayList<Company> companies = Company.getCompanyStructOnlyFreeProduct(fliteredProductList);
        ListAdapter adapter = new Adaptar_invoice_company(getApplicationContext(), companies,true);
        list.setAdapter(adapter);
        // The footer reuses the row layout so the total lines up with the sku and quantity
        // columns; attachToRoot is false because ListView attaches it only through addFooterView.
        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.adaptar_free_invoice_company, list, false);
        TextView adaptarSku = (TextView) footer.findViewById(R.id.sku);
        TextView adaptarQnty = (TextView) footer.findViewById(R.id.qnty);

        adaptarSku.setTypeface(FontSettings.getFont(this));
        adaptarQnty.setTypeface(FontSettings.getFont(this));
        // The left cell gets the grand-total label text, and the right cell gets the summed
        // quantity.
        FontSettings.setTextFont(adaptarSku, this, db, "stock_grand_total");
        FontSettings.setTextFont(adaptarQnty, this, String.valueOf(amountCount));
        list.addFooterView(footer);


        // With all four buttons gone the screen offers no actions, only viewing.
        sellInvoiceProceed.setVisibility(View.GONE);
        sellInvoiceAddNew.setVisibility(View.GONE);
        sellInvoiceDiscard.setVisibility(View.GONE);
        sellInvoiceAddPhoto.setVisibility(View.GONE);
        // Names are split on ';' and trimmed, e.g. "a.jpg; b.jpg" yields two paths ending in a.jpg
        // and b.jpg.
        String[] photos = head.getPhoto().split(";");
        for (String photo :  photos) {
            // Each path is the external storage root, then the app folder, then the free-product
            // subfolder, then the photo name.
            image_list.add(Uri.parse(Environment.getExternalStorageDirectory().toString() + "/" + FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_free_product + "/" + photo.trim()));

        }
        createImageList();
    }

    /**
     * Rebuilds the photo grid from image_list. The holder is cleared first so that repeated calls,
     * such as those from the remove handlers, do not stack duplicate rows.
     */
    private void createImageList() {
        LinearLayout image_list_holder = findViewById(R.id.image_list_holder);

        if (image_list_holder.getChildCount() > 0)
            image_list_holder.removeAllViews();

        // two images per row
        int row_size = image_list.size() / 2 ;
        // Ceiling division for two images per row: 5 images give 5/2 = 2 plus 1 for the remainder,
        // so 3 rows.
        row_size = (image_list.size() % 2 > 0) ? row_size + 1 : row_size;
        for (int i = 0; i < row_size; i++) {
            // Row i shows the images at indices 2i and 2i+1, e.g. row 2 holds images 4 and 5; both
            // are final so the click handlers can capture them.
            final int index_1 = i * 2;
            final int index_2 = (i * 2) + 1;
            ViewGroup data_collection_view = (ViewGroup) LayoutInflater.from(mContex).inflate(com.valdeza.salim.quickmasretail.R.layout.retail_new_product_image_list, image_list_holder, false);
            if (image_list.size() > index_1) {
                Uri i_uri = image_list.get(index_1);

                ImageView dataCollectionImage = (ImageView) data_collection_view.findViewById(R.id.myImageView1);
                ImageView closeButoon = (ImageView)data_collection_view.findViewById(R.id.close_btn1);
                closeButoon.setVisibility(View.GONE);
                closeButoon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes the first URI equal to this one and redraws the whole grid, so
                        // the pairs after it shift by one slot.
                        image_list.remove(i_uri);
                        createImageList();
                    }
                });
                dataCollectionImage.setImageURI(i_uri);
                dataCollectionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The popup view is inflated without a parent because a PopupWindow
                        // supplies its own window.
                        final View popupView = ((LayoutInflater) mContex.getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.pop_up_free_product_image_list_product_view, null);
                        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                        ImageView closeTab = (ImageView) popupView.findViewById(R.id.close_tab);
                        ImageView popupImage = (ImageView) popupView.findViewById(R.id.image);

                        closeTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        popupImage.setImageURI(i_uri);

                        // Focusable with a transparent background so that outside touches and the
                        // back key can dismiss the full-screen popup while the activity stays
                        // visible around the image.
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        // The holder serves only as the anchor that supplies the window; the popup
                        // is centred with no offset.
                        popupWindow.showAtLocation(image_list_holder, Gravity.CENTER, 0, 0);
                    }
                });
            } else {
                LinearLayout product1 = (LinearLayout) data_collection_view.findViewById(R.id.product1);
                product1.setVisibility(View.GONE);
            }

            // Only with an odd image count does the last row lack its second image, e.g. 3 images
            // leave index 3 empty and that slot is hidden.
            if (image_list.size() > index_2) {
                Uri i_uri = image_list.get(index_2);
                ImageView dataCollectionImage = (ImageView) data_collection_view.findViewById(R.id.myImageView2);
                ImageView closeButoon = (ImageView)data_collection_view.findViewById(R.id.close_btn2);
                closeButoon.setVisibility(View.GONE);
                closeButoon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        image_list.remove(i_uri);
                        createImageList();
                    }
                });
                dataCollectionImage.setImageURI(i_uri);

                // Same popup as the first slot, showing this slot's image.
                dataCollectionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final View popupView = ((LayoutInflater) mContex.getSystemService(LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.pop_up_free_product_image_list_product_view, null);
                        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                        ImageView closeTab = (ImageView) popupView.findViewById(R.id.close_tab);
                        ImageView popupImage = (ImageView) popupView.findViewById(R.id.image);

                        closeTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        popupImage.setImageURI(i_uri);

                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        popupWindow.showAtLocation(image_list_holder, Gravity.CENTER, 0, 0);
                    }
                });
            }
            else {
                LinearLayout product2 = (LinearLayout) data_collection_view.findViewById(R.id.product2);
                product2.setVisibility(View.GONE);
            }
            // Rows are appended in loop order, so the grid keeps the order of the photo field.
            image_list_holder.addView(data_collection_view);
        }

    }
}
