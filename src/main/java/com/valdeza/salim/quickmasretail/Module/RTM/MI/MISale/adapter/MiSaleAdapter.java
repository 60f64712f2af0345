/*
 * RecyclerView adapter that shows one product per tile, with its image, sku and quantity. Tapping
 * a tile opens a full-screen popup for entering a comment and checking descriptions for that
 * product. The popup is prefilled from the product's MIInvoice line with status 0, if one exists,
 * and offers one checkbox per ';'-separated sub_sku entry. Saving reuses the first pending
 * MIInvoiceHead or creates one for the adapter's outlet, writes the line under that head, then
 * opens MiCurrentInvoice. The product list and outlet id come from the constructor and are not
 * changed here.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.MI.MISale.adapter;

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
import com.valdeza.salim.quickmasretail.Model.RTM.MI.MIInvoice;
import com.valdeza.salim.quickmasretail.Model.RTM.MI.MIInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.MI.MISale.MiCurrentInvoice;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.rey.material.widget.CheckBox;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class MiSaleAdapter extends RecyclerView.Adapter<MiSaleAdapter.MiSaleHolder> {

    private final Context context;
    /**
     * Products shown in the grid, indexed directly by adapter position.
     */
    private final ArrayList<Product> miList;
    /**
     * Outlet id string; it is written to a newly created invoice head and passed on to
     * MiCurrentInvoice.
     */
    private final String invoiceOutlet;

    public MiSaleAdapter(Context context, ArrayList<Product> miList, String invoiceOutlet) {
        this.context = context;
        this.miList = miList;
        this.invoiceOutlet = invoiceOutlet;
    }

    @Override
    public MiSaleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_product_section, parent, false);
        return new MiSaleHolder(view);
    }

    @Override
    public void onBindViewHolder(MiSaleHolder holder, int position) {
        Product product = miList.get(position);

        // The image file is read again on every bind.
        holder.ivProductImage.setImageBitmap(FileManagerSetting.getImageFromFile(product.getPhoto(), context));

        holder.tvProductName.setText(product.getSku());
        // String.valueOf makes setText show the number itself, since setText with an int would
        // look up a string resource instead.
        holder.tvProductQuantity.setText(String.valueOf(product.getSku_qty()));

    }

    @Override
    public int getItemCount() {
        return miList.size();
    }


    class MiSaleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // bound by MiSaleAdapter$MiSaleHolder$$ViewBinder
        ImageView ivProductImage;
        TextView tvProductQuantity;
        TextView tvProductName;


        MiSaleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Holders are marked non-recyclable, so RecyclerView does not reuse them for other
            // positions.
            setIsRecyclable(false);
            itemView.setOnClickListener(this);
        }



        @Override
        public void onClick(View view) {
            // getAdapterPosition gives this holder's current index into miList.
            Product product = miList.get(getAdapterPosition());

            // tvProductName serves only as the anchor view for showing the popup.
            showProductDetails(product, tvProductName);
        }

        private void showProductDetails(final Product product, final TextView skuName) {


            // Shared by the checkbox listeners and the Add button. It holds the descriptions
            // currently checked, and clicks never add one twice.
            final ArrayList<String> checkedDescription=new ArrayList<>();

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final DBInitialization db = new DBInitialization(context, null, null, 1);

            // Lines for this product with status 0; the first one, if any, seeds the popup and is
            // the object saved again on Add.
            final ArrayList<MIInvoice> existingInvoice=MIInvoice.select(db,"product_id="+product.getId()+" AND status=0");
            // Inflate the custom layout/view

            View customView = inflater.inflate(R.layout.pop_up_crm_product_outlet_product_select, null);

            // Initialize a new instance of popup window
            final PopupWindow mPopupWindow = new PopupWindow(
                    customView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );

            Button btnAdd = (Button) customView.findViewById(R.id.add);
            btnAdd = (Button) FontSettings.setTextFont(btnAdd, context, db, "Add Product");

            TextView tvSku = (TextView) customView.findViewById(R.id.sku);
            FontSettings.setTextFont(tvSku, context, product.getSku());


            TextView tvTitle=(TextView) customView.findViewById(R.id.payment_title);
            FontSettings.setTextFont(tvTitle, context, "Marketing Intelligence");

            final EditText etComment=(EditText)customView.findViewById(R.id.comment);
            final LinearLayout llDescriptionHolder=(LinearLayout)customView.findViewById(R.id.description_holder);
            ImageView closeTabImage = (ImageView) customView.findViewById(R.id.close_tab);

            // Each ';'-separated part of sub_sku becomes one checkbox label; for example,
            // 'Price;Shelf' gives two boxes.
            String[] desList=product.getSub_sku().split(";");

            if(existingInvoice.size()>0){
                etComment.setText(existingInvoice.get(0).getComment());
                // Saved descriptions end with ';', and String.split drops the trailing empty
                // string, so 'Price;Shelf;' gives Price and Shelf.
                String[] desListAlreadySaved=existingInvoice.get(0).getDescription().split(";");
                for(String des:desListAlreadySaved){
                    checkedDescription.add(des);
                }

            }
            for(final String des:desList){
                final CheckBox checkBox=new CheckBox(context);
                checkBox.setText(des);
                checkBox.setTextColor(Color.BLACK);
                // A box starts checked only when its text exactly matches a saved description.
                if(checkedDescription.contains(des)) {
                    checkBox.setChecked(true);
                }
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click has already toggled the box, so isChecked reports the new
                        // state.
                        if(checkBox.isChecked()){
                            if(!checkedDescription.contains(des))
                                checkedDescription.add(des);

                        }else{
                            checkedDescription.remove(des);
                        }

                    }
                });
                llDescriptionHolder.addView(checkBox);

            }




            closeTabImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                }
            });

            btnAdd.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {


                    User user = new User();
                    user.select(db, "1=1");


                    // A non-empty comment and at least one checked description are both required;
                    // otherwise an error toast appears and nothing is saved.
                    if(etComment.getText().toString().equals("")||checkedDescription.size()==0){
                        Toasty.error(context,"Please Fill up Comment and Check atleast one Description",Toast.LENGTH_SHORT,true).show();
                    }
                    else{


                        int invoice=0;
                        // A line joins the first pending head if one exists; a reused head keeps
                        // its own outlet rather than taking this adapter's outlet.
                        ArrayList<MIInvoiceHead> invoiceHead=MIInvoiceHead.getPendingInvoices(db);
                        if(invoiceHead.size()>0)
                        {
                            invoice=invoiceHead.get(0).getId();

                        }
                        else{
                            // The new head id is the highest existing id plus one, e.g. 41 gives
                            // 42. The head is saved with status 0, like its lines.
                            invoice=MIInvoiceHead.getMaxInvoice(db);
                            invoice+=1;
                            MIInvoiceHead miInvoiceHead=new MIInvoiceHead();
                            miInvoiceHead.setId(invoice);
                            miInvoiceHead.setOutlet(invoiceOutlet);
                            miInvoiceHead.setInvoice_by(user.getUser_name());
                            miInvoiceHead.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                            miInvoiceHead.setStatus(0);
                            miInvoiceHead.insert(db);

                        }

                        String description="";

                        // Joins the checked descriptions in list order with a trailing separator;
                        // for example, Price and Shelf give 'Price;Shelf;'.
                        for(String des:checkedDescription){
                            description+=(des+";");
                        }


                        // The pending line that filled the popup is written over, so the product keeps one line.
                        MIInvoice mi=existingInvoice.size()>0 ? existingInvoice.get(0) : new MIInvoice();
                        mi.setInvoice_id(invoice);
                        mi.setProduct_id(product.getId());
                        mi.setComment(etComment.getText().toString());
                        mi.setDescription(description);
                        mi.setInvoice_by(user.getUser_name());
                        mi.setInvoice_date(DateTimeCalculation.getCurrentDateTime());
                        mi.setStatus(0);
                        mi.insert(db);



                        // The product id and outlet id are passed on. FLAG_ACTIVITY_NEW_TASK lets
                        // startActivity work from a Context that is not an Activity.
                        Intent intent=new Intent(context,MiCurrentInvoice.class);
                        intent.putExtra("id",product.getId());
                        intent.putExtra("invoiceOutlet", invoiceOutlet);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }

                }
            });

            // Focusable lets the comment field take keyboard input; with outside touch enabled and
            // a background set, a touch outside closes the popup.
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // skuName supplies the window to attach to; the popup is centered on screen with no
            // offset.
            mPopupWindow.showAtLocation(skuName, Gravity.CENTER, 0, 0);
        }



    }
}
