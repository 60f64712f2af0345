/*
 * Lists companies, one row each, showing the company name above a nested list of that company's
 * products. Each time a row is bound, a new product adapter is built from the company's product
 * list and attached to the row's inner ListView. updateListViewHeight then fixes the inner list's
 * height to the sum of its rows, so every product shows without the inner list scrolling on its
 * own. The edit flag is only passed on to each product adapter.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.POSM.POSMPrint;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Model.RTM.Product;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.Company;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;

import java.util.ArrayList;

public class Adaptar_crm_invoice_company extends BaseAdapter implements ListAdapter {
    ArrayList<Company> allCompany = new ArrayList();

    private final Context context;
    LayoutInflater inflater;

    boolean editButtonFlag;
    public Adaptar_crm_invoice_company(Context applicationContext, ArrayList<Company> allCompany, boolean editButtonFlag) {
        this.allCompany=allCompany;
        this.context=applicationContext;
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
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        rowHolder mViewHolder;
        // Inflation, view lookups and the typeface happen only for a new row view; a recycled view
        // brings its holder back through its tag.
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sell_invoice_company, null);
            mViewHolder = new rowHolder();
            mViewHolder.company_name = (TextView) view.findViewById(R.id.company_name);
            mViewHolder.product_list = (ListView) view.findViewById(R.id.product_list);

            Typeface mTypeface = FontSettings.getFont(context);

            mViewHolder.company_name.setTypeface(mTypeface);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (rowHolder) view.getTag();
        }


        String company_name = allCompany.get(position).getCompany_name();

        mViewHolder.company_name.setText(company_name);

        ArrayList<Product> allProduct = allCompany.get(position).getPosm();
        // A new product adapter is created on every bind, recycled rows included, so the inner
        // list always matches the company at this position.
        Adaptar_crm_invoice_company_product adaptar_crm_invoice_company_product = new Adaptar_crm_invoice_company_product(context, allProduct, editButtonFlag);
        mViewHolder.product_list.setAdapter(adaptar_crm_invoice_company_product);
        // Must follow setAdapter, since the height is computed from the adapter just attached.
        updateListViewHeight(mViewHolder.product_list);

        return view;
    }

    /**
     * Gives a ListView a fixed height that fits all of its rows by building each row through the
     * adapter and summing the measured heights; returns without change when no adapter is set.
     */
    public static void updateListViewHeight(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //measure every row to get the total height
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            // 0, 0 are unspecified measure specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //apply the computed height to the list view
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // One divider per row plus a fixed 50 is added: three rows of 40 with a divider of 2 give
        // 120 + 6 + 50 = 176.
        params.height = totalHeight + (myListView.getDividerHeight() * myListAdapter.getCount()) + 50;
        myListView.setLayoutParams(params);
    }

    private static class rowHolder {
        public TextView company_name;
        public ListView product_list;
    }


}
