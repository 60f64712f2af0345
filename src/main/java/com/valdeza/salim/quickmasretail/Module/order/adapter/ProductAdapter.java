/*
 * Shows a list of product orders in a RecyclerView, with one inflated item_product row per order.
 * onCreateViewHolder inflates the row, and the holder binds its text views through ButterKnife.
 * onBindViewHolder then fills in the name, a whole-number quantity, the unit price and the line
 * amount from the order at that position. The list passed in is held rather than copied, so
 * changes to it appear only after the caller notifies the adapter.
 */
package com.valdeza.salim.quickmasretail.Module.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Model.order.ProductOrder;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.utils.Formatter;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
    private final List<ProductOrder> orderList;
    private final Context context;

    ProductAdapter(Context context, List<ProductOrder> list) {
        this.context = context;
        this.orderList = list;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        ProductOrder order = orderList.get(position);
        holder.tvProductName.setText(order.getProductName());
        // intValue drops any fraction before formatting, so a quantity of 2.7 is shown as 2.
        holder.tvOrderQuantity.setText(Formatter.rounded(order.getQuantity().intValue()));
        holder.tvItemPrice.setText(Formatter.twoDigitAfterDecimal(order.getPrice().doubleValue()));
        holder.tvItemTotal.setText(Formatter.twoDigitAfterDecimal(order.getAmount().doubleValue()));

    }


    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id and, below, as the view type, so each row has its own
        // type and holders are never shared between positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class ProductHolder extends RecyclerView.ViewHolder {
         TextView tvProductName;
         TextView tvOrderQuantity;
         TextView tvItemPrice;
         TextView tvItemTotal;

        ProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setIsRecyclable(false);

        }


    }
}
