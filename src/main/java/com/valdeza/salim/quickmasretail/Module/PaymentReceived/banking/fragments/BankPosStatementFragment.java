/*
 * Shows a bank or cash account statement for a chosen date range and lets the user move money from
 * the current POS account to a bank or to another cash account. onInit runs from onViewCreated,
 * after ButterKnife has bound the views. It loads the stored user record, sets both dates to
 * today, wires the buttons, and reads load_view, header_view and account_info from the arguments.
 * The statement list comes from local CashStatment rows filtered by paymentMode and the date
 * range. A transfer is confirmed in alertDialog, inserted locally and posted to the server. On
 * success, updateData writes the server's contra id onto the local row and asks the host activity
 * to switch tabs.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.CashAccountTransfer;
import com.valdeza.salim.quickmasretail.Model.POS.CashStatment;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.banking.AccountInfo;
import com.valdeza.salim.quickmasretail.Module.Loading.Loading;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.adapter.StatementAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.KeyboardUtils;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.TypeConvertion;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.BankingTabListener;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so showDate can pass this fragment as the picker callback;
 * onDateSet then writes the picked date into whichever range field isStartDatePicked points to.
 */
public class BankPosStatementFragment extends Fragment implements DatePickerDialog.OnDateSetListener{

    /**
     * Set in onAttach and used for every inflater, dialog, toast and database call; it is null
     * until the fragment is attached.
     */
    Context context;

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in onCreateView and reset to null
     * by its unbind; they are package-private so that binder can assign them directly.
     */
    AppCompatTextView tvWithdrawnDeposit;
    AppCompatTextView tvTransfer;
    AppCompatTextView tvStatement;
    AppCompatImageButton ibDateSelection;
    ListView lvStatement;
    AppCompatTextView tvFromDate;
    AppCompatTextView tvToDate;
    AppCompatTextView acTvStatementSync;

    private EditText etFromDate,etToDate;
    /**
     * True while the "to" field is being picked and false for the "from" field; only onDateSet
     * reads it.
     */
    private boolean isStartDatePicked = false;
    /**
     * Plain dates as returned by DateTimeCalculation.getCurrentDate or typed in the date popup;
     * loadListView appends the start and end times of day to them.
     */
    private String fromDate = "", toDate = "";
    /**
     * Shared by both transfer popups; each click replaces it with a new window, and the submit
     * handlers and updateData dismiss whichever one is current.
     */
    private PopupWindow popupWindow;
    /**
     * Read from the load_view argument; 1 and 2 choose the button labels and what submit does, and
     * it stays 0 when no arguments are passed, so submit then does nothing after validation.
     */
    private int loadView;
    /**
     * Cash or bank name from AccountInfo.getCashBank, used as the payment_mode filter; null until
     * account_info is read.
     */
    private String paymentMode;
    private StatementAdapter statementAdapter;
    private DBInitialization db;
    private User cSystemInfo;
    ProgressDialog progressDialog;
    private BankingTabListener bankingTabListener;

    public static BankPosStatementFragment getInstance(){
        return new BankPosStatementFragment();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        bankingTabListener = (BankingTabListener)context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding before returning the view makes the view fields non-null by the time
        // onViewCreated and onInit use them; the adapter is created here but attached to the list
        // only in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_bank_pos_statement, container, false);
        ButterKnife.bind(this, view);
        statementAdapter = new StatementAdapter(context);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onInit may call loadListView, which fills statementAdapter, so the adapter is set on the
        // list before onInit runs.
        lvStatement.setAdapter(statementAdapter);
        onInit();
    }
    private void onInit() {

        // Opens the local database helper and loads a user record with an always-true filter; its
        // POS, user, company and store values feed both transfer forms and the request parameters.
        db = new DBInitialization(context,null,null,1);
        cSystemInfo = new User();
        cSystemInfo.select(db,"1=1");

        progressDialog =  new ProgressDialog(context);

        // Both ends start at today, so the first load shows only today's rows.
        fromDate = DateTimeCalculation.getCurrentDate();
        toDate = DateTimeCalculation.getCurrentDate();

        tvFromDate.setText(fromDate);
        tvToDate.setText(toDate);

        ibDateSelection.setOnClickListener(v -> dateSelection(ibDateSelection));
        // The spinner is filled from bank_list with "Select Bank Account" as a prompt; submit
        // rejects position 0 as no choice.
        tvWithdrawnDeposit.setOnClickListener(v -> {

            KeyboardUtils.hideKeyboard(getActivity());
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.pop_up_cash_transfer_bank, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            Button btnSubmit = popupView.findViewById(R.id.btn_submit);
            ImageView imageViewClose = popupView.findViewById(R.id.close_tab);
            EditText amount          = popupView.findViewById(R.id.amount_given);
            EditText remarks          = popupView.findViewById(R.id.remarks);

            imageViewClose.setOnClickListener(v1 -> popupWindow.dismiss());

            Spinner spBankAccount = popupView.findViewById(R.id.bank_selection);

            spBankAccount.setAdapter(UIComponent.spinnerDataLoad(context,db,"bank_name", "bank_list", "1=1", "","Select Bank Account"));



            btnSubmit.setOnClickListener(v1 -> {
                // Checks run in order (network, account chosen, amount not empty) and the first
                // failure stops the submit.
                if (!NetworkConfiguration.checkIfInternetOn(context)) return;
                if (spBankAccount.getSelectedItemPosition()==0) {
                    Toasty.error(context, TextString.textSelectByVarname(db, "Please Select Bank Name").getText(), Toast.LENGTH_LONG,true).show();
                    return;
                }
                if (amount.getText().toString().equals("")) {
                    Toasty.error(context, TextString.textSelectByVarname(db, "Please Enter Amount").getText(), Toast.LENGTH_LONG,true).show();
                    return;
                }

                // status and isSynced start at 0; receive_from and pos_by are both the current
                // POS, and receive_type "Bank" marks this as the withdraw/deposit form.
                CashAccountTransfer cashAccountTransfer = new CashAccountTransfer();
                cashAccountTransfer.setAccount_name(spBankAccount.getSelectedItem().toString());
                cashAccountTransfer.setReceive_from(cSystemInfo.getSelected_pos());
                cashAccountTransfer.setRemarks(remarks.getText().toString());
                cashAccountTransfer.setAmount(TypeConvertion.parseDouble(amount.getText().toString()));
                cashAccountTransfer.setReceive_type("Bank");
                cashAccountTransfer.setReceive_by(cSystemInfo.getUser_name());
                cashAccountTransfer.setReceive_date(DateTimeCalculation.getCurrentDateTime());
                cashAccountTransfer.setStatus(0);
                cashAccountTransfer.setIsSynced(0);
                cashAccountTransfer.setPos_by(cSystemInfo.getSelected_pos());


                // The request body holds user credentials and store context from cSystemInfo, then
                // the transfer fields read back from the object just built, so the posted values
                // match the row that alertDialog inserts.
                Map<String, String> map  = new HashMap<String, String>();
                map.put("dbName", cSystemInfo.getDbName());
                map.put("user_name", cSystemInfo.getUser_name());
                map.put("password", cSystemInfo.getPassword());
                map.put("company", cSystemInfo.getCompany_id());
                map.put("location", cSystemInfo.getSelected_location());
                map.put("account_name",cashAccountTransfer.account_name);
                map.put("remarks",cashAccountTransfer.remarks);
                map.put("amount",String.valueOf(cashAccountTransfer.amount));
                map.put("receive_type",cashAccountTransfer.receive_type);
                map.put("receive_from",cashAccountTransfer.receive_from);
                map.put("receive_by",cashAccountTransfer.receive_by);
                map.put("receive_date",cashAccountTransfer.receive_date);
                map.put("approve_by",cashAccountTransfer.approve_by);
                map.put("pos_by",cashAccountTransfer.pos_by);
                map.put("store_id",cSystemInfo.getStoreId());

                // With load_view 1, submit only closes the popup and nothing is saved or posted;
                // with 2, it asks for confirmation and alertDialog does the insert and POST.
                if (loadView==1) {
                    if(popupWindow != null && popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                } else if(loadView==2) {
                    alertDialog("Are you sure, Deposit to Bank ?",map, cashAccountTransfer, "Deposit to Bank Successful");
                }
            });
            // Focusable lets the popup's EditTexts take input, and the transparent background
            // drawable lets outside touches dismiss the popup.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(tvWithdrawnDeposit, Gravity.CENTER, 0, 0);

            // The keyboard is shown both when the popup opens and again when it is dismissed.
            KeyboardUtils.showKeyboard(getActivity());
            popupWindow.setOnDismissListener(() -> KeyboardUtils.showKeyboard(getActivity()));
        });
        // Same flow as the withdraw/deposit popup, but titled "Cash Account", filled from
        // cash_account and sending receive_type "Cash".
        tvTransfer.setOnClickListener(v -> {

            KeyboardUtils.hideKeyboard(getActivity());
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.pop_up_cash_transfer_bank, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            TextView tvTitle       = popupView.findViewById(R.id.bank_name_txt);
            tvTitle.setText("Cash Account");
            Button btnSubmit       = popupView.findViewById(R.id.btn_submit);
            ImageView imageViewClose =  popupView.findViewById(R.id.close_tab);
            EditText amount          = popupView.findViewById(R.id.amount_given);
            EditText remarks          = popupView.findViewById(R.id.remarks);

            imageViewClose.setOnClickListener(v12 -> popupWindow.dismiss());

            Spinner spBankAccount = popupView.findViewById(R.id.bank_selection);

            // Excludes the account named after the current POS. sqlEscapeString quotes the name,
            // so a POS called Shop's Till becomes 'Shop''s Till' and the filter stays valid SQL.
            spBankAccount.setAdapter(UIComponent.spinnerDataLoad(context,db,"account_name", "cash_account", "account_name!="+DatabaseUtils.sqlEscapeString(String.valueOf(cSystemInfo.getSelected_pos())), "","Select Cash Account"));

            btnSubmit.setOnClickListener(v1 -> {
                if (!NetworkConfiguration.checkIfInternetOn(context)) return;
                if (spBankAccount.getSelectedItemPosition()==0) {
                    Toasty.error(context, TextString.textSelectByVarname(db, "Please Select Bank Name").getText(), Toast.LENGTH_LONG,true).show();
                    return;
                }
                if (amount.getText().toString().equals("")) {
                    Toasty.error(context, TextString.textSelectByVarname(db, "Please Enter Amount").getText(), Toast.LENGTH_LONG,true).show();
                    return;
                }

                CashAccountTransfer cashAccountTransfer = new CashAccountTransfer();

                cashAccountTransfer.setAccount_name(spBankAccount.getSelectedItem().toString());
                cashAccountTransfer.setReceive_from(cSystemInfo.getSelected_pos());
                cashAccountTransfer.setRemarks(remarks.getText().toString());
                cashAccountTransfer.setAmount(TypeConvertion.parseDouble(amount.getText().toString()));
                cashAccountTransfer.setReceive_type("Cash");
                cashAccountTransfer.setReceive_by(cSystemInfo.getUser_name());
                cashAccountTransfer.setReceive_date(DateTimeCalculation.getCurrentDateTime());
                cashAccountTransfer.setStatus(0);
                cashAccountTransfer.setIsSynced(0);
                cashAccountTransfer.setPos_by(cSystemInfo.getSelected_pos());

                Map<String, String> map  = new HashMap<String, String>();
                map.put("dbName", cSystemInfo.getDbName());
                map.put("user_name", cSystemInfo.getUser_name());
                map.put("password", cSystemInfo.getPassword());
                map.put("company", cSystemInfo.getCompany_id());
                map.put("location", cSystemInfo.getSelected_location());

                map.put("account_name",cashAccountTransfer.account_name);
                map.put("remarks",cashAccountTransfer.remarks);
                map.put("amount",String.valueOf(cashAccountTransfer.amount));
                map.put("receive_type",cashAccountTransfer.receive_type);
                map.put("receive_from",cashAccountTransfer.receive_from);
                map.put("receive_by",cashAccountTransfer.receive_by);
                map.put("receive_date",cashAccountTransfer.receive_date);
                map.put("approve_by", cashAccountTransfer.approve_by);
                map.put("pos_by", cashAccountTransfer.pos_by);
                map.put("store_id",cSystemInfo.getStoreId());
                if (loadView ==1) {
                    if(popupWindow != null && popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                } else if(loadView==2) {
                    alertDialog("Are you sure, Transfer to Other Account ?",map, cashAccountTransfer, "Transfer to Other Account Successful");
                }

            });
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAtLocation(tvTransfer, Gravity.CENTER, 0, 0);

            KeyboardUtils.showKeyboard(getActivity());
            popupWindow.setOnDismissListener(() -> KeyboardUtils.showKeyboard(getActivity()));
        });

        // Without arguments, the labels, sync link and list keep their layout defaults and
        // loadView stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {

            loadView = bundle.getInt("load_view");
            int header_view = bundle.getInt("header_view");

            if (loadView==1) {
                tvWithdrawnDeposit.setText("Cash Withdrawn");
                tvTransfer.setText("Transfer to Other Bank");
            } else if (loadView==2) {
                tvWithdrawnDeposit.setText("Deposit to Bank");
                tvTransfer.setText("Transfer to Other Account");

            }

            // getInt returns 0 for a missing key, so the sync link shows unless header_view is set
            // to something else. Tapping it flags ACCOUNTING for sync and opens the Loading screen
            // with accounting_data_sync true.
            if (header_view==0) {
                acTvStatementSync.setVisibility(View.VISIBLE);
                acTvStatementSync.setOnClickListener(view -> {

                    Common.setDataSync("ACCOUNTING");
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("accounting_data_sync", true);
                    Apps.redirect((AppCompatActivity) requireActivity(), Loading.class, true, bundle1);
                });
            } else {
                acTvStatementSync.setVisibility(View.GONE);
            }

            // The list loads on open only when account_info is present; otherwise it stays empty
            // until a date search.
            AccountInfo accountInfo = (AccountInfo) bundle.getSerializable("account_info");


            if (accountInfo!=null) {
                paymentMode = accountInfo.getCashBank();
                tvStatement.setText(paymentMode);
                loadListView();
            }
        }
    }
    /**
     * Opens a dropdown under the date button holding editable copies of the current range.
     * fromDate and toDate change only on Submit, so dismissing the popup keeps the old range.
     */
    private void dateSelection(AppCompatImageButton ib_date_selection) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.date_selection_pop_up, null);
        final PopupWindow window = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button dateSearch = FontSettings.setTextFont((Button) popupView.findViewById(R.id.date_search), this.context, "Submit");
        etFromDate = FontSettings.setTextFont((EditText) popupView.findViewById(R.id.date_from), this.context, "");
        etToDate = FontSettings.setTextFont((EditText) popupView.findViewById(R.id.date_to), this.context, "");
        // Copies whatever text is in the fields, typed or picked, into the range, updates the
        // header labels and reloads the list before closing.
        dateSearch.setOnClickListener(view1 -> {

            fromDate = etFromDate.getText().toString();
            toDate = etToDate.getText().toString();
            tvFromDate.setText(fromDate);
            tvToDate.setText(toDate);
            loadListView();
            window.dismiss();
        });
        etFromDate.setText(fromDate);
        etToDate.setText(toDate);
        // Gaining focus opens the spinner picker seeded from that field's current text, and the
        // flag tells onDateSet which field to write back.
        etToDate.setOnFocusChangeListener((view12, b) -> {
            if (b) {
                isStartDatePicked = true;
                showDate(DateTimeCalculation.getCalender(etToDate.getText().toString()).get(Calendar.YEAR),
                        DateTimeCalculation.getCalender(etToDate.getText().toString()).get(Calendar.MONTH),
                        DateTimeCalculation.getCalender(etToDate.getText().toString()).get(Calendar.DAY_OF_MONTH), R.style.DatePickerSpinner);
            }
        });
        etFromDate.setOnFocusChangeListener((view13, b) -> {
            if (b) {
                isStartDatePicked = false;
                showDate(DateTimeCalculation.getCalender(etFromDate.getText().toString()).get(Calendar.YEAR),
                        DateTimeCalculation.getCalender(etFromDate.getText().toString()).get(Calendar.MONTH),
                        DateTimeCalculation.getCalender(etFromDate.getText().toString()).get(Calendar.DAY_OF_MONTH), R.style.DatePickerSpinner);
            }
        });
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.showAsDropDown(ib_date_selection, 0, 0);
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, which is what showDate passed in, so
        // GregorianCalendar takes it without adjustment.
        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);

        // isStartDatePicked is set while the "to" date field has focus
        if (isStartDatePicked) {
            etToDate.setText(DateTimeCalculation.getDate(calendar));
            // Clearing focus lets the next tap on the same field gain focus again and reopen the
            // picker, since the listeners react only to gaining focus.
            etToDate.clearFocus();
        } else {
            etFromDate.setText(DateTimeCalculation.getDate(calendar));
            etFromDate.clearFocus();
        }


    }
    /**
     * Builds a spinner-style date picker preset to the given date, with this fragment receiving
     * the chosen date in onDateSet.
     */
    private void showDate(int year, int monthOfYear, int dayOfMonth, int spinnerTheme) {
        new SpinnerDatePickerDialogBuilder()
                .context(context)
                .callback(this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, monthOfYear, dayOfMonth)
                .build()
                .show();
    }
    private void loadListView(){

        // Whole days match inclusively: fromDate D1 and toDate D2 give entry_time BETWEEN 'D1
        // 00:00:00' AND 'D2 23:59:59'. String.valueOf turns a null paymentMode into the text
        // "null".
        String whr = "payment_mode="+DatabaseUtils.sqlEscapeString(String.valueOf(paymentMode))
                +" AND entry_time BETWEEN "+DatabaseUtils.sqlEscapeString(fromDate+" 00:00:00")
                +" AND "+DatabaseUtils.sqlEscapeString(toDate+" 23:59:59");

        Double cu_balance = 0.00;

        ArrayList<CashStatment> data = CashStatment.select(db, whr);

        // On an empty result, data.size()-1 is -1, so get throws and the exception is caught; the
        // adapter still receives the empty list.
        try {
            cu_balance = data.get(data.size()-1).cash_cu_balance;
        } catch (Exception e) {
            e.printStackTrace();
        }

        statementAdapter.setResult(data);
    }
    /**
     * Shows a Yes/No confirmation; only Yes saves and posts the transfer, and No just closes the
     * dialog.
     */
    private void alertDialog(String message,final Map<String, String> params, final CashAccountTransfer cashAccountTransfer, final String successMsg) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("Yes", (dialog, id) -> {

                    // The local row is inserted with is_synced 0 before the request, so it stays
                    // even if the POST fails; only updateData marks it synced.
                    dialog.cancel();
                    Common.startWaitingDialog(progressDialog,context.getString(R.string.txt_waiting),false);
                    cashAccountTransfer.insert(db);
                    HttpRequest.POST(context, ApiUrl.API_CASH_TRANSFER, params, new HttpResponse() {
                        @Override
                        public void onSuccess(String response) {
                            // Success is decided by the response code parsed from the whole body;
                            // on 200 the raw text of the "data" field, array or object, goes to
                            // updateData as a one-item list, and a JSON error there becomes a
                            // RuntimeException.
                            ApiStatus apiStatus = new Gson().fromJson(response, ApiStatus.class);
                            Common.stopWaitingDialog(progressDialog);
                            if (apiStatus.getResponseCode()==  200) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    ArrayList<String> orderInfoJsonList = new ArrayList<>();
                                    orderInfoJsonList.add(obj.get("data").toString());

                                    updateData(orderInfoJsonList,successMsg);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            } else {
                                Toasty.error(context, apiStatus.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                            }
                        }
                        @Override
                        public void onError(String response) {
                            Common.stopWaitingDialog(progressDialog);
                            Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                        }
                    });
                })
                .setNegativeButton("No", (dialog, id) -> dialog.cancel());
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }
    /**
     * Links the locally saved transfer to the server's record, then closes the popup, confirms
     * success and switches tabs. Parse failures are printed and skipped, and the closing steps
     * still run.
     */
    final void updateData(ArrayList<String> orderInfoJsonList,String successMsg) {

        // max_id is read once before the loop, so every contra in the response rewrites the same
        // row, the one CashAccountTransfer.getMaxId returns.
        int max_id = CashAccountTransfer.getMaxId(db);
        for (String accountInfoJson : orderInfoJsonList) {
            try {
                // The first item is always parsed as an array first; if it is an object, this
                // throws and the whole item is skipped. So with the single item alertDialog
                // passes, nothing is updated unless the data is an array.
                JSONArray jsonArray = new JSONArray(orderInfoJsonList.get(0));
                if(accountInfoJson.charAt(0)=='[') {
                     jsonArray = new JSONArray(accountInfoJson);
                }
                for (int j = 0; j < jsonArray.length(); j++) {

                    try {
                        JSONObject jsonProductObject = jsonArray.getJSONObject(j);
                        try {
                            // the contra reference ends with the transfer id after the last '-'
                            String contra = jsonProductObject.get("contra").toString();
                            String col[] = contra.split("-");

                            // For example, contra "CT-A-57" splits into CT, A and 57, giving 57. A
                            // non-numeric last part throws NumberFormatException, which is caught
                            // below and leaves the row unchanged.
                            long contraId = Long.parseLong(col[col.length - 1].trim());

                            // One update replaces the local row's id with the server's contra id
                            // and sets is_synced to 1.
                            CashAccountTransfer.update(db, "id="+contraId+", is_synced=1", "id="+max_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These closing steps run even when no row was updated: dismiss the transfer popup, stop
        // the waiting dialog, show the success message, then ask the host to show tab position 2.
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null && popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        Common.stopWaitingDialog(progressDialog);

        Toasty.success(context, successMsg, Toast.LENGTH_LONG).show();

        Common.setTabPosition(2);
        bankingTabListener.onViewTab();
    }
}
