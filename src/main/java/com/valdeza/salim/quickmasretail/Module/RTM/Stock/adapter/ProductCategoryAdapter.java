/*
 * Lists one company's products as rows showing the SKU, the opening count, the sold count and the
 * closing count derived from them. ProductAdapter creates one of these adapters per company row
 * and gives it that company's products. Each bind reads one Product, sets the shared typeface on
 * each view and then writes the value through FontSettings.setTextFont.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.Stock.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;

import java.util.List;

public class ProductCategoryAdapter extends RecyclerView.Adapter<ProductCategoryAdapter.ProductHolder> {

    private final Context context ;
    private final List<Product> productList;
    private final Typeface tf;

    /**
     * The list is kept as given, so its size at the time of binding sets the row count.
     */
    public ProductCategoryAdapter(Context context, List<Product> productList) {
        this.context = context;
        this.productList = productList;
        tf=FontSettings.getFont(context);
    }


    @NonNull
    @Override
    public ProductCategoryAdapter.ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stocklist_product_product_gift,parent,false);


        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductCategoryAdapter.ProductHolder holder, int position) {
        Product product = productList.get(position);
        holder.tvProductCode.setTypeface(tf);
        FontSettings.setTextFont(holder.tvProductCode, context, product.getSku());

        // Opening and sell are read once here and reused below for the closing value.
        int opening = product.getTotal_sku();
        holder.tvOpeningTotal.setTypeface(tf);
        FontSettings.setTextFont(holder.tvOpeningTotal, context, String.valueOf(opening));

        int sell = product.getSold_sku();
        holder.tvSellTotal.setTypeface(tf);
        FontSettings.setTextFont(holder.tvSellTotal, context, String.valueOf(sell));

        holder.tvClosingTotal.setTypeface(tf);
        // Closing is opening minus sold: a total of 12 with 5 sold shows 7, and the value goes
        // negative when more were sold than the total.
        FontSettings.setTextFont(holder.tvClosingTotal, context, String.valueOf(opening - sell));
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    class ProductHolder extends RecyclerView.ViewHolder {

        TextView tvProductCode;
        TextView tvOpeningTotal;
        TextView tvSellTotal;
        TextView tvClosingTotal;

        ProductHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Rows are not recycled, as in the outer adapter.
            setIsRecyclable(false);
        }
    }
}
