/*
 * Binds each saved gift invoice head to a list row and runs the row's action popup. getView fills
 * the row and wires the action button. actions opens a small popup under the button and highlights
 * the row until that popup closes. Print starts FreeProductPrint with the invoice id. Photo opens
 * a full-screen popup that photos builds from the head's ";"-separated names, the names
 * FreeProductCurrentInvoice stored. The adapter opens its own database handle for font lookups.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSaleList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.RTM.FreeProductInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.RTM.Invoice;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FileManagerSetting;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;

import java.util.ArrayList;

/**
 * Rows of the saved gift invoices: number, outlet (cut to 5 characters), gifts given and date;
 * the row's action opens Print (the saved invoice) and Photo (its photos), the row highlighted
 * while that popup is open.
 */
public class Adaptar_free_product_list extends BaseAdapter {

    private final Context context;
    private final ArrayList<FreeProductInvoiceHead> invoices;
    /**
     * Used only for the FontSettings text lookups on the row and popup buttons.
     */
    private final DBInitialization db;

    public Adaptar_free_product_list(Context context, ArrayList<FreeProductInvoiceHead> invoices) {
        this.context = context;
        this.invoices = invoices;
        this.db = new DBInitialization(context, null, null, 1);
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
        // The invoice id doubles as the row id.
        return invoices.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old contents, so every field below is set again on each bind.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.adapter_free_sale_invoice_list, parent, false);
        FreeProductInvoiceHead head = invoices.get(position);
        // E.g. "Greenfield" becomes "Green..", while "Shop" stays whole.
        String outlet = head.getOutlet().length() > 5 ? head.getOutlet().substring(0, 5) + ".." : head.getOutlet();
        ((TextView) row.findViewById(R.id.invoice_id)).setText(Invoice.prefix + head.getId());
        ((TextView) row.findViewById(R.id.quantity)).setText(outlet);
        ((TextView) row.findViewById(R.id.amount)).setText(String.valueOf(head.getProduct_quantity()));
        ((TextView) row.findViewById(R.id.date)).setText(head.getInvoice_date().replace(" ", "\n"));
        LinearLayout holder = row.findViewById(R.id.layout_holder);
        // Clears any highlight a reused row may still carry.
        holder.setBackgroundColor(Color.WHITE);
        Button action = FontSettings.setTextFont((Button) row.findViewById(R.id.action), context, db, "memo_action");
        // The listener captures this bind's head, so a reused row acts on the invoice it now
        // shows.
        action.setOnClickListener(v -> actions(head, action, holder));
        return row;
    }

    private void actions(FreeProductInvoiceHead head, Button action, LinearLayout holder) {
        // A fresh popup is built on each tap. The null parent is there because the view is only
        // ever placed inside the popup.
        View popupView = LayoutInflater.from(context).inflate(R.layout.memo_pop_up, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        FontSettings.setTextFont((Button) popupView.findViewById(R.id.print), context, db, "memopopup_print").setOnClickListener(v -> {
            popupWindow.dismiss();
            Intent intent = new Intent(context, FreeProductPrint.class);
            intent.putExtra("invoice_id", String.valueOf(head.getId()));
            // NEW_TASK lets startActivity work even when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        FontSettings.setTextFont((Button) popupView.findViewById(R.id.btn_delivery), context, db, "Photo").setOnClickListener(v -> {
            popupWindow.dismiss();
            // The menu closes before the photo popup opens, so only one popup shows at a time.
            photos(head, action);
        });
        // Void only closes the menu.
        FontSettings.setTextFont((Button) popupView.findViewById(R.id.btn_void), context, db, "memopopup_void").setOnClickListener(v -> popupWindow.dismiss());
        popupView.findViewById(R.id.payment).setVisibility(View.GONE);
        // The row turns white again however the popup closes, including a tap outside it.
        popupWindow.setOnDismissListener(() -> holder.setBackgroundColor(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(action, 0, 0);
        // The highlight goes on after the popup shows, and the dismiss listener above takes it
        // off.
        holder.setBackgroundColor(Color.parseColor("#72a8ff"));
    }

    /**
     * The invoice's photos full-screen, one under the other.
     */
    private void photos(FreeProductInvoiceHead head, View anchor) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_up_free_product_invoice_list_images, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupView.findViewById(R.id.close_tab).setOnClickListener(v -> popupWindow.dismiss());
        LinearLayout images = popupView.findViewById(R.id.image_holder);
        // storePhotos ends every name with ";", and blank pieces are skipped, so an empty photo
        // field shows no images.
        for (String photo : head.getPhoto().split(";")) {
            if (photo.trim().isEmpty()) continue;
            ImageView image = new ImageView(context);
            image.setPadding(0, 10, 0, 0);
            // The path is rebuilt from the same root, folder_name and rtm_free_product that
            // storePhotos used at commit.
            image.setImageURI(Uri.parse(Environment.getExternalStorageDirectory() + "/" + FileManagerSetting.folder_name + "/" + FileManagerSetting.rtm_free_product + "/" + photo.trim()));
            // Each image spans the full width at 400 pixels tall.
            image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
            images.addView(image);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The anchor only supplies the window; Gravity.CENTER with no offset centres the popup in
        // it.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
