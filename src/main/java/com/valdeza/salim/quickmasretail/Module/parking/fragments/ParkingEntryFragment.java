/*
 * Drives the parking entry screen: the user picks a parking type, fills in a scan card number
 * and/or a two-part registration number, and presses one button whose label decides what the press
 * does. onInit reads the stored login from the local database, wires the text watchers and the two
 * lists, and loads the Member type first. loadParkingTypeContent builds a lookup key and calls
 * loadParkingData, which posts to the allotment endpoint, refreshes the per-vehicle counters and
 * may switch the button label to in or print-in. A press in those states calls parkingInvoice,
 * which records the entry and then either shows a toast or prints a ticket over Bluetooth. The
 * button text is the shared mode state, and any edit to the three fields resets it to search, so a
 * lookup must succeed before an entry can be sent.
 */
package com.valdeza.salim.quickmasretail.Module.parking.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.parking.adapter.ParkingTypeAdapter;
import com.valdeza.salim.quickmasretail.Module.parking.adapter.ParkingVehicleAdapter;
import com.valdeza.salim.quickmasretail.Module.parking.enums.ParkingTypeIcon;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingAllotmentRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingInvoiceRes;
import com.valdeza.salim.quickmasretail.Module.parking.model.ParkingType;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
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

public class ParkingEntryFragment extends Fragment {
    /**
     * Set in onAttach and used by every toast, adapter, string lookup and request, so it is null
     * until the fragment is attached.
     */
    private Context context;
    private ProgressDialog progressDialog;
    private RecyclerView rvParkingType;
    private RecyclerView rvParkingVehicle;
    private ParkingTypeAdapter parkingTypeAdapter;
    private ParkingVehicleAdapter parkingVehicleAdapter;
    private AppCompatImageView acIvParkingIcon;
    private AppCompatTextView acTvParkingName;
    private AppCompatEditText acEtScanCardNumber;
    private AppCompatEditText acEtRegNumber1;
    private AppCompatEditText acEtRegNumber2;
    private RadioGroup radioGroup;
    private AppCompatButton acBtnPrintIn;

    private AppCompatTextView acTvCarJeepAllotment;
    private AppCompatTextView acTvCarJeepOccupied;
    private AppCompatTextView acTvCarJeepAvailable;

    private AppCompatTextView acTvBikeAllotment;
    private AppCompatTextView acTvBikeOccupied;
    private AppCompatTextView acTvBikeAvailable;

    private AppCompatTextView acTvCycleAllotment;
    private AppCompatTextView acTvCycleOccupied;
    private AppCompatTextView acTvCycleAvailable;
    /**
     * Visible text of the checked radio button, sent as the location field of an invoice; it stays
     * an empty string until the user checks one.
     */
    private String selectedLocation = "";
    /**
     * The type used by the button handler and invoice requests; onInit sets it to Member before
     * the type list is filled, so it is set before the first click.
     */
    private ParkingType selectedParkingType;
    /**
     * These five login values are copied from the local User record in onInit and sent with both
     * the allotment and the invoice POST.
     */
    private String userName;
    private String password;
    private String dbName;
    private String company;
    private String storeId;

    /**
     * Returns a new instance each call; no arguments are passed through a bundle.
     */
    public static ParkingEntryFragment getInstance() {
        return new ParkingEntryFragment();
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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_parking_entry, container, false);
        rvParkingType = view.findViewById(R.id.rv_parking_type);
        rvParkingVehicle = view.findViewById(R.id.rv_parking_vehicle);
        acIvParkingIcon = view.findViewById(R.id.ac_iv_parking_icon);
        acTvParkingName = view.findViewById(R.id.ac_tv_parking_name);

        acEtScanCardNumber = view.findViewById(R.id.ac_et_scan_card_number);
        acEtRegNumber1 = view.findViewById(R.id.ac_et_reg_number_1);
        acEtRegNumber2 = view.findViewById(R.id.ac_et_reg_number_2);

        radioGroup = view.findViewById(R.id.radio_group);
        acBtnPrintIn = view.findViewById(R.id.ac_btn_print_in);


        acTvCarJeepAllotment = view.findViewById(R.id.ac_tv_car_jeep_allotment);
        acTvCarJeepOccupied = view.findViewById(R.id.ac_tv_car_jeep_occupied);
        acTvCarJeepAvailable = view.findViewById(R.id.ac_tv_car_jeep_available);
        acTvBikeAllotment = view.findViewById(R.id.ac_tv_bike_allotment);
        acTvBikeOccupied = view.findViewById(R.id.ac_tv_bike_occupied);
        acTvBikeAvailable = view.findViewById(R.id.ac_tv_bike_available);
        acTvCycleAllotment = view.findViewById(R.id.ac_tv_cycle_allotment);
        acTvCycleOccupied = view.findViewById(R.id.ac_tv_cycle_occupied);
        acTvCycleAvailable = view.findViewById(R.id.ac_tv_cycle_available);

        // Stores the button's label text, not its id, so the value sent to the server is whatever
        // the layout shows on the checked button.
        radioGroup.setOnCheckedChangeListener((radioGroup, selectedRadioButtonId) -> {
            // Getting access to the selected RadioButton
            RadioButton selectedRadioButton = view.findViewById(selectedRadioButtonId);
            selectedLocation = selectedRadioButton.getText().toString();
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so all view fields used by onInit are already bound.
        onInit();
    }

    private void onInit() {
        // One dialog is shared by both requests; each request opens it and closes it when its
        // callback runs.
        progressDialog = new ProgressDialog(context);

        DBInitialization db = new DBInitialization(context, null, null, 1);
        // The condition 1=1 is true for every row, so no filter is applied when reading the stored
        // user.
        User user = new User().select(db, "1=1");

        userName = user.getUser_name();
        password = user.getPassword();
        dbName = user.getDbName();
        company = user.getCompany_id();
        storeId = user.getStoreId();

        // Any change to the card number puts the button back to search, so the new value must be
        // looked up before an entry can be sent.
        acEtScanCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                acBtnPrintIn.setText(context.getString(R.string.lbl_search));
            }
        });

        acEtRegNumber1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                acBtnPrintIn.setText(context.getString(R.string.lbl_search));

                // Focus moves on when the first part reaches exactly two characters; typing "A"
                // then "B" jumps to the second field, while pasting a three-character text does
                // not.
                if (editable.toString().length() == 2) {
                    acEtRegNumber2.requestFocus();
                }
            }
        });

        acEtRegNumber2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                acBtnPrintIn.setText(context.getString(R.string.lbl_search));
            }
        });

        // Clearing the three fields also fires their watchers; with the fields empty,
        // loadParkingTypeContent finds no key and sends an init request for the tapped type.
        parkingTypeAdapter = new ParkingTypeAdapter(context, item -> {
            acBtnPrintIn.setText(context.getString(R.string.lbl_search));
            acEtScanCardNumber.setText("");
            acEtRegNumber1.setText("");
            acEtRegNumber2.setText("");

            loadParkingTypeContent((ParkingType) item);
        });
        // Both lists use nested scrolling off so they scroll with the enclosing layout rather than
        // on their own.
        rvParkingType.setLayoutManager(new LinearLayoutManager(context));
        rvParkingType.setHasFixedSize(true);
        rvParkingType.setNestedScrollingEnabled(false);
        rvParkingType.setItemAnimator(new DefaultItemAnimator());
        rvParkingType.setAdapter(parkingTypeAdapter);

        parkingVehicleAdapter = new ParkingVehicleAdapter(context);
        rvParkingVehicle.setLayoutManager(new LinearLayoutManager(context));
        rvParkingVehicle.setHasFixedSize(true);
        rvParkingVehicle.setNestedScrollingEnabled(false);
        rvParkingVehicle.setItemAnimator(new DefaultItemAnimator());
        rvParkingVehicle.setAdapter(parkingVehicleAdapter);

        acBtnPrintIn.setOnClickListener(view -> {
            // getText is non-null for an EditText in practice; requireNonNull throws at once if it
            // is not.
            String scanCardNumber = Objects.requireNonNull(acEtScanCardNumber.getText()).toString();
            String regNumber1 = Objects.requireNonNull(acEtRegNumber1.getText()).toString();
            String regNumber2 = Objects.requireNonNull(acEtRegNumber2.getText()).toString();

            String btnLabel = acBtnPrintIn.getText().toString();
            // A scan card is required only when the label is in; in the search and print-in states
            // an empty card is allowed and replaced below. Both registration parts are required in
            // every state.
            if (btnLabel.equalsIgnoreCase(context.getString(R.string.lbl_in)) && TextUtils.isEmpty(scanCardNumber)) {
                Toast.makeText(context, "Please enter scan card number", Toast.LENGTH_SHORT).show();
                return;
            } else if (TextUtils.isEmpty(regNumber1)) {
                Toast.makeText(context, "Please enter registration number", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(regNumber2)) {
                Toast.makeText(context, "Please enter registration number", Toast.LENGTH_SHORT).show();
            } else {
                // The two parts are joined with a hyphen, e.g. "AB" and "1234" give "AB-1234"; the
                // earlier branches already ensure both parts are filled here.
                String regNumber = "";
                if (!TextUtils.isEmpty(regNumber1) && !TextUtils.isEmpty(regNumber2)) {
                    regNumber = regNumber1 + "-" + regNumber2;
                }

                // With no card, the registration number doubles as the card value, so "AB-1234" is
                // sent as sc_number.
                if (TextUtils.isEmpty(scanCardNumber)) {
                    scanCardNumber = regNumber;
                }

                // search repeats the lookup for the current type; in and any other label
                // (print-in) both send the invoice, and parkingInvoice's response handler tells
                // them apart by reading the label again.
                if (btnLabel.equalsIgnoreCase(context.getString(R.string.lbl_search))) {
                    loadParkingTypeContent(selectedParkingType);
                } else if (btnLabel.equalsIgnoreCase(context.getString(R.string.lbl_in))) {
                    // The type name is sent as user_type and the vehicle type separately; for the
                    // built-in types these are the same text.
                    parkingInvoice(selectedParkingType.getName()/*user type*/, selectedParkingType.getVehicleType(), regNumber, scanCardNumber, selectedLocation);
                } else {
                    parkingInvoice(selectedParkingType.getName()/*user type*/, selectedParkingType.getVehicleType(), regNumber, scanCardNumber, selectedLocation);
                }
            }
        });

        // The list order here is the display order of the type list.
        List<ParkingType> parkingTypeList = new ArrayList<>();
        // Member has an empty icon value; loadParkingTypeContent never looks up an icon for it and
        // shows its name as text instead.
        ParkingType memberType = new ParkingType(1, "Member", "Member", "");
        // Loaded before the list is filled, so Member becomes the selected type and, with all
        // fields still empty, an init request fetches the first counts.
        loadParkingTypeContent(memberType);

        ParkingType carType = new ParkingType(2, "Car", "Car", "ic_car");
        ParkingType jeepType = new ParkingType(3, "Jeep", "Jeep", "ic_jeep");
        ParkingType bikeType = new ParkingType(4, "Bike", "Bike", "ic_bike");
        ParkingType cycleType = new ParkingType(5, "Cycle", "Cycle", "ic_cycle");

        parkingTypeList.add(memberType);
        parkingTypeList.add(carType);
        parkingTypeList.add(jeepType);
        parkingTypeList.add(bikeType);
        parkingTypeList.add(cycleType);
        parkingTypeAdapter.setResult(parkingTypeList);
    }

    /**
     * Updates the header for the given type, then builds the same card-or-registration key as the
     * button handler and asks the server for allotment data.
     */
    private void loadParkingTypeContent(ParkingType parkingType) {
        if (parkingType != null) {
            selectedParkingType = parkingType;
        }

        // Member is shown by name; every other type is shown by an icon chosen from its icon
        // string.
        if ("Member".equalsIgnoreCase(parkingType.getName())) {
            acTvParkingName.setText(parkingType.getName());
            acIvParkingIcon.setVisibility(View.GONE);
            acTvParkingName.setVisibility(View.VISIBLE);
        } else {
            try {
                // The icon string is upper-cased to match an enum constant, e.g. "ic_car" becomes
                // "IC_CAR"; a string with no matching constant makes valueOf throw, which is
                // caught so the header visibility stays as it was.
                ParkingTypeIcon parkingTypeIcon = ParkingTypeIcon.valueOf(parkingType.getIcon().toUpperCase());
                acIvParkingIcon.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), parkingTypeIcon.getDrawableId(), context.getTheme()));
                acTvParkingName.setVisibility(View.GONE);
                acIvParkingIcon.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String regNumber1 = Objects.requireNonNull(acEtRegNumber1.getText()).toString();
        String regNumber2 = Objects.requireNonNull(acEtRegNumber2.getText()).toString();

        String regNumber = "";
        // A registration number counts only when both parts are filled; one part alone gives an
        // empty value.
        if (!TextUtils.isEmpty(regNumber1) && !TextUtils.isEmpty(regNumber2)) {
            regNumber = regNumber1 + "-" + regNumber2;
        }

        String scanNumber = Objects.requireNonNull(acEtScanCardNumber.getText()).toString();
        // The card number takes priority; the joined registration is used only when the card field
        // is empty.
        if (TextUtils.isEmpty(scanNumber) && !TextUtils.isEmpty(regNumber)) {
            scanNumber = regNumber;
        }

        // A non-empty key sends search mode with that key; otherwise init mode is sent with an
        // empty sc_number and only the counters come back.
        if (!TextUtils.isEmpty(scanNumber)) {
            loadParkingData(parkingType.getName(), "search", parkingType.getVehicleType(), scanNumber);
        } else {
            loadParkingData(parkingType.getName(), "init", parkingType.getVehicleType(), "");
        }
    }

    private void loadParkingData(final String userType, final String search, final String vehicleType, final String scannedCardNumber) {
        // Opened before the request is queued and closed in either callback or, with no network,
        // right after queuing.
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);

        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("company", company);
        params.put("store_id", storeId);
        params.put("dbName", dbName);
        params.put("user_type", userType);      // "Member" for the initial entry, otherwise the selected type name (Car, Jeep, Bike, Cycle)
        params.put("search", search);
        params.put("vehicle_type", vehicleType);
        params.put("sc_number", scannedCardNumber);

        // The response is parsed with Gson into ParkingAllotmentRes; responseCode 200 is treated
        // as success and anything else shows the server's message.
        HttpRequest.POST(context, ApiUrl.API_PARKING_ALLOTMENT, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ParkingAllotmentRes vehicleAllotment = gson.fromJson(response, ParkingAllotmentRes.class);
                if (vehicleAllotment.getResponseCode() == 200) {
                    // For a vehicle type, a non-empty vehicle list means the key is already
                    // parked, so the user is warned and the label stays unchanged.
                    if (!"Member".equalsIgnoreCase(userType) && vehicleAllotment.getVehicleList().size() > 0) {
                        Toasty.info(context, " This Vehicle already parked!", Toast.LENGTH_LONG).show();
                    } else {
                        // The label changes only after a search: Member goes to in; a vehicle type
                        // goes to in when a card number was typed, else to print-in. E.g. Car with
                        // only "AB-1234" gives print-in, Car with card "123" gives in.
                        if ("search".equals(search)) {
                            if ("Member".equalsIgnoreCase(userType)) {
                                acBtnPrintIn.setText(context.getString(R.string.lbl_in));
                            } else {
                                if (Objects.requireNonNull(acEtScanCardNumber.getText()).toString().length() > 0) {
                                    acBtnPrintIn.setText(context.getString(R.string.lbl_in));
                                } else {
                                    acBtnPrintIn.setText(context.getString(R.string.lbl_print_in));
                                }
                            }
                        }
                    }

                    // Counters are refreshed on every 200 response, including the already-parked
                    // case.
                    acTvCarJeepAllotment.setText(String.valueOf(vehicleAllotment.getAllotmentCarJeep()));
                    acTvCarJeepOccupied.setText(String.valueOf(vehicleAllotment.getOccupiedCarJeep()));
                    acTvCarJeepAvailable.setText(String.valueOf(vehicleAllotment.getAvailableCarJeep()));

                    acTvBikeAllotment.setText(String.valueOf(vehicleAllotment.getAllotmentBike()));
                    acTvBikeOccupied.setText(String.valueOf(vehicleAllotment.getOccupiedBike()));
                    acTvBikeAvailable.setText(String.valueOf(vehicleAllotment.getAvailableBike()));

                    acTvCycleAllotment.setText(String.valueOf(vehicleAllotment.getAllotmentCycle()));
                    acTvCycleOccupied.setText(String.valueOf(vehicleAllotment.getOccupiedCycle()));
                    acTvCycleAvailable.setText(String.valueOf(vehicleAllotment.getAvailableCycle()));
                } else {
                    Toasty.error(context, vehicleAllotment.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                }
                // Closed only after the counters and label are set, so the user cannot press the
                // button mid-update.
                Common.stopWaitingDialog(progressDialog);
            }

            @Override
            public void onError(String response) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });

        // When no network is reported, the dialog is closed right after queuing the request
        // instead of waiting for a callback.
        if (!NetworkConfiguration.isNetworkAvailable(context))
            Common.stopWaitingDialog(progressDialog);
    }

    /**
     * Sends one parking entry; the label read when the response arrives decides whether a ticket
     * is printed.
     */
    private void parkingInvoice(final String userType, final String vehicleType, final String regNumber, final String scannedCardNumber, final String location) {
        Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);

        Map<String, String> params = new HashMap<>();
        params.put("user_name", userName);
        params.put("password", password);
        params.put("dbName", dbName);
        params.put("company", company);
        params.put("store_id", storeId);
        params.put("user_type", userType);
        params.put("vehicle_type", vehicleType);
        params.put("reg_number", regNumber);
        params.put("sc_number", scannedCardNumber);
        // Location may be an empty string when no radio button has been checked.
        params.put("location", location);

        HttpRequest.POST(context, ApiUrl.API_PARKING_INVOICE, params, new HttpResponse() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                ParkingInvoiceRes parkingInvoice = gson.fromJson(response, ParkingInvoiceRes.class);

                if (parkingInvoice.getResponseCode() == 200) {
                    // The label is compared to the literal "IN" ignoring case, not to the lbl_in
                    // resource; a match only confirms with a toast, any other label prints a
                    // ticket.
                    if ("IN".equalsIgnoreCase(acBtnPrintIn.getText().toString())) {
                        Toasty.success(context, parkingInvoice.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                    } else {
                        // The ticket uses the card value sent in the request, which is the
                        // registration number when no card was typed.
                        bluetoothPrint(
                                parkingInvoice.getCompanyName(),
                                scannedCardNumber,
                                regNumber,
                                vehicleType,
                                location,
                                parkingInvoice.getEntryTime(),
                                parkingInvoice.getRules1(),
                                parkingInvoice.getRules2(),
                                parkingInvoice.getRules3(),
                                parkingInvoice.getRules4(),
                                parkingInvoice.getRules5());
                    }
                    // After a successful entry the button returns to search, so the next press
                    // starts a new lookup.
                    acBtnPrintIn.setText(context.getString(R.string.lbl_search));
                } else {
                    Toasty.error(context, parkingInvoice.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                }
                Common.stopWaitingDialog(progressDialog);
            }

            @Override
            public void onError(String response) {
                Common.stopWaitingDialog(progressDialog);
                Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
            }
        });

        if (!NetworkConfiguration.isNetworkAvailable(context))
            Common.stopWaitingDialog(progressDialog);
    }

    /**
     * Builds a plain text ticket: company, card number, registration, vehicle, location and entry
     * time, one per line, then each rule line that has text.
     */
    private void bluetoothPrint(String companyName, String rfIdNo, String regNo, String vehicle, String location, String inTime, String rules1, String rules2, String rules3, String rules4, String rules5) {
        BluetoothPrinter bluetoothPrinter = new BluetoothPrinter(context, acBtnPrintIn);
        String header = companyName + "\n";
        header += "Rfid No: " + rfIdNo;
        header += "\n";
        header += "Reg No: " + regNo;
        header += "\n";
        header += "Vehicle: " + vehicle;
        header += "\n";
        header += "Location: " + location;
        header += "\n";
        header += "In: " + inTime;
        header += "\n";
        // TextUtils.isEmpty treats null and "" alike, so a missing rule adds neither text nor a
        // blank line.
        if (!TextUtils.isEmpty(rules1)) {
            header += rules1;
            header += "\n";
        }
        if (!TextUtils.isEmpty(rules2)) {
            header += rules2;
            header += "\n";
        }
        if (!TextUtils.isEmpty(rules3)) {
            header += rules3;
            header += "\n";
        }
        if (!TextUtils.isEmpty(rules4)) {
            header += rules4;
            header += "\n";
        }
        if (!TextUtils.isEmpty(rules5)) {
            header += rules5;
            header += "\n";
        }
        generateQRCode(rfIdNo);
        // The printer helper is given the screen button and the assembled ticket text; the second
        // argument is an empty string.
        bluetoothPrinter.findBT(header, "");
    }

    /**
     * Encodes the text as a 250 by 250 QR code and copies it pixel by pixel into a bitmap, dark
     * modules black and all others white.
     */
    public Bitmap generateQRCode(String data) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, 250, 250);
            // Width and height are read back from the matrix instead of reusing 250, so the loops
            // cover exactly the encoded size.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel, which is enough for a two-colour image.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
