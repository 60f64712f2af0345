/*
 * Shows a six-tab banking screen. On creation it reads the stored user's login fields from the
 * local database, posts them to the bank-list download endpoint and parses the JSON reply into a
 * BankingResponse. The success, non-200 and error callbacks each end in setViewPagerAdapter, which
 * builds the tab fragments, hands each its list when a response is present, and schedules the
 * waiting dialog to close. Reselecting the first two tabs is forwarded to listeners registered
 * through the public setters, and onViewTab reopens this activity.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.banking.BankingResponse;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.adapter.BankingTabAdapter;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments.BankAccountFragment;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments.CashTransferFragment;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments.CashWithdrawnFragment;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments.ChequeIssuedFragment;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments.ChequeReceivedFragment;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments.POSAccountFragment;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.BankTabListener;
import com.valdeza.salim.quickmasretail.listeners.BankingTabListener;
import com.valdeza.salim.quickmasretail.listeners.PosTabListener;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;

import es.dmoral.toasty.Toasty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BankingActivity extends AppCompatActivity implements BankingTabListener {

    // Bound by BankingActivity$$ViewBinder
    TabLayout tabLayoutTop;

    /**
     * Pager that holds the tab fragments; tabLayoutTop mirrors its pages once setupWithViewPager
     * runs.
     */
    ViewPager viewPagerTabItemHolder;

    /**
     * Receives reselection of tab position 0 (Bank Account); stays null until setBankTabListener
     * is called.
     */
    private BankTabListener bankTabListener;

    /**
     * Receives reselection of tab position 1 (POS Account); stays null until setPosTabListener is
     * called.
     */
    private PosTabListener posTabListener;

    private ProgressDialog progressDialog;
    private BankingTabAdapter bankingTabAdapter;
    private BankingActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banking);

        context = BankingActivity.this;
        // Binding must follow setContentView so the layout's views exist when they are looked up.
        ButterKnife.bind(this);

        onInit();
    }

    private void onInit() {
        progressDialog = new ProgressDialog(context);
        bankingTabAdapter = new BankingTabAdapter(getSupportFragmentManager());

        // The dialog opened here closes either through the delayed stopProgressDialog after the
        // tabs are built, or at once on a request error or when no network is available.
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);


        DBInitialization dbInitialization = new DBInitialization(this, null, null, 1);
        User user = new User();
        // The condition "1=1" matches every row, and the returned User supplies the credentials
        // sent below.
        user = user.select(dbInitialization, "1=1");

        String user_name = user.getUser_name();
        String password = user.getPassword();
        String company = user.getCompany_id();
        String dbName = user.getDbName();


        Map<String, String> parms = new HashMap<>();
        //This is for Username
        parms.put("user_name",user_name);

        //This is for Password
        parms.put("password",password);
        parms.put("company",company);
        parms.put("dbName",dbName);

        // The request completes asynchronously, so the tabs are only built inside these callbacks,
        // not when onInit returns.
        HttpRequest.POST(context, ApiUrl.API_BANK_LIST_DOWNLOAD, parms, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                BankingResponse bankingResponse = new Gson().fromJson(response, BankingResponse.class);
                // Only code 200 passes the lists on; any other code still builds the tabs, but
                // without arguments, and shows the server's message.
                if (bankingResponse.getResponseCode() == 200) {
                    setViewPagerAdapter(bankingResponse);
                } else {
                    setViewPagerAdapter(null);
                    Toasty.error(context, bankingResponse.getResponseMessage(), Toast.LENGTH_LONG, true).show();

                }
            }

            @Override
            public void onError(String error) {
                // The dialog is closed here at once, and setViewPagerAdapter below also schedules
                // a delayed close.
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                setViewPagerAdapter(null);

            }
        });

        // This check runs right after the request is queued, so without a network the dialog does
        // not wait for a callback.
        if (!NetworkConfiguration.isNetworkAvailable(context)) Common.stopWaitingDialog(progressDialog);

    }

    private void setViewPagerAdapter(BankingResponse bankingResponse){
        Fragment fragment;
        // One Bundle is shared by all six fragments, so when a response is present every fragment
        // receives the same Bundle, which by the last tab holds all six list keys.
        Bundle bundle = new Bundle();

        fragment = BankAccountFragment.getInstance();
        if (bankingResponse != null) {
            bundle.putSerializable("bank_account_list",(Serializable) bankingResponse.getBankAccountList());
            fragment.setArguments(bundle);
        }
        // Tabs are added in a fixed order, so Bank Account is position 0 and POS Account is
        // position 1, matching the switch in onTabReselected.
        bankingTabAdapter.addFragment(fragment, "Bank Account");

        fragment = POSAccountFragment.getInstance();
        if (bankingResponse != null) {
            bundle.putSerializable("pos_account_list",(Serializable) bankingResponse.getPosAccountList());
            fragment.setArguments(bundle);
        }
        bankingTabAdapter.addFragment(fragment, "POS Account");

        fragment = CashTransferFragment.getInstance(1);
        if (bankingResponse != null) {
            bundle.putSerializable("cash_transfer_list",(Serializable) bankingResponse.getCashTransferList());
            fragment.setArguments(bundle);
        }
        bankingTabAdapter.addFragment(fragment, "Cash Transfer");

        fragment = CashWithdrawnFragment.getInstance();
        if (bankingResponse != null) {
            bundle.putSerializable("cash_withdrawn_list",(Serializable) bankingResponse.getCashWithdrawnList());
            fragment.setArguments(bundle);
        }
        bankingTabAdapter.addFragment(fragment, "Cash Withdrawn");


        fragment = ChequeReceivedFragment.getInstance();
        if (bankingResponse != null) {
            bundle.putSerializable("cheque_received_list",(Serializable) bankingResponse.getChequeReceivedList());
            fragment.setArguments(bundle);
        }
        bankingTabAdapter.addFragment(fragment, "Cheque Received");


        fragment = ChequeIssuedFragment.getInstance();
        if (bankingResponse != null) {
            bundle.putSerializable("cheque_issued_list",(Serializable) bankingResponse.getChequeIssuedList());
            fragment.setArguments(bundle);
        }
        bankingTabAdapter.addFragment(fragment, "Cheque Issued");



        // The adapter is attached only after all six fragments are added, and the tab strip is
        // then built from its page titles.
        viewPagerTabItemHolder.setAdapter(bankingTabAdapter);
        tabLayoutTop.setupWithViewPager(viewPagerTabItemHolder);

        // A stored position of -1 leaves the first tab showing and closes the dialog after 1000
        // ms; for example, 3 jumps to Cash Withdrawn and keeps the dialog for 2000 ms.
        int tabPosition = Common.getTabPosition();
        if (tabPosition != -1) {
            viewPagerTabItemHolder.setCurrentItem(tabPosition);
            stopProgressDialog(2000);
        } else stopProgressDialog(1000);

        tabLayoutTop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                // Reselection only matters for the first two tabs; positions 2 to 5 fall through
                // the switch with no action.
                switch (tabPosition) {
                    case 0:
                        bankTabListener.onRemoveBankStatement();
                        break;
                    case 1:
                        posTabListener.onRemovePosStatement();
                        break;
                }
            }
        });
    }

    @Override
    public void onViewTab() {
        // Implements BankingTabListener by reopening this same activity through Apps.redirect,
        // which starts the banking-list download again.
        Apps.redirect(BankingActivity.this, BankingActivity.class, true);
    }

    /**
     * Delay is in milliseconds; new Handler() posts to the looper of the calling thread.
     */
    private void stopProgressDialog(int time){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Common.stopWaitingDialog(progressDialog);
            }
        }, time);
    }


    /**
     * Must be called before the Bank Account tab is reselected, because onTabReselected calls this
     * listener without a null check.
     */
    public void setBankTabListener(BankTabListener bankTabListener) {
        this.bankTabListener = bankTabListener;
    }

    public void setPosTabListener(PosTabListener posTabListener) {
        this.posTabListener = posTabListener;
    }
}
