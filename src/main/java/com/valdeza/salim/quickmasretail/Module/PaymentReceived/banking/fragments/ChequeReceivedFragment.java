/*
 * Presents the CategoryInfo list stored under "cheque_received_list" in the arguments, using a
 * CategoryAdapter built with 3 and the host's BankingTabListener. The lifecycle order matters:
 * onAttach keeps the host, and onCreateView inflates, binds and creates the adapter. onViewCreated
 * then sets the adapter on the ListView before onInit hands it the list.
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

public class ChequeReceivedFragment extends Fragment {

    AppCompatTextView acTvChequeReceiveNotFound;
    ListView lvChequeReceived;
    private Context context;
    private CategoryAdapter categoryAdapter;
    private BankingTabListener bankingTabListener;

    public ChequeReceivedFragment() {
        // Required empty public constructor
    }

    public static ChequeReceivedFragment getInstance() {
        return new ChequeReceivedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        // The cast has no check, so the hosting activity has to implement BankingTabListener.
        bankingTabListener = (BankingTabListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cheque_received, container, false);
        ButterKnife.bind(this, view);

        // The adapter is created before the list arrives; onInit supplies the data after the
        // adapter is attached.
        categoryAdapter = new CategoryAdapter(context, 3, bankingTabListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        lvChequeReceived.setAdapter(categoryAdapter);

        onInit();
    }
    private void onInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            @SuppressWarnings("unchecked")
            List<CategoryInfo> chequeReceivedList = (List<CategoryInfo>) bundle.getSerializable("cheque_received_list");
            // Null, empty or absent data makes the not-found text visible; without an arguments
            // bundle, nothing is shown or hidden.
            if (chequeReceivedList != null && chequeReceivedList.size() > 0) {
                categoryAdapter.setResult(chequeReceivedList);
            } else {
                acTvChequeReceiveNotFound.setVisibility(View.VISIBLE);
            }
        }

    }

}
