/*
 * Shows retail product entries in a RecyclerView and records a publish status for product skus in
 * selectedProductList, which callers read through getProductStatus. Each bind queries the entry's
 * products, shows the first product's price and first image, and records that product's status. A
 * checkbox click records a status for every product of the entry and then notifies
 * SingleCheckBoxSelectedListener. cbSelectStatus, set by selectAll and unSelectAll, decides the
 * status of a product bound with nothing recorded. The action icon passes the entry id and the row
 * layout to ActionListener.
 */
package com.valdeza.salim.quickmasretail.Module.AddProductRetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.NewRetailProduct;
import com.valdeza.salim.quickmasretail.Model.POS.NewRetailProductEntryHead;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListHolder> {

    private final Context context;
    private final List<NewRetailProductEntryHead> newRetailProductList;
    private final SingleCheckBoxSelectedListener checkBoxSelect;
    private final ActionListener actionListener;
    private final DBInitialization db;

    /**
     * Grows as rows are bound and clicked, and is handed out as is by getProductStatus, so callers
     * see later changes.
     */
    private final List<PublishProduct> selectedProductList;
    /**
     * Mode used when a bound product has no recorded status: 0 records "0", 1 records "1", and the
     * starting value 2 records the product's own stored msStatus.
     */
    private int cbSelectStatus = 2;

    public ProductListAdapter(Context context, List<NewRetailProductEntryHead> newRetailProductList, DBInitialization db, SingleCheckBoxSelectedListener checkBoxSelect, ActionListener actionListener) {
        this.context = context;
        this.newRetailProductList = newRetailProductList;
        this.db = db;
        this.checkBoxSelect = checkBoxSelect;
        this.actionListener = actionListener;
        this.selectedProductList = new ArrayList<>();
    }

    @Override
    public ProductListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.adaptar_retail_product_list, parent, false);
        return new ProductListHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductListHolder holder, int position) {
        NewRetailProductEntryHead entryHead = newRetailProductList.get(position);
        holder.tvSku.setText(entryHead.getSku());
        // The query text is built by appending the entry id. Only the first product returned
        // drives the row's checkbox, price and image. An entry with no products shows its sku and
        // nothing else.
        ArrayList<NewRetailProduct> productArrayList = NewRetailProduct.select(db, "entry_id=" + entryHead.getId());
        if (productArrayList != null && productArrayList.size() > 0) {
            NewRetailProduct newRetailProduct = productArrayList.get(0);
            // Each bind keeps a status already recorded for the product, so every sku appears once.
            String recordedStatus = null;
            // Walks backwards so that removals do not shift indices still to be visited. When
            // several entries match, recordedStatus ends with the one nearest the start of the
            // list, and that status is re-added once at the end.
            for (int i = selectedProductList.size() - 1; i >= 0; i--)
                if (TextUtils.equals(selectedProductList.get(i).getSku(), newRetailProduct.getSku())) recordedStatus = selectedProductList.remove(i).getMsStatus();
            if (recordedStatus != null) {
                selectedProductList.add(new PublishProduct(newRetailProduct.getSku(), recordedStatus));
                // Any recorded value other than "0" counts as checked.
                holder.cbPublishItem.setChecked(!"0".equals(recordedStatus));
            } else if (cbSelectStatus == 0) {
                selectedProductList.add(new PublishProduct(newRetailProduct.getSku(), "0"));
                holder.cbPublishItem.setChecked(false);
            } else if (cbSelectStatus == 1) {
                selectedProductList.add(new PublishProduct(newRetailProduct.getSku(), "1"));
                holder.cbPublishItem.setChecked(true);
            } else {
                // In mode 2 the stored msStatus is recorded as text and the box is checked when it
                // is non-zero; for example, a stored 3 records "3" and checks the box.
                selectedProductList.add(new PublishProduct(newRetailProduct.getSku(), String.valueOf(newRetailProduct.getMsStatus())));
                holder.cbPublishItem.setChecked(newRetailProduct.getMsStatus() != 0);
            }

            holder.tvSellPrice.setText(String.valueOf(newRetailProduct.getRetail_price()));
            String imgURL = FileManagerSetting.new_retail_folder + "/" +
                    newRetailProduct.getImages().split(";")[0];
            UIComponent.setImageView(context, holder.ivProductImage, imgURL);
        }
    }

    /**
     * Changes the checkbox mode and then rebinds every row. The rebinding is what sets a "1"
     * status for each bound row.
     */
    public void selectAll() {
        this.cbSelectStatus = 1;
        // Rewriting statuses already recorded is needed because a recorded status overrides the
        // mode at bind time; without it, earlier "0" entries would keep their rows unchecked.
        for (PublishProduct publishProduct : selectedProductList) publishProduct.setMsStatus("1");
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        // Mirrors selectAll: it sets mode 0 and rewrites every recorded status to "0", so that
        // rebinding unchecks every row.
        this.cbSelectStatus = 0;
        for (PublishProduct publishProduct : selectedProductList) publishProduct.setMsStatus("0");
        notifyDataSetChanged();
    }

    public List<PublishProduct> getProductStatus() {
        // Returns the adapter's own list, not a copy, so caller edits and later binds share it.
        return selectedProductList;
    }

    @Override
    public int getItemCount() {
        return newRetailProductList.size();
    }

    class ProductListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.image)
        ImageView ivProductImage;

        @Bind(R.id.cb_publish_item)
        CheckBox cbPublishItem;

        @Bind(R.id.sku)
        TextView tvSku;

        @Bind(R.id.sell_price)
        TextView tvSellPrice;

        @Bind(R.id.action)
        ImageView ivActionImage;

        @Bind(R.id.layout_holder)
        LinearLayout layoutHolder;

        ProductListHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
            cbPublishItem.setOnClickListener(this);
            ivActionImage.setOnClickListener(this);
            // Keeps the RecyclerView from reusing this holder's views for another row, so each row
            // keeps its own checkbox state.
            setIsRecyclable(false);
        }

        @Override
        public void onClick(View v) {
            // Only clicks whose view id is the checkbox or the action icon are handled; any other
            // id does nothing.
            if (v.getId() == R.id.cb_publish_item) {
                int entryId = newRetailProductList.get(getAdapterPosition()).getId();
                boolean status = ((CheckBox) v).isChecked();
                // A bind uses only the first product, but a click records a status for every
                // product of the entry.
                List<NewRetailProduct> newRetailProducts = NewRetailProduct.select(db, "entry_id=" + entryId);

                // drop earlier statuses of this entry's products before adding the new one
                if (selectedProductList.size() > 0) {
                    for (NewRetailProduct newRetailProduct : newRetailProducts) {
                        for (int i = selectedProductList.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(selectedProductList.get(i).getSku(), newRetailProduct.getSku()))
                                selectedProductList.remove(i);
                        }
                    }
                }

                if (status) {
                    for (NewRetailProduct newRetailProduct : newRetailProducts) {
                        selectedProductList.add(new PublishProduct(newRetailProduct.getSku(), "1"));
                    }
                } else {
                    for (NewRetailProduct newRetailProduct : newRetailProducts) {
                        selectedProductList.add(new PublishProduct(newRetailProduct.getSku(), "0"));
                    }
                }

                // Runs after the list is updated, so the listener sees the new statuses through
                // getProductStatus.
                checkBoxSelect.onSingleCheckBoxSelect();
            } else if (v.getId() == R.id.action) {
                // Passes layoutHolder, the row container, rather than the icon that was clicked.
                actionListener.onAction(newRetailProductList.get(getAdapterPosition()).getId(), layoutHolder);
            }
        }
    }

    public interface ActionListener {
        void onAction(int entryId, View view);
    }

    public interface SingleCheckBoxSelectedListener {
        void onSingleCheckBoxSelect();
    }

    /**
     * As a non-static inner class, each instance keeps a reference to its adapter. Its
     * package-private constructor means it can only be created from within this package.
     */
    public class PublishProduct {
        private String sku, msStatus;

        PublishProduct(String sku, String msStatus) {
            this.sku = sku;
            this.msStatus = msStatus;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getMsStatus() {
            return msStatus;
        }

        public void setMsStatus(String msStatus) {
            this.msStatus = msStatus;
        }
    }
}
