/*
 * Binds each saved MI invoice head to a row that reuses the gift list's layout, filling text only.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.MI.MIList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Model.RTM.Invoice;
import com.valdeza.salim.quickmasretail.Model.RTM.MI.MIInvoiceHead;
import com.valdeza.salim.quickmasretail.R;

import java.util.ArrayList;

/**
 * Rows of the saved MI invoices: number, outlet (cut to 5 characters), number of lines and date.
 * MI has no print screen, so a row has no action.
 */
public class Adaptar_crm_product_list extends BaseAdapter {

    private final Context context;
    /**
     * Shown in list order; getItemId returns each head's id.
     */
    private final ArrayList<MIInvoiceHead> invoices;

    public Adaptar_crm_product_list(Context context, ArrayList<MIInvoiceHead> invoices) {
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
        // In the shared layout, the ids quantity and amount hold the outlet and the line count
        // here.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.adapter_free_sale_invoice_list, parent, false);
        MIInvoiceHead head = invoices.get(position);
        // Once MiCurrentInvoice.commit has run, the head's outlet holds the outlet name. E.g.
        // "Riverside" shows as "River..".
        String outlet = head.getOutlet().length() > 5 ? head.getOutlet().substring(0, 5) + ".." : head.getOutlet();
        ((TextView) row.findViewById(R.id.invoice_id)).setText(Invoice.prefix + head.getId());
        ((TextView) row.findViewById(R.id.quantity)).setText(outlet);
        ((TextView) row.findViewById(R.id.amount)).setText(String.valueOf(head.getQuantity()));
        ((TextView) row.findViewById(R.id.date)).setText(head.getInvoice_date().replace(" ", "\n"));
        // Hidden on every bind, because each row inflated from the shared layout comes with the
        // button present.
        row.findViewById(R.id.action).setVisibility(View.GONE);
        return row;
    }
}
