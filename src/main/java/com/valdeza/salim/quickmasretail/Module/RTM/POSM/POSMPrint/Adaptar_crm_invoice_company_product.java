/*
 * Builds the product rows shown inside each company row: the SKU, its quantity, and a details area
 * filled anew on every bind. That area gets one disabled, checked checkbox per brand entry,
 * followed by a blue, centred line with the sub-SKU. Views are looked up once per row view and
 * found again through the holder kept in the tag.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMPrint;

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

public class Adaptar_crm_invoice_company_product extends BaseAdapter implements ListAdapter {
    ArrayList<Product> allProduct = new ArrayList();
    private final Context context;
    LayoutInflater inflater;

    boolean editButtonFlag;

    public Adaptar_crm_invoice_company_product(Context applicationContext, ArrayList<Product> allProduct, boolean editButtonFlag) {
        this.allProduct = allProduct;
        this.context = applicationContext;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        rowHolder mViewHolder;
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.adaptar_crm_invoice_company_product, null);
            mViewHolder = new rowHolder();
            mViewHolder.sku = (TextView) view.findViewById(R.id.sku);
            mViewHolder.qnty = (TextView) view.findViewById(R.id.qnty);

            mViewHolder.details_holder = (LinearLayout) view.findViewById(R.id.details_holder);

            Typeface mTypeface = FontSettings.getFont(context);

            mViewHolder.sku.setTypeface(mTypeface);
            mViewHolder.qnty.setTypeface(mTypeface);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (rowHolder) view.getTag();
        }

        DBInitialization db = new DBInitialization(context, null, null, 1);

        mViewHolder.sku.setText(allProduct.get(position).getSku());
        // The quantity is turned into a string first; a bare int passed to setText would be read
        // as a string resource id.
        mViewHolder.qnty.setText(String.valueOf(allProduct.get(position).getSku_qty()));

        // Brands are stored as one semicolon-separated string; each part becomes a checked
        // checkbox that cannot be changed, so it is for display only. An empty brand string still
        // yields one blank checkbox. A recycled row first drops the views of its earlier product.
        mViewHolder.details_holder.removeAllViews();
        // String.split drops trailing empty parts, so "a;b;" gives two checkboxes, while an empty
        // middle part, as in "a;;b", gives a blank one.
        String[] brandList = allProduct.get(position).getBrand().split(";");
        for(String item: brandList){
            CheckBox chk = new CheckBox(context);
            chk.setText(item);
            chk.setTextColor(Color.BLACK);
            chk.setChecked(true);
            chk.setEnabled(false);
            chk.setGravity(Gravity.CENTER_VERTICAL);
            mViewHolder.details_holder.addView(chk);
        }

        TextView details = new TextView(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; gravity 17 is Gravity.CENTER.
        details.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        details.setGravity(17);
        details.setTextColor(Color.BLUE);
        details.setText(allProduct.get(position).getSub_sku());

        // Added after the checkboxes, so the sub-SKU always ends the details area; with the
        // earlier removeAllViews, each bind leaves exactly one child per brand part plus this one.
        mViewHolder.details_holder.addView(details);

        return view;
    }

    private static class rowHolder {
        public TextView sku;
        public TextView qnty;

        public LinearLayout details_holder;


    }


}
