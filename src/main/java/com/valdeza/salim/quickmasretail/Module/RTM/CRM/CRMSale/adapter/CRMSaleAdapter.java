/*
 * Adapts a product list into RecyclerView items showing each product's image file, SKU and
 * quantity. Tapping an item opens a full-screen popup with one checkbox per sub-SKU entry and a
 * comment box, both prefilled from the product's first pending CRMInvoice line, with status 0. Add
 * requires a comment and at least one ticked box. It then reuses the first pending invoice head or
 * creates one numbered max plus one for invoiceOutlet, and saves the line with the ticked entries
 * joined by semicolons. Finally it opens CRMCurrentInvoice for the product and outlet.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.CRMCurrentInvoice;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.rey.material.widget.CheckBox;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class CRMSaleAdapter extends RecyclerView.Adapter<CRMSaleAdapter.CRMSaleHolder> {


    private final Context context;
    private final ArrayList<Product> crmList;
    /**
     * Written as the outlet of any newly created invoice head and passed on to CRMCurrentInvoice.
     */
    private final String invoiceOutlet;

    public CRMSaleAdapter(Context context, ArrayList<Product> crmList, String invoiceOutlet) {
        this.context = context;
        this.crmList = crmList;
        this.invoiceOutlet = invoiceOutlet;
    }

    @NonNull
    @Override
    public CRMSaleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is given so its layout params apply to the item, while attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_product_section, parent, false);
        return new CRMSaleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CRMSaleHolder holder, int position) {
        Product crmModel = crmList.get(position);
        // The image is loaded from the product's photo file on every bind.
        holder.ivProductImage.setImageBitmap(FileManagerSetting.getImageFromFile(crmModel.getPhoto(), context));
        holder.tvProductName.setText(crmModel.getSku());
        holder.tvProductQuantity.setText(String.valueOf(crmModel.getSku_qty()));
    }

    @Override
    public int getItemCount() {
        return crmList.size();
    }


    /**
     * An inner non-static class, so its click handling can read the adapter's context, product
     * list and outlet.
     */
    class CRMSaleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // bound by CRMSaleAdapter$CRMSaleHolder$$ViewBinder
        ImageView ivProductImage;
        TextView tvProductQuantity;
        TextView tvProductName;


        CRMSaleHolder(View itemView) {
            super(itemView);
            // Must run before the fields are used; the generated binder fills ivProductImage,
            // tvProductQuantity and tvProductName from the item view.
            ButterKnife.bind(this, itemView);
            // Marks this holder as not recyclable, so RecyclerView does not reuse it for another
            // position.
            setIsRecyclable(false);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the product matches the item as it stands in
            // the adapter now.
            Product invoiceModel = crmList.get(getAdapterPosition());
            showProductDetails(invoiceModel, tvProductName);
        }

        private void showProductDetails(final Product product, final TextView text) {
            // Tracks the ticked sub-SKU texts; the checkbox listeners update it and Add reads it.
            final ArrayList<String> checkedDescription = new ArrayList<>();

            final DBInitialization db = new DBInitialization(context, null, null, 1);
            // Only lines of this product still pending, with status 0, are loaded; the first of
            // them prefills the form.
            final ArrayList<CRMInvoice> pendingCrm = CRMInvoice.select(db, "product_id=" + product.getId() + " AND status=0");

            LayoutInflater pop = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customView = pop.inflate(R.layout.pop_up_crm_product_outlet_product_select, null);

            final PopupWindow popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final Button add = (Button) FontSettings.setTextFont((Button) customView.findViewById(R.id.add), context, db, "Add Product");
            TextView sku = customView.findViewById(R.id.sku);
            final EditText comment = customView.findViewById(R.id.comment);
            final LinearLayout des = customView.findViewById(R.id.description_holder);
            TextView paymentTitle = customView.findViewById(R.id.payment_title);
            ImageView closeTab = customView.findViewById(R.id.close_tab);


            FontSettings.setTextFont(sku, context, product.getSku());
            FontSettings.setTextFont(paymentTitle, context, "Communication");

            // Each semicolon-separated sub-SKU entry becomes one checkbox.
            final String[] subItems = product.getSub_sku().split(";");

            if (pendingCrm.size() > 0) {
                comment.setText(pendingCrm.get(0).getComment());
                // Saved descriptions end with a semicolon, and split drops the trailing empty
                // entry, so A;B; prefills the two entries A and B.
                String[] descriptions = pendingCrm.get(0).getDescription().split(";");
                for (String b : descriptions) {
                    checkedDescription.add(b);
                }
            }
            for (final String descrip : subItems) {
                final CheckBox ch = new CheckBox(context);

                ch.setText(descrip);
                ch.setTextColor(Color.BLACK);

                // A box starts ticked only when its text exactly matches a saved description
                // entry.
                if (checkedDescription.contains(descrip)) {
                    ch.setChecked(true);
                }

                ch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ch.isChecked()) {
                            // The contains check keeps each entry once, so ticking, unticking and
                            // ticking again leaves a single copy.
                            if (!checkedDescription.contains(descrip)) {
                                checkedDescription.add(descrip);
                            }
                        } else {
                            checkedDescription.remove(descrip);
                        }
                    }
                });
                des.addView(ch);
            }

            closeTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });


            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    User user = new User();
                    user.select(db, "1=1");

                    String comment_string = comment.getText().toString();
                    String descrip_string = "";

                    // Both an empty comment and no ticked boxes are rejected before anything is
                    // written.
                    if (comment_string.equals("") || checkedDescription.size() == 0) {
                        Toasty.error(context, "Please Fill up Comment and Check atleast one Description", Toast.LENGTH_SHORT, true).show();
                        return;
                    }


                    int pendingInvoiceId;

                    ArrayList<CRMInvoiceHead> pendingInvoice = CRMInvoiceHead.getPendingInvoices(db);

                    // The first pending head is reused, so all lines added while one is pending go
                    // to the same invoice.
                    if (pendingInvoice.size() > 0) {
                        pendingInvoiceId = pendingInvoice.get(0).getId();
                    } else {
                        int id = CRMInvoiceHead.getMaxInvoice(db);
                        // A new head takes the highest existing number plus one, so with a maximum
                        // of 7 the new pending invoice is 8.
                        pendingInvoiceId = id + 1;

                        CRMInvoiceHead crmHead = new CRMInvoiceHead();
                        crmHead.setId(pendingInvoiceId);
                        crmHead.setOutlet(invoiceOutlet);
                        crmHead.setInvoice_by(user.getUser_name());
                        crmHead.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                        crmHead.setStatus(0);
                        crmHead.insert(db);
                    }
                    // Each entry is followed by a semicolon, so ticked entries A and B become
                    // A;B;, in the order they were added to the list.
                    for (String desc : checkedDescription) {
                        descrip_string += desc + ";";
                    }

                    // The pending line that filled the form is written over, so the product keeps one line.
                    CRMInvoice crm = pendingCrm.size() > 0 ? pendingCrm.get(0) : new CRMInvoice();
                    crm.setInvoice_id(pendingInvoiceId);
                    crm.setProduct_id(product.getId());
                    crm.setComment(comment.getText().toString());
                    crm.setDescription(descrip_string);
                    crm.setInvoice_by(user.getUser_name());
                    crm.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                    crm.setStatus(0);
                    crm.insert(db);

                    // The started screen receives the product id and the outlet; the popup itself
                    // is not dismissed here.
                    Intent p = new Intent(context, CRMCurrentInvoice.class);
                    p.putExtra("id", product.getId());
                    p.putExtra("invoiceOutlet", invoiceOutlet);
                    p.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(p);

                }
            });

            // Closes the popup window when touch outside of it - when looses focus
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Centered over the window containing the tapped item's name view, filling the screen
            // through its MATCH_PARENT size.
            popupWindow.showAtLocation(text, Gravity.CENTER, 0, 0);
        }
    }
}
