/*
 * Shows support entries in a RecyclerView, one inflated support_items row per entry, with each row
 * made into a SupportHolder whose view fields ButterKnife fills when the holder is built. On each
 * bind, the entry's support type picks one of three containers in the row and hides the other two;
 * only the picked section's views are then filled. Inside that section, the semicolon-separated
 * support list becomes one checked CheckBox per item, and empty comments or null dates hide their
 * views. getItemCount and onBindViewHolder both read the same list that the caller passed in.
 */
package com.valdeza.salim.quickmasretail.Module.support.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Model.support.ProductSupport;
import com.valdeza.salim.quickmasretail.R;

import java.util.List;

public class SupportAdapter extends RecyclerView.Adapter<SupportAdapter.SupportHolder>{

    private final Context context;
    /**
     * Kept as passed in, so the row count and the bound data follow whatever the list holds when
     * RecyclerView asks.
     */
    private final List<ProductSupport> supportList;

    public SupportAdapter(Context context,List<ProductSupport> supportList){
        this.context=context;
        this.supportList=supportList;
    }

    @Override
    public SupportHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row its layout params from
        // the RecyclerView while leaving RecyclerView to attach it.
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.support_items,parent,false);

        return new SupportHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SupportHolder holder, final int position) {

        ProductSupport s=supportList.get(position);

        // getSupportType() must not be null. "1" shows container 1, "2" shows container 2 and "3"
        // shows container 3; any other value hides no container and fills no view.
        if(s.getSupportType().equals("1")) {
            holder.llSupportContainer2.setVisibility(View.GONE);
            holder.llSupportContainer3.setVisibility(View.GONE);

            holder.tvProductDetails.setText(s.getProductDetails());
            String sList=s.getSupportList();

            // getSupportList() must not be null. "A;B" splits into two CheckBoxes, "A;;B" into
            // three with an empty middle label, and "A;B;" into two, since split drops trailing
            // empty strings.
            if(!sList.equals("")){
                String[] sl=sList.split(";");

                for (int i = 0; i < sl.length; i++) {
                    // Each box is built with the adapter's context, starts checked and wraps its
                    // own text, so the list grows by one child per item.
                    CheckBox ch=new CheckBox(context);
                    ch.setText(String.valueOf(sl[i]));
                    ch.setChecked(true);
                    ch.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                    ch.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        }
                    });
                    if(holder.llSupportList!=null){
                        holder.llSupportList.addView(ch);
                    }
                }
            }else{
                // An empty support list hides the whole list view, so no blank space is left in
                // the row.
                holder.llSupportList.setVisibility(View.GONE);
            }

            String comments=s.getComments();
            // getComments() must not be null; an empty string hides the comment view instead of
            // showing a blank line.
            if(!comments.equals("")) {
                holder.tvComments.setText(comments);
            }else{
                holder.tvComments.setVisibility(View.GONE);
            }
            // Each of the three priority dates is shown with its own prefix, for example "Priority
            // 2 : " plus date2; a null date hides only its own line.
            String date=s.getpDate();
            if(date!=null) {
                holder.tvDate.setText("Priority 1 : "+date);
            }else{
                holder.tvDate.setVisibility(View.GONE);
            }
            String date2=s.getpDate2();
            if(date2!=null) {
                holder.tvDate2.setText("Priority 2 : "+date2);
            }else{
                holder.tvDate2.setVisibility(View.GONE);
            }
            String date3=s.getpDate3();
            if(date3!=null) {
                holder.tvDate3.setText("Priority 3 : "+date3);
            }else{
                holder.tvDate3.setVisibility(View.GONE);
            }

            String sentDate=s.getSentDate();
            if(sentDate!=null) {
                holder.tvSentDate.setText(sentDate);
            }else{
                holder.tvSentDate.setVisibility(View.GONE);
            }
        }else if(s.getSupportType().equals("2")){
            // The type 2 section has no priority date lines: it fills only product details, the
            // list, comments and sent date.
            holder.llSupportContainer1.setVisibility(View.GONE);
            holder.llSupportContainer3.setVisibility(View.GONE);

            holder.tvProductDetails2.setText(s.getProductDetails());

            String sList=s.getSupportList();

            if(!sList.equals("")){
                String[] sl=sList.split(";");

                for (int i = 0; i < sl.length; i++) {
                    CheckBox ch=new CheckBox(context);
                    ch.setText(String.valueOf(sl[i]));
                    ch.setChecked(true);
                    ch.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                    ch.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        }
                    });
                    if(holder.llSupportList2!=null){
                        holder.llSupportList2.addView(ch);
                    }
                }
            }else{
                holder.llSupportList2.setVisibility(View.GONE);

            }

            String comments=s.getComments();
            if(!comments.equals("")) {
                holder.tvComments2.setText(comments);
            }else{
                holder.tvComments2.setVisibility(View.GONE);
            }

            String sentDate=s.getSentDate();
            if(sentDate!=null) {
                holder.tvSentDate2.setText(sentDate);
            }else{
                holder.tvSentDate2.setVisibility(View.GONE);
            }
        }else if(s.getSupportType().equals("3")){
            // Type 3 follows the same steps as type 2, writing into the third section's views
            // instead.
            holder.llSupportContainer1.setVisibility(View.GONE);
            holder.llSupportContainer2.setVisibility(View.GONE);

            holder.tvProductDetails3.setText(s.getProductDetails());
            String sList=s.getSupportList();

            if(!sList.equals("")){
                String[] sl=sList.split(";");

                for (int i = 0; i < sl.length; i++) {
                    CheckBox ch=new CheckBox(context);
                    ch.setText(String.valueOf(sl[i]));
                    ch.setChecked(true);
                    ch.setTypeface(Typeface.create("serif", Typeface.NORMAL));
                    ch.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    ch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        }
                    });
                    if(holder.llSupportList3!=null){
                        holder.llSupportList3.addView(ch);
                    }
                }
            }else{
                holder.llSupportList3.setVisibility(View.GONE);
            }

            String comments=s.getComments();
            if(!comments.equals("")) {
                holder.tvComments3.setText(comments);
            }else{
                holder.tvComments3.setVisibility(View.GONE);
            }

            String sentDate=s.getSentDate();
            if(sentDate!=null) {
                holder.tvSentDate3.setText(sentDate);
            }else{
                holder.tvSentDate3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Gives the number of entries in the shared list at the time of the call; an empty list
        // shows no rows.
        return supportList.size();
    }

    /**
     * Holds one row's views for all three sections, so onBindViewHolder can reach any section
     * without looking views up again.
     */
    class SupportHolder extends RecyclerView.ViewHolder{

        // Bound by SupportAdapter$SupportHolder$$ViewBinder
        LinearLayout llSupportContainer1;
        LinearLayout llSupportContainer2;
        LinearLayout llSupportContainer3;

        TextView tvProductDetails;
        LinearLayout llSupportList;
        TextView tvComments;
        TextView tvDate;
        TextView tvDate2;
        TextView tvDate3;
        TextView tvSentDate;

        TextView tvProductDetails2;
        LinearLayout llSupportList2;
        TextView tvComments2;
        TextView tvDate22;
        TextView tvSentDate2;

        TextView tvProductDetails3;
        LinearLayout llSupportList3;
        TextView tvComments3;
        TextView tvDate23;
        TextView tvSentDate3;

        SupportHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Keeps this holder out of RecyclerView's reuse pool, so a row whose containers were
            // hidden and whose lists were filled for one entry is not handed to a different
            // position with that state.
            setIsRecyclable(false);
        }
    }
}
