/*
 * Adapts CRM invoice heads into list rows showing the prefixed invoice id, a shortened outlet
 * name, the quantity and a two-line date. Each row's action button opens a small popup menu below
 * it: Print starts CRMPrint with the invoice id, Photo closes the menu and opens a full-screen
 * popup of the invoice's stored photos, and Void only closes the menu, while the payment button is
 * hidden. The row is tinted blue while its menu is open and turned white again when the menu is
 * dismissed. The db field is replaced on every bind and read later by the menu's click handlers.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter;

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
import com.valdeza.salim.quickmasretail.Model.RTM.CRMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Invoice;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMPrint.CRMPrint;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;

import java.util.ArrayList;

public class CRMListAdapter extends BaseAdapter implements ListAdapter {

    /**
     * Holds one CRMInvoiceHead per row; the count and items are read from it on each call.
     */
    private final ArrayList<CRMInvoiceHead> allProduct;
    private final Context context;
    private LayoutInflater inflater;
    private PopupWindow mPopupWindow;
    private TextView mText;
    private int stats;
    /**
     * Overwritten by every getView call, so a later click uses the DBInitialization created by the
     * most recent bind of any row.
     */
    private DBInitialization db;

    public CRMListAdapter(Context context, ArrayList<CRMInvoiceHead> allProduct) {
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
        return 0;
        //just return 0 if your list items do not have an Id variable.
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final rowHolder holder;

        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_free_sale_invoice_list, null);

            holder = new rowHolder();
            holder.invoice_id = convertView.findViewById(R.id.invoice_id);
            holder.quantity = convertView.findViewById(R.id.quantity);
            holder.amount = convertView.findViewById(R.id.amount);
            holder.action = convertView.findViewById(R.id.action);
            holder.date = convertView.findViewById(R.id.date);
            holder.layout_holder = convertView.findViewById(R.id.layout_holder);
            Typeface font = FontSettings.getFont(context);
            holder.invoice_id.setTypeface(font);
            holder.quantity.setTypeface(font);
            holder.amount.setTypeface(font);
            holder.date.setTypeface(font);
            convertView.setTag(holder);
        } else {

            holder = (rowHolder) convertView.getTag();
        }

        // A new DBInitialization is made per bind and handed to FontSettings together with the key
        // memo_action to style the row's action button.
        db = new DBInitialization(context, null, null, 1);
        holder.action = (Button) FontSettings.setTextFont(holder.action, context, db, "memo_action");

        // The head's numeric id is appended to Invoice.prefix, so an id of 12 is shown as the
        // prefix followed by 12.
        String invoice_id = Invoice.prefix + allProduct.get(position).getId();

        String quantity = allProduct.get(position).getOutlet();
        // Outlet names longer than five characters are cut to their first five plus two dots, so
        // Central Market becomes Centr.. while Mall stays whole.
        if (allProduct.get(position).getOutlet().length() > 5)
            quantity = allProduct.get(position).getOutlet().substring(0, 5) + "..";

        String date = allProduct.get(position).getInvoice_date();
        // Every space becomes a line break, so a date and time separated by a space are displayed
        // on separate lines.
        date = date.replace(" ", "\n");

        holder.date.setText(date);
        holder.invoice_id.setText(invoice_id);
        holder.quantity.setText(quantity);

        mText = holder.invoice_id;
        Button btn = holder.action;
        LinearLayout ly = holder.layout_holder;
        // Colors are set on every bind so a recycled row always starts from the white background
        // and black text, whatever it showed before.
        holder.layout_holder.setBackgroundColor(Color.parseColor("#ffffff"));


        holder.invoice_id.setTextColor(Color.parseColor("#000000"));
        holder.quantity.setTextColor(Color.parseColor("#000000"));
        holder.amount.setTextColor(Color.parseColor("#000000"));
        holder.date.setTextColor(Color.parseColor("#000000"));

        // Kept final so the click handlers below can capture the head bound at this position.
        final CRMInvoiceHead crmInvoiceHead = (CRMInvoiceHead) getItem(position);
        stats = allProduct.get(position).getStatus();

        // The view held as amount displays the head's quantity.
        holder.amount.setText(String.valueOf(crmInvoiceHead.getQuantity()));

        // The id is captured as text for the print intent, separate from the prefixed string shown
        // in the row.
        final String invoice_id2 = String.valueOf(allProduct.get(position).getId());
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View customView = inflater.inflate(R.layout.memo_pop_up, null);

                // A new popup is built on each click; it is final so the button handlers inside
                // can dismiss it.
                final PopupWindow mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                Button mPrint = customView.findViewById(R.id.print);
                mPrint = (Button) FontSettings.setTextFont(mPrint, context, db, "memopopup_print");

                Button mImage = customView.findViewById(R.id.btn_delivery);
                mImage = (Button) FontSettings.setTextFont(mImage, context, db, "Photo");

                Button mDeliver = customView.findViewById(R.id.payment);
                mDeliver = (Button) FontSettings.setTextFont(mDeliver, context, db, "memopopup_payment");

                Button btn_void = customView.findViewById(R.id.btn_void);
                btn_void = (Button) FontSettings.setTextFont(btn_void, context, db, "memopopup_void");

                // The payment button of the shared menu layout is hidden for CRM invoices.
                mDeliver.setVisibility(View.GONE);


                User dbuser = new User();
                dbuser.select(db, "1=1");

                mPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // FLAG_ACTIVITY_NEW_TASK is needed because the adapter's context may not
                        // be an Activity, and starting an activity from a non-Activity context
                        // requires it.
                        Intent p = new Intent(context, CRMPrint.class);
                        p.putExtra("invoice_id", invoice_id2);
                        p.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(p);
                    }
                });

                mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupWindow.dismiss();
                        // The menu is dismissed first, so the row's tint is cleared before the
                        // photo popup opens over the same button.
                        imagePopup(crmInvoiceHead, btn);
                    }
                });

                btn_void.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPopupWindow.dismiss();
                    }
                });
                // Runs on every way the menu closes, whether by a button or an outside touch, so
                // the row always returns to white.
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ly.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                });
                // Closes the popup window when touch outside of it - when looses focus
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mPopupWindow.showAsDropDown(btn, 0, 0);
                // The row is tinted light blue only after the menu is shown, marking which invoice
                // the open menu belongs to.
                ly.setBackgroundColor(Color.parseColor("#72a8ff"));
            }
        });
        return convertView;
    }

    /**
     * Shows a full-screen popup with one image per entry of the head's semicolon-separated photo
     * list. Each entry is trimmed and resolved under the external storage directory, then
     * FileManagerSetting.folder_name, then rtm_crm_product. Each image is added as a full-width
     * view 400 pixels tall with 10 pixels of top padding. A close icon dismisses the popup.
     */
    private void imagePopup(CRMInvoiceHead crmInvoiceHead, final Button btn) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.pop_up_free_product_invoice_list_images, null);

        final PopupWindow mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView mClose = customView.findViewById(R.id.close_tab);
        ImageView mImage = customView.findViewById(R.id.image);
        LinearLayout imageHolder = customView.findViewById(R.id.image_holder);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        // String.split drops trailing empty entries, so a.jpg; b.jpg; yields the two entries a.jpg
        // and b.jpg.
        String[] photos = crmInvoiceHead.getPhoto().split(";");

        for (String imagePath : photos) {

            ImageView myImage = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);
            myImage.setPadding(0, 10, 0, 0);
            myImage.setImageURI(Uri.parse(Environment.getExternalStorageDirectory().toString() + "/" + FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_crm_product + "/" + imagePath.trim()));
            myImage.setLayoutParams(lp);
            imageHolder.addView(myImage);
        }

        // Closes the popup window when touch outside of it - when looses focus
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Centered in the window that holds the action button, covering the whole screen because
        // of its MATCH_PARENT size.
        mPopupWindow.showAtLocation(btn, Gravity.CENTER, 0, 0);
    }

    private static class rowHolder {
        public TextView invoice_id, quantity, amount, date;
        public Button action;
        public LinearLayout layout_holder;
    }
}
