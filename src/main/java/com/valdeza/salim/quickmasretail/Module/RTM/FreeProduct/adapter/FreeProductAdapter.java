/*
 * Shows gift products as rows and lets a tap on a row record a free-product line for one outlet.
 * Each row shows the product's image, sku and available quantity. A click opens a full-screen
 * popup where the quantity is stepped between 1 and sku_qty, detail checkboxes are ticked and a
 * remark is typed, and a pending line for the product fills in these controls first. Pressing Add
 * reuses or creates a pending invoice head, saves the line with status 0 under it and opens the
 * current-invoice screen with the product id and outlet.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.adapter;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSale.FreeProductCurrentInvoice;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.TypeConvertion;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

public class FreeProductAdapter extends RecyclerView.Adapter<FreeProductAdapter.FreeProductHolder> {
    /**
     * Rows and clicks both read this list by position; the constructor stores the caller's list as
     * given.
     */
    private final ArrayList<Product> giftList;
    /**
     * Outlet id kept as text; it is parsed to an int when a line is saved and passed on unchanged
     * as the "invoiceOutlet" extra.
     */
    private final String invoiceOutlet;
    private final Context context;

    public FreeProductAdapter(Context context, ArrayList<Product> giftList, String invoiceOutlet){
        this.context=context;
        this.giftList=giftList;
        this.invoiceOutlet=invoiceOutlet;
    }
    @Override
    public FreeProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items_product_section, parent, false);
        return new FreeProductHolder(view);
    }

    @Override
    public void onBindViewHolder(final FreeProductHolder holder, int position) {
        // The sku serves as the row's name and sku_qty as the quantity shown.
        Product p=giftList.get(position);
        holder.ivProductImage.setImageBitmap(FileManagerSetting.getImageFromFile(p.getPhoto(),this.context));
        holder.tvProductName.setText(p.getSku());
        holder.tvProductQuantity.setText(String.valueOf(p.getSku_qty()));
    }


    @Override
    public int getItemCount() {
        return giftList.size();
    }

    class FreeProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Quantity chosen in the popup opened from this holder; each open sets it to 1 or to the
         * pending line's quantity, and the minus and plus handlers change it.
         */
        private int saleCount=1;

        @Bind(R.id.iv_product_image)
        ImageView ivProductImage;
        @Bind(R.id.tv_product_quantity)
        TextView tvProductQuantity;
        @Bind(R.id.tv_product_name)
        TextView tvProductName;

        FreeProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // The holder stays tied to its own row and is not reused for another position.
            setIsRecyclable(false);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Product p=giftList.get(getAdapterPosition());
            showProductDetails(p,tvProductName);
        }

        private void showProductDetails(final Product product, final TextView skuView) {
            saleCount=1;
            final ArrayList<String> checkedDescription=new ArrayList<>();
            final DBInitialization db;
            // This connection is opened for this popup and is also used later by the Add handler.
            db = new DBInitialization(context, null, null, 1);

            // A pending (status=0) entry for this product pre-fills quantity, remark and checked details
            final ArrayList<FreeProductInvoice> freeProductInvoices= FreeProductInvoice.select(db,"product_id="+product.getId()+" AND status=0");
            // Only the first pending row is used; with none, the count stays at 1.
            if (freeProductInvoices.size()>0){
                this.saleCount=freeProductInvoices.get(0).getProduct_quantity();
            }

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.pop_up_free_product_outlet_product_select, null);
            // The popup fills the whole window, and the transparent background set below lets the
            // screen show through around its content.
            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            Button addButton=FontSettings.setTextFont((Button) popupView.findViewById(R.id.add), context,db,"Add Product");
            FontSettings.setTextFont((TextView) popupView.findViewById(R.id.sku),context,product.getSku());


            final TextView quantity=(TextView)FontSettings.setTextFont((TextView) popupView.findViewById(R.id.quantity), context,String.valueOf(saleCount));
            FontSettings.setTextFont((TextView) popupView.findViewById(R.id.payment_title), context,"Gift Given");

            ImageView btn_cls = (ImageView) popupView.findViewById(R.id.close_tab);
            ImageView iv_image=(ImageView)popupView.findViewById(R.id.image);
            ImageView iv_minus=(ImageView)popupView.findViewById(R.id.minus);
            ImageView iv_plus=(ImageView)popupView.findViewById(R.id.plus);

            final EditText etcomment=((EditText) popupView.findViewById(R.id.comment));
            LinearLayout descriptionHolder=(LinearLayout)popupView.findViewById(R.id.description_holder);

            iv_image.setImageBitmap(FileManagerSetting.getImageFromFile(product.getPhoto(),context));

            // The available quantity shown here is also the upper limit used by the plus button.
            FontSettings.setTextFont((TextView) popupView.findViewById(R.id.av_quantity),context,String.valueOf(product.getSku_qty()));
            String itemDescription=product.getSub_sku();
            // Options are separated by ';', so "Red;;Blue;" gives "Red", "", "Blue"; split drops
            // the trailing empty entry and the loop below skips the middle one.
            String[] descriptionLists=itemDescription.split(";");

            if (freeProductInvoices.size()>0) {
                etcomment.setText(freeProductInvoices.get(0).getRemark());
                String privious_desription=freeProductInvoices.get(0).getDetails();
                // Saved details are split the same way, so each option saved earlier starts out
                // ticked; entries that are no longer options stay in the list and are written back
                // on Add.
                String[] pds=privious_desription.split(";");
                for (String d:pds) {
                    checkedDescription.add(d);
                }
            }
            for (final String des:descriptionLists) {
                if (!des.equals("")) {

                    final CheckBox checkBox = new CheckBox(context);
                    checkBox.setText(des);
                    checkBox.setTextColor(Color.BLACK);
                    if (checkedDescription.contains(des)){
                        checkBox.setChecked(true);
                    }
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The box has already changed state when this runs, and the contains
                            // check keeps each option in the list at most once.
                            if (checkBox.isChecked()) {
                                if (checkedDescription.contains(des)==false){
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

            iv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count never goes below 1; at 1 a minus tap does nothing.
                    if (saleCount-1>=1){
                        saleCount--;
                        quantity.setText(String.valueOf(saleCount));
                    }
                }
            });

            iv_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count rises only while the new value stays within sku_qty, e.g. with
                    // sku_qty 3 and a count of 3 the tap is ignored; with sku_qty 0 it never
                    // rises.
                    if (product.getSku_qty()>=saleCount+1){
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

                    User user=new User();
                    // The condition 1=1 applies no filter; the user_name stamped on the head and
                    // line below comes from whatever this call loads.
                    user.select(db,"1=1");

                    // Reuse the pending invoice head, or open a new one
                    int invoice_id=0;
                    ArrayList<FreeProductInvoiceHead> invoiceHeads= FreeProductInvoiceHead.getPendingInvoices(db);
                    // The first pending head is reused, so repeated Adds collect lines under one
                    // invoice.
                    if (invoiceHeads.size()>0){
                        invoice_id=invoiceHeads.get(0).getId();
                    }else {
                        // A new head takes the highest id plus one, e.g. 41 becomes 42, and status
                        // 0 keeps it pending for the next Add.
                        invoice_id = FreeProductInvoiceHead.getMaxInvoice(db)+1;
                        FreeProductInvoiceHead head=new FreeProductInvoiceHead();
                        head.setId(invoice_id);
                        head.setInvoice_by(user.getUser_name());
                        head.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                        head.setStatus(0);
                        head.insert(db);
                    }
                    String goldDetais="";
                    // Each ticked option is followed by ';', so "Red" and "Blue" become
                    // "Red;Blue;", which the split above reads back; with nothing ticked the
                    // details are "".
                    for (String g:checkedDescription) {
                        goldDetais+=g+";";
                    }

                    // The pending row that filled the popup is written over, so the product keeps one line.
                    FreeProductInvoice freeProductInvoice=freeProductInvoices.size()>0 ? freeProductInvoices.get(0) : new FreeProductInvoice();
                    freeProductInvoice.setInvoice_id(invoice_id);
                    freeProductInvoice.setOutlet_id(TypeConvertion.parseInt(invoiceOutlet));
                    freeProductInvoice.setDetails(goldDetais);
                    freeProductInvoice.setRemark(etcomment.getText().toString());
                    freeProductInvoice.setRoute(product.getRoute());
                    freeProductInvoice.setProduct_id(product.getId());
                    // The count is read back from the displayed text, which the minus and plus
                    // handlers keep equal to saleCount.
                    freeProductInvoice.setProduct_quantity(TypeConvertion.parseInt(quantity.getText().toString()));
                    freeProductInvoice.setInvoice_by(user.getUser_name());
                    freeProductInvoice.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                    freeProductInvoice.setStatus(0);
                    freeProductInvoice.insert(db);
                    popupWindow.dismiss();
                    Intent intent=new Intent(context, FreeProductCurrentInvoice.class);
                    intent.putExtra("id",product.getId());
                    intent.putExtra("invoiceOutlet",invoiceOutlet);
                    // Android requires this flag to start an activity from a context that is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            popupWindow.setOutsideTouchable(true);
            // Focus lets the remark field take typing, and an outside touch closes the popup.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(skuView, Gravity.CENTER, 0, 0);

        }
    }
}
