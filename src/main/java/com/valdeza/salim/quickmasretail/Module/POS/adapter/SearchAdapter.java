/*
 * Supplies SearchOption suggestions, showing each option's display text, and narrows them by a
 * typed prefix. It keeps a master copy of all options and a separately held shown list that
 * getCount, getItem and getView read. The filter matches against the master on a worker thread,
 * and publishResults makes the matches the shown list and refills the ArrayAdapter storage.
 * setSearchResult appends to both lists and redraws.
 */
package com.valdeza.salim.quickmasretail.Module.POS.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends ArrayAdapter<SearchOption> implements Filterable {

    /**
     * Master list of all options. Filtering and refreshContacts start from it, and only the
     * constructor and setSearchResult add to it.
     */
    private final List<SearchOption> filterSearchOptionInfoList;
    /**
     * Currently shown list. It starts as the list passed to the constructor, and filter results or
     * refreshContacts later replace it.
     */
    private List<SearchOption> searchOptionInfoList;
    private final Context context;
    private Filter searchOptionFilter;

    public SearchAdapter(Context context, List<SearchOption> searchOptionInfoList) {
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
    public SearchOption getItem(int i) {
        return searchOptionInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id derives from the option's hashCode, which SearchOption does not override, so it
        // follows object identity rather than position.
        return searchOptionInfoList.get(i).hashCode();
    }


    public void setSearchResult( SearchOption searchOptionInfo){

        searchOptionInfoList.add(searchOptionInfo);
        filterSearchOptionInfoList.add(searchOptionInfo);
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SearchOptionHolder holder;
        // A new row is inflated only when there is no convertView, and its TextView is cached in
        // the tag for reuse.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.search_items, null);
            holder = new SearchOptionHolder();

            holder.displayOption = (TextView) convertView.findViewById(R.id.tv_display_option);

            convertView.setTag(holder);
        } else {
            holder = (SearchOptionHolder) convertView.getTag();
        }

        SearchOption searchOptionInfo = searchOptionInfoList.get(position);
        // Only the display text is shown, while filtering matches the other three fields.
        holder.displayOption.setText(searchOptionInfo.getDisplayOption());


        return convertView;
    }


    private static class SearchOptionHolder {
        private TextView displayOption;
    }

    void selectedContactsStyle(Integer selectedPosition) {
        notifyDataSetChanged();
    }

    /**
     * Resets the shown list to a copy of the master without notifying, so the caller must refresh
     * the view afterwards.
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

        /**
         * A non-empty constraint keeps options whose unique option, name or full name starts with
         * it, ignoring case; an empty or null constraint returns a copy of all. Any null field throws
         * here.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint == null ? "" : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint.length() > 0) {
                // The master is copied because this runs on a worker thread, while setSearchResult
                // changes the master on the caller's thread.
                List<SearchOption> filterList = new ArrayList<>(filterSearchOptionInfoList);


                List<SearchOption> auxData = new ArrayList<>();

                for (int i = 0, l = filterList.size(); i < l; i++) {
                    SearchOption data = filterList.get(i);

                    // fullName holds the unique option and phoneNo holds the full name, whatever
                    // the local names suggest.
                    String fullName = data.getUniqueOption().toLowerCase();
                    String name = data.getName().toLowerCase();
                    String phoneNo = data.getFullName().toLowerCase();

                    if (fullName.startsWith((String) constraint)
                            || name.startsWith((String) constraint)
                            || phoneNo.startsWith((String) constraint)) {

                        auxData.add(data);
                    }
                }
                result.count = auxData.size();
                result.values = auxData;
            } else {
                List<SearchOption> filterList = new ArrayList<>(filterSearchOptionInfoList);
                result.count = filterList.size();
                result.values = filterList;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results become the shown list first, so clear() empties only the ArrayAdapter
            // storage, which add() then refills with each match in order.
            searchOptionInfoList = (ArrayList<SearchOption>) results.values;
            clear();

            for (int i = 0; i < searchOptionInfoList.size(); i++) {
                SearchOption data = searchOptionInfoList.get(i);
                add(data);
                notifyDataSetChanged();
            }
        }
    }
}
