/*
 * Shows a list of parked vehicles that can be narrowed by RFID or registration number, and can
 * sync local parking records with the server. In offline mode loadData builds the list from local
 * ParkingInvoice rows for the current store where park is '0'; otherwise it posts the stored user
 * credentials to the server and shows the vehicle list that comes back. The two search fields feed
 * the adapter's filters, and a scanned CODE_128 barcode is written into the RFID field. The sync
 * button uploads local rows marked un_park_from_app=99, stores the invoices the server returns,
 * and reloads the list. The waiting dialog opened in onInit or parkingDataSync is closed by
 * whichever load or callback path finishes.
 */
package com.valdeza.salim.quickmasretail.Module.parking.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.parking.adapter.ParkingVehicleListAdapter;
import com.valdeza.salim.quickmasretail.Module.parking.dbTable.ParkingInvoice;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingAllotmentRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingDataDownloadRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingVehicle;
import com.valdeza.salim.quickmasretail.Module.parking.model.data.InvoiceInfo;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ParkingExitHistoryActivity extends AppCompatActivity {
    private DBInitialization db;
    /**
     * Holds this activity so the lambdas, anonymous watchers and HTTP callbacks below can use it;
     * it is set at the start of onInit, before any of them is created.
     */
    private ParkingExitHistoryActivity context;
    private AppCompatEditText acEtSearchByRfid, acEtSearchByRegNo;
    private AppCompatImageButton acIbRfidClear, acIbRegNoClear;
    private AppCompatTextView acTvUnSyncParkingExitCounter;
    private ParkingVehicleListAdapter parkingExitVehicleListAdapter;

    /**
     * Read once in onInit from the "offline" preference (false if unset). It picks the data source
     * in loadData and decides whether the sync button is shown.
     */
    private boolean isOffline;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout srlParkingExitHis;
    /**
     * Copied from the user row in onInit and sent as form parameters with every server request;
     * paymentMode is sent only by the sync call.
     */
    private String userName, password, dbName, company, storeId, paymentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_exit_history);

        onInit();
    }

    /**
     * The steps run in a fixed order. The waiting dialog is shown first, the user fields are
     * filled before any request is built, and the adapter is created before loadData, because
     * loadData hands its result to the adapter. The text watchers also call the adapter but only
     * fire on edits, and no edit happens before the adapter exists.
     */
    private void onInit(){
        context = this;
        progressDialog = new ProgressDialog(context);
        // This dialog cannot be cancelled by the user, so every path of the first loadData has to
        // close it: the offline branch, the HTTP callbacks or the no-network check.
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);
        isOffline = PreferencesManager.getInstance(context).getBoolean("offline",false);
        RecyclerView rvParkingExitVehicleList = findViewById(R.id.rv_parking_exit_vehicle_list);
        acEtSearchByRfid = findViewById(R.id.ac_et_search_by_rfid);
        acEtSearchByRegNo = findViewById(R.id.ac_et_search_by_reg_no);
        acIbRfidClear = findViewById(R.id.ac_ib_rfid_clear);
        acIbRegNoClear = findViewById(R.id.ac_ib_reg_no_clear);
        acTvUnSyncParkingExitCounter = findViewById(R.id.ac_tv_un_sync_parking_exit_counter);
        srlParkingExitHis = findViewById(R.id.srl_parking_exit_his);

        // Both search fields are cleared first. Through their watchers this resets the adapter
        // filters to the empty string before the list is reloaded.
        srlParkingExitHis.setOnRefreshListener(() -> {
            acEtSearchByRfid.setText("");
            acEtSearchByRegNo.setText("");
            loadData();
        });

        acIbRfidClear.setOnClickListener(view -> {
            acEtSearchByRfid.setText("");
        });
        acIbRegNoClear.setOnClickListener(view -> {
            acEtSearchByRegNo.setText("");
        });

        db = new DBInitialization(this,null,null,1);
        // The where clause "1=1" sets no condition, so the credentials and store id come from
        // whichever user row select returns.
        User user = new User().select(db, "1=1");
        paymentMode = user.getSelected_pos();
        userName = user.getUser_name();
        password = user.getPassword();
        dbName = user.getDbName();
        company = user.getCompany_id();
        storeId = user.getStoreId();

        // The scanner accepts only CODE_128 barcodes, beeps on a hit and keeps the barcode image;
        // the options are passed to qrCodeLauncher on every click.
        ScanOptions options = new ScanOptions();
        options.setDesiredBarcodeFormats(ScanOptions.CODE_128);
        options.setPrompt("Scan Barcode");
        options.setBeepEnabled(true);
        options.setBarcodeImageEnabled(true);

        findViewById(R.id.ac_ib_qr_code_scanner).setOnClickListener(view -> {
            qrCodeLauncher.launch(options);
        });

        // Only one search filter is active at a time: typing in one field clears the other
        acEtSearchByRfid.addTextChangedListener(new TextWatcher() {
            // This runs before the edit is applied, so the registration field is cleared before
            // the RFID filter runs. Clearing it fires the registration watcher, which finds this
            // field still empty and stops there. Keeping only one field filled prevents a loop
            // between the two watchers.
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
                // requireNonNull throws if the field has no Editable, rather than treating that as
                // empty.
                if (Objects.requireNonNull(acEtSearchByRegNo.getText()).toString().length() > 0){
                    acEtSearchByRegNo.setText("");
                }
            }
            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The filter runs on every edit, including the empty string after a clear, which
                // is how the full list comes back.
                parkingExitVehicleListAdapter.filterByRfid(editable.toString());
                // The clear button shows only while there is text. The visibility checks skip
                // setVisibility when the button is already in the wanted state.
                if (editable.toString().length() < 1 && acIbRfidClear.getVisibility() == View.VISIBLE){
                    acIbRfidClear.setVisibility(View.GONE);
                } else if (editable.toString().length() > 0 && acIbRfidClear.getVisibility() != View.VISIBLE) {
                    acIbRfidClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirror of the RFID watcher with the roles swapped: an edit here first empties the RFID
        // field, then filters by registration number.
        acEtSearchByRegNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
                if (Objects.requireNonNull(acEtSearchByRfid.getText()).toString().length() > 0){
                    acEtSearchByRfid.setText("");
                }
            }
            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                parkingExitVehicleListAdapter.filterByRegNo(editable.toString());
                if (editable.toString().length() < 1 && acIbRegNoClear.getVisibility() == View.VISIBLE){
                    acIbRegNoClear.setVisibility(View.GONE);
                } else if (editable.toString().length() > 0 && acIbRegNoClear.getVisibility() != View.VISIBLE) {
                    acIbRegNoClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Item clicks are given an empty callback, so selecting a row does nothing here.
        parkingExitVehicleListAdapter = new ParkingVehicleListAdapter(context, obj -> {
        });

        rvParkingExitVehicleList.setLayoutManager(new LinearLayoutManager(context));
        rvParkingExitVehicleList.setHasFixedSize(true);
        rvParkingExitVehicleList.setNestedScrollingEnabled(false);
        rvParkingExitVehicleList.setItemAnimator(new DefaultItemAnimator());
        rvParkingExitVehicleList.setAdapter(parkingExitVehicleListAdapter);

        // First load. It also ends the waiting dialog started at the top of onInit.
        loadData();

        AppCompatImageButton acIbSyncParkingExit = findViewById(R.id.ac_ib_sync_parking_exit);
        acIbSyncParkingExit.setOnClickListener(view -> {
            // The confirmation appears only when there is internet; otherwise the click does
            // nothing.
            if (NetworkConfiguration.checkIfInternetOn(context)) {
                SweetAlertDialog pDialog = new SweetAlertDialog(context, -1)
                        .setTitleText("Parking Exit Data Sync!\n\nAre you sure, you want sync parking exit data?")
                        .setConfirmText("Yes")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            parkingDataSync();
                        })
                        .setCancelButton("No", SweetAlertDialog::dismissWithAnimation);
                pDialog.setCancelable(true);
                pDialog.show();
                // The button colours are set after show(), on the buttons of the dialog that is
                // now showing.
                pDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(getResources().getColor(R.color.green));
                pDialog.getButton(SweetAlertDialog.BUTTON_CANCEL).setBackgroundColor(getResources().getColor(R.color.red));
            }
        });
        // The layout sets the sync button's starting visibility; this only ever makes it visible,
        // and only in offline mode.
        if (isOffline && acIbSyncParkingExit.getVisibility() != View.VISIBLE)
            acIbSyncParkingExit.setVisibility(View.VISIBLE);

    }

    /**
     * Chooses the source from isOffline. The offline branch finishes synchronously and clears both
     * the dialog and the refresh spinner itself. The online branch hands off to an asynchronous
     * request.
     */
    private void loadData(){
        if (isOffline){
            List<ParkingVehicle> parkingVehicleList = new ArrayList<>();
            // Selects this store's rows with park='0', ordered by id ascending. storeId is
            // inserted into the SQL text as is.
            String whereClause = "seller_id='"+storeId+"' AND park='0'";
            List<ParkingInvoice> parkingInvoiceList = ParkingInvoice.select(db, whereClause, "id", "ASC");
            // Each invoice row is copied field by field into the view model the adapter shows,
            // including sync and un-park state.
            for (ParkingInvoice obj : parkingInvoiceList) {
                ParkingVehicle vehicle = new ParkingVehicle();
                vehicle.setInvoiceId(obj.getInvId());
                vehicle.setImage(obj.getImage());
                vehicle.setVehicleType(obj.getCarType());
                vehicle.setRegistrationNumber(obj.getRegNo());
                vehicle.setRfid(obj.getRfid());
                vehicle.setEntryTime(obj.getEntryTime());
                vehicle.setMemberName(obj.getMemberName());
                vehicle.setCompany(obj.getCompany());
                vehicle.setLocation(obj.getLocation());
                vehicle.setPrePaid(obj.getPrePaid());
                vehicle.setBillType(obj.getBillType());
                vehicle.setSync(obj.getSync());

                vehicle.setPark(obj.getPark());
                vehicle.setUnParkFromApp(obj.getUnParkFromApp());
                vehicle.setInvType(obj.getInvType());

                parkingVehicleList.add(vehicle);
            }
            parkingExitVehicleListAdapter.setResult(parkingVehicleList);
            // Refreshes the unsynced badge each time the local list is rebuilt, including the
            // reload after a sync.
            unSyncCnt();
            Common.stopWaitingDialog(progressDialog);
            if (srlParkingExitHis.isRefreshing())
                srlParkingExitHis.setRefreshing(false);
        } else {
            loadParkingExitVehicleData();
        }
    }

    /**
     * Sends the five stored credential and store fields and replaces the adapter's list with the
     * server's vehicle list on success.
     */
    private void loadParkingExitVehicleData() {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("dbName", dbName);
        params.put("company", company);
        params.put("store_id", storeId);

        HttpRequest.POST(context, ApiUrl.API_PARKING_EXIT_HISTORY, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                ParkingAllotmentRes result = new Gson().fromJson(response, ParkingAllotmentRes.class);
                // Success is judged by the responseCode field in the JSON body; any other code
                // shows the server's message and leaves the current list unchanged.
                if (result.getResponseCode() == 200) {
                    parkingExitVehicleListAdapter.setResult(result.getVehicleList());
                } else {
                    Toasty.error(context, result.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                }
                Common.stopWaitingDialog(progressDialog);
            }
            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });

        // Without a network the dialog is closed right away instead of waiting for a callback.
        if (!NetworkConfiguration.isNetworkAvailable(context)) {
            Common.stopWaitingDialog(progressDialog);
        }
        // The pull-to-refresh spinner stops as soon as the request is sent, not when the response
        // arrives.
        if (srlParkingExitHis.isRefreshing())
            srlParkingExitHis.setRefreshing(false);
    }

    /**
     * Uploads pending local rows and stores the invoices the server sends back. Afterwards
     * loadData rebuilds the list and the unsynced badge from the database.
     */
    private void parkingDataSync() {
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);
        // Pending rows are those with park='0' and un_park_from_app=99, the same condition
        // unSyncCnt counts. There is no store filter and no ordering here.
        List<ParkingInvoice> parkingInvoiceList = ParkingInvoice.select(db, "park='0' AND un_park_from_app=99", "", "");
        // The whole list is sent as one JSON array string; with no pending rows this is "[]" and
        // the request is still made.
        final String parkingInvoiceListData = new Gson().toJson(parkingInvoiceList);

        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("company", company);
        params.put("store_id", storeId);
        params.put("dbName", dbName);
        params.put("payment_mode", paymentMode);
        params.put("parking_invoice_list_data", parkingInvoiceListData);

        HttpRequest.POST(context, ApiUrl.API_PARKING_EXIT_DATA_SYNC, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                ParkingDataDownloadRes result = new Gson().fromJson(response, ParkingDataDownloadRes.class);
                if (result.getResponseCode() == 200) {
                    List<InvoiceInfo> invoiceInfoList = result.getInvoiceList();
                    if (invoiceInfoList.size() > 0) {
                        // Each invoice is inserted as a new local row with sync set to 1. Its
                        // un-park value is the park string parsed as an integer, so a park of "1"
                        // gives 1. A non-numeric park throws, the catch skips that row's insert,
                        // and the loop goes on with the next invoice.
                        for (InvoiceInfo obj : invoiceInfoList) {
                            try {
                                ParkingInvoice parkingInvoice = new ParkingInvoice();
                                parkingInvoice.setInvId(obj.getInvId());
                                parkingInvoice.setUuid(obj.getUuid());
                                parkingInvoice.setSellerId(obj.getSellerId());
                                parkingInvoice.setVoucher(obj.getVoucher());
                                parkingInvoice.setCompany(obj.getCompany());
                                parkingInvoice.setMemberId(obj.getMemberId());
                                parkingInvoice.setMemberName(obj.getMemberName());
                                parkingInvoice.setMemberType(obj.getMemberType());
                                parkingInvoice.setImage(obj.getImage());
                                parkingInvoice.setRfid(obj.getRfid());
                                parkingInvoice.setRegNo(obj.getRegNo());
                                parkingInvoice.setLocation(obj.getLocation());
                                parkingInvoice.setSpaceId(obj.getSpaceId());
                                parkingInvoice.setInTime(obj.getInTime());
                                parkingInvoice.setOutTime(obj.getOutTime());
                                parkingInvoice.setH1stSlot(obj.getH1stSlot());
                                parkingInvoice.setHourly(obj.getHourly());
                                parkingInvoice.setBillType(obj.getBillType());
                                parkingInvoice.setCarType(obj.getCarType());
                                parkingInvoice.setPark(obj.getPark());
                                parkingInvoice.setForce(obj.getForce());
                                parkingInvoice.setPhone(obj.getPhone());
                                parkingInvoice.setEntryBy(obj.getEntryBy());
                                parkingInvoice.setExitBy(obj.getExitBy());
                                parkingInvoice.setEntryTime(obj.getEntryTime());
                                parkingInvoice.setSync(1);
                                parkingInvoice.setUnParkFromApp(Integer.parseInt(obj.getPark()));

                                parkingInvoice.setHour(obj.getHour());
                                parkingInvoice.setBill(obj.getBill());
                                parkingInvoice.setPaid(obj.getPaid());
                                parkingInvoice.setBal(obj.getBal());
                                parkingInvoice.setPrePaid(obj.getPrePaid());
                                parkingInvoice.setInvType(obj.getInvType());
                                parkingInvoice.insert(db);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    // Runs even when the returned list is empty, so the badge and list are
                    // refreshed after every accepted sync.
                    loadData();
                } else {
                    Toasty.error(context, result.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                }
                // Closing the dialog again after loadData is harmless; this line is what closes it
                // when the response code is not 200.
                Common.stopWaitingDialog(progressDialog);
            }
            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });

        if (!NetworkConfiguration.isNetworkAvailable(context)) {
            Common.stopWaitingDialog(progressDialog);
        }
    }

    /**
     * Shows the count of pending rows only when it is above zero. For example, 3 pending rows set
     * the text "3" and make it visible, and 0 hides it.
     */
    private void unSyncCnt(){
        int unSyncCounter = ParkingInvoice.countData(db, "park='0' AND un_park_from_app=99");
        if (unSyncCounter > 0){
            acTvUnSyncParkingExitCounter.setText(String.valueOf(unSyncCounter));
            if (acTvUnSyncParkingExitCounter.getVisibility() != View.VISIBLE)
                acTvUnSyncParkingExitCounter.setVisibility(View.VISIBLE);
        } else {
            if (acTvUnSyncParkingExitCounter.getVisibility() == View.VISIBLE)
                acTvUnSyncParkingExitCounter.setVisibility(View.GONE);
        }
    }

    /**
     * Registered as a field initializer, so the launcher exists before onCreate and before the
     * activity starts, as the activity result API requires. A null result means the scan was
     * cancelled. Otherwise the code goes into the RFID field, which clears the registration field
     * and filters by RFID through the watcher, and the cursor moves to the end.
     */
    private final ActivityResultLauncher<ScanOptions> qrCodeLauncher = registerForActivityResult(new ScanContract(), result -> {
        if(result.getContents() == null) {
            Toasty.info(context, "Scan Barcode cancelled!", Toast.LENGTH_LONG).show();
        } else {
            acEtSearchByRfid.setText(result.getContents());
            acEtSearchByRfid.setSelection(Objects.requireNonNull(acEtSearchByRfid.getText()).toString().length());
        }
    });
}
