/*
 * Feeds dashboard sub-menu entries into a RecyclerView in the same way as the main dashboard
 * adapter, but with MenuNameLink items and the dashboard_sub_menu_item layout. setResult replaces
 * the contents of the internal list and notifies the view, and onBindViewHolder passes each entry
 * to the holder's bind for color, name and icon. A click on a row fetches the entry at the
 * holder's current adapter position from that list and passes it to the MenuClickListener supplied
 * at construction.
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

import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Structure.MenuNameLink;
import com.valdeza.salim.quickmasretail.listeners.MenuClickListener;

import java.util.ArrayList;
import java.util.List;

public class DashboardSubMenuAdapter extends RecyclerView.Adapter<DashboardSubMenuAdapter.DashboardSubMenuHolder> {
    private final Context context;
    private final MenuClickListener menuClickListener;
    /**
     * Created once and never reassigned; every read by binding, counting and clicking goes through
     * this one list.
     */
    private final List<MenuNameLink> menuNameLinkList;

    DashboardSubMenuAdapter(Context context, MenuClickListener menuClickListener) {
        this.context = context;
        this.menuClickListener = menuClickListener;
        this.menuNameLinkList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DashboardSubMenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_sub_menu_item, parent, false);
        return new DashboardSubMenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardSubMenuHolder holder, int position) {
        holder.bind(this.menuNameLinkList.get(position));
    }

    @Override
    public int getItemCount() {
        return Math.max(this.menuNameLinkList.size(), 0);
    }

    /**
     * Despite its name, the parameter holds MenuNameLink entries. They are copied into the
     * internal list, so a null or empty argument leaves it empty, and the view is notified either
     * way.
     */
    public void setResult(List<MenuNameLink> dashboardMenuList) {
        if (this.menuNameLinkList != null && this.menuNameLinkList.size() > 0) {
            this.menuNameLinkList.clear();
        }
        if (dashboardMenuList != null && dashboardMenuList.size() > 0) {
            if (this.menuNameLinkList != null) {
                this.menuNameLinkList.addAll(dashboardMenuList);
            }
        }
        notifyDataSetChanged();
    }

    class DashboardSubMenuHolder extends RecyclerView.ViewHolder {
        private final View view;
        DashboardSubMenuHolder(View view) {
            super(view);
            this.view = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lookup happens at click time, so it uses the position and list contents
                    // current when the row is tapped.
                    menuClickListener.onMenuClick(menuNameLinkList.get(getAdapterPosition()));
                }
            });
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        private void bind(MenuNameLink menuNameLink) {
            LinearLayoutCompat linearLayoutCompat = this.view.findViewById(R.id.llc_sub_menu_container);
            AppCompatImageView appCompatImageView = this.view.findViewById(R.id.ac_iv_sub_menu_icon);
            AppCompatTextView appCompatTextView = this.view.findViewById(R.id.ac_tv_sub_menu_name);

            // The sub-menu color string goes through Color.parseColor, for example "#2196F3". An
            // unparseable value throws IllegalArgumentException outside the try.
            linearLayoutCompat.setBackgroundColor(Color.parseColor(menuNameLink.getSubMenuColor()));
            appCompatTextView.setText(menuNameLink.getName());
            try {
                // The sub-menu image is a drawable name resolved through getIdentifier. A missing
                // name yields id 0, getDrawable throws, and the catch keeps the previous icon.
                @SuppressLint("DiscouragedApi") int drawableResourceId = context.getResources().getIdentifier(menuNameLink.getSubMenuImage(), "drawable", context.getPackageName());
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
        // Returning the position gives every row its own view type, so holders are reused only for
        // the same position; the viewType argument is not used when inflating.
        return position;
    }
}
