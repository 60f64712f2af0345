/*
 * Shows each free product as a tile with its image, SKU and stock quantity, and a tap opens a
 * full-screen popup for that product. The popup is pre-filled from any pending line for the
 * product. The user picks a quantity from 1 up to the stock, ticks detail options parsed from
 * sub_sku and types a remark. Add then finds or creates the pending invoice head, writes the line
 * under it and moves on to the current invoice screen. The minus and plus handlers share the
 * holder's saleCount and copy it into the quantity text that Add reads.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.RTM.free.FreeInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.free.FreeInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.free.FreeCurrentInvoiceActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.TypeConvertion;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

/**
 * Grid of free products for one outlet, the twin of FreeProductAdapter: tapping one opens a popup
 * that adds a pending free line (quantity, remark, details) to the outlet's pending free invoice
 * and then opens FreeCurrentInvoiceActivity.
 */
public class ProductFreeAdapter extends RecyclerView.Adapter<ProductFreeAdapter.ProductFreeHolder> {
    /**
     * Read by position for both binding and taps, so it must not change without notifying the
     * adapter.
     */
    private final ArrayList<Product> freeList;
    /**
     * Stored on a newly opened invoice head and passed on to FreeCurrentInvoiceActivity.
     */
    private final String invoiceOutlet;
    /**
     * Used for images, fonts, the database and starting the next screen.
     */
    private final Context context;

    public ProductFreeAdapter(Context context, ArrayList<Product> freeList, String invoiceOutlet) {
        this.context = context;
        this.freeList = freeList;
        this.invoiceOutlet = invoiceOutlet;
    }

    @Override
    public ProductFreeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items_product_section, parent, false);
        return new ProductFreeHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductFreeHolder holder, int position) {
        Product p = freeList.get(position);
        // The quantity shown is the same sku_qty that later caps the popup's quantity.
        holder.ivProductImage.setImageBitmap(FileManagerSetting.getImageFromFile(p.getPhoto(), this.context));
        holder.tvProductName.setText(p.getSku());
        holder.tvProductQuantity.setText(String.valueOf(p.getSku_qty()));
    }

    @Override
    public int getItemCount() {
        return freeList.size();
    }

    class ProductFreeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Quantity being picked in the open popup; it is reset to 1, or to the pending line's
         * quantity, each time a popup opens, so no earlier popup's value carries over.
         */
        private int saleCount = 1;

        final ImageView ivProductImage;
        final TextView tvProductQuantity;
        final TextView tvProductName;

        ProductFreeHolder(View itemView) {
            super(itemView);
            ivProductImage = itemView.findViewById(R.id.iv_product_image);
            tvProductQuantity = itemView.findViewById(R.id.tv_product_quantity);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            // Keeps this holder out of the recycled pool, so each row keeps its own views and
            // click listener.
            setIsRecyclable(false);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Product p = freeList.get(getAdapterPosition());
            showProductDetails(p, tvProductName);
        }

        /**
         * Builds the popup afresh on every tap, with its own database handle and detail list,
         * wires all its controls and then shows it centred over skuView.
         */
        private void showProductDetails(final Product product, final TextView skuView) {
            saleCount = 1;
            final ArrayList<String> checkedDescription = new ArrayList<>();
            final DBInitialization db = new DBInitialization(context, null, null, 1);

            // A pending (status=0) line for this product pre-fills quantity, remark and checked
            // details.
            final ArrayList<FreeInvoice> freeInvoices = FreeInvoice.select(db, "product_id=" + product.getId() + " AND status=0");
            // Only the first matching pending line is used.
            if (freeInvoices.size() > 0) {
                this.saleCount = freeInvoices.get(0).getProduct_quantity();
            }

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.pop_up_free_product_outlet_product_select, null);
            // MATCH_PARENT in both directions makes the popup cover the screen.
            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            Button addButton = FontSettings.setTextFont((Button) popupView.findViewById(R.id.add), context, db, "Add Product");
            FontSettings.setTextFont((TextView) popupView.findViewById(R.id.sku), context, product.getSku());
            final TextView quantity = FontSettings.setTextFont((TextView) popupView.findViewById(R.id.quantity), context, String.valueOf(saleCount));
            FontSettings.setTextFont((TextView) popupView.findViewById(R.id.payment_title), context, "Free Product");

            ImageView btn_cls = popupView.findViewById(R.id.close_tab);
            ImageView iv_image = popupView.findViewById(R.id.image);
            ImageView iv_minus = popupView.findViewById(R.id.minus);
            ImageView iv_plus = popupView.findViewById(R.id.plus);
            final EditText etcomment = popupView.findViewById(R.id.comment);
            LinearLayout descriptionHolder = popupView.findViewById(R.id.description_holder);

            iv_image.setImageBitmap(FileManagerSetting.getImageFromFile(product.getPhoto(), context));
            FontSettings.setTextFont((TextView) popupView.findViewById(R.id.av_quantity), context, String.valueOf(product.getSku_qty()));

            if (freeInvoices.size() > 0) {
                etcomment.setText(freeInvoices.get(0).getRemark());
                // Saved details look like "a;b;", so split gives ["a","b"] with the trailing empty
                // part dropped; an empty string gives [""], which matches no checkbox because
                // empty parts get none.
                for (String d : freeInvoices.get(0).getDetails().split(";")) {
                    checkedDescription.add(d);
                }
            }
            // Each non-empty part of sub_sku ("a;b;") becomes one checkbox.
            for (final String des : product.getSub_sku().split(";")) {
                if (!des.equals("")) {
                    final CheckBox checkBox = new CheckBox(context);
                    checkBox.setText(des);
                    checkBox.setTextColor(Color.BLACK);
                    // A checkbox starts ticked only when its text exactly matches a saved detail.
                    if (checkedDescription.contains(des)) {
                        checkBox.setChecked(true);
                    }
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // checkedDescription mirrors the ticks; the contains check keeps a
                            // pre-filled option that is ticked again from being added twice.
                            if (checkBox.isChecked()) {
                                if (!checkedDescription.contains(des)) {
                                    checkedDescription.add(des);
                                }
                            } else {
                                checkedDescription.remove(des);
                            }
                        }
                    });
                    descriptionHolder.addView(checkBox);
                }
            }

            // The quantity stays within 1 and the product's stock.
            iv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At 1, minus does nothing.
                    if (saleCount - 1 >= 1) {
                        saleCount--;
                        quantity.setText(String.valueOf(saleCount));
                    }
                }
            });
            iv_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With stock 3 and count 3, plus does nothing because 3 >= 4 fails; a
                    // pre-filled count above the stock stays as it is and can only go down.
                    if (product.getSku_qty() >= saleCount + 1) {
                        saleCount++;
                        quantity.setText(String.valueOf(saleCount));
                    }
                }
            });

            btn_cls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = new User();
                    user.select(db, "1=1");

                    // Reuse the pending invoice head, or open a new one for this outlet. The head
                    // keeps the outlet row id until the invoice is committed.
                    int invoice_id;
                    // The first pending head found is reused.
                    ArrayList<FreeInvoiceHead> invoiceHeads = FreeInvoiceHead.getPendingInvoices(db);
                    if (invoiceHeads.size() > 0) {
                        invoice_id = invoiceHeads.get(0).getId();
                    } else {
                        // A new head id is one above the largest existing id, so 7 becomes 8.
                        invoice_id = FreeInvoiceHead.getMaxInvoice(db) + 1;
                        FreeInvoiceHead head = new FreeInvoiceHead();
                        head.setId(invoice_id);
                        head.setOutlet(invoiceOutlet);
                        head.setInvoice_by(user.getUser_name());
                        head.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                        head.setStatus(0);
                        head.insert(db);
                    }
                    // Joined as "a;b;", the form the pre-fill split reads back; with nothing
                    // ticked it stays empty.
                    String details = "";
                    for (String g : checkedDescription) {
                        details += g + ";";
                    }

                    // The pending line that filled the popup is written over, so the product keeps one line.
                    FreeInvoice freeInvoice = freeInvoices.size() > 0 ? freeInvoices.get(0) : new FreeInvoice();
                    freeInvoice.setInvoice_id(invoice_id);
                    freeInvoice.setProduct_id(product.getId());
                    freeInvoice.setDetails(details);
                    freeInvoice.setRemark(etcomment.getText().toString());
                    // Read from the text that the minus and plus handlers keep in step with
                    // saleCount.
                    freeInvoice.setProduct_quantity(TypeConvertion.parseInt(quantity.getText().toString()));
                    freeInvoice.setInvoice_by(user.getUser_name());
                    freeInvoice.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                    // Status 0 keeps the line pending, which is what lets it pre-fill the popup
                    // the next time.
                    freeInvoice.setStatus(0);
                    freeInvoice.insert(db);
                    popupWindow.dismiss();
                    Intent intent = new Intent(context, FreeCurrentInvoiceActivity.class);
                    intent.putExtra("id", product.getId());
                    intent.putExtra("invoiceOutlet", invoiceOutlet);
                    // NEW_TASK is needed because context may not be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            // Focusable lets the remark field get the keyboard, and outside taps close the popup.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(skuView, Gravity.CENTER, 0, 0);
        }
    }
}
