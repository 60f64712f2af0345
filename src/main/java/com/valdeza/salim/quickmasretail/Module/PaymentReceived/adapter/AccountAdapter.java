/*
 * Backs a list of cash or bank accounts. setResult replaces the held AccountInfo rows and triggers
 * a redraw. getView inflates an account_item row or reuses one, and its ViewHolder fills in the
 * account name, pending amount and balance. Tapping a row's balance passes that row's AccountInfo
 * to the ReportFragmentAttach callback given at construction.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.valdeza.salim.quickmasretail.Model.banking.AccountInfo;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.utils.Formatter;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Owned by the adapter and never replaced; setResult copies entries into it rather than
     * keeping the caller's list.
     */
    private final List<AccountInfo> accountInfoList;
    private final ReportFragmentAttach reportFragmentAttach;
    public AccountAdapter(Context context,ReportFragmentAttach reportFragmentAttach) {
        this.context = context;
        accountInfoList=new ArrayList<>();
        this.reportFragmentAttach=reportFragmentAttach;
    }
    @Override
    public int getCount() {
        return Math.max(accountInfoList.size(), 0);
    }

    @Override
    public Object getItem(int position) {
        return accountInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, not its position in the list.
        return accountInfoList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // A null v means no recycled row is available, so a new row is inflated and its holder
        // stored as the tag; otherwise the holder saved on the recycled row is reused.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.account_item, parent, false);
            holder = new ViewHolder(v);
            holder.view.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.bind(accountInfoList.get(position));
        return holder.view;
    }

    /**
     * Clears first, then copies. A null or empty argument leaves the adapter empty, and
     * notifyDataSetChanged runs in every case so the list redraws.
     */
    public void setResult(List<AccountInfo> accountInfoList) {
        if (this.accountInfoList.size() > 0) {
            this.accountInfoList.clear();
        }
        if (accountInfoList != null && accountInfoList.size() > 0) {
            this.accountInfoList.addAll(accountInfoList);
        }
        notifyDataSetChanged();
    }
    private class ViewHolder {
        private final View view;

        public ViewHolder(View view) {
            this.view=view;
        }

        /**
         * getPending and getBalance must hold numeric text, because Double.parseDouble throws on
         * anything else, including null. The click listener is set again on each bind so that a
         * recycled row reports the item it now shows.
         */
        private void bind(AccountInfo accountInfo) {
            ((AppCompatTextView)view.findViewById(R.id.ac_tv_account)).setText(accountInfo.getCashBank());
            ((AppCompatTextView)view.findViewById(R.id.ac_tv_pending)).setText(Formatter.twoDigitAfterDecimal(Double.parseDouble(accountInfo.getPending())));
            AppCompatTextView tvBalance=view.findViewById(R.id.ac_tv_balance);
            tvBalance.setText(Formatter.twoDigitAfterDecimal(Double.parseDouble(accountInfo.getBalance())));
            tvBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportFragmentAttach.onReportFragmentAttached(accountInfo);
                }
            });
        }

    }

    public interface ReportFragmentAttach{
        void onReportFragmentAttached( AccountInfo accountInfo);
    }
}
