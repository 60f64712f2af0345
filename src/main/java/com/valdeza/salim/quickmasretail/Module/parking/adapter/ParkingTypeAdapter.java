/*
 * Lists parking types as selectable tiles and reports the tapped one to a ClickItemListener.
 * setResult replaces the adapter's own list. bind paints each tile with either an icon or a name
 * and highlights the tile at selectedPosition. onClick moves that selection, redraws the old and
 * new tiles and then hands the tapped ParkingType to the listener. setSelectedPosition, bind and
 * onClick all share selectedPosition.
 */
package com.valdeza.salim.quickmasretail.Module.parking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Module.parking.enums.ParkingTypeIcon;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingType;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.ClickItemListener;

import java.util.ArrayList;
import java.util.List;

public class ParkingTypeAdapter extends RecyclerView.Adapter<ParkingTypeAdapter.ParkingTypeHolder> {
    private final List<ParkingType> parkingTypeList;
    private final ClickItemListener listener;
    private final Context context;
    /**
     * Index of the highlighted tile. It starts at 0, so the first tile is highlighted before any
     * tap, and it is not checked against the list size.
     */
    private int selectedPosition = 0;

    public ParkingTypeAdapter(Context context, ClickItemListener listener) {
        this.context = context;
        this.parkingTypeList = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public ParkingTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_type_item, parent, false);
        return new ParkingTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(ParkingTypeHolder holder, int position) {
        holder.bind(parkingTypeList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return parkingTypeList.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is rebound, because the previous selection is not kept here to redraw only the
        // two affected rows.
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list; a null or empty argument leaves that list
     * empty.
     */
    public void setResult(List<ParkingType> parkingTypeList) {
        if (this.parkingTypeList.size() > 0)
            this.parkingTypeList.clear();

        if (parkingTypeList != null && parkingTypeList.size() > 0)
            this.parkingTypeList.addAll(parkingTypeList);

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    class ParkingTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView acIvIcon;
        AppCompatTextView acTvName;

        public ParkingTypeHolder(View itemView) {
            super(itemView);
            acIvIcon = itemView.findViewById(R.id.ac_iv_icon);
            acTvName = itemView.findViewById(R.id.ac_tv_name);
            itemView.setOnClickListener(this);
            setIsRecyclable(false);
        }

        private void bind(ParkingType parkingType, int position) {
            if (selectedPosition == position) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_4));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_view_light));
            }

            // Without an icon name, the tile falls back to showing the type's name as text.
            if(TextUtils.isEmpty(parkingType.getIcon())){
                acTvName.setText(parkingType.getName());
                acIvIcon.setVisibility(View.GONE);
                acTvName.setVisibility(View.VISIBLE);
            }else{
                try{

                    // The icon name is upper-cased and matched to a ParkingTypeIcon constant, so
                    // "ic_car" becomes IC_CAR. A name with no matching constant makes valueOf
                    // throw; the catch logs it, and the tile keeps the visibility it was inflated
                    // with.
                    ParkingTypeIcon parkingTypeIcon = ParkingTypeIcon.valueOf(parkingType.getIcon().toUpperCase());
                    acIvIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), parkingTypeIcon.getDrawableId(), context.getTheme()));
                    acTvName.setVisibility(View.GONE);
                    acIvIcon.setVisibility(View.VISIBLE);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Keeps the old index so that both the tile losing the highlight and the tile gaining
            // it are redrawn, rather than the whole list.
            int lastSelectedPosition = selectedPosition;
            selectedPosition = getAdapterPosition();
            notifyItemChanged(lastSelectedPosition);
            notifyItemChanged(selectedPosition);
            listener.onClickItem(parkingTypeList.get(selectedPosition));
        }
    }
}
