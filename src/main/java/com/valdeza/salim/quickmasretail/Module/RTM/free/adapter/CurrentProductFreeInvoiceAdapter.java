/*
 * ListView adapter that shows one row per Company: its name and, below it, a nested ListView of
 * that company's free products. The nested list is backed by CurrentProductFreeInvoiceCompany,
 * which also receives editButtonFlag. After the nested adapter is set, updateListViewHeight fixes
 * the nested list's height to the total height of its rows, so each company row is tall enough for
 * all its products.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.free.adapter;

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

public class CurrentProductFreeInvoiceAdapter extends BaseAdapter implements ListAdapter {

    private final ArrayList<Company> allCompany;
    private final Context context;
    private LayoutInflater inflater;
    /**
     * Not used here; only passed on to each nested company adapter.
     */
    private final boolean editButtonFlag;

    public CurrentProductFreeInvoiceAdapter(Context context, ArrayList<Company> allCompany, boolean editButtonFlag) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        rowHolder holder = new rowHolder();

        // Only a new row is inflated and given the font; a recycled row reuses the holder stored
        // in its tag. Name and nested adapter are reset on every call either way.
        if (convertView == null) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sell_invoice_company, null);

            holder.company_name = convertView.findViewById(R.id.company_name);
            holder.product_list = convertView.findViewById(R.id.product_list);

            //font setting
            Typeface font = FontSettings.getFont(context);
            holder.company_name.setTypeface(font);

            convertView.setTag(holder);
        } else {
            holder = (rowHolder) convertView.getTag();
        }

        String comapnyName = allCompany.get(position).getCompany_name();
        holder.company_name.setText(comapnyName);

        CurrentProductFreeInvoiceCompany cCurrentProductFreeInvoiceCompany = new CurrentProductFreeInvoiceCompany(context, allCompany.get(position).getFree(), editButtonFlag);
        holder.product_list.setAdapter(cCurrentProductFreeInvoiceCompany);
        updateListViewHeight(holder.product_list);

        return convertView;
    }

    /**
     * Builds a fresh view for each adapter position, measures it with unspecified size, and sums
     * the heights. It then adds one divider per item plus 50 px. Example: 3 rows of 100 px with 2
     * px dividers give 300 + 6 + 50 = 356. With no adapter the height is left unchanged; with an
     * empty adapter the height becomes 50 plus nothing.
     */
    public static void updateListViewHeight(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int adapterCount = myListAdapter.getCount();
        for (int size = 0; size < adapterCount; size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        params.height = totalHeight + (myListView.getDividerHeight() * (adapterCount)) + 50;
        myListView.setLayoutParams(params);
    }

    private static class rowHolder {
        public TextView company_name;
        public ListView product_list;
    }
}
