/*
 * Lists the assignments stored in the local database, reloads them from the server on request, and
 * lets the user submit a cash account transfer. On start, onInit reads every stored assignment and
 * gives them to AssignmentAdapter. When a connection is available, the sync button shows a waiting
 * dialog, clears the local table and calls loadAssignmentData. That method stores the downloaded
 * records and refills the adapter from the table. Tapping a row's Back title opens the
 * cashTransfer popup form. A valid form goes to alertDialog, which posts it only after the user
 * confirms. The shared progressDialog is started before each request and stopped in both its
 * success and error callbacks.
 */
package com.valdeza.salim.quickmasretail.Module.RegularSale.assignment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.BaseActivity;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.Assignment;
import com.valdeza.salim.quickmasretail.Model.AssignmentRes;
import com.valdeza.salim.quickmasretail.Model.POS.CashAccountTransfer;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.RegularSale.RegularSaleInvoice.RegularInvoiceList;
import com.valdeza.salim.quickmasretail.Module.RegularSale.StockActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.KeyboardUtils;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.TypeConvertion;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.AdapterLoaderListener;
import com.valdeza.salim.quickmasretail.listeners.ItemClickListener;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceAssignmentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself so that the anonymous callbacks can use it as their Context.
     */
    private InvoiceAssignmentActivity context;
    private DBInitialization db;
    private User user;
    private RecyclerView rvInvoiceAssignment;
    private AssignmentAdapter assignmentAdapter;
    private AppCompatEditText acEtInvoiceAssignmentSearch;
    private AppCompatTextView acTvInvoiceAssignmentDateSelection;

    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_assignment);
        context=this;
        // db and user come from BaseActivity. They must be assigned before onInit, which queries
        // db straight away.
        db=dbInitialization;
        user=userInitialization;

        onInit();
    }

    private void onInit() {
        // "1=1" matches every row, so all stored assignments are loaded.
        String where="1=1";
        List<Assignment> assignmentList= Assignment.select(db,where);

        findViewById(R.id.tv_invoices).setOnClickListener(this);
        findViewById(R.id.tv_stock).setOnClickListener(this);

        acEtInvoiceAssignmentSearch=findViewById(R.id.ac_et_invoice_assignment_search);
        acTvInvoiceAssignmentDateSelection=findViewById(R.id.ac_tv_invoice_assignment_date_selection);

        // When the connection check fails, this listener does nothing further.
        findViewById(R.id.ac_tv_invoice_assignment_sync).setOnClickListener(v -> {
            if(NetworkConfiguration.checkIfInternetOn(context)){
                Common.startWaitingDialog(progressDialog,getString(R.string.txt_waiting),false);
                // The table is cleared before the download. The records inserted on success
                // therefore replace the old ones instead of adding to them.
                Assignment.deleteAll(db);
                loadAssignmentData();
            }
        });

        rvInvoiceAssignment=findViewById(R.id.rv_invoice_assignment);
        rvInvoiceAssignment.setLayoutManager(new LinearLayoutManager(this));
        rvInvoiceAssignment.setHasFixedSize(true);
        rvInvoiceAssignment.setNestedScrollingEnabled(false);
        // The loader callbacks are empty, so the adapter's start and stop events have no effect
        // here.
        assignmentAdapter=new AssignmentAdapter(context, new AdapterLoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        }, new ItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                Log.i("dfsfsd",""+((Assignment)object).getAssignment());
            }

            @Override
            public void onItemClick(Object object, View view) {
                Log.i("dfsfsd",""+((Assignment)object).getAssignment());

                // The view passed in is the Back title itself. findViewById on a view returns that
                // view when the ids match, so this check passes for that view.
                if(view.findViewById(R.id.ac_tv_back_title)!=null){
                    cashTransfer();
                }
            }
        });
        rvInvoiceAssignment.setAdapter(assignmentAdapter);
        // The adapter is attached before it gets data, so the first setResult call redraws a list
        // that is already on screen.
        assignmentAdapter.setResult(assignmentList);

    }

    /**
     * Requests the assignment list with the user's credentials, company, store, location and
     * database name as request parameters.
     */
    private void loadAssignmentData(){
        Map<String, String> params= new HashMap<>();
        params.put("user_name",user.getUser_name());
        params.put("password",user.getPassword());
        params.put("company",user.getCompany_id());
        params.put("store_id",user.getStoreId());
        params.put("location",user.getSelected_location());
        params.put("dbName",user.getDbName());

        // On success the response is parsed as JSON into AssignmentRes. Only response code 200
        // changes the table and the list; any other code shows the server's message.
        HttpRequest.POST(context, ApiUrl.API_INVOICE_ASSIGNMENT_DOWNLOAD, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                Gson gson=new Gson();
                AssignmentRes assignmentRes= gson.fromJson(response,AssignmentRes.class);
                if(assignmentRes.getResponseCode()==200){

                    List<Assignment> assignmentList=assignmentRes.getAssignmentList();
                    for(Assignment assignment:assignmentList){
                        Assignment.insert(db,assignment);
                    }

                    // The list is reloaded from the table rather than taken from the response, so
                    // the screen shows exactly what was stored.
                    List<Assignment> assignmentList1= Assignment.select(db,"1=1");
                    assignmentAdapter.setResult(assignmentList1);

                }else {
                    Toasty.error(context,assignmentRes.getResponseMessage(),Toast.LENGTH_LONG,true).show();
                }
                // The waiting dialog is stopped after either branch.
                Common.stopWaitingDialog(progressDialog);
            }

            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context,context.getString(R.string.server_error),Toast.LENGTH_LONG,true).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_invoices:
                Apps.redirect(context, RegularInvoiceList.class);
                break;
            case R.id.tv_stock:
                Apps.redirect(context, StockActivity.class);
                break;
        }
    }
    /**
     * Opens a full-screen popup for sending an amount to another cash account. The form is checked
     * before any request is prepared.
     */
    private void cashTransfer() {

        KeyboardUtils.hideKeyboard(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_up_cash_transfer_bank,
                null);
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextView bankNameTxt = layout.findViewById(R.id.bank_name_txt);
        bankNameTxt.setText("Cash Account");
        Button btnSubmit = layout.findViewById(R.id.btn_submit);
        ImageView close_tab = layout.findViewById(R.id.close_tab);
        EditText amountGiven = layout.findViewById(R.id.amount_given);
        EditText remarks = layout.findViewById(R.id.remarks);

        close_tab.setOnClickListener(v -> popupWindow.dismiss());

        Spinner bankSelection = layout.findViewById(R.id.bank_selection);
        // The filter leaves out the account whose name equals the user's selected POS. The first
        // spinner entry is the "Select Cash Account" prompt, which is why position 0 is rejected
        // below.
        bankSelection.setAdapter(UIComponent.spinnerDataLoad(context, db, "account_name","cash_account", "account_name!='"+user.getSelected_pos()+"'", "", "Select Cash Account"));

        btnSubmit.setOnClickListener(v -> {
            // Without a connection the tap returns early and the popup stays open.
            if (!NetworkConfiguration.checkIfInternetOn(context)) return;
            if (bankSelection.getSelectedItemPosition() == 0) {
                Toasty.error(context, TextString.textSelectByVarname(db,"Please Select Bank Name").getText(), 1, true).show();
            } else if (amountGiven.getText().toString().equals("")) {
                Toasty.error(context, TextString.textSelectByVarname(db,"Please Enter Amount").getText(), 1, true).show();
            } else {
                // Only the fields copied into returnParams below reach the server. Status and
                // isSynced are set on this object but are not sent.
                CashAccountTransfer cashTransfer = new CashAccountTransfer();
                cashTransfer.setAccount_name(bankSelection.getSelectedItem().toString());
                cashTransfer.setReceive_from(user.getSelected_pos());
                cashTransfer.setRemarks(remarks.getText().toString());
                cashTransfer.setAmount(TypeConvertion.parseDouble(amountGiven.getText().toString()));
                cashTransfer.setReceive_type("Cash");
                cashTransfer.setReceive_by(user.getUser_name());
                cashTransfer.setReceive_date(DateTimeCalculation.getCurrentDateTime());
                cashTransfer.setStatus(0);
                cashTransfer.setIsSynced(0);
                cashTransfer.setPos_by(user.getSelected_pos());

                Map<String, String> returnParams = new HashMap<>();
                returnParams.put("dbName", user.getDbName());
                returnParams.put("user_name", user.getUser_name());
                returnParams.put("password", user.getPassword());
                returnParams.put("company", user.getCompany_id());
                returnParams.put("location", user.getSelected_location());
                returnParams.put("store_id", user.getStoreId());
                returnParams.put("account_name", cashTransfer.account_name);
                returnParams.put("remarks", cashTransfer.remarks);
                // The amount is sent in double form, so an entry of "150" becomes "150.0".
                returnParams.put("amount", String.valueOf(cashTransfer.amount));
                returnParams.put("receive_type", cashTransfer.receive_type);
                returnParams.put("receive_from", cashTransfer.receive_from);
                returnParams.put("receive_by", cashTransfer.receive_by);
                returnParams.put("receive_date", cashTransfer.receive_date);
                // approve_by is not assigned in this method, so its value comes from
                // CashAccountTransfer itself.
                returnParams.put("approve_by", cashTransfer.approve_by);
                returnParams.put("pos_by", cashTransfer.pos_by);

                alertDialog(returnParams);
            }
        });

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // A transparent background is set along with outside-touch and focus. This lets taps
        // outside the popup dismiss it and lets its fields take keyboard input.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The anchor view only supplies the window. Gravity.CENTER with zero offsets centres the
        // popup.
        popupWindow.showAtLocation(acTvInvoiceAssignmentDateSelection, Gravity.CENTER, 0, 0);
        KeyboardUtils.showKeyboard(context);
        // The keyboard is shown again each time the popup is dismissed, whether by the close icon
        // or by a tap outside.
        popupWindow.setOnDismissListener(() ->  KeyboardUtils.showKeyboard(context));
    }

    /**
     * Asks for confirmation before posting the transfer. Choosing No only closes the dialog, and
     * the popup form stays open either way.
     */
    private void alertDialog(final Map<String, String> returnParams) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Are you sure, Cash Transfer ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",
                (dialog, id) -> {
                    dialog.cancel();
                    Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);
                    HttpRequest.POST(context, ApiUrl.API_CASH_TRANSFER, returnParams, new HttpResponse() {
                        @Override
                        public void onSuccess(String response) {
                            Gson gson = new Gson();
                            ApiStatus apiStatus = gson.fromJson(response, ApiStatus.class);
                            // The waiting dialog is stopped before the response code is checked.
                            // After that, a code of 200 shows the server's message as success and
                            // any other code shows it as an error.
                            Common.stopWaitingDialog(progressDialog);
                            if (apiStatus.getResponseCode() == 200) {
                                Toasty.success(context, apiStatus.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                            } else {
                                Toasty.error(context, apiStatus.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                            }

                        }

                        @Override
                        public void onError(String error) {
                            Common.stopWaitingDialog(progressDialog);
                            Toasty.error(context, getString(R.string.server_error), Toast.LENGTH_LONG, true).show();

                        }
                    });
                });
        builder.setNegativeButton("No",
                (dialog, id) -> dialog.cancel());

        AlertDialog alert11 = builder.create();
        alert11.show();
    }
}
