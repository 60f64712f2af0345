/*
 * Fills a list with one row per company, showing the company's name above a nested list of that
 * company's gift products, which Adaptar_invoice_company_product renders. Row views are inflated
 * once and their child views cached in a holder kept as the view's tag. Each bind then attaches a
 * product adapter to the inner list and calls updateListViewHeight, which measures every product
 * row and gives the inner list a fixed height tall enough for all of them.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.FreeProduct.FreeProductSale;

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

public class Adaptar_invoice_company extends BaseAdapter implements ListAdapter {
    private final ArrayList<Company> allCompany;
    private final Context context;
    /**
     * Not read here; it is passed unchanged to each nested product adapter.
     */
    private final boolean editButtonFlag;
    private LayoutInflater inflater;

    public Adaptar_invoice_company(Context context, ArrayList<Company> allCompany, boolean editButtonFlag) {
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final rowHolder viewHolder;
        if (view == null) {
            viewHolder = new rowHolder();
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sell_invoice_company, null);

            viewHolder.company_name = (TextView) view.findViewById(R.id.company_name);
            viewHolder.product_list = (ListView) view.findViewById(R.id.product_list);

            Typeface typeface = FontSettings.getFont(context);
            viewHolder.company_name.setTypeface(typeface);

            view.setTag(viewHolder);
        } else {
            viewHolder = (rowHolder) view.getTag();

        }

        String company_name = allCompany.get(position).getCompany_name();

        viewHolder.company_name.setText(company_name);


        // A new adapter is built on every bind, recycled rows included, so the inner list always
        // shows the gifts of the company now at this position.
        Adaptar_invoice_company_product adaptar_invoice_company_product = new Adaptar_invoice_company_product(context, allCompany.get(position).getGifts(), editButtonFlag);
        viewHolder.product_list.setAdapter(adaptar_invoice_company_product);
        updateListViewHeight(viewHolder.product_list);

        return view;
    }

    /**
     * Must run after the adapter is set, since the height comes from that adapter's rows.
     */
    public static void updateListViewHeight(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        // With no adapter there is nothing to measure, and the height is left as it was.
        if (myListAdapter == null) {
            return;
        }
        //measure every row to get the total height of the list
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            // Each row is built anew with no recycled view and measured with a 0 spec, which means
            // unspecified in both directions and gives the row's natural height.
            View listItem = myListAdapter.getView(size, (View) null, myListView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Adds one divider per row plus 50 pixels of slack; for three 40-pixel rows and 2-pixel
        // dividers that is 120 + 6 + 50 = 176.
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount()))+50;
        myListView.setLayoutParams(params);
    }

    private static class rowHolder {
        public TextView company_name;
        public ListView product_list;
    }
}
