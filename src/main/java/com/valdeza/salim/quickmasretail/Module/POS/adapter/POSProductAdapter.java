/*
 * Lists invoice lines as product name, quantity, unit price and amount, and passes a tapped line
 * to an OnItemClickListener. Rows are bound through ButterKnife fields on each holder. The list
 * given to the constructor is kept by reference, so changes made to it elsewhere show only after
 * the caller notifies the adapter.
 */
package com.valdeza.salim.quickmasretail.Module.POS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.OnItemClickListener;

import java.util.List;

public class POSProductAdapter extends RecyclerView.Adapter<POSProductAdapter.ProductHolder> {

    private final Context context;
    private final List<PosInvoice> posInvoiceList;
    private final OnItemClickListener listener;

    public POSProductAdapter(Context context, List<PosInvoice> posInvoiceList, OnItemClickListener listener){
        this.context = context;
        this.posInvoiceList = posInvoiceList;
        this.listener = listener;
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final LayoutInflater layoutInflaterAndroid = LayoutInflater.from(viewGroup.getContext());
        View mView = layoutInflaterAndroid.inflate(R.layout.pos_product_pos_item_list, viewGroup, false);
        return new ProductHolder(mView);
    }
    @Override
    public void onBindViewHolder(@NonNull ProductHolder productHolder, int i) {
        final PosInvoice posInvoice = posInvoiceList.get(i);
        productHolder.tvSku.setText(posInvoice.getProductName());
        productHolder.tvQuantity.setText(String.valueOf(posInvoice.getQuantity()));
        productHolder.tvPrice.setText(String.valueOf(posInvoice.getUnitPrice()));
        // Amount is quantity times unit price, worked out at bind time; e.g. quantity 3 and unit
        // price 4 show 12.
        productHolder.tvAmount.setText(String.valueOf(posInvoice.getQuantity()*posInvoice.getUnitPrice()));
    }

    @Override
    public int getItemCount() {
        return posInvoiceList.size();
    }

    class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.sku) TextView tvSku;
        @Bind(R.id.quantity) TextView tvQuantity;
        @Bind(R.id.price) TextView tvPrice;
        @Bind(R.id.amount) TextView tvAmount;

        ProductHolder(View itemView) {
            super(itemView);
            // Binding must run before any field is read, since it is what sets tvSku, tvQuantity,
            // tvPrice and tvAmount from the inflated row.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // Holders are marked not recyclable, so RecyclerView does not return them to its pool
            // for reuse at other positions.
            setIsRecyclable(false);
        }


        @Override
        public void onClick(View view) {
            listener.onClick(posInvoiceList.get(getAdapterPosition()));
        }
    }
}
