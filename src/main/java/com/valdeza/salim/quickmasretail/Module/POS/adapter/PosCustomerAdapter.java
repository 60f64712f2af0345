/*
 * Supplies customer suggestions and narrows them by a typed prefix. It keeps two lists: a master
 * copy of every customer, and the shown list that getCount, getItem and getView read. The filter
 * builds matches from the master on a worker thread. publishResults then swaps the shown list and
 * refills the ArrayAdapter's own storage. setSearchResult adds to both lists, so later filtering
 * still sees the new customer.
 */
package com.valdeza.salim.quickmasretail.Module.POS.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Model.POS.PosCustomer;
import com.valdeza.salim.quickmasretail.R;

import java.util.ArrayList;
import java.util.List;

public class PosCustomerAdapter extends ArrayAdapter<PosCustomer> implements Filterable {

    /**
     * Master list of every customer. Only the constructor and setSearchResult add to it, and
     * filtering always starts from it.
     */
    private final List<PosCustomer> filterSearchOptionInfoList;
    /**
     * List shown to the view. At first it is the same list object the constructor passes to
     * ArrayAdapter; later, filter results or refreshContacts replace it.
     */
    private List<PosCustomer> searchOptionInfoList;
    private final Context context;
    private Filter searchOptionFilter;

    public PosCustomerAdapter(Context context, List<PosCustomer> searchOptionInfoList) {
        super(context, R.layout.search_items, searchOptionInfoList);
        this.context = context;
        this.searchOptionInfoList = searchOptionInfoList;
        this.filterSearchOptionInfoList =new ArrayList<>();
        filterSearchOptionInfoList.addAll(searchOptionInfoList);
    }

    @Override
    public int getCount() {
        return searchOptionInfoList.size();
    }

    @Override
    public PosCustomer getItem(int i) {
        return searchOptionInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the customer's hashCode, not from its position.
        return searchOptionInfoList.get(i).hashCode();
    }


    public void setSearchResult( PosCustomer searchOptionInfo){

        searchOptionInfoList.add(searchOptionInfo);
        filterSearchOptionInfoList.add(searchOptionInfo);
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SearchOptionHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.search_items, null);
            holder = new SearchOptionHolder();

            holder.displayOption = (TextView) convertView.findViewById(R.id.tv_display_option);

            convertView.setTag(holder);
        } else {
            holder = (SearchOptionHolder) convertView.getTag();
        }

        PosCustomer searchOptionInfo = searchOptionInfoList.get(position);
        // Shows the full name, then the phone in brackets when it is non-empty; e.g. full name "A
        // B" with phone "123" shows "A B (123)", and with an empty or null phone just "A B".
        holder.displayOption.setText(searchOptionInfo.getFull_name()+(TextUtils.isEmpty(searchOptionInfo.getPhone())?"":" ("+searchOptionInfo.getPhone()+")"));


        return convertView;
    }


    private static class SearchOptionHolder {
        private TextView displayOption;
    }

    void selectedContactsStyle(Integer selectedPosition) {
        notifyDataSetChanged();
    }

    /**
     * Resets the shown list to a copy of the full list, with no notify; the caller must refresh the
     * view.
     */
    void refreshContacts() {
        this.searchOptionInfoList = new ArrayList<>(this.filterSearchOptionInfoList);
    }

    @Override
    public Filter getFilter() {
        if (searchOptionFilter == null)
            searchOptionFilter = new SearchOptionFilter();

        return searchOptionFilter;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class SearchOptionFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Filtering runs off the main thread, so it reads a copy of the master list. The
            // constraint is lowercased once, so matching ignores case.
            constraint = constraint == null ? "" : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint.length() > 0) {
                List<PosCustomer> filterList = new ArrayList<>(filterSearchOptionInfoList);


                List<PosCustomer> auxData = new ArrayList<>();

                for (int i = 0, l = filterList.size(); i < l; i++) {
                    PosCustomer data = filterList.get(i);

                    String fullName = data.getFull_name().toLowerCase();
                    String name = data.getName().toLowerCase();
                    String phoneNo = data.getPhone().toLowerCase();

                    // A customer matches when its full name, name or phone starts with the
                    // constraint; e.g. "ab" matches a name "Abc". A null full name, name or phone
                    // throws here.
                    if (fullName.startsWith((String) constraint)
                            || name.startsWith((String) constraint)
                            || phoneNo.startsWith((String) constraint)) {

                        auxData.add(data);
                    }
                }
                result.count = auxData.size();
                result.values = auxData;
            } else {
                // An empty or null constraint returns every customer, as a copy, so later
                // additions to the master do not change the shown list.
                List<PosCustomer> filterList = new ArrayList<>(filterSearchOptionInfoList);
                result.count = filterList.size();
                result.values = filterList;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results become the shown list before clear() runs, so clearing empties only the
            // adapter's storage, which is then refilled from the results one at a time.
            searchOptionInfoList = (ArrayList<PosCustomer>) results.values;
            clear();

            for (int i = 0; i < searchOptionInfoList.size(); i++) {
                PosCustomer data = searchOptionInfoList.get(i);
                add(data);
                notifyDataSetChanged();
            }
        }
    }
}
