/*
 * Feeds dashboard menu tiles into a RecyclerView. The owner pushes data with setResult, which
 * replaces the contents of the adapter's own list and notifies the view. onCreateViewHolder
 * inflates dashboard_item, and onBindViewHolder hands the item at that position to the holder's
 * bind, which paints color, text and icon. Each holder's click listener looks up the item at its
 * current adapter position in that same list and passes it to the MenuClickListener given at
 * construction.
 */
package com.valdeza.salim.quickmasretail.Module.Dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Model.System.DashboardMenu;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.MenuClickListener;

import java.util.ArrayList;
import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardHolder> {
    private final Context context;
    private final MenuClickListener menuClickListener;
    /**
     * Created once in the constructor and never replaced; setResult only changes its contents.
     */
    private final List<DashboardMenu> dashboardMenuList;

    DashboardAdapter(Context context, MenuClickListener menuClickListener) {
        this.context = context;
        this.menuClickListener = menuClickListener;
        this.dashboardMenuList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DashboardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item, parent, false);
        return new DashboardHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardHolder holder, int position) {
        holder.bind(this.dashboardMenuList.get(position));
    }

    @Override
    public int getItemCount() {
        return Math.max(this.dashboardMenuList.size(), 0);
    }

    /**
     * Copies the given items into the internal list, so later changes to the caller's list do not
     * show here until the next call. Null or empty input leaves the adapter with no items, and the
     * view is notified in every case.
     */
    public void setResult(List<DashboardMenu> dashboardMenuList) {
        if (this.dashboardMenuList != null && this.dashboardMenuList.size() > 0) {
            this.dashboardMenuList.clear();
        }
        if (dashboardMenuList != null && dashboardMenuList.size() > 0) {
            if (this.dashboardMenuList != null) {
                this.dashboardMenuList.addAll(dashboardMenuList);
            }
        }
        notifyDataSetChanged();
    }

    class DashboardHolder extends RecyclerView.ViewHolder {
        private final View view;
        DashboardHolder(View view) {
            super(view);
            this.view = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the list at click time, so the item comes from the latest setResult
                    // even if the holder was bound earlier.
                    menuClickListener.onMenuClick(dashboardMenuList.get(getAdapterPosition()));
                }
            });
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        private void bind(DashboardMenu dashboardMenu) {
            LinearLayoutCompat linearLayoutCompat = this.view.findViewById(R.id.llc_menu_container);
            AppCompatImageView appCompatImageView = this.view.findViewById(R.id.ac_iv_menu_icon);
            AppCompatTextView appCompatTextView = this.view.findViewById(R.id.ac_tv_menu_name);

            // Color.parseColor takes strings such as "#4CAF50". A format it cannot parse throws
            // IllegalArgumentException, and that call sits outside the try below.
            linearLayoutCompat.setBackgroundColor(Color.parseColor(dashboardMenu.getMenuColor()));
            appCompatTextView.setText(dashboardMenu.getText());
            try {
                // The menu image is a drawable resource name resolved at runtime. An unknown name
                // gives id 0, getDrawable then throws, and the catch leaves the icon as it was.
                @SuppressLint("DiscouragedApi") int drawableResourceId = context.getResources().getIdentifier(dashboardMenu.getImage(), "drawable", context.getPackageName());
                Drawable drawable = context.getResources().getDrawable(drawableResourceId);
                appCompatImageView.setImageDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public long getItemId(int id) {
        // The item id is the position itself.
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position; onCreateViewHolder ignores viewType and always inflates the same layout.
        return position;
    }
}
