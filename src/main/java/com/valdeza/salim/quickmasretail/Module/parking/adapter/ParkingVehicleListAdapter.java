/*
 * Shows a searchable list of parked vehicles and passes the tapped one to a ClickItemListener.
 * setResult loads the same vehicles into two lists: the full list, which the filters read, and the
 * searched list, which the RecyclerView shows and taps index into. filterByRfid and filterByRegNo
 * rebuild the searched list from the full list, so filters do not stack and an empty query
 * restores everything. bind chooses the vehicle icon, payment-type icon, background and sync badge
 * from the vehicle's fields.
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
import com.valdeza.salim.quickmasretail.listeners.ClickItemListener;

import java.util.ArrayList;
import java.util.List;

public class ParkingVehicleListAdapter extends RecyclerView.Adapter<ParkingVehicleListAdapter.ParkingVehicleListHolder> {
    /**
     * Full result set from the last setResult call. Only the filters read it; it is never shown
     * directly.
     */
    private final List<ParkingVehicle> originalParkingVehicleList;
    /**
     * The rows currently displayed. getItemCount, bind and onClick all index into this list, so
     * positions refer to the filtered order.
     */
    private final List<ParkingVehicle> searchedParkingVehicleList;
    private final Context context;
    private final ClickItemListener listener;

    public ParkingVehicleListAdapter(Context context, ClickItemListener listener) {
        this.context = context;
        this.listener = listener;
        this.originalParkingVehicleList = new ArrayList<>();
        this.searchedParkingVehicleList = new ArrayList<>();
    }

    @Override
    public ParkingVehicleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parking_vehicle_list_item, parent, false);
        return new ParkingVehicleListHolder(view);
    }

    @Override
    public void onBindViewHolder(ParkingVehicleListHolder holder, int position) {
        holder.bind(searchedParkingVehicleList.get(position));
    }

    @Override
    public int getItemCount() {
        return searchedParkingVehicleList.size();
    }

    /**
     * Both lists are reset together, so a filter applied before a reload does not survive it; the
     * caller has to reapply any active query.
     */
    public void setResult(List<ParkingVehicle> parkingVehicleList) {
        if (this.originalParkingVehicleList.size() > 0)
            this.originalParkingVehicleList.clear();
        if (this.searchedParkingVehicleList.size() > 0)
            this.searchedParkingVehicleList.clear();

        if (parkingVehicleList != null && parkingVehicleList.size() > 0) {
            this.searchedParkingVehicleList.addAll(parkingVehicleList);
            this.originalParkingVehicleList.addAll(parkingVehicleList);
        }

        notifyDataSetChanged();
    }

    public void filterByRfid(String str) {
        searchedParkingVehicleList.clear();

        if (str.isEmpty()) {
            searchedParkingVehicleList.addAll(originalParkingVehicleList);
        } else {
            for (ParkingVehicle parkingVehicle : originalParkingVehicleList) {
                // Hyphens are stripped and case is ignored on both sides before the substring
                // test. For example, the query "ab-12" matches an RFID of "XAB12Y", because "ab12"
                // is found inside "xab12y".
                if (parkingVehicle.getRfid().replace("-", "").toLowerCase().contains(str.replace("-", "").toLowerCase())) {
                    searchedParkingVehicleList.add(parkingVehicle);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void filterByRegNo(String str) {
        searchedParkingVehicleList.clear();

        if (str.isEmpty()) {
            searchedParkingVehicleList.addAll(originalParkingVehicleList);
        } else {
            for (ParkingVehicle parkingVehicle : originalParkingVehicleList) {
                // Uses the same matching as filterByRfid but on the registration number. For
                // example, "dhk 1-2" reduces to "dhk 12" and matches "DHK 12"; spaces are kept, so
                // they must line up.
                if (parkingVehicle.getRegistrationNumber().replace("-", "").toLowerCase().contains(str.replace("-", "").toLowerCase())) {
                    searchedParkingVehicleList.add(parkingVehicle);
                }
            }
        }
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


    class ParkingVehicleListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView acTvEntryTime;
        AppCompatTextView acTvSyncStatus;
        AppCompatImageView acIvVehiclePhoto;
        AppCompatTextView acTvMemberInfo;
        AppCompatTextView acTvRegNo;
        AppCompatTextView acTvRfid;
        AppCompatTextView acTvCompany;
        AppCompatTextView acTvLocation;
        AppCompatImageView aIvInvType;

        public ParkingVehicleListHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            acIvVehiclePhoto = itemView.findViewById(R.id.ac_iv_vehicle_photo);
            aIvInvType = itemView.findViewById(R.id.ac_iv_inv_type);
            acTvRegNo = itemView.findViewById(R.id.ac_tv_reg_no);
            acTvEntryTime = itemView.findViewById(R.id.ac_tv_entry_time);
            acTvSyncStatus = itemView.findViewById(R.id.ac_tv_sync_status);
            acTvRfid = itemView.findViewById(R.id.ac_tv_rfid);
            acTvMemberInfo = itemView.findViewById(R.id.ac_tv_member_info);
            acTvCompany = itemView.findViewById(R.id.ac_tv_company);
            acTvLocation = itemView.findViewById(R.id.ac_tv_location);
            setIsRecyclable(false);
        }


        private void bind(ParkingVehicle parkingVehicle) {
            // The vehicle type must match an icon constant once it is upper-cased and prefixed, so
            // "car" gives IC_CAR. There is no catch here, unlike ParkingTypeAdapter, so an
            // exception from valueOf leaves bind.
            ParkingTypeIcon parkingTypeIcon = ParkingTypeIcon.valueOf("IC_" + parkingVehicle.getVehicleType().toUpperCase());
            acIvVehiclePhoto.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), parkingTypeIcon.getDrawableId(), context.getTheme()));

            // Pre-paid rows get their icon and a tinted background, and post-paid rows get only
            // the icon. Any other value leaves the type image as inflated.
            if ("PRE_PAID".equalsIgnoreCase(parkingVehicle.getInvType())) {
                aIvInvType.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_pre_paid, context.getTheme()));
                itemView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.color2, context.getTheme()));

            } else if ("POST_PAID".equalsIgnoreCase(parkingVehicle.getInvType())) {
                aIvInvType.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_post_paid, context.getTheme()));
            }

            acTvRegNo.setText("Reg No : " + parkingVehicle.getRegistrationNumber());
            acTvEntryTime.setText("Entry Time : " + parkingVehicle.getEntryTime());
            acTvMemberInfo.setText("Member : " + parkingVehicle.getMemberName());
            acTvRfid.setText("Rfid : " + parkingVehicle.getRfid());
            acTvCompany.setText("Company : " + parkingVehicle.getCompany());
            acTvLocation.setText("Location : " + parkingVehicle.getLocation());

            // The sync badge shows for a parked vehicle (park "1") with sync 0, or for an unparked
            // one (park "0") whose unParkFromApp is 99. Otherwise the badge keeps its layout
            // visibility.
            if (parkingVehicle.getSync() == 0 && "1".equals(parkingVehicle.getPark())) {
                acTvSyncStatus.setVisibility(View.VISIBLE);
            } else if ("0".equals(parkingVehicle.getPark())) {
                if (99 == parkingVehicle.getUnParkFromApp()) {
                    acTvSyncStatus.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The adapter position indexes the filtered list, so the listener receives the vehicle
            // that was displayed at that spot, not the one at that place in the full list.
            listener.onClickItem(searchedParkingVehicleList.get(getAdapterPosition()));
        }
    }
}
