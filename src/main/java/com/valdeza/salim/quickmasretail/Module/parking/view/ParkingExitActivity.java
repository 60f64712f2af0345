/*
 * Shows the vehicles still parked at this store and lets the operator narrow the list by RFID or
 * registration number; a scanned CODE_128 barcode fills the RFID field. A chosen vehicle is
 * checked out through a full-screen bill dialog. A preference flag, read once in onInit, decides
 * whether the list, the bill and the exit come from the local SQLite tables or from server POSTs
 * that carry the credentials of the stored User row. openExitDialog shows the dialog,
 * loadParkingBill fills it and stores the figures in parkingExitReq, and parkingExit later reads
 * that object, so a bill must load before its exit runs. In offline mode a sync button uploads
 * unsynced parked invoices and stores the invoice, capacity, member and rate rows the server sends
 * back.
 */
package com.valdeza.salim.quickmasretail.Module.parking.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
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
import com.valdeza.salim.quickmasretail.Module.parking.dbTable.ParkingCapacity;
import com.valdeza.salim.quickmasretail.Module.parking.dbTable.ParkingInvoice;
import com.valdeza.salim.quickmasretail.Module.parking.dbTable.ParkingMember;
import com.valdeza.salim.quickmasretail.Module.parking.dbTable.ParkingRate;
import com.valdeza.salim.quickmasretail.Module.parking.enums.ParkingTypeIcon;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingAllotmentRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingBillRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingDataDownloadRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingExitReq;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingInvoiceRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingVehicle;
import com.valdeza.salim.quickmasretail.Module.parking.model.data.CapacityInfo;
import com.valdeza.salim.quickmasretail.Module.parking.model.data.InvoiceInfo;
import com.valdeza.salim.quickmasretail.Module.parking.model.data.MemberInfo;
import com.valdeza.salim.quickmasretail.Module.parking.model.data.RateInfo;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.valdeza.salim.quickmasretail.utils.Formatter;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Activity state is set up in onInit and then shared by the list, the exit dialog and the network
 * callbacks. The one ProgressDialog is opened at the start of each long step and closed in each
 * success and error callback.
 */
public class ParkingExitActivity extends AppCompatActivity {

    /**
     * Holds this activity so lambdas and anonymous HttpResponse or TextWatcher classes can pass it
     * where a Context is needed; inside those anonymous classes a bare this would point at the
     * inner object.
     */
    private ParkingExitActivity context;

    /**
     * Printer name read from preferences in onInit, defaulting to an empty string, and passed
     * unchanged to printByBTPrinter for every receipt.
     */
    private String clientPrinterDevice = "";

    /**
     * Shared by the initial load, the bill load, the exit and the sync. Each of these starts it
     * and expects one of its callbacks to stop it.
     */
    private ProgressDialog progressDialog;
    private RecyclerView rvParkingVehicleList;
    private ParkingVehicleListAdapter parkingVehicleListAdapter;
    private AppCompatTextView acTvUnSyncCounter;
    private AppCompatEditText acEtSearchByRegNo;
    private AppCompatEditText acEtSearchByRfid;
    private AppCompatImageButton acIbRfidClear;
    private AppCompatImageButton acIbRegNoClear;
    private SwipeRefreshLayout srlParkingExit;

    /**
     * Read once in onInit from the "offline" preference. It picks local tables or server calls in
     * loadData, loadParkingBill and parkingExit, and it shows the sync button. A change to the
     * preference takes effect only when the activity is created again.
     */
    private boolean isOffline;

    /**
     * The stored User row. Its credentials are sent with every request, and its cash balance is
     * raised by each recorded exit and written back with update(db).
     */
    private User cSystemInfo;
    private String userName;
    private String password;
    private String dbName;
    private String company;
    private String storeId;
    private String companyName;
    private String companyAddress;
    private String userLocation;
    /**
     * Taken from the user's selected POS value and sent as payment_mode on online exits and on
     * sync.
     */
    private String paymentMode;

    /**
     * Opened in onInit with version 1 and used by every local select, insert and update in this
     * activity.
     */
    private DBInitialization db;

    /**
     * Bill figures for the vehicle most recently billed in the exit dialog. Each bill load
     * overwrites it, so an exit uses whatever bill loaded last. It stays null until
     * loadParkingBill succeeds at least once.
     */
    private ParkingExitReq parkingExitReq;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_BLUETOOTH_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before onInit, because onInit looks up every view with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_exit);
        onInit();
    }

    /**
     * The order of steps matters. The waiting dialog starts first so the closing calls in loadData
     * have something to close. The adapter is built before loadData and before any text change,
     * because both text watchers and loadData call into it.
     */
    private void onInit() {

        context = ParkingExitActivity.this;
        progressDialog = new ProgressDialog(context);
        // Opened here so the user waits through the first load. The offline branch of loadData or
        // the callbacks of the vehicle-list request close it.
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);

        // getInstance suggests a shared preferences helper. Here it supplies the offline flag and
        // the printer name.
        final PreferencesManager pref = PreferencesManager.getInstance(context);
        isOffline = pref.getBoolean("offline", false);

        rvParkingVehicleList = findViewById(R.id.rv_parking_vehicle_list);
        acEtSearchByRfid = findViewById(R.id.ac_et_search_by_rfid);
        acEtSearchByRegNo = findViewById(R.id.ac_et_search_by_reg_no);
        acIbRfidClear = findViewById(R.id.ac_ib_rfid_clear);
        acIbRegNoClear = findViewById(R.id.ac_ib_reg_no_clear);
        acTvUnSyncCounter = findViewById(R.id.ac_tv_un_sync_counter);
        srlParkingExit = findViewById(R.id.srl_parking_exit);
        // Pull-to-refresh empties both search fields first, which also resets the adapter filters
        // through the watchers, and then reloads the list.
        srlParkingExit.setOnRefreshListener(() -> {
            acEtSearchByRfid.setText("");
            acEtSearchByRegNo.setText("");
            loadData();
        });

        // The clear buttons only empty their field; the text watcher then filters by an empty
        // string and hides the button.
        acIbRfidClear.setOnClickListener(view -> acEtSearchByRfid.setText(""));
        acIbRegNoClear.setOnClickListener(view -> acEtSearchByRegNo.setText(""));

        // Null name and factory with version 1 are passed straight to the helper; its constructor
        // decides what they mean.
        db = new DBInitialization(context, null, null, 1);
        // ---> Device Login User
        cSystemInfo = new User();
        // The where clause "1=1" matches every User row. The object that select returns replaces
        // the empty instance created just above.
        cSystemInfo = cSystemInfo.select(db, "1=1");
        // ---> Client Printer Device
        clientPrinterDevice = pref.getString(KeyConstant.clientPrinterDevice, "");
        // ---> Credential
        userName = cSystemInfo.getUser_name();
        password = cSystemInfo.getPassword();
        dbName = cSystemInfo.getDbName();
        company = cSystemInfo.getCompany_id();
        storeId = cSystemInfo.getStoreId();
        companyName = cSystemInfo.getCompany_name();
        // Joins four address parts with ", ", for example "12 Main St", "Town", "1000" and "Land"
        // give "12 Main St, Town, 1000, Land". Only offline receipts use it; online receipts print
        // the address the server returns.
        companyAddress = cSystemInfo.getAddress1() + ", " +
                cSystemInfo.getCity() + ", " +
                cSystemInfo.getPostal() + ", " +
                cSystemInfo.getCountry();
        // Sent as location on online exits.
        userLocation = cSystemInfo.getSelected_location();
        paymentMode = cSystemInfo.getSelected_pos();

        // The scanner accepts only CODE_128 barcodes, beeps on a read and keeps the barcode image.
        // qrCodeLauncher writes the scanned text into the RFID field.
        ScanOptions options = new ScanOptions();
        options.setDesiredBarcodeFormats(ScanOptions.CODE_128);
        options.setPrompt("Scan Barcode");
        options.setBeepEnabled(true);
        options.setBarcodeImageEnabled(true);

        // The options built above are reused on each launch of the scanner.
        findViewById(R.id.ac_ib_qr_code_scanner).setOnClickListener(v -> qrCodeLauncher.launch(options));

        // beforeTextChanged runs before the RFID text changes and empties the registration field
        // if it has text, so the list is filtered by one field at a time.
        acEtSearchByRfid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // getText can be null in the API, so requireNonNull makes that case fail here at
                // once.
                if (Objects.requireNonNull(acEtSearchByRegNo.getText()).toString().length() > 0) {
                    acEtSearchByRegNo.setText("");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Applies the RFID filter on each edit, including an empty string after a clear.
                // The clear button is shown only while the field has text, and visibility is
                // changed only when it differs.
                parkingVehicleListAdapter.filterByRfid(s.toString());
                if (s.toString().length() < 1 && acIbRfidClear.getVisibility() == View.VISIBLE) {
                    acIbRfidClear.setVisibility(View.GONE);
                } else if (s.toString().length() > 0 && acIbRfidClear.getVisibility() != View.VISIBLE) {
                    acIbRfidClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirror of the RFID watcher: a change to the registration field empties the RFID field
        // and then filters by registration number.
        acEtSearchByRegNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (Objects.requireNonNull(acEtSearchByRfid.getText()).toString().length() > 0) {
                    acEtSearchByRfid.setText("");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty string is passed to the adapter when the field is cleared.
                parkingVehicleListAdapter.filterByRegNo(s.toString());
                if (s.toString().length() < 1 && acIbRegNoClear.getVisibility() == View.VISIBLE) {
                    acIbRegNoClear.setVisibility(View.GONE);
                } else if (s.toString().length() > 0 && acIbRegNoClear.getVisibility() != View.VISIBLE) {
                    acIbRegNoClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // The adapter's click callback gives back a plain object, which is cast to ParkingVehicle.
        // Any other type there would throw ClassCastException.
        parkingVehicleListAdapter = new ParkingVehicleListAdapter(context, object -> openExitDialog((ParkingVehicle) object));
        rvParkingVehicleList.setLayoutManager(new LinearLayoutManager(context));
        // Fixed size lets RecyclerView skip relayout of the list itself when items change. Nested
        // scrolling is turned off for the parent layout.
        rvParkingVehicleList.setHasFixedSize(true);
        rvParkingVehicleList.setNestedScrollingEnabled(false);
        rvParkingVehicleList.setItemAnimator(new DefaultItemAnimator());
        rvParkingVehicleList.setAdapter(parkingVehicleListAdapter);

        // Runs after the adapter is attached, because both branches of loadData hand their result
        // to it.
        loadData();

        // The sync button is always wired up but made visible only in offline mode, just below.
        // Otherwise its visibility comes from the layout.
        final AppCompatImageButton btnSync = findViewById(R.id.ac_ib_sync);
        // A tap with no internet does nothing. With internet, a confirmation dialog comes up and
        // only "Yes" starts parkingDataSync.
        btnSync.setOnClickListener(view -> {
            if (NetworkConfiguration.checkIfInternetOn(context)) {
                final SweetAlertDialog dialog = new SweetAlertDialog(context, -1)
                        .setTitleText("Parking Data Sync!\n\nAre you sure, you want sync parking data?")
                        .setConfirmText("Yes")
                        .setConfirmClickListener(sDialog -> {
                            sDialog.dismissWithAnimation();
                            parkingDataSync();
                        })
                        .setCancelButton("No", SweetAlertDialog::dismissWithAnimation);
                // Back or an outside tap may dismiss the confirmation without syncing.
                dialog.setCancelable(true);
                dialog.show();
                // Button colours are set after show().
                dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(getResources().getColor(R.color.green));
                dialog.getButton(SweetAlertDialog.BUTTON_CANCEL).setBackgroundColor(getResources().getColor(R.color.red));
            }
        });
        if (isOffline && btnSync.getVisibility() != View.VISIBLE) {
            btnSync.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Offline, this builds one ParkingVehicle for each local invoice of this store that is still
     * parked, oldest id first. It then refreshes the unsynced badge and closes the spinner and the
     * refresh indicator in the same call. Online, the work goes to loadParkingExitVehicleData,
     * which finishes in its callbacks.
     */
    private void loadData() {
        if (isOffline) {
            final List<ParkingVehicle> filteredLists = new ArrayList<>();
            // storeId is quoted through sqlValue; park is compared as the text '1', the same form
            // parkingExitInLocal writes with "0" on exit.
            String where = "seller_id=" + sqlValue(storeId) + " AND park='1'";
            // The selection runs inside loadData, so a large table delays the screen.
            List<ParkingInvoice> parkingInvoiceList = ParkingInvoice.select(db, where, "id", "ASC");
            for (ParkingInvoice p: parkingInvoiceList) {
                ParkingVehicle parkingVehicle = new ParkingVehicle();
                parkingVehicle.setInvoiceId(p.getInvId());
                parkingVehicle.setImage(p.getImage());
                parkingVehicle.setVehicleType(p.getCarType());
                parkingVehicle.setRegistrationNumber(p.getRegNo());
                parkingVehicle.setRfid(p.getRfid());
                parkingVehicle.setEntryTime(p.getEntryTime());
                parkingVehicle.setMemberName(p.getMemberName());
                parkingVehicle.setCompany(p.getCompany());
                parkingVehicle.setLocation(p.getLocation());
                parkingVehicle.setPrePaid(p.getPrePaid());
                parkingVehicle.setBillType(p.getBillType());
                parkingVehicle.setSync(p.getSync());
                parkingVehicle.setPark(p.getPark());
                parkingVehicle.setUnParkFromApp(p.getUnParkFromApp());
                parkingVehicle.setInvType(p.getInvType());
                filteredLists.add(parkingVehicle);
            }
            // Replaces the adapter's whole list; any search text still set is applied by the
            // adapter as it sees fit.
            parkingVehicleListAdapter.setResult(filteredLists);
            // Counts with the same sync=0 AND park='1' rule that parkingDataSync uploads, so the
            // badge matches what the next sync sends.
            unSyncCnt();
            Common.stopWaitingDialog(progressDialog);
            // Stops the pull-to-refresh spinner only if a swipe started this load.
            if (srlParkingExit.isRefreshing()) srlParkingExit.setRefreshing(false);
        } else {
            loadParkingExitVehicleData();
        }
    }

    /**
     * Posts the credentials and store id. A 200 response replaces the list; any other code shows
     * the server's message. Both callbacks close the waiting dialog.
     */
    private void loadParkingExitVehicleData() {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("dbName", dbName);
        params.put("company", company);
        params.put("store_id", storeId);

        // HttpRequest.POST returns before the response, so the lines after it run first.
        HttpRequest.POST(context, ApiUrl.API_PARKING_EXIT_VEHICLE_LIST, params, new HttpResponse() {
            @Override
            public void onSuccess(String result) {
                final Gson gson = new Gson();
                final ParkingAllotmentRes response = gson.fromJson(result, ParkingAllotmentRes.class);
                // Only code 200 counts as success; any other value keeps the old list on screen.
                if (response.getResponseCode() == 200) {
                    parkingVehicleListAdapter.setResult(response.getVehicleList());
                } else {
                    Toasty.error(context, response.getResponseMessage(), Toasty.LENGTH_LONG, true).show();
                }
                Common.stopWaitingDialog(progressDialog);
            }

            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, context.getString(R.string.server_error), Toasty.LENGTH_LONG, true).show();
            }
        });

        // With no network the waiting dialog is closed at once, without waiting for a callback.
        if (!NetworkConfiguration.isNetworkAvailable(context)) {
            Common.stopWaitingDialog(progressDialog);
        }
        // The refresh indicator is cleared right after posting, not when the response arrives.
        if (srlParkingExit.isRefreshing()) srlParkingExit.setRefreshing(false);
    }

    /**
     * Opens the waiting dialog, builds a full-screen dialog from the parking_print layout with
     * placeholder times, and then calls loadParkingBill to fill in the real figures and reveal the
     * exit buttons.
     */
    private void openExitDialog(ParkingVehicle parkingVehicle) {
        // loadParkingBill closes this in each of its branches.
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);

        // The fullscreen theme makes the exit dialog cover the whole screen.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.parking_print);
        // The close icon and the Cancel button both just dismiss the dialog without changing any
        // data.
        dialog.findViewById(R.id.ac_iv_dialog_close).setOnClickListener(v -> {
            if (dialog.isShowing()) dialog.dismiss();
        });

        AppCompatTextView acTvRfId = dialog.findViewById(R.id.ac_tv_rf_id);
        acTvRfId.setText("Rfid           :   " + parkingVehicle.getRfid());

        AppCompatTextView acTvRegNo = dialog.findViewById(R.id.ac_tv_reg_no);
        acTvRegNo.setText("Reg No     :   " + parkingVehicle.getRegistrationNumber());

        AppCompatTextView acTvInTime = dialog.findViewById(R.id.ac_tv_in_time);
        AppCompatTextView acTvExitTime = dialog.findViewById(R.id.ac_tv_exit_time);
        AppCompatTextView acTvHour = dialog.findViewById(R.id.ac_tv_hour);
        AppCompatTextView acTvBill = dialog.findViewById(R.id.ac_tv_bill);
        AppCompatTextView acTvPrePaid = dialog.findViewById(R.id.ac_tv_pre_paid);
        AppCompatTextView acVtBalance = dialog.findViewById(R.id.ac_tv_balance);

        String parkingVehicleType = parkingVehicle.getVehicleType();
        // The vehicle type is upper-cased and prefixed with "IC_" to name an enum constant; for
        // example "car" gives IC_CAR. A type with no matching constant makes valueOf throw
        // IllegalArgumentException, and a null type throws NullPointerException at toUpperCase.
        ParkingTypeIcon parkingTypeIcon = ParkingTypeIcon.valueOf("IC_" + parkingVehicleType.toUpperCase());
        AppCompatImageView acIvParkingVehiclePhoto = dialog.findViewById(R.id.ac_iv_vehicle_photo);
        // Shows the icon for the vehicle type, loaded with the current theme.
        acIvParkingVehiclePhoto.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), parkingTypeIcon.getDrawableId(), context.getTheme()));

        dialog.findViewById(R.id.ac_btn_cancel).setOnClickListener(v -> {
            if (dialog.isShowing()) dialog.dismiss();
        });
        final AppCompatButton acBtnExit = dialog.findViewById(R.id.ac_btn_exit);
        // After a "Yes" in the confirmation, parkingExit runs with flag "Exit", which records the
        // exit and only shows a toast.
        acBtnExit.setOnClickListener(view -> {
            final SweetAlertDialog dialog1 = new SweetAlertDialog(context, -1)
                    .setTitleText("Exit!\n\nAre you sure, you want to exit this vehicle?")
                    .setConfirmText("Yes")
                    .setConfirmClickListener(sDialog -> {
                        sDialog.dismissWithAnimation();
                        parkingExit(parkingVehicle, dialog, "Exit");
                    })
                    .setCancelButton("No", SweetAlertDialog::dismissWithAnimation);
            dialog1.setCancelable(true);
            dialog1.show();
            dialog1.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(getResources().getColor(R.color.green));
            dialog1.getButton(SweetAlertDialog.BUTTON_CANCEL).setBackgroundColor(getResources().getColor(R.color.red));
        });

        // Print & Exit runs the same exit with flag "ExitPrint", which prints a receipt instead of
        // the toast.
        final AppCompatButton acBtnPrintExit = dialog.findViewById(R.id.ac_btn_print_exit);
        acBtnPrintExit.setOnClickListener(view -> {
            // On Android 12 and later, a missing BLUETOOTH_CONNECT permission starts the
            // permission request and this tap ends there. The operator has to tap again after
            // granting it.
            if (checkBluetoothPermission()) {
                final SweetAlertDialog dialog1 = new SweetAlertDialog(context, -1)
                        .setTitleText("Print & Exit!\n\nAre you sure, you want to print & exit this vehicle?")
                        .setConfirmText("Yes")
                        .setConfirmClickListener(sDialog -> {
                            sDialog.dismissWithAnimation();
                            parkingExit(parkingVehicle, dialog, "ExitPrint");
                        })
                        .setCancelButton("No", SweetAlertDialog::dismissWithAnimation);
                dialog1.setCancelable(true);
                dialog1.show();
                dialog1.getButton(SweetAlertDialog.BUTTON_CONFIRM).setBackgroundColor(getResources().getColor(R.color.green));
                dialog1.getButton(SweetAlertDialog.BUTTON_CANCEL).setBackgroundColor(getResources().getColor(R.color.red));
            }
        });

        // Placeholders stay until loadParkingBill writes the real values.
        acTvInTime.setText("In              :   --------");
        acTvExitTime.setText("Exit          :   --------");
        acTvHour.setText("Hour        :   --------");
        // The Bill row appears only when the company is "Guest", in any letter case. For other
        // vehicles the bill is set to "0" later.
        if ("Guest".equalsIgnoreCase(parkingVehicle.getCompany())) {
            acTvBill.setText("Bill           :   --------");
            acTvBill.setVisibility(View.VISIBLE);
        } else {
            acTvBill.setVisibility(View.GONE);
        }

        // The dialog cannot be closed with Back; only the close icon, Cancel or a finished exit
        // dismiss it.
        dialog.setCancelable(false);
        dialog.show();

        // Called after show() so the view references passed in belong to a visible dialog that the
        // bill callbacks can update.
        loadParkingBill(parkingVehicle, acTvInTime, acTvExitTime, acTvHour, acTvBill, acTvPrePaid, acVtBalance, acBtnExit, acBtnPrintExit);
    }

    /**
     * Fills the dialog's times, hours and bill, works out the payable balance, stores all of it in
     * parkingExitReq and shows both exit buttons. Offline, it uses the newest parked local invoice
     * for the RFID and the local rate table. Online, it uses the server's figures. If no parked
     * invoice is found offline, or the server fails, the buttons keep their layout visibility.
     */
    private void loadParkingBill(ParkingVehicle parkingVehicle,
                                 AppCompatTextView acTvInTime,
                                 AppCompatTextView acTvExitTime,
                                 AppCompatTextView acTvHour,
                                 AppCompatTextView acTvBill,
                                 AppCompatTextView acTvPrePaid,
                                 AppCompatTextView acVtBalance,
                                 AppCompatButton acBtnExit,
                                 AppCompatButton acBtnPrintExit) {

        // The offline branch finishes in this call and closes the spinner at its end, whether or
        // not an invoice was found.
        if (isOffline) {
            // RFID and store are quoted with sqlValue. Only rows still parked count.
            String where = "seller_id=" + sqlValue(storeId) + " AND rfid=" + sqlValue(parkingVehicle.getRfid()) + " AND park='1'";
            final List<ParkingInvoice> parkingInvoiceList = ParkingInvoice.select(db, where, "id", "DESC");
            // Sorting by id DESC makes index 0 the most recent parked invoice for this RFID.
            if (parkingInvoiceList.size() > 0) {
                // Looks for a rate with the vehicle type and bill type of this vehicle and a
                // minimum bill other than '0'. Only the first row returned is used.
                String where1 = "seller_id=" + sqlValue(storeId) + " AND vehicle_type=" + sqlValue(parkingVehicle.getVehicleType()) + " AND bill_type=" + sqlValue(parkingVehicle.getBillType()) + " AND minimum_bill!='0'";
                List<ParkingRate> parkingRateList = ParkingRate.select(db, where1, "", "");
                int minimumBill;
                int hourly;
                int h1St;
                // With no matching rate, all three figures are zero, so the computed bill is 0.
                if (parkingRateList.size() > 0) {
                    // Rate fields are stored as text. They are trimmed and parsed here, and
                    // non-numeric text throws NumberFormatException.
                    minimumBill = Integer.parseInt(parkingRateList.get(0).getMinimumBill().trim());
                    hourly = Integer.parseInt(parkingRateList.get(0).getHourly().trim());
                    h1St = Integer.parseInt(parkingRateList.get(0).getH1stHour().trim());
                } else {
                    minimumBill = 0;
                    hourly = 0;
                    h1St = 0;
                }

                // The in-time comes from the invoice, while the exit time is the current moment
                // from Formatter.
                final String inTime = parkingInvoiceList.get(0).getInTime();
                final String exitTime = Formatter.getCurrentDateTime2();
                acTvInTime.setText("In              :   " + inTime);
                acTvExitTime.setText("Exit           :   " + exitTime);

                // h1St hours are covered by the minimum bill, and each hour beyond them adds the
                // hourly rate. For example, minimum 50, first hours 2, hourly 20 and a 5-hour stay
                // give hr 3, hr_bill 60 and a total of 110.
                long hourDifference = Formatter.hrCalculate(inTime, exitTime);
                long hr = hourDifference - h1St;

                long billTotal = minimumBill;
                long hr_bill = 0;
                // A stay no longer than the first hours leaves hr at zero or below, so only the
                // minimum bill is charged. A 1-hour stay with the rates above costs 50.
                if (hr > 0) {
                    hr_bill = hr * hourly;
                }
                billTotal += hr_bill;
                acTvHour.setText("Hour         :   " + hourDifference);

                // Only a Guest pays the computed total. For every other company bill stays "0", so
                // the balance becomes the pre-paid amount negated.
                String bill = "0";
                String totalBill = String.valueOf(billTotal);
                if ("Guest".equalsIgnoreCase(parkingVehicle.getCompany())) {
                    bill = totalBill;
                    acTvBill.setText("Bill            :   " + bill);
                }

                // A null or empty pre-paid value counts as "0". Non-numeric text makes
                // Integer.valueOf throw.
                String prePaid = parkingVehicle.getPrePaid();
                if (TextUtils.isEmpty(prePaid)) prePaid = "0";
                Integer preBill = Integer.valueOf(prePaid);
                // Balance is bill minus pre-paid. A guest with bill 110 and pre-paid 30 owes 80; a
                // non-guest with pre-paid 30 gets -30.
                Integer balance = Integer.valueOf(bill) - preBill;
                String stringBalance = String.valueOf(balance);
                // Pre-paid and payable rows appear only when pre-paid is not the exact string "0".
                if (!"0".equals(prePaid)) {
                    acTvPrePaid.setText("Pre-paid   :   " + prePaid);
                    acVtBalance.setText("Payable   :   " + balance);
                    acTvPrePaid.setVisibility(View.VISIBLE);
                    acVtBalance.setVisibility(View.VISIBLE);
                } else {
                    acTvPrePaid.setVisibility(View.GONE);
                    acVtBalance.setVisibility(View.GONE);
                }

                // These are the figures the exit step sends or stores. The exit time here is the
                // billing moment, and parkingExitInLocal stamps a later time of its own on the
                // rows.
                parkingExitReq = new ParkingExitReq(bill, String.valueOf(hourDifference), inTime, exitTime, prePaid, stringBalance);

                // The exit buttons appear only once a bill has been computed.
                acBtnExit.setVisibility(View.VISIBLE);
                acBtnPrintExit.setVisibility(View.VISIBLE);
            }
            Common.stopWaitingDialog(progressDialog);

        } else {
            // Online, the server works out the in-time, out-time, hours and total for this RFID
            // and bill type; the pre-paid and balance arithmetic below matches the offline branch.
            Map<String, String> params = new HashMap<>();
            params.put("user_name", userName);
            params.put("password", password);
            params.put("company", company);
            params.put("store_id", storeId);
            params.put("dbName", dbName);
            params.put("rfid", parkingVehicle.getRfid());
            params.put("bill_type", parkingVehicle.getBillType());
            // The callbacks touch the dialog's views. The dialog may have been closed by then, and
            // the views are updated anyway.
            HttpRequest.POST(context, ApiUrl.API_PARKING_BILL, params, new HttpResponse() {
                @Override
                public void onSuccess(String result) {
                    final Gson gson = new Gson();
                    final ParkingBillRes response = gson.fromJson(result, ParkingBillRes.class);
                    if (response.getResponseCode() == 200) {
                        // Any exception from a missing or non-numeric field is caught and printed.
                        // The buttons then stay as they were, and the spinner is still closed
                        // below.
                        try {
                            acTvInTime.setText("In              :   " + response.getInTime());
                            acTvExitTime.setText("Exit           :   " + response.getOutTime());
                            acTvHour.setText("Hour         :   " + response.getHourDifference());

                            // Same Guest rule as offline: other companies get bill "0".
                            String bill = "0";
                            String totalBill = response.getTotalBill();
                            if ("Guest".equalsIgnoreCase(parkingVehicle.getCompany())) {
                                bill = totalBill;
                                acTvBill.setText("Bill            :   " + bill);
                            }

                            // The pre-paid amount comes from the list item, not from the bill
                            // response.
                            String prePaid = parkingVehicle.getPrePaid();
                            if (TextUtils.isEmpty(prePaid)) prePaid = "0";
                            Integer preBill = Integer.valueOf(prePaid);
                            Integer balance = Integer.valueOf(bill) - preBill;
                            String stringBalance = String.valueOf(balance);
                            if (!"0".equals(prePaid)) {
                                acTvPrePaid.setText("Pre-paid   :   " + prePaid);
                                acVtBalance.setText("Payable   :   " + balance);
                                acTvPrePaid.setVisibility(View.VISIBLE);
                                acVtBalance.setVisibility(View.VISIBLE);
                            } else {
                                acTvPrePaid.setVisibility(View.GONE);
                                acVtBalance.setVisibility(View.GONE);
                            }

                            // Hours, in-time and out-time are kept exactly as the server returned
                            // them.
                            parkingExitReq = new ParkingExitReq(bill, response.getHourDifference(), response.getInTime(), response.getOutTime(), prePaid, stringBalance);

                            acBtnExit.setVisibility(View.VISIBLE);
                            acBtnPrintExit.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toasty.error(context, response.getResponseMessage(), Toasty.LENGTH_LONG, true).show();
                    }
                    // Closed on both 200 and non-200 codes.
                    Common.stopWaitingDialog(progressDialog);
                }

                @Override
                public void onError(String error) {
                    Common.stopWaitingDialog(progressDialog);
                    Toasty.error(context, context.getString(R.string.server_error), Toasty.LENGTH_LONG, true).show();
                }
            });
        }
    }

    /**
     * Records the exit and then either shows a toast (flag "Exit", any letter case) or prints a
     * receipt (any other flag). Afterwards it clears the search fields, reloads the list and
     * closes the dialog. Offline this all happens at once. Online it happens only after a 200
     * response; any other response leaves the dialog open with an error toast.
     */
    private void parkingExit(ParkingVehicle parkingVehicle, Dialog dialog, String flag) {
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);
        // Offline, nothing waits for a response, so the spinner opened above is closed at the end
        // of this branch.
        if (isOffline) {
            // false makes the local rows get unParkFromApp 99 instead of 1.
            parkingExitInLocal(parkingVehicle, false);

            // Receipt figures come from parkingExitReq; the company name and address come from the
            // local User row.
            if ("Exit".equalsIgnoreCase(flag)) {
                Toasty.success(context, "Parking exit success", Toasty.LENGTH_LONG, true).show();
            } else {
                bluetoothPrint(companyName, companyAddress, parkingVehicle.getRfid(), parkingVehicle.getRegistrationNumber(), parkingVehicle.getVehicleType(), parkingVehicle.getLocation(),
                        parkingExitReq.getInTime(), parkingExitReq.getOutTime(), parkingExitReq.getHour(),
                        parkingExitReq.getBill(), parkingExitReq.getPaid(), parkingExitReq.getBalance());
            }

            // Clearing the fields fires the watchers and resets the filters before the list is
            // reloaded.
            acEtSearchByRfid.setText("");
            acEtSearchByRegNo.setText("");
            loadData();

            // Dismissed only if still showing, which covers a dialog already closed by the user.
            if (dialog.isShowing()) dialog.dismiss();

            Common.stopWaitingDialog(progressDialog);
        } else {
            // Posts the vehicle ids, the POS and location of the user, and the figures from
            // parkingExitReq.
            Map<String, String> params = new HashMap<>();
            params.put("user_name", userName);
            params.put("password", password);
            params.put("dbName", dbName);
            params.put("company", company);
            params.put("store_id", storeId);
            params.put("rfid", parkingVehicle.getRfid());
            // The invoice id may be null for a vehicle built from a local row.
            params.put("invoice_id", parkingVehicle.getInvoiceId());
            params.put("payment_mode", paymentMode);
            params.put("location", userLocation);
            params.put("hour", parkingExitReq.getHour());
            params.put("bill", parkingExitReq.getBill());
            params.put("paid", parkingExitReq.getPaid());
            params.put("bal", parkingExitReq.getBalance());
            // The server response supplies the company name and address for the printed receipt.
            HttpRequest.POST(context, ApiUrl.API_PARKING_EXIT, params, new HttpResponse() {
                @Override
                public void onSuccess(String result) {
                    final Gson gson = new Gson();
                    final ParkingInvoiceRes response = gson.fromJson(result, ParkingInvoiceRes.class);
                    // On success the payable balance is added to the stored cash balance; for
                    // example 80 raises it by 80.0. A non-numeric balance throws
                    // NumberFormatException in the callback.
                    if (response.getResponseCode() == 200) {
                        cSystemInfo.setCash_cu_balance(cSystemInfo.getCash_cu_balance() + Double.parseDouble(parkingExitReq.getBalance()));
                        cSystemInfo.update(db);

                        if ("Exit".equalsIgnoreCase(flag)) {
                            Toasty.success(context, response.getResponseMessage(), Toasty.LENGTH_LONG, true).show();
                        } else {
                            bluetoothPrint(response.getCompanyName(), response.getCompanyAddress(), parkingVehicle.getRfid(), parkingVehicle.getRegistrationNumber(), parkingVehicle.getVehicleType(), parkingVehicle.getLocation(),
                                    parkingExitReq.getInTime(), parkingExitReq.getOutTime(), parkingExitReq.getHour(),
                                    parkingExitReq.getBill(), parkingExitReq.getPaid(), parkingExitReq.getBalance());
                        }

                        acEtSearchByRfid.setText("");
                        acEtSearchByRegNo.setText("");
                        loadData();

                        // The dialog is closed only on success, so after a failure the operator
                        // can retry from it.
                        if (dialog.isShowing()) dialog.dismiss();
                    } else {
                        Toasty.error(context, response.getResponseMessage(), Toasty.LENGTH_LONG, true).show();
                    }
                    Common.stopWaitingDialog(progressDialog);
                }

                @Override
                public void onError(String error) {
                    Common.stopWaitingDialog(progressDialog);
                    Toasty.error(context, context.getString(R.string.server_error), Toasty.LENGTH_LONG, true).show();
                }
            });
        }
    }

    /**
     * Marks the vehicle as gone in the local tables. The newest member row for the RFID gets
     * space_use "0". The newest invoice matching RFID and invoice id gets park "0". Both take
     * figures from parkingExitReq and the current time. flag true writes unParkFromApp 1 and false
     * writes 99. A missing row is skipped, but the cash balance is still increased.
     */
    private void parkingExitInLocal(ParkingVehicle parkingVehicle, boolean flag) {
        // Member rows are matched on store and RFID only.
        String where = "seller_id=" + sqlValue(storeId) + " AND rfid=" + sqlValue(parkingVehicle.getRfid());
        final List<ParkingMember> parkingMemberList = ParkingMember.select(db, where, "id", "DESC");
        // One timestamp is taken so the member and invoice rows get the same out-time.
        final String EXIT_TIME = Formatter.getCurrentDateTime2();
        if (parkingMemberList.size() > 0) {
            final ParkingMember parkingMember = parkingMemberList.get(0);
            // "0" frees the space held by this member.
            parkingMember.setSpaceUse("0");
            parkingMember.setOutTime(EXIT_TIME);
            parkingMember.setHour(parkingExitReq.getHour());
            parkingMember.setBill(parkingExitReq.getBill());
            parkingMember.setTotalBill(parkingExitReq.getBill());
            // Bill and total bill both get the same value from parkingExitReq.
            parkingMember.setUnParkFromApp(flag ? 1 : 99);
            parkingMember.update(db);
        }
        // A null invoice id needs IS NULL: sqlValue would turn null into the quoted text 'null',
        // which matches no real NULL column.
        String inVoiceColumn = parkingVehicle.getInvoiceId() == null ? "db_id IS NULL" : "db_id=" + sqlValue(parkingVehicle.getInvoiceId());
        String whereInVoice = "seller_id=" + sqlValue(storeId)
                + " AND rfid=" + sqlValue(parkingVehicle.getRfid())
                + " AND " + inVoiceColumn;
        // Newest id first, so only the most recent matching invoice is closed.
        final List<ParkingInvoice> parkingInvoiceList = ParkingInvoice.select(db, whereInVoice, "id", "DESC");
        if (parkingInvoiceList.size() > 0) {
            final ParkingInvoice parkingInvoice = parkingInvoiceList.get(0);
            // park "0" takes the row out of the list query and out of the unsynced count, both of
            // which need park='1'.
            parkingInvoice.setPark("0");
            parkingInvoice.setHour(parkingExitReq.getHour());
            parkingInvoice.setBill(parkingExitReq.getBill());
            parkingInvoice.setPaid(parkingExitReq.getPaid());
            parkingInvoice.setBal(parkingExitReq.getBalance());
            parkingInvoice.setOutTime(EXIT_TIME);
            parkingInvoice.setExitBy(userName);
            parkingInvoice.setUnParkFromApp(flag ? 1 : 99);
            parkingInvoice.update(db);
        }
        // The balance is added even when neither row was found.
        cSystemInfo.setCash_cu_balance(cSystemInfo.getCash_cu_balance() + Double.parseDouble(parkingExitReq.getBalance()));
        cSystemInfo.update(db);
    }

    /**
     * String.valueOf turns null into the text "null" before quoting. sqlEscapeString wraps the
     * value in single quotes and doubles any quote inside, so O'Hara becomes 'O''Hara'.
     */
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Builds a plain-text receipt and sends it to the saved printer. The company name goes as a
     * separate header, and each detail follows on its own line.
     */
    private void bluetoothPrint(String companyName, String companyAddress, String rfId, String regNo, String vehicleType, String location,
                                String inTime, String outTime, String hour, String bill, String prePaid, String balance) {

        // The RFID field is passed to the printer helper as a view.
        BluetoothPrinter printer = new BluetoothPrinter(context, acEtSearchByRfid);

        // The company name gets a trailing newline and is passed separately from the body. The
        // body starts with the address.
        final String reCompanyName = (companyName) + "\n";
        final String reCompanyAddress = (companyAddress) + "\n";
        String mRecMessage = reCompanyAddress;
        mRecMessage = mRecMessage + ("Rfid     :   " + rfId) + "\n";
        mRecMessage = mRecMessage + ("Reg No   :   " + regNo) + "\n";
        mRecMessage = mRecMessage + ("Type     :   " + vehicleType) + "\n";
        mRecMessage = mRecMessage + ("Floor    :   " + location) + "\n";
        mRecMessage = mRecMessage + ("In       :   " + inTime) + "\n";
        mRecMessage = mRecMessage + ("Out      :   " + outTime) + "\n";
        mRecMessage = mRecMessage + ("Hour     :   " + hour) + "\n";
        mRecMessage = mRecMessage + ("Bill     :   " + bill) + "\n";
        // Pre-paid and payable lines are added only when pre-paid is not "0". Both checks test the
        // same condition.
        if (!"0".equals(prePaid)) {
            mRecMessage = mRecMessage + ("Pre-paid :   " + prePaid) + "\n";
        }
        if (!"0".equals(prePaid)) {
            mRecMessage = mRecMessage + ("Payable  :   " + balance) + "\n";
        }
        // The footer line ends with four extra newlines after its own line break, feeding blank
        // paper after the receipt.
        mRecMessage = mRecMessage + ("Developed by parkingvendor.example") + "\n\n\n\n\n";

        // The last three content arguments are null; the device name selects the printer.
        printer.printByBTPrinter(reCompanyName, mRecMessage, null, null, null, clientPrinterDevice);
    }

    /**
     * Uploads every local invoice with sync=0 and park='1' as one JSON string. On a 200 response
     * it inserts each downloaded invoice, capacity, member and rate row marked sync=1 and then
     * reloads the list. Each insert has its own try, so one bad row does not stop the rest.
     */
    private void parkingDataSync() {
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);
        // This where clause has no seller_id condition, so unsynced parked invoices of any store
        // in the local table are sent.
        String where = "sync=0 AND park='1'";
        List<ParkingInvoice> parkingInvoiceList = ParkingInvoice.select(db, where, "", "");
        final Gson gson = new Gson();
        // Gson serialises the ParkingInvoice objects field by field into a JSON array.
        String parkingInvoiceListData = gson.toJson(parkingInvoiceList);

        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("company", company);
        params.put("store_id", storeId);
        params.put("dbName", dbName);
        params.put("payment_mode", paymentMode);
        params.put("parking_invoice_list_data", parkingInvoiceListData);

        // Closes the spinner in both callbacks; a non-200 code shows the server message and
        // changes nothing locally.
        HttpRequest.POST(context, ApiUrl.API_PARKING_DATA_SYNC, params, new HttpResponse() {
            @Override
            public void onSuccess(String result) {
                final Gson gson = new Gson();
                final ParkingDataDownloadRes parkingDataDownloadRes = gson.fromJson(result, ParkingDataDownloadRes.class);
                if (parkingDataDownloadRes.getResponseCode() == 200) {
                    // Each downloaded row is stored marked synced, in place of the local row with
                    // its server id or uuid, and a row that fails to insert is skipped without
                    // stopping the rest.
                    List<InvoiceInfo> invoiceInfoList = parkingDataDownloadRes.getInvoiceList();
                    // An empty list skips the loop. A null list from the response would throw at
                    // size().
                    if (invoiceInfoList.size() > 0) {
                        for (InvoiceInfo invoiceInfo: invoiceInfoList) {
                            try {
                                final ParkingInvoice parkingInvoice = new ParkingInvoice();
                                parkingInvoice.setInvId(invoiceInfo.getInvId());
                                parkingInvoice.setUuid(invoiceInfo.getUuid());
                                parkingInvoice.setSellerId(invoiceInfo.getSellerId());
                                parkingInvoice.setVoucher(invoiceInfo.getVoucher());
                                parkingInvoice.setCompany(invoiceInfo.getCompany());
                                parkingInvoice.setMemberId(invoiceInfo.getMemberId());
                                parkingInvoice.setMemberName(invoiceInfo.getMemberName());
                                parkingInvoice.setMemberType(invoiceInfo.getMemberType());
                                parkingInvoice.setImage(invoiceInfo.getImage());
                                parkingInvoice.setRfid(invoiceInfo.getRfid());
                                parkingInvoice.setRegNo(invoiceInfo.getRegNo());
                                parkingInvoice.setLocation(invoiceInfo.getLocation());
                                parkingInvoice.setSpaceId(invoiceInfo.getSpaceId());
                                parkingInvoice.setInTime(invoiceInfo.getInTime());
                                parkingInvoice.setOutTime(invoiceInfo.getOutTime());
                                parkingInvoice.setH1stSlot(invoiceInfo.getH1stSlot());
                                parkingInvoice.setHourly(invoiceInfo.getHourly());
                                parkingInvoice.setBillType(invoiceInfo.getBillType());
                                parkingInvoice.setCarType(invoiceInfo.getCarType());
                                parkingInvoice.setPark(invoiceInfo.getPark());
                                parkingInvoice.setForce(invoiceInfo.getForce());
                                parkingInvoice.setPhone(invoiceInfo.getPhone());
                                parkingInvoice.setEntryBy(invoiceInfo.getEntryBy());
                                parkingInvoice.setExitBy(invoiceInfo.getExitBy());
                                parkingInvoice.setEntryTime(invoiceInfo.getEntryTime());
                                // Rows that came from the server are stored as already synced, so
                                // the badge and the next upload leave them out.
                                parkingInvoice.setSync(1);
                                // park is parsed as an int. Non-numeric text throws, and the catch
                                // below skips that row.
                                parkingInvoice.setUnParkFromApp(Integer.parseInt(invoiceInfo.getPark()));
                                parkingInvoice.setHour(invoiceInfo.getHour());
                                parkingInvoice.setBill(invoiceInfo.getBill());
                                parkingInvoice.setPaid(invoiceInfo.getPaid());
                                parkingInvoice.setBal(invoiceInfo.getBal());
                                parkingInvoice.setPrePaid(invoiceInfo.getPrePaid());
                                parkingInvoice.setInvType(invoiceInfo.getInvType());
                                parkingInvoice.insert(db);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Capacity rows are copied field by field and marked synced, as invoices are.
                    List<CapacityInfo> capacityInfoList = parkingDataDownloadRes.getCapacityList();
                    if (capacityInfoList.size() > 0) {
                        for (CapacityInfo capacityInfo: capacityInfoList) {
                            try {
                                final ParkingCapacity parkingCapacity = new ParkingCapacity();
                                parkingCapacity.setCapId(capacityInfo.getCapId());
                                parkingCapacity.setUuid(capacityInfo.getUuid());
                                parkingCapacity.setSellerId(capacityInfo.getSellerId());
                                parkingCapacity.setLocation(capacityInfo.getLocation());
                                parkingCapacity.setVehicleType(capacityInfo.getVehicleType());
                                parkingCapacity.setQty(capacityInfo.getQty());
                                parkingCapacity.setFakeQty(capacityInfo.getFakeQty());
                                parkingCapacity.setSpaceId(capacityInfo.getSpaceId());
                                parkingCapacity.setUsed(capacityInfo.getUsed());
                                parkingCapacity.setRegNo(capacityInfo.getRegNo());
                                parkingCapacity.setCompany(capacityInfo.getCompany());
                                parkingCapacity.setUpdateTime(capacityInfo.getUpdateTime());
                                parkingCapacity.setTerm1(capacityInfo.getTerm1());
                                parkingCapacity.setTerm2(capacityInfo.getTerm2());
                                parkingCapacity.setTerm3(capacityInfo.getTerm3());
                                parkingCapacity.setTerm4(capacityInfo.getTerm4());
                                parkingCapacity.setTerm5(capacityInfo.getTerm5());
                                parkingCapacity.setTerm6(capacityInfo.getTerm6());
                                parkingCapacity.setTerm7(capacityInfo.getTerm7());
                                parkingCapacity.setNote(capacityInfo.getNote());
                                // Marked synced so no upload path picks them up again.
                                parkingCapacity.setSync(1);
                                parkingCapacity.insert(db);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Member rows copy the server's space use and times, which parkingExitInLocal
                    // later changes on exit.
                    List<MemberInfo> memberInfoList = parkingDataDownloadRes.getMemberList();
                    if (memberInfoList.size() > 0) {
                        for (MemberInfo memberInfo: memberInfoList) {
                            try {
                                final ParkingMember parkingMember = new ParkingMember();
                                parkingMember.setMemId(memberInfo.getMemId());
                                parkingMember.setUuid(memberInfo.getUuid());
                                parkingMember.setSellerId(memberInfo.getSellerId());
                                parkingMember.setMemberId(memberInfo.getMemberId());
                                parkingMember.setMemberName(memberInfo.getMemberName());
                                parkingMember.setMobile(memberInfo.getMobile());
                                parkingMember.setEmail(memberInfo.getEmail());
                                parkingMember.setCompany(memberInfo.getCompany());
                                parkingMember.setImage(memberInfo.getImage());
                                parkingMember.setRegNo(memberInfo.getRegNo());
                                parkingMember.setMemberType(memberInfo.getMemberType());
                                parkingMember.setParkingSchedule(memberInfo.getParkingSchedule());
                                parkingMember.setFromTime(memberInfo.getFromTime());
                                parkingMember.setToTime(memberInfo.getToTime());
                                parkingMember.setCarType(memberInfo.getCarType());
                                parkingMember.setCarName(memberInfo.getCarName());
                                parkingMember.setRfid(memberInfo.getRfid());
                                parkingMember.setLocation(memberInfo.getLocation());
                                parkingMember.setSpaceId(memberInfo.getSpaceId());
                                parkingMember.setSpaceUse(memberInfo.getSpaceUse());
                                parkingMember.setInTime(memberInfo.getInTime());
                                parkingMember.setOutTime(memberInfo.getOutTime());
                                parkingMember.setHour(memberInfo.getHour());
                                parkingMember.setBillType(memberInfo.getBillType());
                                parkingMember.setBill(memberInfo.getBill());
                                parkingMember.setTotalBill(memberInfo.getTotalBill());
                                parkingMember.setRegDate(memberInfo.getRegDate());
                                parkingMember.setRenewDate(memberInfo.getRenewDate());
                                parkingMember.setExpireDate(memberInfo.getExpireDate());
                                parkingMember.setEntryBy(memberInfo.getEntryBy());
                                parkingMember.setEntryTime(memberInfo.getEntryTime());
                                parkingMember.setSync(1);
                                // Downloaded members get unParkFromApp 1, unlike the 99 written by
                                // a local exit.
                                parkingMember.setUnParkFromApp(1);
                                parkingMember.insert(db);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Rate rows feed the offline bill in loadParkingBill.
                    List<RateInfo> rateInfoList = parkingDataDownloadRes.getRateList();
                    if (rateInfoList.size() > 0) {
                        for (RateInfo rateInfo: rateInfoList) {
                            try {
                                final ParkingRate parkingRate = new ParkingRate();
                                // The server's rate id is stored through setRtId.
                                parkingRate.setRtId(rateInfo.getRateId());
                                parkingRate.setUuid(rateInfo.getUuid());
                                parkingRate.setSellerId(rateInfo.getSellerId());
                                parkingRate.setVehicleType(rateInfo.getVehicleType());
                                parkingRate.setBillType(rateInfo.getBillType());
                                parkingRate.setMinimumBill(rateInfo.getMinimumBill());
                                parkingRate.setH1stHour(rateInfo.getH1stHour());
                                parkingRate.setHourly(rateInfo.getHourly());
                                parkingRate.setFromTime(rateInfo.getFromTime());
                                parkingRate.setToTime(rateInfo.getToTime());
                                parkingRate.setSync(1);
                                parkingRate.insert(db);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reloads after all inserts so the list and the unsynced badge show the new
                    // local state.
                    loadData();
                } else {
                    Toasty.error(context, parkingDataDownloadRes.getResponseMessage(), Toasty.LENGTH_LONG, true).show();
                }
                Common.stopWaitingDialog(progressDialog);
            }

            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, context.getString(R.string.server_error), Toasty.LENGTH_LONG, true).show();
            }
        });

        // As in the list load, the spinner is closed at once when no network is available.
        if (!NetworkConfiguration.isNetworkAvailable(context)) {
            Common.stopWaitingDialog(progressDialog);
        }
    }

    /**
     * Shows the number of still-parked local invoices that have not been synced, and hides the
     * badge when there are none.
     */
    private void unSyncCnt() {
        String where = "sync=0 AND park='1'";
        int countUnSyncRecord = ParkingInvoice.countData(db, where);
        // The badge is shown only for a positive count, and visibility is changed only when it
        // differs.
        if (countUnSyncRecord > 0) {
            acTvUnSyncCounter.setText(String.valueOf(countUnSyncRecord));
            if (acTvUnSyncCounter.getVisibility() != View.VISIBLE) acTvUnSyncCounter.setVisibility(View.VISIBLE);
        } else {
            if (acTvUnSyncCounter.getVisibility() == View.VISIBLE) acTvUnSyncCounter.setVisibility(View.GONE);
        }
    }

    /**
     * Only reports the user's choice. It does not start the print the operator asked for, so Print
     * & Exit has to be tapped again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLUETOOTH_PERMISSION) {
            // An empty grantResults array, which can happen if the request is interrupted, counts
            // as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Bluetooth permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Bluetooth permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true when printing may go ahead. Below Android 12 it never checks, since
     * BLUETOOTH_CONNECT is a runtime permission only from API 31.
     */
    private boolean checkBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12 (API 31)
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {

                // Directly request permission from Activity
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.BLUETOOTH_CONNECT},
                        REQUEST_BLUETOOTH_PERMISSION);
                // false stops the caller's print flow while the system permission prompt is shown.
                return false;
            }
        }
        return true;
    }

    /**
     * Registered as a field initialiser so the launcher exists before the activity starts, which
     * registerForActivityResult requires.
     */
    private final ActivityResultLauncher<ScanOptions> qrCodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
                // Null contents mean the scan was cancelled or read nothing.
                if (result.getContents() == null) {
                    Toasty.info(context, "Scan Barcode cancelled!", Toasty.LENGTH_LONG).show();
                } else {
                    // Setting the text fires the RFID watcher, which empties the registration
                    // field and filters the list by the scanned value.
                    acEtSearchByRfid.setText(result.getContents());
                    // Moves the cursor to the end of the scanned text.
                    acEtSearchByRfid.setSelection(Objects.requireNonNull(acEtSearchByRfid.getText()).toString().length());
                }
            });

}
