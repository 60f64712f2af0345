/*
 * Shows order records as rows with order, invoice type, status, token, table, quantity and payment
 * text, and reports a tapped record to a ClickItemListener. setResult replaces the adapter's own
 * list and redraws everything. bind turns each record's title status, print status and paid flag
 * into a status label and colours. One selected index is shared by the adapter and every holder.
 * Either setSelectedPosition or a row tap moves it, and the matching row gets a highlight
 * background.
 */
package com.valdeza.salim.quickmasretail.Module.POS.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Model.POS.AutomationInfo;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.ClickItemListener;

import java.util.ArrayList;
import java.util.List;

public class AutomationAdapter extends RecyclerView.Adapter<AutomationAdapter.AutomationHolder> {

    private final Context context;
    private final List<AutomationInfo> automationInfoList;
    private final ClickItemListener clickItemListener;
    /**
     * Index of the highlighted row. The starting value -100 matches no position, so nothing is
     * highlighted until a tap or a call to setSelectedPosition.
     */
    private int selectedPosition = -100;

    public AutomationAdapter(Context context, ClickItemListener clickItemListener){
        this.context = context;
        this.clickItemListener = clickItemListener;
        // The adapter owns this list: setResult copies into it instead of keeping the caller's
        // list.
        this.automationInfoList = new ArrayList<>();
    }

    @NonNull
    @Override
    public AutomationAdapter.AutomationHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflaterAndroid = LayoutInflater.from(parent.getContext());
        View mView = layoutInflaterAndroid.inflate(R.layout.automation_items, parent, false);
        return new AutomationHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull final AutomationAdapter.AutomationHolder holder, final int position) {
        holder.bind(automationInfoList.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView only reuses a holder for the
        // same position it was built for.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return automationInfoList.size();
    }

    public void setSelectedPosition( int position){
        selectedPosition = position;
        // Every row is redrawn because the previously highlighted row also has to lose its
        // background.
        notifyDataSetChanged();
    }

    public void setResult(List<AutomationInfo> automationInfoList){

        // Clearing comes first, so a null or empty argument leaves the adapter with no rows; e.g.
        // 5 rows followed by setResult(null) shows 0.
        if(this.automationInfoList.size()>0)
            this.automationInfoList.clear();

        if (automationInfoList != null && automationInfoList.size() > 0) {
            this.automationInfoList.addAll(automationInfoList);
        }
        notifyDataSetChanged();

    }


    class AutomationHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatTextView acTvOrder;
        private AppCompatTextView acTvInvType;
        private AppCompatTextView acTvOrderStatus;
        private AppCompatTextView acTvChefName;
        private AppCompatTextView acTvToken;
        private AppCompatTextView acTvTable;
        private AppCompatTextView acTvQty;
        private AppCompatTextView acTvPayStatus;
        private final ColorStateList invTypeColors;
        private final ColorStateList orderStatusColors;
        private final ColorStateList payStatusColors;
        private final CharSequence orderStatusText;

        AutomationHolder(View itemView) {
            super(itemView);
            acTvOrder = (AppCompatTextView) itemView.findViewById(R.id.ac_tv_order);
            acTvInvType = (AppCompatTextView) itemView.findViewById(R.id.ac_tv_inv_type);
            acTvOrderStatus = (AppCompatTextView) itemView.findViewById(R.id.ac_tv_order_status);
            acTvChefName = (AppCompatTextView) itemView.findViewById(R.id.ac_tv_chef_name);
            acTvToken = (AppCompatTextView) itemView.findViewById(R.id.ac_tv_token);
            acTvTable = (AppCompatTextView) itemView.findViewById(R.id.ac_tv_table);
            acTvQty = (AppCompatTextView) itemView.findViewById(R.id.ac_tv_qty);
            acTvPayStatus = (AppCompatTextView) itemView.findViewById(R.id.ac_tv_pay_status);
            // These are captured once, before bind has touched these views, so they hold the
            // values of the freshly inflated layout.
            invTypeColors = acTvInvType.getTextColors();
            orderStatusColors = acTvOrderStatus.getTextColors();
            payStatusColors = acTvPayStatus.getTextColors();
            orderStatusText = acTvOrderStatus.getText();

            itemView.setOnClickListener(this);
        }

        /**
         * Status text and colours are set only in some branches, so they are first reset to the
         * layout's values, because setResult can put a different item at a bound position.
         */
        private void bind(AutomationInfo automationInfo, final int position) {

            acTvOrder.setText("Order : "+automationInfo.getOrderNumber());
            acTvInvType.setText(automationInfo.getInvoiceType());
            acTvInvType.setTextColor(invTypeColors);
            acTvOrderStatus.setText(orderStatusText);
            acTvOrderStatus.setTextColor(orderStatusColors);
            acTvPayStatus.setTextColor(payStatusColors);

            // Takeaway and Pick Up, compared ignoring case, are drawn in red; other invoice types
            // keep the colour restored above.
            if("Takeaway".equalsIgnoreCase(automationInfo.getInvoiceType())||"Pick Up".equalsIgnoreCase(automationInfo.getInvoiceType())){
                acTvInvType.setTextColor(ContextCompat.getColor(context, R.color.red_2));
            }

            acTvChefName.setText(automationInfo.getSoNumber());

            // Title status picks which rule sets the status label. Status 1 shows Ready for print
            // status 1 or 2. Status 2 shows Serve for 3 or Serving now for 4. Status 3 shows
            // Payment when paid is "0", and status 4 shows the record's own status text. Any other
            // combination keeps the layout text restored above; e.g. title status 1 with print
            // status 3 keeps it.
            if(automationInfo.getTitleStatus()==1){
                if(automationInfo.getPrintsStatus().equalsIgnoreCase("1")||automationInfo.getPrintsStatus().equalsIgnoreCase("2")){

                    acTvOrderStatus.setText("Ready");
                    acTvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.color_ready));
                }

            }else if(automationInfo.getTitleStatus()==2){
                if(automationInfo.getPrintsStatus().equalsIgnoreCase("3")){

                    acTvOrderStatus.setText("Serve");
                    acTvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.color_toolbar));
                }else if(automationInfo.getPrintsStatus().equalsIgnoreCase("4")){

                    acTvOrderStatus.setText("Serving now");
                    acTvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.dot_light_screen3));
                }
            }else if(automationInfo.getTitleStatus()==3){
                if("0".equalsIgnoreCase(automationInfo.getPaid())){

                    acTvOrderStatus.setText("Payment");
                    acTvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.color_5));
                }

            }else if(automationInfo.getTitleStatus()==4){

                acTvOrderStatus.setText(automationInfo.getStatus());
                acTvOrderStatus.setTextColor(ContextCompat.getColor(context, R.color.colors1));
            }



            acTvToken.setText("Token : "+automationInfo.getTokenNumber());
            acTvTable.setText("Table : "+automationInfo.getServeTable());
            acTvQty.setText("Quantity : "+automationInfo.getTotalQuantity());

            // Only the exact string "0" counts as unpaid. Null or any other value shows Paid,
            // which keeps the colour restored from the layout.
            if("0".equals(automationInfo.getPaid())){

                acTvPayStatus.setText("Unpaid");
                acTvPayStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
            }else{
                acTvPayStatus.setText("Paid");
            }



            // Rows alternate white for even positions and color3 for odd ones, and the selected
            // row then overrides either; e.g. position 3 is color3 unless selectedPosition is 3,
            // when it becomes color12.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color3));
            }

            if (selectedPosition == position) {
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color12));
            }

        }


        @Override
        public void onClick(View view) {
            // Both the old and the new selected rows are redrawn so the highlight moves, and the
            // listener then gets the record at the tapped position.
            int past = selectedPosition;
            selectedPosition = getAdapterPosition();
            notifyItemChanged(past);
            notifyItemChanged(selectedPosition);

            clickItemListener.onClickItem(automationInfoList.get(selectedPosition));

        }
    }
}
