/*
 * Shows parked vehicles as rows with a photo, company, registration number, entry time, hour and
 * an exit label. setResult replaces the adapter's own copy of the list and redraws everything.
 * Each holder finds its views once when it is created, and bind fills them from the vehicle at its
 * position. The context supplied at construction is used to load the drawable with the current
 * theme.
 */
package com.valdeza.salim.quickmasretail.Module.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Module.parking.enums.ParkingTypeIcon;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingVehicle;
import com.valdeza.salim.quickmasretail.R;

import java.util.ArrayList;
import java.util.List;

public class ParkingVehicleAdapter extends RecyclerView.Adapter<ParkingVehicleAdapter.ParkingVehicleHolder> {
    /**
     * The adapter owns this list and only setResult fills it. It starts empty, so no rows are
     * shown until then.
     */
    private final List<ParkingVehicle> parkingVehicleList;
    private final Context context;

    public ParkingVehicleAdapter(Context context) {
        this.context = context;
        this.parkingVehicleList = new ArrayList<>();
    }

    @Override
    public ParkingVehicleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_vehicle_item, parent, false);
        return new ParkingVehicleHolder(view);
    }

    @Override
    public void onBindViewHolder(ParkingVehicleHolder holder, int position) {
        holder.bind(parkingVehicleList.get(position));
    }

    @Override
    public int getItemCount() {
        return parkingVehicleList.size();
    }

    /**
     * Clears first, then copies the new elements. A null or empty list leaves zero rows, and
     * notifyDataSetChanged redraws all rows in either case.
     */
    public void setResult(List<ParkingVehicle> parkingVehicleList) {
        if (this.parkingVehicleList.size() > 0)
            this.parkingVehicleList.clear();

        if (parkingVehicleList != null && parkingVehicleList.size() > 0)
            this.parkingVehicleList.addAll(parkingVehicleList);

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type; together with setIsRecyclable(false), this keeps
        // every row bound to a single holder.
        return position;
    }


    class ParkingVehicleHolder extends RecyclerView.ViewHolder {
        AppCompatTextView acTvEntryTime;
        AppCompatImageView acIvVehiclePhoto;
        AppCompatTextView acTvMemberInfo;
        AppCompatTextView acTvRegNo;
        AppCompatTextView acTvHour;
        AppCompatTextView acTvExit;

        public ParkingVehicleHolder(View itemView) {
            super(itemView);
            acIvVehiclePhoto = itemView.findViewById(R.id.ac_iv_vehicle_photo);
            acTvMemberInfo = itemView.findViewById(R.id.ac_tv_member_info);
            acTvRegNo = itemView.findViewById(R.id.ac_tv_reg_no);
            acTvEntryTime = itemView.findViewById(R.id.ac_tv_entry_time);
            acTvHour = itemView.findViewById(R.id.ac_tv_hour);
            acTvExit = itemView.findViewById(R.id.ac_tv_exit);
            setIsRecyclable(false);
        }

        private void bind(ParkingVehicle parkingVehicle) {
            // Every row gets the IC_BIKE icon whatever the vehicle is. The constant is looked up
            // by name, so renaming it in ParkingTypeIcon breaks this at run time, not at compile
            // time.
            ParkingTypeIcon parkingTypeIcon = ParkingTypeIcon.valueOf("IC_BIKE");
            acIvVehiclePhoto.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), parkingTypeIcon.getDrawableId(), context.getTheme()));
            acTvMemberInfo.setText(parkingVehicle.getCompany());
            acTvRegNo.setText(parkingVehicle.getRegistrationNumber());
            acTvEntryTime.setText(parkingVehicle.getEntryTime());
            acTvHour.setText(parkingVehicle.getHour());
            // The exit label is fixed text and is not taken from the vehicle.
            acTvExit.setText("Exit");
        }
    }
}
