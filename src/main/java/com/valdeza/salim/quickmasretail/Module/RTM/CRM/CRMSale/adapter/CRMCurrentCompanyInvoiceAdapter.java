/*
 * Adapts a list of Product entries into list rows that each show the product's SKU and its sub-SKU
 * text, and CRMCurrentInvoiceAdapter uses it as the inner list of each company row. Rows are
 * reused through a holder kept in the view's tag, so the child views are looked up and given the
 * app font only when a row is first inflated. Later binds only set the two texts from the product
 * at the given position.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;

import java.util.ArrayList;

public class CRMCurrentCompanyInvoiceAdapter extends BaseAdapter implements ListAdapter {

    /**
     * Held by reference, so the count and items always reflect the list's current contents at the
     * time the list view asks for them.
     */
    private final ArrayList<Product> allProduct;
    private final Context context;
    private final boolean editButtonFlag;

    private LayoutInflater inflater;

    public CRMCurrentCompanyInvoiceAdapter(Context context, ArrayList<Product> allProduct, boolean editButtonFlag) {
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
        return 0;
        //just return 0 if your list items do not have an Id variable.
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final rowHolder holder;


        // A null convertView means the list has no recycled row to offer, so a new row and holder
        // are built; otherwise the holder stored at the end of this branch is reused.
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adaptar_free_invoice_company, null);

            holder = new rowHolder();

            holder.sku = convertView.findViewById(R.id.sku);
            holder.qnty = convertView.findViewById(R.id.qnty);

            Typeface font = FontSettings.getFont(context);
            holder.sku.setTypeface(font);
            holder.qnty.setTypeface(font);

            // Storing the holder in the tag is what lets the else branch skip the findViewById
            // lookups for recycled rows.
            convertView.setTag(holder);
        } else {

            holder = (rowHolder) convertView.getTag();
        }

        allProduct.get(position).getSku_qty();
        allProduct.get(position).getSku_price();

        new DBInitialization(context, null, null, 1);


        holder.sku.setText(allProduct.get(position).getSku());
        // The sub-SKU value is the semicolon-joined text that CRMSaleAdapter splits into
        // checkboxes, shown here unsplit; a null value would be displayed as the word null.
        holder.qnty.setText(String.valueOf(allProduct.get(position).getSub_sku()));

        return convertView;
    }

    /**
     * Caches the two text views of one row so binding a recycled row costs no view lookups.
     */
    private static class rowHolder {
        public TextView sku, qnty;
    }
}
