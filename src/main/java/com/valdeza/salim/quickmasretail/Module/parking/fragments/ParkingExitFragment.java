/*
 * Runs the parking exit screen: it lists vehicles that are due to leave, lets the user filter them
 * by RFID, and opens a full-screen dialog for the chosen vehicle. The dialog first fetches that
 * vehicle's bill. It then posts the exit, either alone or followed by a Bluetooth receipt. Each
 * server call sends the same credentials, which `onInit` reads once from the local database into
 * fields. The bill call stores its figures in `parkingExitReq`, and the exit call and receipt
 * later read them from there. One shared `progressDialog` is opened before each call and closed in
 * that call's callbacks.
 */
package com.valdeza.salim.quickmasretail.Module.parking.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.parking.adapter.ParkingVehicleListAdapter;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingAllotmentRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingBillRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingExitReq;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingInvoiceRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingVehicle;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;

import es.dmoral.toasty.Toasty;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The credential and location fields are filled only in `onInit`. Every request built below
 * depends on them, so `onInit` must run before any of those calls.
 */
public class ParkingExitFragment extends Fragment {
    private RecyclerView rvParkingVehicleList;
    /**
     * Held from `onAttach` and used for the database, the requests, the dialogs and the toasts.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private AppCompatEditText acEtSearchByRfid, acEtSearchByRegNo;
    private ParkingVehicleListAdapter parkingVehicleListAdapter;
    private String userName, password, company, dbName, storeId, userLocation, paymentMode;
    /**
     * Holds the figures from the most recent successful bill response. `parkingExit` and the
     * receipt read them, so an exit sends the bill that was last loaded.
     */
    private ParkingExitReq parkingExitReq;

    /**
     * Builds a bare instance with no arguments bundle; all setup happens in the lifecycle
     * callbacks.
     */
    public static ParkingExitFragment getInstance() {
        return new ParkingExitFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parking_exit, container, false);
        rvParkingVehicleList = view.findViewById(R.id.rv_parking_vehicle_list);
        acEtSearchByRfid = view.findViewById(R.id.ac_et_search_by_rfid);
        acEtSearchByRegNo = view.findViewById(R.id.ac_et_search_by_reg_no);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Setup is deferred to here because the views found in `onCreateView` must already exist.
        onInit();
    }

    private void onInit() {
        progressDialog = new ProgressDialog(context);
        // This waiting dialog stays open until the first vehicle-list request calls back.
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);

        DBInitialization dbInitialization = new DBInitialization(context, null, null, 1);
        // The condition "1=1" places no restriction on the query. The fields below are copied from
        // whichever `User` the select returns.
        User user = new User().select(dbInitialization, "1=1");
        userName = user.getUser_name();
        password = user.getPassword();
        dbName = user.getDbName();
        company = user.getCompany_id();
        storeId = user.getStoreId();
        userLocation = user.getSelected_location();
        paymentMode = user.getSelected_pos();

        acEtSearchByRfid.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            // Each edit reruns the adapter's RFID filter with the whole current text. The adapter
            // field is read when the text changes, not when the watcher is added, so it is already
            // assigned by the time the user types.
            public void afterTextChanged(Editable editable) {
                parkingVehicleListAdapter.filterByRfid(editable.toString());
            }
        });

        acEtSearchByRegNo.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            public void afterTextChanged(Editable editable) {
            }
        });

        // A tap on a row passes the row's item here, cast to `ParkingVehicle`, which opens the
        // exit dialog for that vehicle.
        this.parkingVehicleListAdapter = new ParkingVehicleListAdapter(context, item -> {
            openExitDialog((ParkingVehicle) item);
        });

        rvParkingVehicleList.setLayoutManager(new LinearLayoutManager(context));
        rvParkingVehicleList.setHasFixedSize(true);
        rvParkingVehicleList.setNestedScrollingEnabled(false);
        rvParkingVehicleList.setItemAnimator(new DefaultItemAnimator());
        rvParkingVehicleList.setAdapter(parkingVehicleListAdapter);

        // The first load uses the waiting dialog that was opened at the top of `onInit`.
        loadParkingExitVehicleData();
    }

    /**
     * Fetches the vehicles available for exit and replaces the adapter's list. It is also called
     * again after each successful exit to refresh the list.
     */
    private void loadParkingExitVehicleData() {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("company", company);
        params.put("store_id", storeId);
        params.put("dbName", dbName);
        HttpRequest.POST(context, ApiUrl.API_PARKING_EXIT_VEHICLE_LIST, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                // The body is parsed as JSON even when the request succeeds, so errors at the
                // application level show up through `getResponseCode`.
                ParkingAllotmentRes parkingAllotmentRes = new Gson().fromJson(response, ParkingAllotmentRes.class);
                // A failed response code shows the server's message; a successful one fills the list.
                if (parkingAllotmentRes.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Toasty.error(context, parkingAllotmentRes.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                } else {
                    parkingVehicleListAdapter.setResult(parkingAllotmentRes.getVehicleList());
                }
                Common.stopWaitingDialog(progressDialog);
            }

            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });
        // When no network is reported, the waiting dialog is closed straight after the request is
        // issued, so the screen is not left blocked. The callbacks also close it.
        if (!NetworkConfiguration.isNetworkAvailable(context)) Common.stopWaitingDialog(progressDialog);
    }

    /**
     * Builds the exit dialog for one vehicle. The labels start with bare prefixes such as "Exit: "
     * and "Tk. ", and `loadParkingBill` fills them in later. The waiting dialog opened here is
     * closed by that bill request.
     */
    private void openExitDialog(ParkingVehicle parkingVehicle) {
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);
        // A new `Dialog` is created on each tap, with a full-screen theme that has no title bar.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.parking_print);
        View acIvClose = dialog.findViewById(R.id.ac_iv_dialog_close);
        acIvClose.setOnClickListener(view -> {
            if (dialog.isShowing()) dialog.dismiss();
        });
        AppCompatTextView acTvRfId = dialog.findViewById(R.id.ac_tv_rf_id);
        acTvRfId.setText("Rfid: " + parkingVehicle.getRfid());
        AppCompatTextView acTvRegNo = dialog.findViewById(R.id.ac_tv_reg_no);
        acTvRegNo.setText("Reg No: " + parkingVehicle.getRegistrationNumber());
        AppCompatTextView acTvInTime = dialog.findViewById(R.id.ac_tv_in_time);
        acTvInTime.setText("IN: " + parkingVehicle.getEntryTime());
        AppCompatTextView acTvExitTime = dialog.findViewById(R.id.ac_tv_exit_time);
        AppCompatTextView acTvHour = dialog.findViewById(R.id.ac_tv_hour);
        AppCompatTextView acTvBill = dialog.findViewById(R.id.ac_tv_bill);
        AppCompatImageView acIvVehiclePhoto = dialog.findViewById(R.id.ac_iv_vehicle_photo);
        acIvVehiclePhoto.setImageResource(R.drawable.ic_bike);
        AppCompatButton acBtnExit = dialog.findViewById(R.id.ac_btn_exit);
        // Both buttons call `parkingExit` and differ only in the action string. "Exit" only shows
        // a toast, while "ExitPrint" also prints a receipt.
        acBtnExit.setOnClickListener(view -> {
            parkingExit(parkingVehicle, dialog, "Exit");
        });
        AppCompatButton acBtnPrintExit = dialog.findViewById(R.id.ac_btn_print_exit);
        acBtnPrintExit.setOnClickListener(view -> {
            parkingExit(parkingVehicle, dialog, "ExitPrint");
        });
        acTvExitTime.setText("Exit: ");
        acTvHour.setText("Hour: ");
        acTvBill.setText("Tk. ");
        // The dialog cannot be cancelled, so back and outside touches do not close it. It closes
        // only through the close icon or after a successful exit.
        dialog.setCancelable(false);
        dialog.show();
        loadParkingBill(parkingVehicle.getRfid(), acTvExitTime, acTvHour, acTvBill, acBtnExit, acBtnPrintExit);
    }

    /**
     * Asks the server for the bill of one RFID and writes the result into the dialog's views,
     * which are passed in. On success it also records `parkingExitReq` and makes both exit buttons
     * visible.
     */
    private void loadParkingBill(String rfid, AppCompatTextView acTvExitTime, AppCompatTextView acTvHour, AppCompatTextView acTvBill, AppCompatButton acBtnExit, AppCompatButton acBtnPrintExit) {
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("company", company);
        params.put("store_id", storeId);
        params.put("dbName", dbName);
        params.put("rfid", rfid);
        HttpRequest.POST(context, ApiUrl.API_PARKING_BILL, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                ParkingBillRes parkingBillRes = new Gson().fromJson(response, ParkingBillRes.class);
                if (parkingBillRes.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    acTvExitTime.setText("Exit: " + parkingBillRes.getOutTime());
                    acTvHour.setText("Hour: " + parkingBillRes.getHourDifference());
                    acTvBill.setText("Tk. " + parkingBillRes.getTotalBill());
                    // The total bill is passed in both the first and the last positions, with a
                    // literal "0" between them. Later, `getHour`, `getBill` and `getOutTime` are
                    // read back from this object.
                    parkingExitReq = new ParkingExitReq(parkingBillRes.getTotalBill(), parkingBillRes.getHourDifference(), parkingBillRes.getInTime(), parkingBillRes.getOutTime(), "0", parkingBillRes.getTotalBill());
                    acBtnExit.setVisibility(View.VISIBLE);
                    acBtnPrintExit.setVisibility(View.VISIBLE);
                } else {
                    // On a failed response code the dialog stays open with its placeholder labels,
                    // and only the server's message is shown.
                    Toasty.error(context, parkingBillRes.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                }
                Common.stopWaitingDialog(progressDialog);
            }

            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });
        if (!NetworkConfiguration.isNetworkAvailable(context)) Common.stopWaitingDialog(progressDialog);
    }

    /**
     * Posts the exit for the vehicle, using the hour and bill from the last loaded bill. On
     * success it notifies the user or prints, then refreshes the vehicle list and closes the
     * dialog. On failure the dialog stays open, so the user can try again or close it.
     */
    private void parkingExit(ParkingVehicle parkingVehicle, Dialog dialog, String actionType) {
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);
        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("dbName", dbName);
        params.put("company", company);
        params.put("store_id", storeId);
        params.put("rfid", parkingVehicle.getRfid());
        params.put("invoice_id", parkingVehicle.getInvoiceId());
        params.put("hour", parkingExitReq.getHour());
        params.put("bill", parkingExitReq.getBill());
        params.put("payment_mode", paymentMode);
        params.put("location", userLocation);
        HttpRequest.POST(context, ApiUrl.API_PARKING_EXIT, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                ParkingInvoiceRes parkingInvoiceRes = new Gson().fromJson(response, ParkingInvoiceRes.class);
                if (parkingInvoiceRes.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // The action string is compared without regard to case. Any value other than
                    // "Exit", including "ExitPrint", goes to the print branch.
                    if ("Exit".equalsIgnoreCase(actionType)) {
                        Toasty.success(context, parkingInvoiceRes.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                    } else {
                        // The company name comes from this exit response. The out time, hour and
                        // bill come from `parkingExitReq`, which means they are the bill-response
                        // values, not values from this response.
                        bluetoothPrint(parkingInvoiceRes.getCompanyName(), parkingVehicle.getRfid(), parkingVehicle.getRegistrationNumber(), parkingVehicle.getVehicleType(), parkingVehicle.getLocation(),
                                parkingVehicle.getEntryTime(), parkingExitReq.getOutTime(), parkingExitReq.getHour(), parkingExitReq.getBill());
                    }
                    // The reload does not open the waiting dialog again, and its own callbacks
                    // close the shared dialog again.
                    loadParkingExitVehicleData();
                    if (dialog.isShowing()) dialog.dismiss();
                } else {
                    Toasty.error(context, parkingInvoiceRes.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                }
                Common.stopWaitingDialog(progressDialog);
            }

            @Override
            public void onError(String error) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });
        if (!NetworkConfiguration.isNetworkAvailable(context)) Common.stopWaitingDialog(progressDialog);

    }

    /**
     * Builds a plain-text receipt and passes it to `BluetoothPrinter.findBT`. The RFID search
     * field is given to the printer's constructor as its view.
     */
    private void bluetoothPrint(String companyName, String rfId, String regNo, String vehicle, String location, String inTime, String outTime, String hour, String bill) {
        BluetoothPrinter bluetoothPrinter = new BluetoothPrinter(context, acEtSearchByRfid);
        // Each value sits on its own line ending in "\n". For example, a bill of "50" for 2 hours
        // ends the receipt with "Hour: 2\nPaid Tk: 50\n".
        String printValue =
                companyName + "\n" +
                        "Rfid No: " + rfId + "\n" +
                        "Reg No: " + regNo + "\n" +
                        "Vehicle: " + vehicle + "\n" +
                        "Location: " + location + "\n" +
                        "In: " + inTime + "\n"
                        + "Out: " + outTime + "\n"
                        + "Hour: " + hour + "\n"
                        + "Paid Tk: " + bill + "\n";
        bluetoothPrinter.findBT(printValue, "");
    }
}
