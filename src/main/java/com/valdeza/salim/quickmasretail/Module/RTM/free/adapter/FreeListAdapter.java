/*
 * ListView adapter for free invoice heads. Each row shows the invoice prefix with the id, the
 * outlet name cut to five characters, the quantity, and the date split over two lines. A row's
 * action button opens a small menu popup. Print there starts FreePrintActivity with the invoice
 * id, the photo button closes the menu and opens a full-screen popup of the invoice's photos, and
 * void only closes the menu. The row is highlighted while its menu is open and reset when the menu
 * closes. The fields db, mText and stats are overwritten on every getView, so they hold values of
 * the row bound last.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Invoice;
import com.valdeza.salim.quickmasretail.Model.RTM.free.FreeInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.free.print.FreePrintActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;

import java.util.ArrayList;

public class FreeListAdapter extends BaseAdapter implements ListAdapter {
    private final ArrayList<FreeInvoiceHead> allProduct;
    private final Context context;
    private LayoutInflater inflater;
    /**
     * Invoice-id view of the row bound most recently.
     */
    private TextView mText;
    /**
     * Set at the start of each getView, before the row's texts are looked up; the popups use the
     * one made last.
     */
    private DBInitialization db;
    /**
     * Status of the row bound most recently.
     */
    private int stats;
    private PopupWindow mPopupWindow;

    public FreeListAdapter(Context context, ArrayList<FreeInvoiceHead> allProduct) {
        this.allProduct = allProduct;
        this.context = context;
    }

    @Override
    public int getCount() {
        return allProduct.size();
    }

    @Override
    public Object getItem(int pos) {
        return allProduct.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        rowHolder holder = new rowHolder();

        // Views are found and given the font only when the row is first inflated; recycled rows
        // take the holder from the tag.
        if (convertView == null) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_free_sale_invoice_list, null);

            holder.invoice_id = convertView.findViewById(R.id.invoice_id);
            holder.quantity = convertView.findViewById(R.id.quantity);
            holder.amount = convertView.findViewById(R.id.amount);
            holder.action = convertView.findViewById(R.id.action);
            holder.date = convertView.findViewById(R.id.date);
            holder.layout_holder = convertView.findViewById(R.id.layout_holder);

            //font setting
            Typeface fontTypeFace = FontSettings.getFont(context);
            holder.invoice_id.setTypeface(fontTypeFace);
            holder.quantity.setTypeface(fontTypeFace);
            holder.amount.setTypeface(fontTypeFace);
            holder.date.setTypeface(fontTypeFace);

            convertView.setTag(holder);
        } else {
            holder = (rowHolder) convertView.getTag();
        }

        db = new DBInitialization(context, null, null, 1);
        // The holder keeps the button returned by setTextFont, labelled from the "memo_action"
        // text.
        holder.action = FontSettings.setTextFont(holder.action, context, db, "memo_action");
        String invoiceText = Invoice.prefix + allProduct.get(position).getId();
        String outletText = allProduct.get(position).getOutlet();
        // Outlet names longer than five characters are cut to the first five plus "..", so
        // "Greenfield" shows as "Green..".
        if (allProduct.get(position).getOutlet().length() > 5)
            outletText = allProduct.get(position).getOutlet().substring(0, 5) + "..";
        // Every space becomes a line break, so a date and time separated by a space show on two
        // lines.
        String dateText = allProduct.get(position).getInvoice_date().replace(" ", "\n");

        holder.date.setText(dateText);
        holder.invoice_id.setText(invoiceText);
        // The view held as quantity shows the outlet text, and the view held as amount shows the
        // quantity.
        holder.quantity.setText(outletText);
        mText = holder.invoice_id;
        // Final copies let the click listeners reach this row's button and layout after getView
        // returns.
        final Button btn = holder.action;
        final LinearLayout holderLayout = holder.layout_holder;
        // Colours are reset on every bind, because a recycled row may still carry the blue
        // highlight from an open menu.
        holder.layout_holder.setBackgroundColor(Color.parseColor("#ffffff"));
        holder.invoice_id.setTextColor(Color.parseColor("#000000"));
        holder.quantity.setTextColor(Color.parseColor("#000000"));
        holder.amount.setTextColor(Color.parseColor("#000000"));
        holder.date.setTextColor(Color.parseColor("#000000"));
        final FreeInvoiceHead cInvoiceHead = allProduct.get(position);
        stats = allProduct.get(position).getStatus();

        holder.amount.setText(String.valueOf(cInvoiceHead.getQuantity()));
        // Captured as a string for the print intent's "invoice_id" extra.
        final String invoice_id = String.valueOf(allProduct.get(position).getId());

        holder.action.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The menu popup and its buttons are built anew on each click.
                View popupView = inflater.inflate(R.layout.memo_pop_up, null);

                //define popup
                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                //set font for text link
                Button print = (Button) popupView.findViewById(R.id.print);
                print = FontSettings.setTextFont(print, context, db, "memopopup_print");
                Button btn_deliver = (Button) popupView.findViewById(R.id.btn_delivery);
                // The delivery button is labelled from the "Photo" text and opens the photo
                // viewer, not a delivery step.
                btn_deliver = FontSettings.setTextFont(btn_deliver, context, db, "Photo");
                Button payment = (Button) popupView.findViewById(R.id.payment);
                payment = FontSettings.setTextFont(payment, context, db, "memopopup_payment");
                Button btn_void = (Button) popupView.findViewById(R.id.btn_void);
                btn_void = FontSettings.setTextFont(btn_void, context, db, "memopopup_void");
                // Payment is hidden, so the menu offers print, photo and void only.
                payment.setVisibility(View.GONE);

                User cSystemInfo = new User();
                cSystemInfo.select(db, "1=1");

                print.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FreePrintActivity.class);
                        intent.putExtra("invoice_id", invoice_id);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not
                        // an Activity. Print does not close the menu.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

                btn_deliver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing runs the dismiss listener, which clears the row highlight
                        // before the photo popup appears.
                        popupWindow.dismiss();
                        //image popup
                        imagePopup(cInvoiceHead, btn);
                    }
                });

                btn_void.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        popupWindow.dismiss();
                    }
                });

                // Clearing the highlight here covers every way the menu closes: tap outside, back,
                // void or photo.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        holderLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                });

                // Outside-touchable and focusable let a tap outside or the back key close the
                // popup; the transparent background shows no frame.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(btn, 0, 0);

                // Highlight is set after showing and is undone only by the dismiss listener.
                holderLayout.setBackgroundColor(Color.parseColor("#72a8ff"));
            }
        });

        return convertView;
    }

    /**
     * Opens a full-screen popup with one image per photo name. The head's photo string is split on
     * ";", and each trimmed name is loaded from the product-free folder on external storage into
     * an ImageView 400 px high with 10 px top padding. For example, "a.jpg; b.jpg" gives two
     * images. The close image dismisses the popup.
     */
    private void imagePopup(FreeInvoiceHead cProductInvoiceHead, final Button btn){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_up_free_product_invoice_list_images, null);

        //define popup
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView closeTabImg = popupView.findViewById(R.id.close_tab);
        ImageView image = popupView.findViewById(R.id.image);
        LinearLayout ll_image_holder = popupView.findViewById(R.id.image_holder);

        //image close button click
        closeTabImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //dismiss the popup window
                popupWindow.dismiss();
            }
        });

        String[] photo = cProductInvoiceHead.getPhoto().split(";");
        for (String anImage : photo) {
            ImageView image1 = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400);
            image1.setPadding(0, 10, 0, 0);
            // The path is the external storage root, then FileManagerSetting.folder_name, then
            // rtm_product_free, then the trimmed file name.
            image1.setImageURI(Uri.parse(Environment.getExternalStorageDirectory().toString() + "/" + FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_product_free + "/" + anImage.trim()));
            image1.setLayoutParams(lp);
            ll_image_holder.addView(image1);
        }

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Shown centred in the window that holds the row's button.
        popupWindow.showAtLocation(btn, Gravity.CENTER,0,0);
    }

    private static class rowHolder {
        public TextView invoice_id;
        public TextView date;
        public TextView amount;
        public TextView quantity;
        public Button action;
        public LinearLayout layout_holder;
    }
}
