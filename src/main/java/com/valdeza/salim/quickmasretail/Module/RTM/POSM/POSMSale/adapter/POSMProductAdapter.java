/*
 * Lists POSM products in a RecyclerView. Tapping a row opens a full-screen popup where the user
 * sets a quantity, ticks sub-SKU descriptions and writes a remark, then adds the product to a
 * pending POSM invoice. The popup starts from the product's first pending invoice line (status 0),
 * if there is one. On Add, the code reuses the first pending invoice head or creates one with id
 * max + 1, writes the line with status 0, and opens PosmCurrentInvoice with the product id and
 * outlet. The holder's saleCount is shared by the popup's minus and plus listeners and by the
 * quantity label they update.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMSale.adapter;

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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.POSM.POSMInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.POSM.POSMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMSale.PosmCurrentInvoice;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.TypeConvertion;
import com.rey.material.widget.CheckBox;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class POSMProductAdapter extends RecyclerView.Adapter<POSMProductAdapter.POSMHolder> {
    private final Context context;
    /**
     * Backs the rows. A row tap indexes it by the holder's adapter position, so each position must
     * still match its product.
     */
    private final ArrayList<Product> posmList;
    /**
     * Written into any new invoice head and passed on to PosmCurrentInvoice.
     */
    private final String invoiceOutlet;

    public POSMProductAdapter(Context context, ArrayList<Product> posmList, String invoiceOutlet) {
        this.context = context;
        this.posmList = posmList;
        this.invoiceOutlet = invoiceOutlet;
    }


    @Override
    public POSMHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root;
        root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.items_product_section, parent, false);
        return new POSMHolder(root);
    }

    @Override
    public void onBindViewHolder(final POSMHolder holder, int position) {
        final Product product = posmList.get(position);
        holder.ivProductImage.setImageBitmap(FileManagerSetting.getImageFromFile(product.getPhoto(), context));
        holder.tvProductName.setText(product.getSku());
        holder.tvProductQuantity.setText(String.valueOf(product.getSku_qty()));
    }

    @Override
    public int getItemCount() {
        return posmList.size();
    }


    /**
     * Each holder owns its own popup state, so two rows never share a saleCount.
     */
    class POSMHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // Bound by POSMProductAdapter$POSMHolder$$ViewBinder
        ImageView ivProductImage;
        TextView tvProductQuantity;
        TextView tvProductName;
        /**
         * Quantity chosen in the popup. It is reset to 1, or to the pending line's quantity, each
         * time the popup opens.
         */
        private int saleCount = 1;

        POSMHolder(View itemView) {
            super(itemView);
            // Fills ivProductImage, tvProductQuantity and tvProductName through
            // POSMProductAdapter$POSMHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);

            // Stops RecyclerView from reusing this holder for another position.
            setIsRecyclable(false);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The name view is only the anchor whose window the popup is shown in.
            showProductDetails(posmList.get(getAdapterPosition()), tvProductName);
        }

        /**
         * Builds the popup, preloads it from the pending line, and wires the controls to the local
         * lists and to saleCount.
         */
        private void showProductDetails(final Product product, TextView parentView) {
            saleCount = 1;
            final ArrayList<String> checkedDescription = new ArrayList<>();
            final DBInitialization db = new DBInitialization(context, null, null, 1);
            // Only pending lines (status 0) of this product match. The first one sets the starting
            // quantity, so a pending line with quantity 3 opens the popup at 3.
            final ArrayList<POSMInvoice> posmInvoices = POSMInvoice.select(db, "product_id=" + product.getId() + " AND status=0");
            if (posmInvoices.size() > 0)
                saleCount = posmInvoices.get(0).getProduct_quantity();

            LayoutInflater layoutInflater
                    = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.pop_up_posm_product_outlet_product_select, null);
            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            Button add = popupView.findViewById(R.id.add);
            add = FontSettings.setTextFont(add, context, db, "Add Product");
            final TextView sku = popupView.findViewById(R.id.sku);
            FontSettings.setTextFont(sku, context, product.getSku());
            final TextView quantity = popupView.findViewById(R.id.quantity);
            FontSettings.setTextFont(quantity, context, String.valueOf(saleCount));
            final TextView paymentTitle = popupView.findViewById(R.id.payment_title);
            FontSettings.setTextFont(paymentTitle, context, "Product POSM");
            ImageView closeTab = popupView.findViewById(R.id.close_tab);
            final ImageView ivProduct = popupView.findViewById(R.id.image);
            final ImageView minus = popupView.findViewById(R.id.minus);
            final ImageView plus = popupView.findViewById(R.id.plus);
            ivProduct.setImageBitmap(FileManagerSetting.getImageFromFile(product.getPhoto(), context));
            final TextView av_quantity = popupView.findViewById(R.id.av_quantity);
            FontSettings.setTextFont(av_quantity, context, String.valueOf(product.getSku_qty()));
            final EditText remark = popupView.findViewById(R.id.comment);
            LinearLayout descriptionView = popupView.findViewById(R.id.description_holder);
            // One checkbox per entry: a sub_sku of "A;B" gives two checkboxes.
            String[] totalDescription = product.getSub_sku().split(";");
            ivProduct.setImageBitmap(FileManagerSetting.getImageFromFile(product.getPhoto(), context));
            if (posmInvoices.size() > 0) {
                remark.setText(posmInvoices.get(0).getRemark());
                // Saved details are the same ';'-joined list. Their entries go into
                // checkedDescription, which marks the matching checkboxes as ticked.
                String[] alreadyCheckedDesc = posmInvoices.get(0).getDetails().split(";");
                for (String s : alreadyCheckedDesc)
                    checkedDescription.add(s);
            }
            for (final String description : totalDescription) {
                final CheckBox checkBox = new CheckBox(context);
                checkBox.setText(description);
                checkBox.setTextColor(Color.BLACK);

                // Needs an exact string match between the saved entry and the sub_sku entry.
                if (checkedDescription.contains(description))
                    checkBox.setChecked(true);

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Keeps checkedDescription in step with the box. The contains check stops
                        // a description being added twice.
                        if (checkBox.isChecked()) {
                            if (!checkedDescription.contains(description))
                                checkedDescription.add(description);
                        } else checkedDescription.remove(description);
                    }
                });

                descriptionView.addView(checkBox);
            }

            minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lower bound is 1: pressing minus at 1 leaves the count at 1.
                    if (saleCount - 1 >= 1) {
                        saleCount--;
                        quantity.setText(String.valueOf(saleCount));
                    }
                }
            });

            plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Upper bound is the stock: with sku_qty 5 and a count of 5, pressing plus
                    // changes nothing.
                    if (product.getSku_qty() >= saleCount + 1) {
                        saleCount++;
                        quantity.setText(String.valueOf(saleCount));
                    }
                }
            });

            closeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });


            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String desc = "";
                    String comment = remark.getText().toString();
                    // Returns before the popup is dismissed, so the user stays in the popup to
                    // fill in the missing fields.
                    if (comment.equals("") || checkedDescription.size() == 0) {
                        Toasty.error(context, "Please Fill up Comment and Check atleast one Description", Toast.LENGTH_SHORT,true).show();
                        return;
                    } else {
                        User user = new User();
                        // The user is selected with a condition that matches every row. Its user
                        // name is written into both the head and the line.
                        user.select(db, "1=1");

                        int invoiceId;

                        // Only one pending head is used. With none pending and a maximum id of 7,
                        // a new head with id 8 and status 0 is inserted.
                        ArrayList<POSMInvoiceHead> POSMInvoiceHeads = POSMInvoiceHead.getPendingInvoices(db);
                        if (POSMInvoiceHeads.size() > 0)
                            invoiceId = POSMInvoiceHeads.get(0).getId();
                        else {
                            int ID = POSMInvoiceHead.getMaxInvoice(db);
                            ID++;
                            POSMInvoiceHead posmInvoiceHead = new POSMInvoiceHead();
                            posmInvoiceHead.setId(ID);
                            posmInvoiceHead.setOutlet(invoiceOutlet);
                            posmInvoiceHead.setInvoice_by(user.getUser_name());
                            posmInvoiceHead.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                            posmInvoiceHead.setStatus(0);
                            posmInvoiceHead.insert(db);
                            invoiceId = ID;
                        }

                        // Checked "A" and "B" give "A;B;". Splitting on ';' later yields just A
                        // and B, because String.split drops trailing empty strings.
                        for (String description : checkedDescription)
                            desc += description + ";";

                        // The pending line that filled the popup is written over, so the product keeps one line.
                        POSMInvoice posmInvoice = posmInvoices.size() > 0 ? posmInvoices.get(0) : new POSMInvoice();
                        posmInvoice.setInvoice_id(invoiceId);
                        posmInvoice.setDetails(desc);
                        posmInvoice.setRemark(remark.getText().toString());

                        posmInvoice.setProduct_id(product.getId());
                        // Reads the label rather than saleCount. Both hold the same number,
                        // because every minus and plus press updates them together.
                        posmInvoice.setProduct_quantity(TypeConvertion.parseInt(quantity.getText().toString()));
                        posmInvoice.setInvoice_by(user.getUser_name());
                        posmInvoice.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                        posmInvoice.setStatus(0);
                        posmInvoice.insert(db);
                    }

                    // Only reached after a successful save, because the validation branch returns
                    // early.
                    popupWindow.dismiss();
                    Intent intent = new Intent(context, PosmCurrentInvoice.class);
                    intent.putExtra("id", product.getId());
                    intent.putExtra("invoiceOutlet", invoiceOutlet);
                    // Needed so startActivity works when the adapter's context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            // Focusable lets the remark field take keyboard input. The background drawable goes
            // with outside-touchable so a touch outside the popup can dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Centred with no offset on the window that holds the tapped row's name view.
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }
}
