/*
 * Lists CategoryInfo entries passed under "cash_withdrawn_list" in the fragment arguments.
 * onAttach stores the host as both context and BankingTabListener, onCreateView builds a
 * CategoryAdapter with 2 and that listener, and onViewCreated attaches the adapter to the ListView
 * before onInit fills it. An empty or missing list shows the not-found text instead.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Model.banking.CategoryInfo;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.adapter.CategoryAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.BankingTabListener;

import java.util.List;

public class CashWithdrawnFragment extends Fragment {

    AppCompatTextView acTvCashWithdrawnNotFound;
    ListView lvCashWithdrawn;
    private Context context;
    private CategoryAdapter categoryAdapter;
    private BankingTabListener bankingTabListener;

    public CashWithdrawnFragment() {
        // Required empty public constructor
    }

    public static CashWithdrawnFragment getInstance() {
        return new CashWithdrawnFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // The cast is unconditional, so any host activity must implement BankingTabListener or
        // attaching throws ClassCastException.
        bankingTabListener = (BankingTabListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_withdrawn, container, false);
        ButterKnife.bind(this, view);

        categoryAdapter = new CategoryAdapter(context, 2, bankingTabListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        lvCashWithdrawn.setAdapter(categoryAdapter);

        onInit();
    }

    private void onInit() {
        Bundle bundle = getArguments();
        // With no arguments bundle, neither the list nor the not-found text changes.
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            List<CategoryInfo> cashWithdrawnList = (List<CategoryInfo>) bundle.getSerializable("cash_withdrawn_list");
            if (cashWithdrawnList != null && cashWithdrawnList.size() > 0) {
                categoryAdapter.setResult(cashWithdrawnList);
            } else {
                acTvCashWithdrawnNotFound.setVisibility(View.VISIBLE);
            }
        }
    }
}
