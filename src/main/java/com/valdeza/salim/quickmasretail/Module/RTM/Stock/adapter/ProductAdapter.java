/*
 * Shows the stock list grouped by company. Each row gives the company name, localized column
 * titles, and the opening, sold and closing totals summed over that company's products, followed
 * by a nested list of the products themselves. onBindViewHolder reads the titles from the SQLite
 * text table through TextString and computes the three totals with the private summing helpers. It
 * then hands the company's product list to a new ProductCategoryAdapter for the row's inner
 * RecyclerView. The holder's constructor binds the views and sets up the inner list before any
 * binding happens.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.Stock.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    private final Context context ;
    private final List<Company> companyList;
    /**
     * Loaded once per adapter from FontSettings and applied to every text view on each bind.
     */
    private final Typeface tf;

    public ProductAdapter(Context context, List<Company> companyList) {
        this.context = context;
        this.companyList = companyList;
        tf= FontSettings.getFont(context);
    }


    @NonNull
    @Override
    public ProductAdapter.ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_list_product_adapter,parent,false);

        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductAdapter.ProductHolder holder, int position) {
        //Sqlite Initialization
        DBInitialization sqLiteDatabase = new DBInitialization(context, null, null, 1);

        holder.tvCompanyName.setTypeface(tf);
        holder.tvCompanyName.setText(companyList.get(position).getCompany_name());
        holder.tvCodeTitle.setTypeface(tf);
        // Each title is looked up by its variable name, and getText is called directly on the
        // lookup result.
        holder.tvCodeTitle.setText(TextString.textSelectByVarname(sqLiteDatabase,"adaptar_acceptDataCompanySKU").getText());
        holder.tvOpeningTitle.setTypeface(tf);
        holder.tvOpeningTitle.setText(TextString.textSelectByVarname(sqLiteDatabase,"stock_opening").getText());
        holder.tvSellTitle.setTypeface(tf);
        holder.tvSellTitle.setText(TextString.textSelectByVarname(sqLiteDatabase,"stock_sell").getText());
        holder.tvClosingTitle.setTypeface(tf);
        holder.tvClosingTitle.setText(TextString.textSelectByVarname(sqLiteDatabase,"stock_closing").getText());
        holder.tvTotal.setTypeface(tf);
        holder.tvTotal.setText(TextString.textSelectByVarname(sqLiteDatabase,"adaptar_acceptDataCompanyTotalProduct").getText());

        holder.tvOpeningTotal.setTypeface(tf);
        // The totals are recomputed from the product list on every bind rather than cached.
        holder.tvOpeningTotal.setText(String.valueOf(getQuantiyCout(companyList.get(position).getProducts())));
        holder.tvSellTotal.setTypeface(tf);
        holder.tvSellTotal.setText(String.valueOf(getSellCount(companyList.get(position).getProducts())));
        holder.tvClosingTotal.setTypeface(tf);
        holder.tvClosingTotal.setText(String.valueOf(getClosingCout(companyList.get(position).getProducts())));

        // Each bind creates a new inner adapter over the company's current product list.
        ProductCategoryAdapter productCategoryAdapter =new ProductCategoryAdapter(context,companyList.get(position).getProducts());
        holder.rvProduct.setAdapter(productCategoryAdapter);

    }

    /**
     * Sums total_sku over the list. An empty list gives 0, and a null list would throw
     * NullPointerException in the loop.
     */
    private int getQuantiyCout(ArrayList<Product> productList) {
        int quantity = 0;
        for (Product model : productList) {
            quantity += model.getTotal_sku();
        }
        return quantity;
    }

    /**
     * Sums total_sku minus sold_sku per product. For products 10/4 and 5/5 this gives 6 + 0 = 6,
     * and a product whose sold count exceeds its total lowers the sum.
     */
    private int getClosingCout(ArrayList<Product> productList) {
        int quantity = 0;
        for (Product model : productList) {
            quantity += model.getTotal_sku()-model.getSold_sku();
        }
        return quantity;
    }

    /**
     * Sums sold_sku. For the products 10/4 and 5/5 above it gives 9, so opening 15 minus sell 9
     * matches closing 6.
     */
    private int getSellCount(ArrayList<Product> productList) {
        int quantity = 0;
        for (Product model : productList) {
            quantity += model.getSold_sku();
        }
        return quantity;
    }

    @Override
    public int getItemCount() {
        return companyList.size();
    }

    class ProductHolder extends RecyclerView.ViewHolder {

        TextView tvCompanyName;
        TextView tvCodeTitle;
        TextView tvOpeningTitle;
        TextView tvSellTitle;
        TextView tvClosingTitle;
        RecyclerView rvProduct;
        TextView tvTotal;
        TextView tvOpeningTotal;
        TextView tvSellTotal;
        TextView tvClosingTotal;

        ProductHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Holders are never recycled, so each row keeps its own views and inner adapter.
            setIsRecyclable(false);
            // The inner list gets a vertical layout manager before onBindViewHolder sets its
            // adapter. Nested scrolling is turned off so the outer list handles scrolling.
            rvProduct.setLayoutManager(new LinearLayoutManager(context));
            rvProduct.setHasFixedSize(true);
            rvProduct.setNestedScrollingEnabled(false);

        }
    }
}
