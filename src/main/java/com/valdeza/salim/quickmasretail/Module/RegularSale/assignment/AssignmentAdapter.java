/*
 * Shows assignment records as rows in a RecyclerView and passes taps on a row's Back title to the
 * supplied click listener. The adapter keeps its own list. setResult replaces that list's contents
 * and redraws every row. For each row, onBindViewHolder hands the record to the holder's bind,
 * which fills the text views. bind also styles the titles from the record's balance quantity and
 * balance amount, after parsing them as numbers.
 */
package com.valdeza.salim.quickmasretail.Module.RegularSale.assignment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.valdeza.salim.quickmasretail.Model.Assignment;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.AdapterLoaderListener;
import com.valdeza.salim.quickmasretail.listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.AssignmentHolder>{
    private Context context;
    /**
     * Created empty in the constructor, so it is never null. setResult copies the caller's records
     * into it, so later changes to the caller's list do not show here.
     */
    private List<Assignment> assignmentList;
    /**
     * After setResult it holds the last index of the new list, for example 2 for three records. An
     * empty or null input leaves it at its previous value.
     */
    private int totalAssignment=0;

    private AdapterLoaderListener loaderListener;
    private ItemClickListener itemClickListener;

    public AssignmentAdapter(Context context,AdapterLoaderListener loaderListener,ItemClickListener itemClickListener) {

        this.context=context;
        this.loaderListener=loaderListener;
        this.itemClickListener=itemClickListener;
        assignmentList=new ArrayList<>();
    }

    @NonNull
    @Override
    public AssignmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View assignmentView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assignment_item,parent,false);
        return new AssignmentHolder(assignmentView);
    }

    @Override
    public void onBindViewHolder(@NonNull AssignmentHolder holder, int position) {
        // The second argument is a one-based count, so the row at position 0 gets 1.
        holder.bind(assignmentList.get(position),position+1);
    }

    @Override
    public int getItemCount() {
        // A list size is never negative, so this is simply the size, and 0 when the list is empty.
        return Math.max(assignmentList.size(), 0);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the stable id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports its own view type, so RecyclerView does not share holders between
        // rows as if they had the same layout.
        return position;
    }

    /**
     * The old contents are cleared first, so a null or empty argument leaves the list empty.
     * notifyDataSetChanged still runs in that case, and the screen then shows no rows.
     */
    public void setResult(List<Assignment> assignmentList){
        if(this.assignmentList.size()>0)this.assignmentList.clear();
        if(assignmentList!=null &&assignmentList.size()>0){
            this.assignmentList.addAll(assignmentList);
            totalAssignment=this.assignmentList.size()-1;

        }
        notifyDataSetChanged();

    }

    /**
     * Binds one record into the assignment_item layout. Only the Back title reacts to clicks.
     */
    class AssignmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private AppCompatTextView acTvEntryTime,acTvTransferNo,acTvLocation,acTvPaymentMode,acTvTotalQty,acTvSoldQty,acTvReturnQty,
                acTvRequisition,acTvOpenClose, acTvQtyHand,acTvDamage,acTvDamageTitle, acTvQtyBack,acTvQtyBackTitle,
                acTvCredit, acTvBank, acTvCash, acTvBack,acTvBackTitle,acTvInHand;

        public AssignmentHolder(@NonNull View itemView) {
            super(itemView);
            acTvEntryTime=itemView.findViewById(R.id.ac_tv_entry_time);
            acTvTransferNo=itemView.findViewById(R.id.ac_tv_transfer_no);
            acTvLocation=itemView.findViewById(R.id.ac_tv_location);
            acTvPaymentMode=itemView.findViewById(R.id.ac_tv_payment_mode);
            acTvTotalQty=itemView.findViewById(R.id.ac_tv_total_qty);
            acTvSoldQty=itemView.findViewById(R.id.ac_tv_sold_qty);
            acTvReturnQty=itemView.findViewById(R.id.ac_tv_return_qty);
            acTvRequisition=itemView.findViewById(R.id.ac_tv_requisition);
            acTvOpenClose=itemView.findViewById(R.id.ac_tv_open_close);
            acTvQtyHand=itemView.findViewById(R.id.ac_tv_qty_hand);
            acTvDamage=itemView.findViewById(R.id.ac_tv_damage);
            acTvDamageTitle=itemView.findViewById(R.id.ac_tv_damage_title);
            acTvQtyBack=itemView.findViewById(R.id.ac_tv_qty_back);
            acTvQtyBackTitle=itemView.findViewById(R.id.ac_tv_qty_back_title);
            acTvCredit=itemView.findViewById(R.id.ac_tv_credit);
            acTvBank=itemView.findViewById(R.id.ac_tv_bank);
            acTvCash=itemView.findViewById(R.id.ac_tv_cash);
            acTvBack=itemView.findViewById(R.id.ac_tv_back);
            acTvBackTitle=itemView.findViewById(R.id.ac_tv_back_title);
            acTvInHand=itemView.findViewById(R.id.ac_tv_in_hand);

            // onClick checks for this view's id before it forwards the click.
            acTvBackTitle.setOnClickListener(this);

            // Tells RecyclerView not to put this holder into its pool for reuse.
            setIsRecyclable(false);
        }
        /**
         * Fills every text view and styles the Damage, Qty Back and Back titles. Balance quantity
         * must be an integer string and balance amount a number, or parsing throws
         * NumberFormatException and binding stops.
         */
        private void bind(Assignment assignment,int count){
            acTvEntryTime.setText(assignment.getEntryTime());
            acTvTransferNo.setText(assignment.getTransferNumber());
            acTvLocation.setText(assignment.getLocation());
            acTvPaymentMode.setText(assignment.getPaymentMode());
            acTvTotalQty.setText(String.format("Qty : %s",assignment.getTotalQty()));
            acTvSoldQty.setText(String.format("Sold : %s",assignment.getSoldQty()));
            acTvReturnQty.setText(String.format("Returned : %s",assignment.getReturnQty()));
            // The value "1" shows Closed in green and any other value shows Open in red. equals is
            // called on the returned value, so a null value throws NullPointerException.
            if(assignment.getAssignment().equals("1")){
                acTvOpenClose.setText("Closed");
                acTvOpenClose.setTextColor(context.getResources().getColor(R.color.green));
            }else {
                acTvOpenClose.setText("Open");
                acTvOpenClose.setTextColor(context.getResources().getColor(R.color.red));
            }

            int qtyInHand=Integer.parseInt(assignment.getBalanceQty());
            double backInHand=Double.parseDouble(assignment.getBalanceAmount());

            acTvQtyHand.setText("Qty hand : "+qtyInHand);
            acTvDamage.setText(assignment.getDamageBackQty());
            acTvQtyBack.setText(assignment.getBackQty());
            acTvCredit.setText(String.format("Credit : %s",assignment.getCreditSales()));
            acTvBank.setText(String.format("Bank : %s",assignment.getBankSales()));
            acTvCash.setText(String.format("Cash : %s",assignment.getCashSales()));
            acTvBack.setText(assignment.getBackAmount());
            // The amount is printed as a double, so a balance amount of "250" shows "In Hand :
            // 250.0".
            acTvInHand.setText("In Hand : "+backInHand);

            // A positive quantity gives the Damage and Qty Back titles no colon, white text and a
            // filled background. Zero or a negative quantity gives them a trailing colon and black
            // text, and no background is set. For example, "0" shows "Damage :".
            if(qtyInHand>0){
                acTvDamageTitle.setText("Damage");
                acTvDamageTitle.setTextColor(context.getResources().getColor(R.color.white));
                acTvDamageTitle.setBackgroundColor(Color.parseColor("#c49f47"));
                acTvQtyBackTitle.setText("Qty Back");
                acTvQtyBackTitle.setTextColor(context.getResources().getColor(R.color.white));
                acTvQtyBackTitle.setBackgroundColor(Color.parseColor("#3598dc"));
            }else {
                acTvDamageTitle.setText("Damage :");
                acTvDamageTitle.setTextColor(context.getResources().getColor(R.color.black));
                acTvQtyBackTitle.setText("Qty Back :");
                acTvQtyBackTitle.setTextColor(context.getResources().getColor(R.color.black));
            }
            // The same rule uses the amount: "0.00" parses to 0.0, so the title reads "Back :" in
            // black.
            if(backInHand>0){
                acTvBackTitle.setText("Back");
                acTvBackTitle.setTextColor(context.getResources().getColor(R.color.white));
                acTvBackTitle.setBackgroundColor(Color.parseColor("#3598dc"));
            }else {
                acTvBackTitle.setText("Back :");
                acTvBackTitle.setTextColor(context.getResources().getColor(R.color.black));
            }

        }

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.ac_tv_back_title){
                // getAdapterPosition gives this row's current index into assignmentList. The
                // clicked view is passed on with the record, so the listener can tell it was the
                // Back title.
                itemClickListener.onItemClick(assignmentList.get(getAdapterPosition()),v);
            }
        }
    }
}
