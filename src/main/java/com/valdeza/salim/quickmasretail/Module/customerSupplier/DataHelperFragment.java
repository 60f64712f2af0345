/*
 * Shows a customer or supplier balance list loaded from the server, with two tabs that switch
 * between all entries and dues only. After attachment and view creation, onInit wires the clicks,
 * reads the view type from the arguments, builds the adapter and fires the All tab. Each tab tap
 * restyles the tabs through actions and calls getData, which posts the stored user's credentials
 * with the chosen type and filter. The response callback fills the total and the adapter or clears
 * them, then closes the shared progress dialog. Row taps are forwarded to the host activity
 * through FragmentToActivity.
 */
package com.valdeza.salim.quickmasretail.Module.customerSupplier;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.customerSupplier.DataHelper;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.listeners.FragmentToActivity;
import com.valdeza.salim.quickmasretail.listeners.ItemClickListener;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.valdeza.salim.quickmasretail.utils.Formatter;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

public class DataHelperFragment extends Fragment implements View.OnClickListener {
    AppCompatImageView acIvToolbarBack;

    AppCompatTextView acTvToolbarTitle;

    AppCompatTextView acTvSelectAll;

    AppCompatTextView acTvSelectDuesOnly;

    AppCompatTextView acTvTotal;

    RecyclerView rvDataHelper;

    /**
     * Taken from the "load_view_type" argument. The value 1 selects the customer title and any
     * other value the supplier title, and the same number is sent to the server as load_data_type.
     */
    private int loadViewType;

    /**
     * Set in onAttach, so it is available to onInit, getData and the response callbacks, which all
     * run after attachment.
     */
    private Context context;
    private DataHelperAdapter dataHelperAdapter;
    private ProgressDialog progressDialog;
    private FragmentToActivity fragmentToActivity;

    public static DataHelperFragment getInstance() {
        return new DataHelperFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_data_helper, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        onInit();
    }

    /**
     * Called from onViewCreated. The adapter and the first load are only set up when arguments
     * were supplied.
     */
    private void onInit() {
        acIvToolbarBack.setOnClickListener(this);
        acTvSelectAll.setOnClickListener(this);
        acTvSelectDuesOnly.setOnClickListener(this);

        progressDialog = new ProgressDialog(context);

        Bundle arguments = getArguments();

        if (arguments != null) {
            loadViewType = arguments.getInt("load_view_type");
            acTvToolbarTitle.setText(loadViewType == 1 ? "Customer & Receivable" : "Supplier & Payable");

            dataHelperAdapter = new DataHelperAdapter(context, new ItemClickListener() {
                @Override
                public void onItemClick(Object item) {
                }

                // Only the two-argument callback does anything: it hands the item and the tapped
                // view to the host activity.
                @Override
                public void onItemClick(Object item, View v) {
                    fragmentToActivity.redirect(item, v);
                }
            });

            rvDataHelper.setLayoutManager(new LinearLayoutManager(context));
            rvDataHelper.setHasFixedSize(true);
            rvDataHelper.setNestedScrollingEnabled(false);
            rvDataHelper.setAdapter(dataHelperAdapter);

            // Runs the same path as a tap on the All tab, so the list opens with All highlighted
            // and loaded with the "ALL" filter.
            onClick(acTvSelectAll);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_iv_toolbar_back:
                requireActivity().finish();
                break;

            case R.id.ac_tv_select_all:
                actions(acTvSelectAll);
                getData(loadViewType, "ALL");
                break;

            case R.id.ac_tv_select_dues_only:
                actions(acTvSelectDuesOnly);
                getData(loadViewType, "DUES");
                break;
        }
    }

    /**
     * Resets both tabs to the plain style before highlighting tv, so exactly one tab looks
     * selected whichever was tapped before.
     */
    private void actions(TextView tv) {
        acTvSelectAll.setTextColor(Color.BLACK);
        acTvSelectAll.setBackgroundResource(R.drawable.tv_round2);

        acTvSelectDuesOnly.setTextColor(Color.BLACK);
        acTvSelectDuesOnly.setBackgroundResource(R.drawable.tv_round2);

        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.bg_round_orange);
    }

    /**
     * Sends credentials from the local user record plus the type and filter. dataSubType is "ALL"
     * or "DUES" as passed by onClick.
     */
    private void getData(int loadViewType, String dataSubType) {
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);

        DBInitialization dbInitialization = new DBInitialization(context, null, null, 1);

        // The "1=1" condition matches every row, so the first user record returned is the one used
        // for the request.
        User user = new User().select(dbInitialization, "1=1");

        String userName = user.getUser_name();
        String password = user.getPassword();
        String companyId = user.getCompany_id();
        String storeId = user.getStoreId();
        String dbName = user.getDbName();

        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("company", companyId);
        params.put("load_data_type", String.valueOf(loadViewType));
        params.put("data_sub_type", dataSubType);
        params.put("store_id", storeId);
        params.put("dbName", dbName);

        HttpRequest.POST(context, ApiUrl.API_CUSTOMER_SUPPLIER, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                DataHelper dataHelper = new Gson().fromJson(response, DataHelper.class);

                // Only code 200 counts as success. Any other code zeroes the total, empties the
                // list and shows the server's message.
                if (dataHelper.getResponseCode() == 200) {
                    acTvTotal.setText(Formatter.twoDigitAfterDecimal(dataHelper.getTotal()));
                    dataHelperAdapter.setResult(dataHelper.getDataList());
                } else {
                    acTvTotal.setText(Formatter.twoDigitAfterDecimal(0));
                    dataHelperAdapter.setResultClear();

                    Toasty.error(context, dataHelper.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                }

                // The dialog is closed after the views are updated, in both branches.
                Common.stopWaitingDialog(progressDialog);
            }

            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);

                Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });

        // Without a network the dialog is closed right after the request is issued, instead of
        // being left to the callbacks.
        if (!NetworkConfiguration.isNetworkAvailable(context)) {
            Common.stopWaitingDialog(progressDialog);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement FragmentToActivity, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        fragmentToActivity = (FragmentToActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
