/*
 * Displays CategoryInfo entries from the "cheque_issued_list" argument in a ListView through a
 * CategoryAdapter created with 4 and the host's BankingTabListener. The host is captured in
 * onAttach, and the adapter is built in onCreateView and attached in onViewCreated. Only then does
 * onInit fill it, and it relies on that order because it calls setResult on the existing adapter.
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

public class ChequeIssuedFragment extends Fragment {

    AppCompatTextView acTvChequeIssuedNotFound;
    ListView lvChequeIssued;
    private Context context;
    private CategoryAdapter categoryAdapter;
    private BankingTabListener bankingTabListener;

    public ChequeIssuedFragment() {
        // Required empty public constructor
    }


    public static ChequeIssuedFragment getInstance() {
        return new ChequeIssuedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        // Any host without BankingTabListener makes this cast throw ClassCastException when the
        // fragment attaches.
        bankingTabListener = (BankingTabListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cheque_issued, container, false);
        ButterKnife.bind(this, view);

        categoryAdapter = new CategoryAdapter(context, 4, bankingTabListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        lvChequeIssued.setAdapter(categoryAdapter);

        onInit();
    }

    private void onInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            List<CategoryInfo> chequeIssuedList = (List<CategoryInfo>) bundle.getSerializable("cheque_issued_list");
            // A present but empty list, or a missing key, reveals the not-found text; a fragment
            // with no arguments bundle leaves the layout as inflated.
            if (chequeIssuedList != null && chequeIssuedList.size() > 0) {
                categoryAdapter.setResult(chequeIssuedList);
            } else {
                acTvChequeIssuedNotFound.setVisibility(View.VISIBLE);
            }
        }
    }
}
