/*
 * Feeds a list of customer or supplier rows, each with a serial, full name, mobile and balance, to
 * a RecyclerView from a list the adapter owns. Callers replace the contents with setResult or
 * empty them with setResultClear, and both trigger a full redraw. Each row shows its 1-based
 * serial and a two-decimal balance. Tapping a row's balance passes that row's data item and the
 * row view to the listener given at construction.
 */
package com.valdeza.salim.quickmasretail.Module.customerSupplier;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Model.customerSupplier.DataHelper;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.ItemClickListener;
import com.valdeza.salim.quickmasretail.utils.Formatter;

import java.util.ArrayList;
import java.util.List;

public class DataHelperAdapter extends RecyclerView.Adapter<DataHelperAdapter.DataHelperHolder> {
    private final Context context;
    private final List<DataHelper.Data> dataList;
    private final ItemClickListener itemClickListener;

    DataHelperAdapter(Context context, ItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;

        // The list is created once and never reassigned, so setResult copies the caller's items
        // into it instead of keeping the caller's list.
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DataHelperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_helper_item, parent, false);
        return new DataHelperHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DataHelperHolder holder, int position) {
        holder.bind(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return Math.max(dataList.size(), 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Clears first and then copies, so a null or empty argument leaves the list empty; passing
     * three items after five leaves exactly three.
     */
    public void setResult(List<DataHelper.Data> dataList) {
        if (this.dataList != null && this.dataList.size() > 0) {
            this.dataList.clear();
        }
        if (dataList != null && dataList.size() > 0) {
            if (this.dataList != null) {
                this.dataList.addAll(dataList);
            }
        }
        notifyDataSetChanged();
    }

    public void setResultClear() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    class DataHelperHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView acTvSerial;

        AppCompatTextView acTvFullName;

        AppCompatTextView acTvMobile;

        AppCompatTextView acTvBalance;

        DataHelperHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Only the balance cell is clickable; onClick finds the row from the holder's current
            // adapter position.
            acTvBalance.setOnClickListener(this);

            setIsRecyclable(false);
        }

        private void bind(DataHelper.Data data, int position) {
            // The serial is the position plus one, so the first row shows 1.
            acTvSerial.setText(String.valueOf(position + 1));
            acTvFullName.setText(data.getFullName());

            String mobile = data.getMobile();
            acTvMobile.setText(data.getMobile());
            acTvBalance.setText(Formatter.twoDigitAfterDecimal(data.getBalance()));

            // A null or empty mobile hides the mobile cell instead of showing a blank line.
            if (TextUtils.isEmpty(mobile)) {
                acTvMobile.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ac_tv_balance) {
                // The item is read from the shared list at click time, at the holder's current
                // position.
                itemClickListener.onItemClick(dataList.get(getAdapterPosition()), itemView);
            }
        }
    }
}
