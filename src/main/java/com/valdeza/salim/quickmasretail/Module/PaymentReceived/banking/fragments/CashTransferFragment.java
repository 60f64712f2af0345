/*
 * Shows a list of CategoryInfo entries passed in the fragment arguments, along with a bank
 * spinner, a statement tab that finishes the host activity and a petty tab that opens
 * PettyExpenseActivity. The attach type given to getInstance sets the mode: type 1 casts the host
 * to BankingTabListener and hands it to the adapter, while any other value shows the tab holder
 * and builds the adapter without a listener. onCreateView builds the adapter and onViewCreated
 * attaches it to the ListView before onInit fills it, so the adapter must exist before onInit
 * runs.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Model.banking.CategoryInfo;
import com.valdeza.salim.quickmasretail.Module.AddProductRetail.PaymentPaid.PettyExpenseActivity;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.adapter.CategoryAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.BankingTabListener;
import com.valdeza.salim.quickmasretail.utils.Common;

import java.util.List;

public class CashTransferFragment extends Fragment {

    /**
     * Per instance, set by getInstance and kept in the saved state so a recreated fragment keeps it.
     */
    private int attachedType = 0;

    Spinner spBankList;
    AppCompatTextView acTvCashTransferNotFound;
    ListView lvCashTransfer;
    LinearLayoutCompat llcTabHolder;
    AppCompatTextView acTvStatement;
    AppCompatTextView acTvDeposit;
    AppCompatTextView acTvPetty;
    private Context context;
    private CategoryAdapter categoryAdapter;
    private BankingTabListener bankingTabListener;

    public CashTransferFragment() {
        // Required empty public constructor
    }

    /**
     * Records attachType on the new instance; onAttach and onCreateView read it, so it must be set
     * before the fragment is attached.
     */
    public static CashTransferFragment getInstance(int attachType) {
        CashTransferFragment fragment = new CashTransferFragment();
        fragment.attachedType = attachType;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        if (attachedType == 1) {
            // Throws ClassCastException if a type-1 host does not implement BankingTabListener.
            bankingTabListener = (BankingTabListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment is rebuilt through the empty constructor, so onAttach ran
        // with attachedType 0 and skipped the cast; restoring the value here and repeating the
        // cast puts the listener back before onCreateView needs it.
        if (savedInstanceState != null) {
            attachedType = savedInstanceState.getInt("attached_type", attachedType);
            if (attachedType == 1) {
                bankingTabListener = (BankingTabListener) context;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("attached_type", attachedType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_transfer, container, false);
        ButterKnife.bind(this, view);

        if (attachedType == 1) {
            // Both branches pass 1 to the adapter; they differ only in whether the tab listener is
            // supplied.
            categoryAdapter = new CategoryAdapter(context, 1, bankingTabListener);
        } else {
            // Only non-1 types reveal the tab holder; in type 1 it keeps whatever visibility the
            // layout gives it.
            if (llcTabHolder.getVisibility() != View.VISIBLE) {
                llcTabHolder.setVisibility(View.VISIBLE);
            }
            categoryAdapter = new CategoryAdapter(context, 1);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        lvCashTransfer.setAdapter(categoryAdapter);

        onInit();
    }

    private void onInit() {
        String[] bankList = {"Select Bank", "Bank"};
        ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, bankList);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBankList.setAdapter(bankAdapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            List<CategoryInfo> cashTransferList = (List<CategoryInfo>) bundle.getSerializable("cash_transfer_list");
            // A null or empty list, or a missing key, shows the not-found text; with no arguments
            // bundle at all, neither the list nor that text is touched.
            if (cashTransferList != null && cashTransferList.size() > 0) {
                categoryAdapter.setResult(cashTransferList);
                // A tab position other than -1 scrolls to the last entry, for example index 4 for
                // five items, then resets the position to -1 so the scroll happens once per value
                // set.
                if (Common.getTabPosition() != -1) {
                    lvCashTransfer.smoothScrollToPosition(cashTransferList.size()-1);
                    Common.setTabPosition(-1);
                }
            } else {
                acTvCashTransferNotFound.setVisibility(View.VISIBLE);
            }
        }

        acTvStatement.setOnClickListener(view -> {
            requireActivity().finish();
        });

        acTvPetty.setOnClickListener(view -> {
            Bundle bundle1 = new Bundle();
            bundle1.putString("comeFrom", "cash_statement_petty");
            Apps.redirect((AppCompatActivity)requireActivity(), PettyExpenseActivity.class, true, bundle1);
        });
    }

    /**
     * If activeTab is acTvDeposit, the second pair of calls runs last, so it ends up white on
     * colors5; any other tab gets that look while acTvDeposit is reset to black on item_2.
     */
    private void tabLookChange(AppCompatTextView activeTab) {
        acTvDeposit.setTextColor(getResources().getColor(R.color.black));
        acTvDeposit.setBackgroundColor(getResources().getColor(R.color.item_2));

        activeTab.setTextColor(getResources().getColor(R.color.white));
        activeTab.setBackgroundColor(getResources().getColor(R.color.colors5));
    }
}
