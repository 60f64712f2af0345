/*
 * Binds list rows through a binder method that is found by reflection on the host context.
 * loadListView creates a RowAdapter that inflates and binds the items from start up to end at
 * once. When paging is asked for and items remain, a NextPage listener extends the built range by
 * end - start each time the last row comes into view. Positions given to the binder are indexes
 * into the full list, while adapter positions count from 0 at start. The height variant remeasures
 * the list after every page.
 */
package com.valdeza.salim.quickmasretail.Utility.UI;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills a ListView by calling a public method of the host, named as text and taking a ViewData,
 * once for every row. Rows are inflated and bound up front, in ascending position order, and the
 * adapter only hands the built rows back. With "more", the next page of the same size is built
 * when the list is scrolled to its end.
 */
public class ScrollListView {

    private static final String TAG = "ScrollListView";

    public static void loadListView(Context host, ListView listView, int rowLayout, List<?> items, String binder,
                                    int start, int end, boolean more) {
        // fitHeight is false: the list keeps its layout height and scrolls by itself.
        loadListView(host, listView, rowLayout, items, binder, start, end, more, false);
    }

    private static void loadListView(Context host, ListView listView, int rowLayout, List<?> items, String binder,
                                     int start, int end, boolean more, boolean fitHeight) {
        // A null list is treated as empty, which gives a list with no rows and no paging.
        RowAdapter adapter = new RowAdapter(host, listView, rowLayout, items == null ? new ArrayList<>() : items, binder, start);
        adapter.addRows(end);
        listView.setAdapter(adapter);
        // Paging needs a non-empty page and items left after the first one. With start 0 and end
        // 20, 50 items get a page size of 20, while 15 items, or end <= start, get no listener.
        // Setting null also clears a listener left by an earlier load on the same ListView.
        boolean paged = more && end > start && adapter.hasMore();
        listView.setOnScrollListener(paged ? new NextPage(adapter, end - start, fitHeight) : null);
    }

    /**
     * As loadListView, then the ListView is made as tall as all its rows, headers, footers and
     * dividers, so it can sit inside a scrolling layout.
     */
    public static void loadListViewUpdateHeight(Context host, ListView listView, int rowLayout, List<?> items, String binder,
                                                int start, int end, boolean more) {
        loadListView(host, listView, rowLayout, items, binder, start, end, more, true);
        updateHeight(listView);
    }

    private static void updateHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        // Before the first layout the width is 0, so rows are measured at the width they ask for.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = listView.getPaddingTop() + listView.getPaddingBottom();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The adapter returns its stored row here, so measuring builds no new view.
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        // Three rows of 40 px with 1 px dividers and no padding give 122.
        if (count > 1) height += listView.getDividerHeight() * (count - 1);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list without layout params gets MATCH_PARENT width with the measured height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
    }

    private static class RowAdapter extends BaseAdapter {

        private final Context host;
        private final ListView listView;
        private final int rowLayout;
        private final List<?> items;
        /**
         * This is the caller's own list when it is an ArrayList, and a copy otherwise; binders
         * receive it as ViewData.objects.
         */
        private final ArrayList<?> objects;
        private final Method binder;
        /**
         * Every built row is kept and no row is ever recycled, so memory grows with each page.
         */
        private final List<View> rows = new ArrayList<>();
        private final int start;
        /**
         * Index in items of the next row to build; the rows hold the items from start to next - 1.
         */
        private int next;

        RowAdapter(Context host, ListView listView, int rowLayout, List<?> items, String binderName, int start) {
            this.host = host;
            this.listView = listView;
            this.rowLayout = rowLayout;
            this.items = items;
            this.objects = items instanceof ArrayList ? (ArrayList<?>) items : new ArrayList<>(items);
            this.binder = findBinder(host, binderName);
            // A negative start is treated as 0.
            this.start = Math.max(start, 0);
            this.next = this.start;
        }

        private static Method findBinder(Context host, String name) {
            try {
                // getMethod finds only public methods, inherited ones included, so the binder must
                // be public and take exactly one ViewData.
                return host.getClass().getMethod(name, ViewData.class);
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "No public method " + name + "(ViewData) in " + host.getClass().getName(), e);
                // With no binder, rows are still inflated but left unbound.
                return null;
            }
        }

        /**
         * Builds the rows from the next unbuilt position up to, not including, min(to, size).
         */
        void addRows(int to) {
            // With next 20 and to 40 but only 35 items, rows 20 to 34 are built.
            int last = Math.min(to, items.size());
            LayoutInflater inflater = LayoutInflater.from(host);
            for (; next < last; next++) {
                // Inflating with the list as parent but not attached applies the list's layout
                // params to the row.
                View row = inflater.inflate(rowLayout, listView, false);
                bind(row, next);
                rows.add(row);
            }
        }

        boolean hasMore() {
            return next < items.size();
        }

        int getNext() {
            return next;
        }

        private void bind(View row, int position) {
            if (binder == null) return;
            ViewData data = new ViewData();
            data.view = row;
            // position is the index in items, not the adapter position: with start 10, the first
            // row gets 10.
            data.object = items.get(position);
            data.context = host;
            data.position = position;
            data.objects = objects;
            try {
                binder.invoke(host, data);
            } catch (InvocationTargetException e) {
                // A failing binder only logs, and the row stays in the list as far as it was
                // bound; the following rows are still built.
                Log.e(TAG, binder.getName() + " failed at row " + position, e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(TAG, binder.getName() + " could not be called", e);
            }
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            // Turns the adapter position back into the item index.
            int index = start + position;
            return index < items.size() ? items.get(index) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps the ListView from moving a row to another position,
            // since each row is bound only once.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored: each position always returns the one row built for it.
            return rows.get(position);
        }
    }

    private static class NextPage implements AbsListView.OnScrollListener {

        private final RowAdapter adapter;
        private final int pageSize;
        private final boolean fitHeight;
        /**
         * Set while a page is posted, so the many onScroll calls that come before it runs queue no
         * second page.
         */
        private boolean pending;

        NextPage(RowAdapter adapter, int pageSize, boolean fitHeight) {
            this.adapter = adapter;
            this.pageSize = pageSize;
            this.fitHeight = fitHeight;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Fires when the last row is visible: with 20 rows, first visible 12 and 8 visible
            // triggers a load, while 11 and 8 does not. A visible count of 0 skips calls made
            // before the first layout.
            if (pending || !adapter.hasMore() || visibleItemCount == 0
                    || firstVisibleItem + visibleItemCount < totalItemCount) return;
            pending = true;
            // onScroll runs inside the list's layout pass, so the rows are added after it.
            view.post(() -> {
                // Continues from where building stopped: with a page of 20 and next at 40, rows
                // are built up to 60, capped at the list size.
                adapter.addRows(adapter.getNext() + pageSize);
                adapter.notifyDataSetChanged();
                // With fitHeight the list grows, so an enclosing scroll view can reach the new
                // rows.
                if (fitHeight) updateHeight((ListView) view);
                // Cleared only after the rows are added and the height is updated, so the next
                // scroll event may load again.
                pending = false;
            });
        }
    }
}
