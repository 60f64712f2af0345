/*
 * Shows a company's free invoice lines in an inner list, one row per Product. Each row is inflated
 * once, and its views are cached in a rowHolder stored as the view's tag. On every bind the row's
 * detail area is rebuilt from scratch: first one read-only checked box for each non-empty part of
 * brand, then a centred blue remark line taken from sub_sku. getItemId returns 0 for every row.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free.adapter;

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

import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

/**
 * Inner list for one company's free lines: one row per product with its SKU, the line quantity
 * (carried in sku_qty), a checked, disabled box per detail (carried in brand as "a;b;") and the
 * remark (carried in sub_sku).
 */
public class CurrentProductFreeInvoiceCompany extends BaseAdapter implements ListAdapter {
    private final ArrayList<Product> allProduct;
    private final Context context;
    private final boolean editButtonFlag;

    public CurrentProductFreeInvoiceCompany(Context context, ArrayList<Product> allProduct, boolean editButtonFlag) {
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
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        rowHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adaptar_crm_invoice_company_product, parent, false);
            holder = new rowHolder();
            holder.sku = view.findViewById(R.id.sku);
            holder.qnty = view.findViewById(R.id.qnty);
            holder.details_holder = view.findViewById(R.id.details_holder);
            // Fonts are applied only when a row is first inflated; a recycled row keeps them.
            Typeface typeface = FontSettings.getFont(context);
            holder.sku.setTypeface(typeface);
            holder.qnty.setTypeface(typeface);
            view.setTag(holder);
        } else {
            holder = (rowHolder) view.getTag();
        }

        Product product = allProduct.get(position);
        holder.sku.setText(product.getSku());
        holder.qnty.setText(String.valueOf(product.getSku_qty()));

        // A recycled row still holds the previous row's boxes and text, so they are removed first.
        holder.details_holder.removeAllViews();
        // Brand a;b; gives boxes a and b; empty parts, such as those from ;; or a leading ;, give
        // none.
        for (String item : String.valueOf(product.getBrand()).split(";")) {
            if (item.isEmpty()) continue;
            CheckBox chk = new CheckBox(context);
            chk.setText(item);
            chk.setTextColor(Color.BLACK);
            chk.setChecked(true);
            // Checked and disabled, the boxes only show the details chosen for the line; they
            // cannot be changed here.
            chk.setEnabled(false);
            chk.setGravity(Gravity.CENTER_VERTICAL);
            holder.details_holder.addView(chk);
        }

        // The remark line always comes after the boxes on every bind, even when sub_sku is empty,
        // and it fills the row's width.
        TextView remark = new TextView(context);
        remark.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        remark.setGravity(Gravity.CENTER);
        remark.setTextColor(Color.BLUE);
        remark.setText(product.getSub_sku());
        holder.details_holder.addView(remark);

        return view;
    }

    /**
     * Row views are looked up once at inflate time and kept in the row's tag for later binds.
     */
    private static class rowHolder {
        TextView sku;
        TextView qnty;
        LinearLayout details_holder;
    }
}
