/*
 * Shows the bank accounts passed in the fragment arguments and, when the adapter reports an
 * account, opens a statement fragment for it inside a holder frame. onAttach keeps the context,
 * and onCreateView inflates the layout, binds the views and builds the adapter with that callback.
 * onViewCreated then attaches the adapter, registers with the hosting BankingActivity and loads
 * the list. The activity later calls onRemoveBankStatement to hide the holder.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Model.banking.AccountInfo;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.adapter.AccountAdapter;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.BankingActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.BankTabListener;

import java.util.List;

public class BankAccountFragment extends Fragment implements BankTabListener{

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, where it is used to
     * build the adapter.
     */
    private Context context;
    private AccountAdapter accountAdapter;

    // Bound by BankAccountFragment$$ViewBinder
    AppCompatTextView acTvBankAccountNotFound;
    ListView lvBankAccount;
    FrameLayout flCashTransferFragmentHolderInBankAccount;


    /**
     * Returns a fragment with no arguments, so the caller must set "bank_account_list" before it
     * is shown or onInit loads nothing and shows no message either.
     */
    public static BankAccountFragment getInstance(){
       return new BankAccountFragment();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_bank_account, container, false);
        ButterKnife.bind(this, v);

        // The adapter is built here so it already exists when onViewCreated sets it on the list
        // view.
        accountAdapter = new AccountAdapter(context, new AccountAdapter.ReportFragmentAttach() {
            @Override
            public void onReportFragmentAttached(AccountInfo accountInfo) {
                if (flCashTransferFragmentHolderInBankAccount != null){
                    if (flCashTransferFragmentHolderInBankAccount.getVisibility() != View.VISIBLE){
                        flCashTransferFragmentHolderInBankAccount.setVisibility(View.VISIBLE);
                    }
                }

                Bundle bundle = new Bundle();
                Fragment fragment = BankPosStatementFragment.getInstance();

                // Passes two int flags, each set to 1, and the reported account to the statement
                // fragment under these keys.
                bundle.putInt("load_view", 1);
                bundle.putInt("header_view", 1);
                bundle.putSerializable("account_info", accountInfo);
                fragment.setArguments(bundle);

                // Each tap replaces any earlier statement fragment in the holder;
                // onRemoveBankStatement only hides the holder.
                getChildFragmentManager().beginTransaction().replace(R.id.fl_cash_transfer_fragment_holder_in_bank_account, fragment).commit();
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        lvBankAccount.setAdapter(accountAdapter);
        // The cast throws if the host is some other activity; the null check only covers a
        // fragment with no host.
        BankingActivity activity = (BankingActivity) getActivity();
        if (activity != null) activity.setBankTabListener(this);

        onInit();

    }

    private void onInit() {
        Bundle bundle = getArguments();

        if (bundle != null){
            List<AccountInfo> accountInfoList = (List<AccountInfo>) bundle.getSerializable("bank_account_list");

            // A missing or empty list leaves the adapter empty and shows the not-found text
            // instead, e.g. a list of size 0 takes the else branch.
            if (accountInfoList != null && accountInfoList.size() > 0){
                accountAdapter.setResult(accountInfoList);
            }else {
                acTvBankAccountNotFound.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRemoveBankStatement() {
        // Only hides the holder; the statement fragment stays in it until the next account
        // replaces it.
        if (flCashTransferFragmentHolderInBankAccount != null){
            if (flCashTransferFragmentHolderInBankAccount.getVisibility() == View.VISIBLE){
                flCashTransferFragmentHolderInBankAccount.setVisibility(View.GONE);
            }
        }
    }
}
