/*
 * Adapts a list of Company entries into rows that show the company name above a nested ListView of
 * that company's products, filled by a new CRMCurrentCompanyInvoiceAdapter over getCrm(). After
 * each bind, updateListViewHeight measures every inner row and fixes the nested list's height so
 * all its product rows take up space in the outer row. Row views are reused through a holder
 * stored in the view tag, as in the inner adapter.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.CRM.CRMSale.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;

import java.util.ArrayList;

public class CRMCurrentInvoiceAdapter extends BaseAdapter implements ListAdapter {

    private final ArrayList<Company> allCompany;
    private final Context context;
    /**
     * Not read here except to pass it unchanged to every inner product adapter.
     */
    private final boolean editButtonFlag;

    private LayoutInflater inflater;

    public CRMCurrentInvoiceAdapter(Context context, ArrayList<Company> allCompany, boolean editButtonFlag) {
        this.allCompany = allCompany;
        this.context = context;
        this.editButtonFlag = editButtonFlag;
    }

    @Override
    public int getCount() {

        return allCompany.size();
    }

    @Override
    public Object getItem(int pos) {

        return allCompany.get(pos);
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
            convertView = inflater.inflate(R.layout.sell_invoice_company, null);

            holder = new rowHolder();

            holder.company_name = convertView.findViewById(R.id.company_name);
            holder.product_list = convertView.findViewById(R.id.product_list);

            Typeface font = FontSettings.getFont(context);
            holder.company_name.setTypeface(font);

            convertView.setTag(holder);
        } else {

            holder = (rowHolder) convertView.getTag();
        }

        String company_name = allCompany.get(position).getCompany_name();
        holder.company_name.setText(company_name);

        // A fresh inner adapter is set on every bind, so a recycled row shows the products of the
        // company now at this position rather than the previous one.
        CRMCurrentCompanyInvoiceAdapter sa = new CRMCurrentCompanyInvoiceAdapter(context, allCompany.get(position).getCrm(), editButtonFlag);
        holder.product_list.setAdapter(sa);

        // Must follow setAdapter, because the height is computed from whatever adapter the nested
        // list holds at this moment.
        CRMCurrentInvoiceAdapter.updateListViewHeight(holder.product_list);
        return convertView;

    }

    /**
     * Sums the measured height of every adapter row, adds one divider per row plus a fixed 50
     * pixels, and writes the total into the list's layout params; for example 3 rows of 60 px with
     * 2 px dividers give 180 + 6 + 50 = 236. Returns without change when the list has no adapter.
     */
    public static void updateListViewHeight(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //measure every item to get the total height
        int totalHeight = 0;
        int size = myListAdapter.getCount();
        for (int i = 0; i < size; i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position,
            // so no recycled view affects the measurement.
            View listItem = myListAdapter.getView(i, null, myListView);
            // A measure spec of 0 is UNSPECIFIED mode, so each row reports its natural height
            // without a width or height limit.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //apply the total height to the list view
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // The divider height is counted once per row, size times, before the fixed 50 pixels are
        // added.
        params.height = totalHeight + (myListView.getDividerHeight() * (size)) + 50;
        myListView.setLayoutParams(params);
    }

    private static class rowHolder {
        public TextView company_name;
        public ListView product_list;
    }
}
