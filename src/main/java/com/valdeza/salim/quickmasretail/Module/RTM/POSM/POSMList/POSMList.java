/*
 * Loads every POSM invoice head whose status is not 0, shows them through the Rows adapter and
 * adds a footer with the number of invoices and the sum of their quantities. The column headers
 * and the home button take their text and font from the database through FontSettings, and the
 * home button returns to MainActivity. Each row's action cell opens a small popup. Its Print
 * choice starts POSMPrint with the invoice id, and its Photo choice opens a full-screen popup of
 * the invoice's stored images. The list view and the adapter share the one invoice list built in
 * onCreate.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMList;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.Invoice;
import com.valdeza.salim.quickmasretail.Model.RTM.POSM.POSMInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.System.DashboardSubMenu;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMPrint.POSMPrint;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.apps.Apps;

import java.util.ArrayList;

/**
 * The saved POSM invoices with their count and the materials given; a row's action prints it
 * (POSMPrint) or shows its photos.
 */
public class POSMList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_product_sale_list);
        // One database helper serves every lookup on this screen; it is made once per onCreate and
        // passed to the text, font and invoice queries below.
        DBInitialization db = new DBInitialization(this, null, null, 1);
        ((TextView) findViewById(R.id.text1)).setText(DashboardSubMenu.getMenuText(db, "rtm_activity_list_4"));
        FontSettings.setTextFont((TextView) findViewById(R.id.invoice_id), this, db, "memo_invoice_id");
        // The header views keep the ids of the shared free-sale layout: the view with id quantity
        // holds the outlet heading and amount holds the quantity heading, matching what Rows puts
        // in those ids.
        FontSettings.setTextFont((TextView) findViewById(R.id.quantity), this, db, "Outlet");
        FontSettings.setTextFont((TextView) findViewById(R.id.amount), this, db, "Quantity");
        FontSettings.setTextFont((TextView) findViewById(R.id.action), this, db, "memo_action");
        FontSettings.setTextFont((TextView) findViewById(R.id.sell_invoice_home), this, db, "datadownload_backToHome")
                .setOnClickListener(v -> Apps.redirect(this, MainActivity.class, true));
        ListView list = findViewById(R.id.memo_list);
        // Status 0 marks a pending invoice, so only the others are listed and counted.
        ArrayList<POSMInvoiceHead> invoices = POSMInvoiceHead.select(db, "status!=0");
        int quantity = 0;
        // The footer total is the sum of the heads' quantities, e.g. heads with 4, 2 and 5 give
        // 11; an empty list gives a total of 0 and a count of 0.
        for (POSMInvoiceHead head : invoices) quantity += head.getQuantity();
        // Inflated with the list as parent but not attached, so the footer gets the list's layout
        // params and is attached only through addFooterView.
        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.memo_list_footer, list, false);
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.invoice_id_total), this, TextString.textSelectByVarname(db, "memo_total_count").getText() + " " + invoices.size());
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.amount_total), this, String.valueOf(quantity));
        list.setAdapter(new Rows(this, invoices));
        list.addFooterView(footer);
    }

    /**
     * A saved invoice a row: number, outlet (cut to 5 characters), quantity and date; its action
     * offers Print and Photo.
     */
    static class Rows extends BaseAdapter {
        private final Context context;
        private final ArrayList<POSMInvoiceHead> invoices;

        Rows(Context context, ArrayList<POSMInvoiceHead> invoices) {
            this.context = context;
            this.invoices = invoices;
        }

        @Override
        public int getCount() {
            return invoices.size();
        }

        @Override
        public Object getItem(int position) {
            return invoices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return invoices.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; every text and the action listener are set again
            // below, so nothing from the earlier invoice stays in it.
            View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.adapter_free_sale_invoice_list, parent, false);
            POSMInvoiceHead head = invoices.get(position);
            // Outlet names longer than 5 characters are cut and marked, e.g. Greenfield shows as
            // Green..; names of 5 or fewer show whole. The date's space is later turned into a
            // line break, so date and time sit on two lines.
            String outlet = head.getOutlet().length() > 5 ? head.getOutlet().substring(0, 5) + ".." : head.getOutlet();
            ((TextView) row.findViewById(R.id.invoice_id)).setText(Invoice.prefix + head.getId());
            ((TextView) row.findViewById(R.id.quantity)).setText(outlet);
            ((TextView) row.findViewById(R.id.amount)).setText(String.valueOf(head.getQuantity()));
            ((TextView) row.findViewById(R.id.date)).setText(head.getInvoice_date().replace(" ", "\n"));
            ((TextView) row.findViewById(R.id.action)).setText("...");
            // The popup is built fresh on each tap, and head is captured from this bind, so both
            // choices refer to the invoice now shown in the row.
            row.findViewById(R.id.action).setOnClickListener(v -> {
                View actions = LayoutInflater.from(context).inflate(R.layout.memo_pop_up, null);
                PopupWindow popup = new PopupWindow(actions, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // The shared memo popup's payment choice is hidden, which leaves Print and the
                // delivery button that is relabelled Photo below.
                actions.findViewById(R.id.payment).setVisibility(View.GONE);
                actions.findViewById(R.id.print).setOnClickListener(p -> {
                    popup.dismiss();
                    // POSMPrint receives the id as a String under the key invoice_id.
                    context.startActivity(new Intent(context, POSMPrint.class).putExtra("invoice_id", String.valueOf(head.getId())));
                });
                ((Button) actions.findViewById(R.id.btn_delivery)).setText("Photo");
                actions.findViewById(R.id.btn_delivery).setOnClickListener(p -> {
                    popup.dismiss();
                    // The small popup is dismissed first, and the action view serves as the anchor
                    // for the photo popup.
                    photos(head, v);
                });
                popup.showAsDropDown(v);
            });
            return row;
        }

        /**
         * Builds one image for each ';'-separated name in the head's photo field. Each image is
         * 400 pixels high across the full width and is read from the POSM product folder under
         * external storage.
         */
        private void photos(POSMInvoiceHead head, View anchor) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_up_free_product_invoice_list_images, null);
            PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            LinearLayout holder = view.findViewById(R.id.image_holder);
            for (String photo : head.getPhoto().split(";")) {
                // Blank parts are skipped, so a.jpg;;b.jpg; gives two images, and an empty photo
                // field gives a popup with only the close control.
                if (photo.trim().isEmpty()) continue;
                ImageView image = new ImageView(context);
                image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
                image.setImageURI(Uri.parse(Environment.getExternalStorageDirectory() + "/" + FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_posm_product + "/" + photo.trim()));
                holder.addView(image);
            }
            view.findViewById(R.id.close_tab).setOnClickListener(v -> popup.dismiss());
            // Shown centred in the window that holds the anchor; close_tab is the only dismiss
            // control set here.
            popup.showAtLocation(anchor, android.view.Gravity.CENTER, 0, 0);
        }
    }
}
