/*
 * Backs a list view of cash statement rows: setResult replaces the adapter's own list and notifies
 * the view, and getView inflates or reuses a statement_item row whose ViewHolder fills six text
 * views from one CashStatment. Rows with status 9 are drawn in magenta, all others in black.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.valdeza.salim.quickmasretail.Model.POS.CashStatment;
import com.valdeza.salim.quickmasretail.R;

import java.util.ArrayList;
import java.util.List;

public class StatementAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and never reassigned; setResult copies entries into it rather than
     * keeping the caller's list.
     */
    private final List<CashStatment> cashStatementList;
    private final Context context;

    public StatementAdapter(Context context) {
        this.context = context;
        this.cashStatementList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A list size is never negative, so this is the size itself, which is 0 until setResult
        // has supplied rows.
        return Math.max(cashStatementList.size() , 0);
    }

    @Override
    public Object getItem(int position) {
        return cashStatementList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever setResult replaces the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored as the tag; otherwise the holder is read back from the tag set here
        // earlier.
        if (convertView == null) {
            View newView = LayoutInflater.from(context).inflate(R.layout.statement_item, parent, false);
            holder = new ViewHolder(newView);
            holder.view.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        holder.bind(cashStatementList.get(position));
        return holder.view;
    }

    public void setResult(List<CashStatment> cashStatementList) {
        // Clearing first means a null or empty argument leaves the adapter empty instead of
        // keeping the old rows.
        if (this.cashStatementList.size() > 0) this.cashStatementList.clear();
        if (cashStatementList != null && cashStatementList.size() > 0) this.cashStatementList.addAll(cashStatementList);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private final View view;

        public ViewHolder(View view) {
            this.view = view;
        }

        @SuppressLint("SetTextI18n")
        private void bind(CashStatment cashStatment) {
            AppCompatTextView acTvDebit = view.findViewById(R.id.ac_tv_debit);
            AppCompatTextView acTvCredit = view.findViewById(R.id.ac_tv_credit);
            AppCompatTextView acTvEntryTime = view.findViewById(R.id.ac_tv_entry_time);
            AppCompatTextView acTvVoucher = view.findViewById(R.id.ac_tv_voucher);
            AppCompatTextView acTvInvCo = view.findViewById(R.id.ac_tv_inv_co);
            AppCompatTextView acTvCuAmount = view.findViewById(R.id.ac_tv_cu_amount);

            // Amounts of zero or below show a dash, so a row displays a number only on the side,
            // debit or credit, that carries a positive value.
            if (cashStatment.getDebit_amount() > 0.0) acTvDebit.setText(String.valueOf(cashStatment.getDebit_amount()));
            else acTvDebit.setText("-");
            if (cashStatment.getCredit_amount() > 0.0) acTvCredit.setText(String.valueOf(cashStatment.getCredit_amount()));
            else acTvCredit.setText("-");

            acTvEntryTime.setText(cashStatment.getEntry_time());
            acTvVoucher.setText(cashStatment.getVoucher());
            acTvInvCo.setText(cashStatment.getInv_coa());
            acTvCuAmount.setText(String.valueOf(cashStatment.getCash_cu_balance()));

            // Both branches set every colour because rows are recycled; without the else branch a
            // reused row would keep the magenta of an earlier status 9 item.
            if (cashStatment.status == 9) {
                acTvDebit.setTextColor(Color.MAGENTA);
                acTvCredit.setTextColor(Color.MAGENTA);
                acTvEntryTime.setTextColor(Color.MAGENTA);
                acTvVoucher.setTextColor(Color.MAGENTA);
                acTvInvCo.setTextColor(Color.MAGENTA);
                acTvCuAmount.setTextColor(Color.MAGENTA);
            } else {
                acTvDebit.setTextColor(Color.BLACK);
                acTvCredit.setTextColor(Color.BLACK);
                acTvEntryTime.setTextColor(Color.BLACK);
                acTvVoucher.setTextColor(Color.BLACK);
                acTvInvCo.setTextColor(Color.BLACK);
                acTvCuAmount.setTextColor(Color.BLACK);
            }
        }
    }

}
