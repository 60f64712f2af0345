/*
 * Drives a kitchen display board for invoices. Staff view orders by stage, move them forward on
 * the server and take payment. onCreate loads the stored user's credentials into static fields and
 * wires the Kitchen, Serving and Payment labels to actions. actions refills the list from local
 * and downloaded invoice heads filtered by their prints or paid column. Tapping a row opens
 * ModalKitchenAction, whose stage buttons go through clickListener's confirmation to
 * onUpdateKitchen, and whose payment button chains ModalPaymentOption, ModalPaymentOptionUi and
 * posProductCoLedgerUpload, with uploadComplete taking the upload's response. Static fields carry
 * the context, database, credentials and open sheets between the nested fragments and the
 * activity.
 */
package com.valdeza.salim.quickmasretail.Module.POS.automation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.AutomationInfo;
import com.valdeza.salim.quickmasretail.Model.POS.AutomationNotificationInfo;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHead;
import com.valdeza.salim.quickmasretail.Model.POS.PosInvoiceHeadWeb;
import com.valdeza.salim.quickmasretail.Model.POS.PosToken;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.POS.PosInvoicePrint.PosInvoicePrint;
import com.valdeza.salim.quickmasretail.Module.POS.adapter.AutomationAdapter;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Service.ApiSettings;
import com.valdeza.salim.quickmasretail.Service.UploadData;
import com.valdeza.salim.quickmasretail.Structure.PosInvoiceHeadCombian;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.NetworkConfiguration;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.KitchenClickListener;
import com.valdeza.salim.quickmasretail.utils.Formatter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the three tab labels. Each tab maps to a fixed pair of filter
 * values for actions.
 */
public class KitchenActivity extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout rlKitchenContainer,rlServingContainer,rlPaymentContainer;
    private RecyclerView rvAutomation;
    private TextView tvKitchenLeft,tvKitchen,tvKitchenRight;
    private TextView tvServingLeft,tvServing,tvServingRight;
    private TextView tvPayment,tvPaymentRight;
    private TextView tvHeaderDescription,tvHeaderToken,tvHeaderQuantity,tvHeaderOrder,tvHeaderStatus,tvHeaderPrint;
    private ProgressBar pbLoader;
    /**
     * Static so the nested static bottom sheets and posProductCoLedgerUpload can reach the user,
     * database and context without an activity reference. onCreate overwrites them, so they always
     * hold the most recently created activity's values.
     */
    private static User cSystemInfo;
    private static String userName,password;
    private static String dbName, storeId;
    private static String company;
    private static String location;
    /**
     * Filled by onUpdateKitchen before its request is queued. It is read twice later: by getParams
     * when the request is built, and by the status "5" token release in the success handler.
     * Starts as an empty string.
     */
    private static String tokenName ="";
    private static DBInitialization db;
    /**
     * The activity itself. The sheets cast it to FragmentActivity to open further sheets, and use
     * it to start activities and show toasts.
     */
    private static Context context;
    private  static AutomationAdapter automationAdapter;
    /**
     * The three open sheets are kept static so the payment submit handlers can close the whole
     * chain at once: payment choice, kitchen action, then the payment form.
     */
    private  static ModalKitchenAction modalKitchenAction;
    private  static ModalPaymentOption modalPaymentOption;
    private  static ModalPaymentOptionUi modalPaymentOptionUi;
    /**
     * Set by posProductCoLedgerUpload and read by uploadComplete when the upload answers. They
     * tell it which automation id to mark paid and which screen to open.
     */
    private static Intent nextIntent;
    private static String automationId ="";
    /**
     * Builds the screen in a fixed order: views, then the stored user, then the adapter. Only
     * after that is an initial tab chosen from the intent, so actions can rely on db and
     * automationAdapter being set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchen);
        context = this;
        tvKitchenLeft = findViewById(R.id.tv_kitchen_left);
        tvKitchen = findViewById(R.id.tv_kitchen);
        tvKitchenRight = findViewById(R.id.tv_kitchen_right);
        tvServingLeft = findViewById(R.id.tv_serving_left);
        tvServing = findViewById(R.id.tv_serving);
        tvServingRight = findViewById(R.id.tv_serving_right);
        tvPayment = findViewById(R.id.tv_payment);
        tvPaymentRight = findViewById(R.id.tv_payment_right);
        tvHeaderDescription = findViewById(R.id.tv_header_description);
        tvHeaderToken = findViewById(R.id.tv_header_token);
        tvHeaderQuantity = findViewById(R.id.tv_header_quantity);
        tvHeaderOrder = findViewById(R.id.tv_header_order);
        tvHeaderStatus = findViewById(R.id.tv_header_status);
        tvHeaderPrint = findViewById(R.id.tv_header_print);
        rlKitchenContainer = findViewById(R.id.rl_kitchen_container);
        rlServingContainer = findViewById(R.id.rl_serving_container);
        rlPaymentContainer = findViewById(R.id.rl_payment_container);
        pbLoader = findViewById(R.id.pb_loader);
        rvAutomation = findViewById(R.id.rv_automation);
        cSystemInfo = new User();
        db = new DBInitialization(this,null,null,1);
        // "1=1" puts no condition on the user table. The record that select returns replaces the
        // empty User created just above.
        String where = "1=1";
        cSystemInfo = cSystemInfo.select(db, where);
        // Credentials and ids are read once here and sent as POST params and as the pay-later
        // fields.
        userName = cSystemInfo.getUser_name();
        storeId = cSystemInfo.getStoreId();
        password = cSystemInfo.getPassword();
        dbName = cSystemInfo.getDbName();
        company = cSystemInfo.getCompany_id();
        location = cSystemInfo.getSelected_location();

        tvKitchen.setText("Kitchen");
        tvServing.setText("Serving");
        tvPayment.setText("Payment");
        tvHeaderDescription.setText("Description");
        tvHeaderToken.setText("Token");
        tvHeaderQuantity.setText("Qty");
        tvHeaderOrder.setText("Order");
        tvHeaderStatus.setText("Status");
        tvHeaderPrint.setText("Print");

        tvKitchen.setOnClickListener(this);
        tvServing.setOnClickListener(this);
        tvPayment.setOnClickListener(this);
        // A row tap casts the adapter's model to AutomationInfo and shows a fresh action sheet for
        // it. The sheet's onDismiss later clears the adapter's selected row.
        automationAdapter = new AutomationAdapter(context, model -> {
            AutomationInfo automationInfo = (AutomationInfo) model;
            modalKitchenAction = new ModalKitchenAction(automationInfo);
            modalKitchenAction.show(getSupportFragmentManager(), VolleyLog.TAG);
        });
        rvAutomation.setLayoutManager(new LinearLayoutManager(context));
        rvAutomation.setHasFixedSize(true);
        rvAutomation.setNestedScrollingEnabled(false);
        rvAutomation.setItemAnimator(new DefaultItemAnimator());
        rvAutomation.setAdapter(automationAdapter);

        // The "selected_tab" extra picks the first tab shown. For example, 2 calls
        // actions(rlServingContainer,"3","4",2) and lists rows with prints 3 or 4. A missing extra
        // (default -1) or any other number leaves the list empty until a tab is tapped.
        Intent checkIntent = getIntent();
        if(checkIntent != null) {
            int fromNotification = checkIntent.getIntExtra("selected_tab", -1);
            if (fromNotification == 1) {
                actions(rlKitchenContainer,"1","2",1);
            } else if (fromNotification == 2) {
                actions(rlServingContainer,"3","4",2);
            } else if (fromNotification == 3) {
                actions(rlPaymentContainer,"0","",3);
            }
        }
        // Fills the five badge counts from the local table when the screen opens.
        updateNotification(null);
        // Stored in a static field because ModalKitchenAction's Ready, Serve and Complete buttons
        // call it. The update only runs from the confirm button; "No" just closes the dialog.
        clickListener = (content, confirmText, printStatus,id) -> {
            SweetAlertDialog dialog = new SweetAlertDialog(KitchenActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure ?")
                    .setContentText(content)
                    .setConfirmText(confirmText)
                    .setConfirmClickListener(sDialog -> {
                        sDialog.dismissWithAnimation();
                        onUpdateKitchen(printStatus,id);
                    })
                    .setCancelText("No")
                    .setCancelClickListener(SweetAlertDialog::dismissWithAnimation);
            dialog.show();
            // The buttons are coloured after show(), once the dialog has built them.
            Button btn = dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
            Button btn2 = dialog.getButton(SweetAlertDialog.BUTTON_CANCEL);
            btn.setBackgroundColor(getResources().getColor(R.color.green));
            btn2.setBackgroundColor(getResources().getColor(R.color.yellow));
        };
    }
    /**
     * Each tab passes the same values used for the notification tabs: Kitchen lists prints 1 or 2,
     * Serving lists prints 3 or 4, and Payment lists paid = 0 (the empty second value selects the
     * paid filter).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_kitchen: actions(rlKitchenContainer,"1","2",1);break;
            case R.id.tv_serving: actions(rlServingContainer,"3","4",2);break;
            case R.id.tv_payment: actions(rlPaymentContainer,"0","",3); break;
        }
    }
    /**
     * First resets every container to its own colour, then paints the chosen one black, so exactly
     * one tab looks selected. The list load runs synchronously on the calling thread, so the
     * loader shown here is hidden again within the same call.
     */
    private void actions(RelativeLayout rlContainer,String condition,String condition2,int titleStatus){
        pbLoader.setVisibility(View.VISIBLE);
        rlKitchenContainer.setBackgroundResource(R.color.color_3);
        rlServingContainer.setBackgroundResource(R.color.bg_screen4);
        rlPaymentContainer.setBackgroundResource(R.color.color_5);
        rlContainer.setBackgroundResource(R.color.black);
        getAutomationInvoice(condition,condition2,titleStatus);
    }
    /**
     * Builds one filter and applies it to both the local and downloaded head tables. An empty
     * invoicePrint selects the paid filter, e.g. ("0","") gives "paid = 0". Otherwise the filter
     * is on prints and excludes statuses 11 and 13: ("1","2") gives "status NOT IN (11, 13) AND
     * (prints = 1 OR prints = 2)".
     */
    private void getAutomationInvoice(String invoiceStatus,String invoicePrint,int titleStatus) {
        String where = "";
        String where2 = "";
        if(invoicePrint.equalsIgnoreCase("")){
            where = "paid = " + invoiceStatus;
            where2 = "paid = " + invoiceStatus;
        }else{
            where = "status NOT IN (11, 13) AND (prints = " + invoiceStatus + " OR prints = " + invoicePrint + ")";
            where2 = "status NOT IN (11, 13) AND (prints = " + invoiceStatus + " OR prints = " + invoicePrint + ")";
        }
        List<AutomationInfo> automationInfos = new ArrayList<>();
        if(!where.equalsIgnoreCase("") || !where2.equalsIgnoreCase("")) {
            // PosInvoiceHeadCombian merges the two result lists into one sequence. Each merged row
            // becomes one AutomationInfo carrying titleStatus, which later decides the buttons
            // ModalKitchenAction shows.
            ArrayList<PosInvoiceHeadCombian> getPosInvoiceCombian = PosInvoiceHeadCombian.getPosInvoiceCombian(
                    PosInvoiceHead.select(db, where), PosInvoiceHeadWeb.select(db, where2));
            if (getPosInvoiceCombian.size() > 0) {
                for (PosInvoiceHeadCombian syncData : getPosInvoiceCombian) {
                    automationInfos.add(new AutomationInfo(
                            syncData.getAutomationId(),
                            syncData.getId(),
                            syncData.getOrderNumber(),
                            Formatter.stringToDate(syncData.getInvoice_date()),
                            syncData.getToken(),
                            String.valueOf(syncData.getTotal_quantity()),
                            String.valueOf(syncData.getStatus()),
                            syncData.getCategory(),
                            syncData.getPrintStatus(),titleStatus,
                            syncData.getInvoice_type(),
                            syncData.getServeTable(),
                            syncData.getPaid(),
                            syncData.getSoNumber()
                    ));
                }
            }
        }
        // Called even when nothing matched, so an empty list replaces the previous tab's rows
        // rather than leaving them on screen.
        automationAdapter.setResult(automationInfos);
        pbLoader.setVisibility(View.GONE);
    }
    /**
     * Closes the action sheet and shows a loading dialog that cannot be cancelled. Every outcome
     * below (success, server code, parse failure, network error or no connection) ends by
     * replacing that dialog.
     */
    private void onUpdateKitchen(final String printStatus,final String id){
        modalKitchenAction.dismiss();
        SweetAlertDialog loadingDialog = loadingDialog("Waiting...");
        loadingDialog.show();
        String where = "automation_id = '"+ id +"'";
        String where2 = "automation_id = '"+ id +"'";
        ArrayList<PosInvoiceHead> posInvoiceHeadArrayList = PosInvoiceHead.select(db,where);
        ArrayList<PosInvoiceHeadWeb> posInvoiceHeadWebArrayList = PosInvoiceHeadWeb.select(db,where2);
        // The head rows are read before the request, so the success handler updates the rows that
        // existed when the action was confirmed. Their token goes with the request; when several
        // rows share the id, the last row's token wins, and that token is what gets released below
        // when the status is 5.
        for (PosInvoiceHead posInvoiceHead : posInvoiceHeadArrayList) tokenName = posInvoiceHead.getToken();
        for (PosInvoiceHeadWeb posInvoiceHeadWeb : posInvoiceHeadWebArrayList) tokenName = posInvoiceHeadWeb.getToken();
        // With no connection nothing is sent and no local row changes; only the error dialog
        // appears.
        if(NetworkConfiguration.isInternetOn(context)){
            // A new request queue is created for each update.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiSettings.UPDATE_KITCHEN_URL, response -> {
                try {
                    List<AutomationNotificationInfo> automationNotificationInfos = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // Only a response code of 200 changes local data. Both head tables get the new
                    // print status first, then any token release, then the lists are refreshed.
                    if(200 ==code) {
                        for (PosInvoiceHead posInvoiceHead : posInvoiceHeadArrayList) {
                            posInvoiceHead.setPrintStatus(printStatus);
                            posInvoiceHead.update(db);
                        }
                        for (PosInvoiceHeadWeb posInvoiceHeadWeb : posInvoiceHeadWebArrayList) {
                            posInvoiceHeadWeb.setPrintStatus(printStatus);
                            posInvoiceHeadWeb.update(db);
                        }
                        // "5" is the value sent by the Complete button. Every PosToken whose name
                        // equals the selected rows' token gets status 0.
                        if(printStatus.equalsIgnoreCase("5")){
                            ArrayList<PosToken> posTokens = PosToken.select(db,"name='"+ tokenName + "'");
                            for(PosToken posToken : posTokens){
                                posToken.setStatus(0);
                                posToken.update(db);
                            }
                        }
                        // Each element of notification_list must hold all five count keys, or
                        // getString throws. Each becomes an AutomationNotificationInfo whose last
                        // field is "0". The collected list is stored through
                        // Apps.setAutomationNotification.
                        JSONArray notificationArray = jsonObject.optJSONArray("notification_list");
                        for (int i = 0; i < Objects.requireNonNull(notificationArray).length(); i++) {
                            JSONObject notificationObject = notificationArray.getJSONObject(i);
                            String kitchenLeft = notificationObject.getString("kitchen_left");
                            String kitchenRight = notificationObject.getString("kitchen_right");
                            String servingLeft = notificationObject.getString("serving_left");
                            String servingRight = notificationObject.getString("serving_right");
                            String paymentRight = notificationObject.getString("payment_right");
                            automationNotificationInfos.add(new AutomationNotificationInfo(kitchenLeft,kitchenRight,servingLeft,servingRight,paymentRight,"0"));
                        }
                        // The badges on this screen are recounted from the local table, not taken
                        // from the server's list.
                        updateNotification(null);
                        Apps.setAutomationNotification(automationNotificationInfos);
                        // After Ready ("3") the Kitchen tab is reloaded, so the row drops out of
                        // prints 1 or 2. After Serve ("4") or Complete ("5") the Serving tab is
                        // reloaded instead.
                        if("3".equals(printStatus)){
                            actions(rlKitchenContainer,"1","2",1);
                        }else{
                            actions(rlServingContainer,"3","4",2);
                        }
                        // The message is read after the local updates. If the key is missing, the
                        // rows are already changed but the catch below shows the server error
                        // dialog.
                        String hasMessage = jsonObject.getString("message");
                        successDialog(loadingDialog, hasMessage, "Ok");
                    }else{
                        String hasMessage = jsonObject.getString("message");
                        errorDialog(loadingDialog, hasMessage, "Ok");}
                } catch (JSONException e) {
                    String hasMessage = getString(R.string.server_error);
                    errorDialog(loadingDialog, hasMessage, "Ok");
                    e.printStackTrace();
                }
            }, error -> {
                String hasMessage = KitchenActivity.this.getString(R.string.server_error);
                errorDialog(loadingDialog, hasMessage, "Ok");
            }) {

                // Sends the stored credentials and store data along with the update. update_type
                // is the new print status ("3", "4" or "5"), and invoice_id is the automation id
                // that the rows were selected by.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_name", userName);
                    params.put("password", password);
                    params.put("company", company);
                    params.put("dbName", dbName);
                    params.put("update_type", printStatus);
                    params.put("invoice_id", String.valueOf(id));
                    params.put("token_name", tokenName);
                    params.put("location", location);
                    params.put("store_id", storeId);
                    return params;
                }
            };
            // The first argument is the initial timeout in milliseconds, so a request effectively
            // waits as long as the server takes. Retries and backoff use Volley's defaults, and
            // caching is off so every POST reaches the server.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(999999999,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }else{
            String hasMessage = "No internet connection";
            errorDialog(loadingDialog, hasMessage, "Ok");
        }
    }
    private void updateComplete(TextView view,String text){
        view.setClickable(true);
        view.setText(text);
    }
    /**
     * Returns the dialog unshown, so the caller must call show(). It cannot be cancelled, so it
     * stays up until successDialog or errorDialog dismisses it.
     */
    private SweetAlertDialog loadingDialog(String text) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        sweetAlertDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.yellow));
        sweetAlertDialog.setTitleText(text);
        sweetAlertDialog.setCancelable(false);
        return sweetAlertDialog;
    }

    /**
     * Dismisses the loading dialog only if it is still showing, then shows a cancellable result
     * dialog with a green confirm button.
     */
    private void successDialog(SweetAlertDialog loadingDialog, String text, String text1) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KitchenActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                .setContentText(text)
                .setConfirmText(text1)
                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.show();
        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
        btn.setBackgroundColor(getResources().getColor(R.color.green));
    }
    /**
     * Same as successDialog but with the error style and a red confirm button.
     */
    private void errorDialog(SweetAlertDialog loadingDialog, String text, String text1) {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(KitchenActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setContentText(text)
                .setConfirmText(text1)
                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation);
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.show();
        Button btn = sweetAlertDialog.getButton(SweetAlertDialog.BUTTON_CONFIRM);
        btn.setBackgroundColor(getResources().getColor(R.color.red));
    }
    /**
     * Assigned in onCreate and called by ModalKitchenAction, so a sheet only works after onCreate
     * has run.
     */
    private static KitchenClickListener clickListener;
    /**
     * Set by ModalPaymentOptionUi when its view is built. It is hidden by uploadComplete on every
     * outcome.
     */
    private static ProgressBar pbKitchenLoader;
    /**
     * Each badge is a row count of the local head table only, with no status exclusion. So the
     * badges can differ from the tab lists, which merge both tables and skip statuses 11 and 13.
     * For example, kitchenLeft counts every local row with prints = 1.
     */
    private void updateNotification(List<AutomationNotificationInfo> notificationList){
        String kitchenLeft = String.valueOf(PosInvoiceHead.select(db,"prints = 1").size());
        String kitchenRight = String.valueOf(PosInvoiceHead.select(db,"prints = 2").size());
        String servingLeft = String.valueOf(PosInvoiceHead.select(db,"prints = 3").size());
        String servingRight = String.valueOf(PosInvoiceHead.select(db,"prints = 4").size());
        String paymentRight = String.valueOf(PosInvoiceHead.select(db,"paid = 0").size());
        tvKitchenLeft.setText(kitchenLeft);
        tvKitchenRight.setText(kitchenRight);
        tvServingLeft.setText(servingLeft);
        tvServingRight.setText(servingRight);
        tvPaymentRight.setText(paymentRight);
        Log.i("TAG", "AutomationNotificationInfo----- "+kitchenLeft+" "+kitchenRight+" "+servingLeft+" "+servingRight+" "+paymentRight);
    }

    /**
     * Bottom sheet of actions for one listed row. invId identifies the invoice for every action,
     * and automationInfo decides which buttons are shown and what the print screen opens.
     */
    public static class ModalKitchenAction extends BottomSheetDialogFragment {

        private AutomationInfo automationInfo;
        private String invId;
        public ModalKitchenAction() {
        }
        /**
         * invId is the row's getId(). onUpdateKitchen and the payment sheets both match it against
         * automation_id.
         */
        public ModalKitchenAction(AutomationInfo automationInfo) {
            this.invId = automationInfo.getId();
            this.automationInfo = automationInfo;
        }

        /**
         * Wires every button, then only ever switches views to visible, so anything not turned on
         * keeps the layout's own visibility. Kitchen rows (1) show Ready and Chef. Payment rows
         * (3) show only Payment.
         */
        @Override
        public void setupDialog(@NonNull Dialog dialog, int style) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_kitchen_action,null);
            dialog.setContentView(view);
            AppCompatTextView ac_tv_ready = view.findViewById(R.id.ac_tv_ready);
            // The confirm text and status sent differ per button: Ready sends "3", Serve sends "4"
            // and Complete sends "5". All three go through clickListener's confirmation first.
            ac_tv_ready.setOnClickListener(v-> clickListener.onUpdateKitchenClick("Ready this invoice item for serving","Ready","3",invId));
            AppCompatTextView ac_tv_serve = view.findViewById(R.id.ac_tv_serve);
            ac_tv_serve.setOnClickListener(v-> clickListener.onUpdateKitchenClick("Serve this invoice item","Serve","4",invId));
            AppCompatTextView ac_tv_servingNow = view.findViewById(R.id.ac_tv_serving_now);
            ac_tv_servingNow.setOnClickListener(v-> Toasty.info(context, "Serving Now coming soon...").show());
            AppCompatTextView ac_tv_print = view.findViewById(R.id.ac_tv_print);
            // Opens the print screen with the row's print id and category, after closing this
            // sheet.
            ac_tv_print.setOnClickListener(v-> {
               dismiss();
                Intent intent = new Intent(context, PosInvoicePrint.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("id", String.valueOf(this.automationInfo.getPrintId()));
                intent.putExtra("category", this.automationInfo.getInvoiceCategory());
                intent.putExtra("view_type", "");
                context.startActivity(intent);
            });
            AppCompatTextView ac_tv_chef = view.findViewById(R.id.ac_tv_chef);
            ac_tv_chef.setOnClickListener(v-> Toasty.info(context, "Chef coming soon...").show());
            AppCompatTextView ac_tv_complete = view.findViewById(R.id.ac_tv_complete);
            ac_tv_complete.setOnClickListener(v-> clickListener.onUpdateKitchenClick("Complete this invoice","Complete","5",invId));
            AppCompatTextView ac_tv_payment = view.findViewById(R.id.ac_tv_payment);
            ac_tv_payment.setOnClickListener(v-> openModalPaymentOption(invId));
            View spacer = view.findViewById(R.id.spacer);
            View spacer3 = view.findViewById(R.id.spacer3);
            if (automationInfo.getTitleStatus() == 1) {
                if (ac_tv_ready.getVisibility() != View.VISIBLE)
                    ac_tv_ready.setVisibility(View.VISIBLE);
                if (ac_tv_chef.getVisibility() != View.VISIBLE)
                    ac_tv_chef.setVisibility(View.VISIBLE);
                if (spacer.getVisibility() != View.VISIBLE)
                    spacer.setVisibility(View.VISIBLE);
            } else if (automationInfo.getTitleStatus() == 2) {
                if (automationInfo.getPaid().equalsIgnoreCase("0")) {
                    if (ac_tv_payment.getVisibility() != View.VISIBLE)
                        ac_tv_payment.setVisibility(View.VISIBLE);
                } else if (!automationInfo.getPaid().equalsIgnoreCase("0") && automationInfo.getPrintsStatus().equalsIgnoreCase("4")) {
                    if (ac_tv_complete.getVisibility() != View.VISIBLE)
                        ac_tv_complete.setVisibility(View.VISIBLE);
                }
                if (automationInfo.getPrintsStatus().equalsIgnoreCase("3")) {
                    if (ac_tv_serve.getVisibility() != View.VISIBLE)
                        ac_tv_serve.setVisibility(View.VISIBLE);
                } else if (automationInfo.getPrintsStatus().equalsIgnoreCase("4")) {
                    if (ac_tv_servingNow.getVisibility() != View.VISIBLE)
                        ac_tv_servingNow.setVisibility(View.VISIBLE);
                }
                if (ac_tv_chef.getVisibility() != View.VISIBLE)
                    ac_tv_chef.setVisibility(View.VISIBLE);

                if (spacer.getVisibility() != View.VISIBLE)
                    spacer.setVisibility(View.VISIBLE);
                if (spacer3.getVisibility() != View.VISIBLE)
                    spacer3.setVisibility(View.VISIBLE);
            }else if (automationInfo.getTitleStatus() == 3) {
                if (ac_tv_payment.getVisibility() != View.VISIBLE)
                    ac_tv_payment.setVisibility(View.VISIBLE);
            }
            View ac_tv_cancel = view.findViewById(R.id.tv_ktn_action_cancel);
            ac_tv_cancel.setOnClickListener(v-> dismiss());
        }

        /**
         * Passes -100, which matches no list position, so the adapter is left with no selected row
         * whenever the sheet closes.
         */
        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            automationAdapter.setSelectedPosition(-100);
        }

        /**
         * Static, so it shows the sheet through the static context. It keeps the sheet in
         * modalPaymentOption so the final payment handlers can dismiss it.
         */
        private static void openModalPaymentOption(String invoiceId){
            modalPaymentOption = new ModalPaymentOption(invoiceId);
            modalPaymentOption.show(((FragmentActivity)context).getSupportFragmentManager(),VolleyLog.TAG);
        }
    }

    /**
     * Lets the user pick a payment method for one invoice. Each method button opens
     * ModalPaymentOptionUi with a fixed type string ("cash", "card", "credit_sale" or "multi") and
     * the same invoice id.
     */
    public static class ModalPaymentOption extends BottomSheetDialogFragment implements View.OnClickListener{
        private String invId;
        public ModalPaymentOption() {

        }
        public ModalPaymentOption(String invId) {
            this.invId = invId;
        }

        @Override
        public void setupDialog(@NonNull Dialog dialog, int style) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_payment_dialogue,null);
            dialog.setContentView(view);
            view.findViewById(R.id.tv_payment_cash).setOnClickListener(this);
            view.findViewById(R.id.tv_payment_card).setOnClickListener(this);
            view.findViewById(R.id.tv_payment_credit_sale).setOnClickListener(this);
            view.findViewById(R.id.tv_payment_multi).setOnClickListener(this);
            view.findViewById(R.id.tv_payment_cancel).setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_payment_cash: openModal("cash",invId);break;
                case R.id.tv_payment_card: openModal("card",invId);break;
                case R.id.tv_payment_credit_sale: openModal("credit_sale",invId);break;
                case R.id.tv_payment_multi: openModal("multi",invId);break;
                case R.id.tv_payment_cancel: dismiss();break;
            }
        }
        /**
         * Stores the new form in modalPaymentOptionUi before showing it through the activity's
         * fragment manager.
         */
        private static void openModal(String paymentType,String ids){
            modalPaymentOptionUi = new ModalPaymentOptionUi(paymentType,ids);
            modalPaymentOptionUi.show(((FragmentActivity)context).getSupportFragmentManager(),VolleyLog.TAG);
        }
    }


    /**
     * Payment form for one invoice and one method. paymentOption preselects "VISA" in the card
     * type list. chequeNo starts as the invoice's stored cheque number. cardType and bankName stay
     * "" unless a card payment fills them.
     */
    public static class ModalPaymentOptionUi extends BottomSheetDialogFragment {

        private String paymentType,invId;
        String paymentOption ="visa";
        String chequeNo = "";
        String cardType = "";
        String bankName = "";
        public ModalPaymentOptionUi() {
        }
        public ModalPaymentOptionUi(String paymentType,String invId) {
            this.paymentType = paymentType;
            this.invId = invId;
        }

        /**
         * Inside this method the local Spinner cardType hides the string field of the same name.
         * The handlers therefore write this.cardType to store the chosen card type as text.
         */
        @Override
        public void setupDialog(@NonNull Dialog dialog, int style) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_up_pos_sale_payment,null);
            dialog.setContentView(view);

            String where  = "automation_id = '"+ invId +"'";
            double totalAmount = 0;
            double noteGiven = 0;
            double change = 0;
            // If several heads (local, then downloaded) match, the last one's amounts are shown. With
            // none, the fields show 0.0 and the cheque number stays "".
            for(PosInvoiceHeadCombian posInvoiceHead : PosInvoiceHeadCombian.getPosInvoiceCombian(PosInvoiceHead.select(db,where), PosInvoiceHeadWeb.select(db,where))){
                totalAmount = posInvoiceHead.getTotal_amount();
                noteGiven = posInvoiceHead.getNote_given();
                change = posInvoiceHead.getChange();
                chequeNo = posInvoiceHead.getCheque_no();
            }
            // setTextFont returns the button it styles, which replaces the local reference.
            Button cashButton = view.findViewById(R.id.cash_btn);
            cashButton = FontSettings.setTextFont(cashButton,context,db,"pos_sale_payment_popbox_cash_invoice");
            Button cardButton = view.findViewById(R.id.card_btn);
            cardButton = FontSettings.setTextFont(cardButton,context,db,"pos_sale_payment_popbox_card_invoice");
            Button payLaterButton = view.findViewById(R.id.pay_late_btn);
            payLaterButton = FontSettings.setTextFont(payLaterButton,context,db,"Credit Sale");
            Button multiButton = view.findViewById(R.id.multi_btn);
            multiButton = FontSettings.setTextFont(multiButton,context,db,"pos_sale_payment_popbox_multi_invoice");
            Button payLaterButtonNew = view.findViewById(R.id.btn_pay_later_new);
            payLaterButtonNew = FontSettings.setTextFont(payLaterButtonNew,context,db,"PAY LATER");
            pbKitchenLoader = view.findViewById(R.id.pb_kitchen_loader);
            LinearLayout cashLayout = view.findViewById(R.id.cash_layout);
            LinearLayout cardLayout = view.findViewById((R.id.card_layout));
            LinearLayout payLater = view.findViewById(R.id.pay_later_layout);
            LinearLayout multiPayLayout = view.findViewById((R.id.multi_pay_layout));
            LinearLayout multiCardLayout = view.findViewById((R.id.multi_card_layout));
            LinearLayout multiPayLater = view.findViewById(R.id.multi_pay_later_layout);
            TextView payableCash = view.findViewById(R.id.payable_cash);
            TextView noteGivenCash = view.findViewById((R.id.note_given_cash));
            TextView changeCash = view.findViewById(R.id.change_cash);
            TextView payLaterUserName = view.findViewById(R.id.pay_later_user_name);
            TextView payLaterPassword = view.findViewById(R.id.pay_later_password);
            payableCash.setText(String.valueOf(totalAmount));
            noteGivenCash.setText(String.valueOf(noteGiven));
            changeCash.setText(String.valueOf(change));
            // The pay-later fields show the stored user's name and password from the static
            // fields.
            payLaterUserName.setText(userName);
            payLaterPassword.setText(password);
            EditText chequeNoText = view.findViewById(R.id.cheque_no);
            TextView multiBalance = view.findViewById(R.id.multi_balance);

            Spinner cardType = view.findViewById(R.id.card_type);
            // Both spinners are filled from the card_list and bank_list tables. The submit checks
            // treat position 0 as nothing chosen. The card type spinner is set to the preselected
            // value and then locked.
            cardType.setAdapter(UIComponent.spinnerDataLoad(context,db,"card_name", "card_list", "1=1", "", TextString.textSelectByVarname(db,"pos_sale_payment_popbox_card_invoice_cardtype").getText()));
            UIComponent.setSeletedIteamSpinner(cardType,paymentOption.toUpperCase());
            cardType.setEnabled(false);
            Spinner cardNameList = view.findViewById(R.id.banklist);
            cardNameList.setAdapter(UIComponent.spinnerDataLoad(context,db,"bank_name", "bank_list", "1=1", "", TextString.textSelectByVarname(db,"pos_sale_payment_popbox_card_invoice_bank").getText()));
            chequeNoText.setText(chequeNo);
            multiBalance.setText(String.valueOf(totalAmount));
            Button submitPayment = view.findViewById(R.id.make_payment);
            submitPayment = FontSettings.setTextFont(submitPayment,context,db,"pos_sale_payment_popbox_invoice_done");
            Button submitPaymentPrintLater = view.findViewById(R.id.make_payment_print_later);
            submitPaymentPrintLater = FontSettings.setTextFont(submitPaymentPrintLater,context,db,"pos_sale_payment_popbox_invoice_done_noprint");
            // Card payments need a card type, a bank and a non-blank cheque number, or the same
            // validation toast shows and nothing is sent. The print intent starts with invId and
            // category "M"; uploadComplete swaps in the head's own id. All three sheets are closed
            // before the upload starts.
            submitPayment.setOnClickListener(v -> {
                if(paymentType.equalsIgnoreCase("card")) {
                    if (cardType.getSelectedItemPosition() == 0) {
                        Toasty.error(context, TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_validation").getText(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (cardNameList.getSelectedItemPosition() == 0) {
                        Toasty.error(context, TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_validation").getText(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (chequeNoText.getText().toString().trim().equals("")) {
                        Toasty.error(context, TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_validation").getText(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    this.cardType = cardType.getSelectedItem().toString().trim();
                    this.chequeNo = chequeNoText.getText().toString().trim();
                    this.bankName = cardNameList.getSelectedItem().toString().trim();
                }

                Intent intent = new Intent(context, PosInvoicePrint.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("id",String.valueOf(invId));
                intent.putExtra("category", "M");
                modalPaymentOption.dismiss();
                modalKitchenAction.dismiss();
                dismiss();
                pbKitchenLoader.setVisibility(View.VISIBLE);
                posProductCoLedgerUpload(invId,paymentType,chequeNo,this.cardType,bankName,intent);
            });
            // Same checks and upload as the submit above, but afterwards it opens MainActivity.
            // That intent has no "id" extra, so uploadComplete leaves it unchanged.
            submitPaymentPrintLater.setOnClickListener(v -> {
                if(paymentType.equalsIgnoreCase("card")) {
                    if (cardType.getSelectedItemPosition() == 0) {
                        Toasty.error(context, TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_validation").getText(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (cardNameList.getSelectedItemPosition() == 0) {
                        Toasty.error(context, TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_validation").getText(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (chequeNoText.getText().toString().trim().equals("")) {
                        Toasty.error(context, TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_validation").getText(), Toast.LENGTH_LONG).show();
                        return;
                    }
                    this.cardType = cardType.getSelectedItem().toString().trim();
                    this.chequeNo = chequeNoText.getText().toString().trim();
                    this.bankName = cardNameList.getSelectedItem().toString().trim();
                }
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                modalPaymentOption.dismiss();
                modalKitchenAction.dismiss();
                dismiss();
                pbKitchenLoader.setVisibility(View.VISIBLE);
                posProductCoLedgerUpload(invId,paymentType,chequeNo,this.cardType,bankName,intent);
            });

            ImageView closeTab = (ImageView)view.findViewById(R.id.close_tab);
            closeTab.setOnClickListener(v-> dismiss());
            // The chosen method's button is highlighted and the other method buttons are hidden,
            // and only its layout is shown. "multi" also hides its card and pay-later sub-layouts.
            // A type matching no branch leaves the layout's defaults.
            if(paymentType.equalsIgnoreCase("cash")){
                cashButton.setTextColor(Color.parseColor("#000000"));
                cardButton.setTextColor(Color.parseColor("#000000"));
                payLaterButton.setTextColor(Color.parseColor("#000000"));
                multiButton.setTextColor(Color.parseColor("#000000"));
                cashButton.setBackgroundColor(Color.parseColor("#ffc99b"));
                cardButton.setBackgroundColor(Color.parseColor("#ffffff"));
                payLaterButton.setBackgroundColor(Color.parseColor("#ffffff"));
                multiButton.setBackgroundColor(Color.parseColor("#ffffff"));
                cardButton.setVisibility(View.GONE);
                payLaterButton.setVisibility(View.GONE);
                multiButton.setVisibility(View.GONE);
                cashLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
                payLater.setVisibility(View.GONE);
                multiPayLayout.setVisibility(View.GONE);
            }else if(paymentType.equalsIgnoreCase("card")){
                cashButton.setTextColor(Color.parseColor("#000000"));
                cardButton.setTextColor(Color.parseColor("#000000"));
                payLaterButton.setTextColor(Color.parseColor("#000000"));
                multiButton.setTextColor(Color.parseColor("#000000"));
                cashButton.setBackgroundColor(Color.parseColor("#ffffff"));
                cardButton.setBackgroundColor(Color.parseColor("#ffc99b"));
                payLaterButton.setBackgroundColor(Color.parseColor("#ffffff"));
                multiButton.setBackgroundColor(Color.parseColor("#ffffff"));
                multiButton.setVisibility(View.GONE);
                cashButton.setVisibility(View.GONE);
                payLaterButton.setVisibility(View.GONE);
                cashLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.VISIBLE);
                payLater.setVisibility(View.GONE);
                multiPayLayout.setVisibility(View.GONE);
            }else if(paymentType.equalsIgnoreCase("credit_sale")){
                cashButton.setTextColor(Color.parseColor("#000000"));
                cardButton.setTextColor(Color.parseColor("#000000"));
                payLaterButton.setTextColor(Color.parseColor("#000000"));
                multiButton.setTextColor(Color.parseColor("#000000"));
                cashButton.setBackgroundColor(Color.parseColor("#ffffff"));
                cardButton.setBackgroundColor(Color.parseColor("#ffffff"));
                payLaterButton.setBackgroundColor(Color.parseColor("#ffc99b"));
                multiButton.setBackgroundColor(Color.parseColor("#ffffff"));
                cardButton.setVisibility(View.GONE);
                cashButton.setVisibility(View.GONE);
                multiButton.setVisibility(View.GONE);
                cashLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                payLater.setVisibility(View.VISIBLE);
                multiPayLayout.setVisibility(View.GONE);
            }else if(paymentType.equalsIgnoreCase("multi")){
                cashButton.setTextColor(Color.parseColor("#000000"));
                cardButton.setTextColor(Color.parseColor("#000000"));
                payLaterButton.setTextColor(Color.parseColor("#000000"));
                multiButton.setTextColor(Color.parseColor("#000000"));
                cashButton.setBackgroundColor(Color.parseColor("#ffffff"));
                cardButton.setBackgroundColor(Color.parseColor("#ffffff"));
                payLaterButton.setBackgroundColor(Color.parseColor("#ffffff"));
                multiButton.setBackgroundColor(Color.parseColor("#ffc99b"));
                cardButton.setVisibility(View.GONE);
                cashButton.setVisibility(View.GONE);
                payLaterButton.setVisibility(View.GONE);
                cashLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                payLater.setVisibility(View.GONE);
                multiPayLayout.setVisibility(View.VISIBLE);
                multiCardLayout.setVisibility(View.GONE);
                multiPayLater.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Static so the payment form can call it without the activity. The intent and id are kept in
     * static fields for uploadComplete. The upload data is the merged local and downloaded heads
     * whose automation_id equals invId.
     */
    public static void posProductCoLedgerUpload(String invId,String paymentType,String chequeNo,String cardType,String bankName,Intent intent){
        nextIntent = intent;
        automationId = invId;
        UploadData uploadData =new UploadData();
        uploadData.data = PosInvoiceHeadCombian.getPosInvoiceCombian(PosInvoiceHead.select(db,"automation_id="+invId), PosInvoiceHeadWeb.select(db,"automation_id="+invId));
        User user = new User();
        String where = "1=1";
        user.select(db, where);
        String user_name = user.getUser_name();
        String password = user.getPassword();
        String company = user.getCompany_id();
        String location = user.getSelected_location();
        String pos = user.getSelected_pos();
        String storeIdPOS = user.getStoreId();
        String dbname = user.getDbName();
        // Every value but the password, which goes in the body, is URL-encoded into the query
        // string. The trailing "&" leaves the URL open for whatever UploadData appends.
        uploadData.map.put("password", password);
        uploadData.url = ApiSettings.url_pos_invoice_pay_later_payment + "user_name=" + Uri.encode(user_name) + "" +
                "&cardType=" + Uri.encode(cardType) + "&bankName=" + Uri.encode(bankName) + "&chequeNo=" + Uri.encode(chequeNo) + "" +
                "&store_id="+Uri.encode(storeIdPOS)+"&dbName="+Uri.encode(dbname)+"&paymentType=" + Uri.encode(paymentType) + "&company=" + Uri.encode(company) + "&&location=" + Uri.encode(location) + "&pos=" + Uri.encode(pos) + "&";
        // Hands the upload to UploadData with the activity as context and the method name
        // "uploadComplete". uploadComplete takes the response list.
        uploadData.uploaddata(context, context,
                "", context, "uploadComplete");
    }
    /**
     * A null list shows the generic error. Otherwise the first entry is parsed as ApiResponse, and
     * only status 1 changes local data. The loader is hidden in every case.
     */
    public void uploadComplete(ArrayList<String> arrayList) {
        if (arrayList != null) {
            ApiResponse response = new Gson().fromJson(arrayList.get(0), ApiResponse.class);
            if (response.getStatus() == 1) {
                String where = "automation_id = '"+ automationId +"'";
                String where2 = "automation_id = '"+ automationId +"'";
                ArrayList<PosInvoiceHead> posInvoiceHeadArrayList = PosInvoiceHead.select(db,where);
                ArrayList<PosInvoiceHeadWeb> posInvoiceHeadWebArrayList = PosInvoiceHeadWeb.select(db,where2);
                // Only invoice lines with status 2 for this invoice are marked synced; they carry the
                // automation id as inv_no.
                ArrayList <PosInvoice> posInvoiceArrayList = PosInvoice.select(db,"status=2 AND inv_no='"+automationId+"'");
                for (PosInvoice posInvoice : posInvoiceArrayList) {
                    posInvoice.setIf_synced(1);
                    posInvoice.update(db);
                }
                // Each head becomes status 1 and its paid field becomes its total as text, e.g.
                // total 150.0 gives paid "150.0". That takes the row out of the "paid = 0" payment
                // list reloaded below.
                for(PosInvoiceHead posInvoiceHead : posInvoiceHeadArrayList){
                    posInvoiceHead.setStatus(1);
                    posInvoiceHead.setPaid(String.valueOf(posInvoiceHead.getTotal_amount()));
                    posInvoiceHead.update(db);
                    // The memo is opened by the head's id.
                    if (nextIntent.hasExtra("id")) nextIntent.putExtra("id", String.valueOf(posInvoiceHead.getId()));
                }
                for(PosInvoiceHeadWeb posInvoiceHeadWeb : posInvoiceHeadWebArrayList){
                    posInvoiceHeadWeb.setStatus(1);
                    posInvoiceHeadWeb.setPaid(String.valueOf(posInvoiceHeadWeb.getTotal_amount()));
                    posInvoiceHeadWeb.update(db);
                    // A downloaded head's memo is read from the web tables.
                    if (nextIntent.hasExtra("id") && posInvoiceHeadArrayList.isEmpty()) {
                        nextIntent.putExtra("id", String.valueOf(posInvoiceHeadWeb.getId()));
                        nextIntent.putExtra("category", "W");
                    }
                }
                Toasty.success(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                // Reloads the payment tab and badges before opening the next screen, so the paid
                // invoice has left both.
                actions(rlPaymentContainer,"0","",3);
                updateNotification(null);
                context.startActivity(nextIntent);
            } else {
                Toasty.error(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toasty.error(getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_LONG).show();
        }
        pbKitchenLoader.setVisibility(View.GONE);
    }
}
