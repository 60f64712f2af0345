/*
 * Lists AccountInfo entries from the "pos_account_list" argument and, when the adapter reports a
 * picked account, shows a BankPosStatementFragment for it inside an embedded frame. onViewCreated
 * sets the adapter, registers this fragment as the BankingActivity's PosTabListener and then fills
 * the list. The activity can later call onRemovePosStatement to hide the frame again. The frame is
 * the only view state shared between the pick callback and onRemovePosStatement.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Model.banking.AccountInfo;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.adapter.AccountAdapter;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.BankingActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.PosTabListener;

import java.util.List;

public class POSAccountFragment extends Fragment implements PosTabListener{

    AppCompatTextView acTvPOSAccountNotFound;
    FrameLayout flCashTransferFragmentHolderInPosAccount;
    ListView lvPosAccount;
    private Context context;
    private AccountAdapter accountAdapter;

    public POSAccountFragment() {

    }

    public static POSAccountFragment getInstance() {
        return new POSAccountFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the context is kept; no listener cast happens at attach time, unlike the other
        // banking fragments.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pos_account, container, false);
        ButterKnife.bind(this, view);

        // Each pick replaces any earlier BankPosStatementFragment in the container.
        accountAdapter = new AccountAdapter(context, new AccountAdapter.ReportFragmentAttach() {
            @Override
            public void onReportFragmentAttached(AccountInfo myAccountInfo) {
                // The frame field is null after unbind, so this check avoids a
                // NullPointerException if the adapter calls back then.
                if (flCashTransferFragmentHolderInPosAccount != null) {
                    if (flCashTransferFragmentHolderInPosAccount.getVisibility() != View.VISIBLE) {
                        flCashTransferFragmentHolderInPosAccount.setVisibility(View.VISIBLE);
                    }
                }

                Bundle bundle = new Bundle();
                Fragment fragment = BankPosStatementFragment.getInstance();
                bundle.putInt("load_view", 2);
                bundle.putInt("header_view", 1);
                bundle.putSerializable("account_info", myAccountInfo);

                fragment.setArguments(bundle);

                // The child fragment manager keeps the statement inside this fragment; commit
                // schedules the replace rather than running it at once.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_cash_transfer_fragment_holder_in_pos_account, fragment)
                        .commit();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        lvPosAccount.setAdapter(accountAdapter);

        // getActivity is null when the fragment is detached; a host of another activity type makes
        // this cast throw ClassCastException.
        BankingActivity bankingActivity = (BankingActivity) getActivity();
        if (bankingActivity != null) {
            bankingActivity.setPosTabListener(this);
        }

        onInit();
    }

    private void onInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            List<AccountInfo> accountList = (List<AccountInfo>) bundle.getSerializable("pos_account_list");
            // Empty, null or missing data shows the not-found text; with no arguments bundle, the
            // text stays as laid out.
            if (accountList != null && accountList.size() > 0) {
                accountAdapter.setResult(accountList);
            } else {
                acTvPOSAccountNotFound.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRemovePosStatement() {
        // Only the frame is hidden; the statement fragment stays in the child manager until the
        // next pick replaces it.
        if (flCashTransferFragmentHolderInPosAccount != null) {
            if (flCashTransferFragmentHolderInPosAccount.getVisibility() == View.VISIBLE) {
                flCashTransferFragmentHolderInPosAccount.setVisibility(View.GONE);
            }
        }
    }
}
