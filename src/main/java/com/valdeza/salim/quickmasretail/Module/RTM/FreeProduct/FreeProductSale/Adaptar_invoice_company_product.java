/*
 * Binds the product rows of one company's nested list: each row shows the product's SKU, its
 * quantity, and a column of checked, disabled check boxes, one per ';'-separated entry in the
 * product's brand text. Rows are inflated once and their views kept in a holder set as the tag. On
 * each bind the text fields are overwritten and the box column is rebuilt from scratch.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSale;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class Adaptar_invoice_company_product extends BaseAdapter implements ListAdapter {
    private final ArrayList<Product> allProduct;
    private final Context context;
    private final boolean editButtonFlag;
    private LayoutInflater inflater;

    public Adaptar_invoice_company_product(Context context, ArrayList<Product> allProduct, boolean editButtonFlag) {
        this.allProduct = allProduct;
        this.context = context;
        this.editButtonFlag = editButtonFlag;
    }

    @Override
    public int getCount() {

        return allProduct.size();
    }

    @Override
    public Object getItem(int pos) {
        return allProduct.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // As in the company adapter, every row has id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final rowHolder viewHolder;
        if (view == null) {
            viewHolder = new rowHolder();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adaptar_free_invoice_company, null);

            viewHolder.sku = (TextView) view.findViewById(R.id.sku);
            viewHolder.qnty = (TextView) view.findViewById(R.id.qnty);
            viewHolder.details_holder = (LinearLayout) view.findViewById(R.id.details_holder);

            // Only newly inflated rows are forced visible here, whatever the layout sets; recycled
            // rows keep the visibility they already had.
            if(viewHolder.details_holder.getVisibility()==View.GONE){
                viewHolder.details_holder.setVisibility(View.VISIBLE);
            }

            Typeface typeface = FontSettings.getFont(context);
            viewHolder.sku.setTypeface(typeface);
            viewHolder.qnty.setTypeface(typeface);

            view.setTag(viewHolder);
        } else {
            viewHolder = (rowHolder) view.getTag();

        }



        int sku_qty = allProduct.get(position).getSku_qty();
        double sku_price = allProduct.get(position).getSku_price();

        DBInitialization myDB = new DBInitialization( context, null, null, 1);


            viewHolder.sku.setText(allProduct.get(position).getSku());
            // The int quantity is turned into text first, because passing the int itself to
            // setText would be read as a string resource id.
            viewHolder.qnty.setText(String.valueOf(sku_qty));
            // This brand text is what gets split into boxes below; a null value would throw at the
            // split.
            String offer = allProduct.get(position).getBrand();

        //one read-only, checked box per ';'-separated entry
        String[] parts = offer.split(";");

        // The holder is cleared first, so a recycled row shows only this product's boxes.
        viewHolder.details_holder.removeAllViews();
        // split drops only trailing empty pieces: "A;B;" gives boxes A and B, but "A;;B" gives
        // three boxes, the middle one blank.
        for (String part : parts) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(part);
            checkBox.setTextColor(Color.BLACK);
            checkBox.setChecked(true);
            checkBox.setEnabled(false);
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            // Boxes are appended in the order their entries appear in the text.
            viewHolder.details_holder.addView(checkBox);
        }
        return view;
    }

    /**
     * Caches the three views found at inflation so a rebind skips the findViewById lookups.
     */
    private static class rowHolder {
        public TextView sku;
        public TextView qnty;
        public LinearLayout details_holder;
    }
}
