/*
 * Shows a list of StockInfo records as RecyclerView rows, each giving the product code and the
 * present stock in an editable field. The list is held by reference, so its current size and order
 * decide the rows. Each holder binds its views when created and is marked as not recyclable.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.outletStock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Model.stock.StockInfo;
import com.valdeza.salim.quickmasretail.R;

import java.util.List;

public class StockAdjustmentAdapter extends RecyclerView.Adapter<StockAdjustmentAdapter.StockAdjustmentHolder> {

    private final List<StockInfo> stockInfoList;

    private final Context context;

    public StockAdjustmentAdapter(Context context, List<StockInfo> stockInfoList) {
        this.stockInfoList = stockInfoList;
        this.context = context;
    }

    @NonNull
    @Override
    public StockAdjustmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StockAdjustmentHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.items_stock_adjustment, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull StockAdjustmentHolder holder, int position) {
        StockInfo data = stockInfoList.get(position);
        holder.tvProductCode.setText(data.getProductCode());
        // String.valueOf turns the value into text; if getPresentStock returns an int, passing it
        // bare would pick setText's resource-id overload.
        holder.etPresentStock.setText(String.valueOf(data.getPresentStock()));
    }

    @Override
    public int getItemCount() {
        // The row count tracks the list's current size; changes to the list appear only once the
        // adapter is notified.
        return stockInfoList.size();
    }

    class StockAdjustmentHolder extends RecyclerView.ViewHolder {

        TextView tvProductCode;
        EditText etPresentStock;

        StockAdjustmentHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Keeps RecyclerView from pooling this holder for reuse, so each row keeps its own
            // views and any text typed into them.
            setIsRecyclable(false);
        }
    }
}
