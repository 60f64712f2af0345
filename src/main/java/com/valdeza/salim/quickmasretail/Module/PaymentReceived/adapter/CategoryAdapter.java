/*
 * Backs the banking transaction lists: one adapter draws four kinds of rows, chosen by the
 * viewType given at construction, from CategoryInfo records placed by setResult. Each row shows
 * the date, voucher, amount and from/to parties, and shows or hides its status and delete controls
 * according to the record's numeric status. Tapping an active control builds a form map holding
 * the stored user's login and company fields plus the record's ids, then asks for confirmation in
 * alertDialog, and only after that POSTs it. On a 200 reply it sets the tab index to viewType + 1
 * and calls the optional BankingTabListener.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.banking.CategoryInfo;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.listeners.BankingTabListener;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;
import com.valdeza.salim.quickmasretail.networks.ApiUrl;
import com.valdeza.salim.quickmasretail.networks.volley.HttpRequest;
import com.valdeza.salim.quickmasretail.networks.volley.HttpResponse;
import com.valdeza.salim.quickmasretail.utils.Common;
import com.valdeza.salim.quickmasretail.utils.Formatter;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends BaseAdapter {

    /**
     * Optional. It stays null when the two-argument constructor is used, and alertDialog then
     * skips the callback.
     */
    private BankingTabListener bankingTabListener =null;
    private final Context context;
    private final List<CategoryInfo> categoryInfoList;
    /**
     * One progress dialog shared by all rows; alertDialog starts it before each POST and every
     * reply path stops it.
     */
    private final ProgressDialog progressDialog;
    /**
     * Read once from the stored User when the adapter is built and sent with the requests below; a
     * later change to the stored user is not seen until a new adapter is made.
     */
    private final String currency, userName, password, dbName, company, storeId;
    /**
     * Chooses the row behaviour in bind. 1 posts to API_BANKING_CASH_TRANSFER, 2 to
     * API_BANKING_CASH_WITHDRAWN, 3 to API_BANKING_CHEQUE_RECEIVED and 4 to
     * API_BANKING_CHEQUE_ISSUED. Any other value fills only the shared date, amount and from
     * lines.
     */
    private final int viewType;

    public CategoryAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
        categoryInfoList = new ArrayList<>();
        progressDialog = new ProgressDialog(context);
        // Opens the local database and reads the User with the always-true condition "1=1". The
        // getters are called on the result directly, so such a row must exist.
        DBInitialization dbInitialization = new DBInitialization(context, null, null, 1);
        User user = new User().select(dbInitialization, "1=1");
        this.currency = user.getCurrency();
        this.userName = user.getUser_name();
        this.password = user.getPassword();
        this.dbName = user.getDbName();
        this.company = user.getCompany_id();
        this.storeId = user.getStoreId();
    }

    /**
     * Same as the other constructor, but also keeps the listener that alertDialog notifies after a
     * successful request.
     */
    public CategoryAdapter(Context context, int viewType, BankingTabListener bankingTabListener) {
        this.context = context;
        this.viewType = viewType;
        categoryInfoList = new ArrayList<>();
        progressDialog = new ProgressDialog(context);
        this.bankingTabListener = bankingTabListener;
        DBInitialization dbInitialization = new DBInitialization(context, null, null, 1);
        User user = new User().select(dbInitialization, "1=1");
        this.currency = user.getCurrency();
        this.userName = user.getUser_name();
        this.password = user.getPassword();
        this.dbName = user.getDbName();
        this.company = user.getCompany_id();
        this.storeId = user.getStoreId();
    }

    @Override
    public int getCount() {
        return Math.max(categoryInfoList.size(), 0);
    }

    @Override
    public Object getItem(int position) {
        return categoryInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, not its position.
        return categoryInfoList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, a category_item row is inflated and its holder kept as the tag; a
        // recycled row hands back its stored holder.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
            holder = new ViewHolder(v);
            holder.view.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.bind(categoryInfoList.get(position));
        return holder.view;
    }

    /**
     * Clears first, then copies; a null or empty argument leaves the list empty, and the redraw is
     * requested either way.
     */
    public void setResult(List<CategoryInfo> categoryInfoList) {
        if (this.categoryInfoList.size() > 0) {
            this.categoryInfoList.clear();
        }
        if (categoryInfoList != null && categoryInfoList.size() > 0) {
            this.categoryInfoList.addAll(categoryInfoList);
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private final View view;

        public ViewHolder(View view) {
            this.view = view;
        }

        /**
         * Sets the fields and listeners on each call because getView reuses rows; which views are
         * touched depends on viewType and the record's status.
         */
        private void bind(CategoryInfo categoryInfo) {
            AppCompatTextView acTvFromCashBank = (AppCompatTextView) view.findViewById(R.id.ac_tv_from_cash_bank);
            AppCompatTextView acTvToCashBank = view.findViewById(R.id.ac_tv_to_cash_bank);
            // The status is read once here and drives every label and visibility choice below.
            int status = categoryInfo.getStatus();
            String dateTime = categoryInfo.getDate();
            String dateStr = "";
            // A zero date string shows as "No Date" instead of being passed to
            // Formatter.stringToMonths.
            if (dateTime.equalsIgnoreCase("0000-00-00 00:00:00")) {
                dateStr = "No Date";
            } else {
                dateStr = Formatter.stringToMonths(dateTime);
            }
            ((AppCompatTextView) view.findViewById(R.id.ac_tv_date_voucher_number)).setText(dateStr + " / " + categoryInfo.getContra());
            ((AppCompatTextView) view.findViewById(R.id.ac_tv_amount)).setText(currency + " " + Formatter.twoDigitAfterDecimal(categoryInfo.getAmount()));
            // Transfer rows. Statuses 0 and 2 show the clickable acTvStatus and the first delete
            // block, while 1 and 3 show the plain acTvStatus2 and the second delete block. For
            // example, status 2 reads "Receive" and can still be acted on; status 3 reads
            // "Received" and cannot.
            if (viewType == 1) {
                AppCompatTextView acTvStatus = (AppCompatTextView) view.findViewById(R.id.ac_tv_status);
                AppCompatTextView acTvStatus2 = (AppCompatTextView) view.findViewById(R.id.ac_tv_status_2);
                LinearLayoutCompat llcDelete = (LinearLayoutCompat) view.findViewById(R.id.llc_delete);
                LinearLayoutCompat llcDelete2 = (LinearLayoutCompat) view.findViewById(R.id.llc_delete_2);
                // Delete is keyed by the record id with operation_type "del"; only the first
                // delete block gets a listener here.
                llcDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> params = new HashMap<>();
                        params.put("dbName", dbName);
                        params.put("user_name", userName);
                        params.put("password", password);
                        params.put("company", company);
                        params.put("operation_type", "del");
                        params.put("delete_id", String.valueOf(categoryInfo.getId()));
                        alertDialog("Are you sure, want to delete ?", ApiUrl.API_BANKING_CASH_TRANSFER, params);
                    }
                });
                // A status outside 0 to 3 leaves the text empty and keeps whatever visibility the
                // reused row already had.
                String text = "";
                if (status == 0) {
                    acTvStatus.setVisibility(View.VISIBLE);
                    acTvStatus2.setVisibility(View.GONE);
                    llcDelete.setVisibility(View.VISIBLE);
                    llcDelete2.setVisibility(View.GONE);
                    text = "Deposit";
                } else if (status == 1) {
                    acTvStatus.setVisibility(View.GONE);
                    acTvStatus2.setVisibility(View.VISIBLE);
                    llcDelete.setVisibility(View.GONE);
                    llcDelete2.setVisibility(View.VISIBLE);
                    text = "Deposited";
                } else if (status == 2) {
                    acTvStatus.setVisibility(View.VISIBLE);
                    acTvStatus2.setVisibility(View.GONE);
                    llcDelete.setVisibility(View.VISIBLE);
                    llcDelete2.setVisibility(View.GONE);
                    text = "Receive";
                } else if (status == 3) {
                    acTvStatus.setVisibility(View.GONE);
                    acTvStatus2.setVisibility(View.VISIBLE);
                    llcDelete.setVisibility(View.GONE);
                    llcDelete2.setVisibility(View.VISIBLE);
                    text = "Received";
                }
                acTvStatus.setText(text);
                acTvStatus2.setText(text);
                // The deposit request identifies the record by uuid and user_uuid rather than by
                // id, and it is the only request here that adds store_id.
                acTvStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> params = new HashMap<>();
                        params.put("dbName", dbName);
                        params.put("user_name", userName);
                        params.put("password", password);
                        params.put("company", company);
                        params.put("store_id", storeId);
                        params.put("operation_type", "depo");
                        params.put("uuid", categoryInfo.getUuid());
                        params.put("user_uuid", categoryInfo.getUser_uuid());
                        alertDialog("Are you sure, want to deposit ?", ApiUrl.API_BANKING_CASH_TRANSFER, params);
                    }
                });
                acTvFromCashBank.setText("From : " + categoryInfo.getFromCashBank());
                acTvToCashBank.setText("To : " + categoryInfo.getToCashBank());
            }else{
                // Shared by viewTypes 2, 3 and 4: acTvStatus2 is the read-only label, acTvStatus3
                // the actionable one, and acTvDelete3 a second action. The cheque number is
                // appended to the from line.
                AppCompatTextView acTvStatus2=(AppCompatTextView) view.findViewById(R.id.ac_tv_status_2);
                AppCompatTextView acTvStatus3=(AppCompatTextView) view.findViewById(R.id.ac_tv_status_3);
                AppCompatTextView acTvDelete3=(AppCompatTextView) view.findViewById(R.id.ac_tv_delete_3);
                acTvFromCashBank.setText("From : " + categoryInfo.getFromCashBank() + " ("+categoryInfo.getChequeNumber()+")");
                if (viewType == 2) {
                    String text = "";

                    // Statuses 0 and 2 show the actionable label ("Receive", "Approve"), while 1
                    // and 3 show the finished one ("Received", "Approved").
                    if (status == 0) {
                        acTvStatus2.setVisibility(View.GONE);
                        acTvStatus3.setVisibility(View.VISIBLE);
                        text = "Receive";
                    } else if (status == 1) {
                        acTvStatus2.setVisibility(View.VISIBLE);
                        acTvStatus3.setVisibility(View.GONE);
                        text = "Received";
                    } else if (status == 2) {
                        acTvStatus2.setVisibility(View.GONE);
                        acTvStatus3.setVisibility(View.VISIBLE);
                        text = "Approve";
                    } else if (status == 3) {
                        acTvStatus2.setVisibility(View.VISIBLE);
                        acTvStatus3.setVisibility(View.GONE);
                        text = "Approved";
                    }

                    acTvStatus2.setText(text);
                    acTvStatus3.setText(text);
                    // The listener is set whatever the status; it only fires when acTvStatus3 is
                    // visible.
                    acTvStatus3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The action is read back from the label's text at click time:
                            // "Receive" sends operation_status 1, and anything else, here
                            // "Approve", sends 3.
                            String status = acTvStatus3.getText().toString();
                            Map<String, String> params = new HashMap<>();
                            params.put("user_name", userName);
                            params.put("dbName", dbName);
                            params.put("password", password);
                            params.put("company", company);
                            params.put("operation_status", status.equalsIgnoreCase("Receive") ? "1" : "3");
                            params.put("uuid", categoryInfo.getUuid());
                            params.put("user_uuid", categoryInfo.getUser_uuid());
                            alertDialog("Are you sure, want to " + status + " ?", ApiUrl.API_BANKING_CASH_WITHDRAWN, params);
                        }
                    });
                    // For withdrawals the to line shows the receiving cash or bank account.
                    acTvToCashBank.setText("To : " + categoryInfo.getToCashBank());
                } else if (viewType == 3) {
                    String text = "";
                    // Status 0 offers "Deposit" and status 1 offers "Realize" plus the second
                    // action. Statuses 2 and 3 are final and show only the read-only label.
                    if (status == 0) {
                        acTvStatus2.setVisibility(View.GONE);
                        acTvStatus3.setVisibility(View.VISIBLE);
                        acTvDelete3.setVisibility(View.GONE);
                        text="Deposit";
                    } else if (status == 1) {
                        acTvStatus2.setVisibility(View.GONE);
                        acTvStatus3.setVisibility(View.VISIBLE);
                        acTvDelete3.setVisibility(View.VISIBLE);
                        text="Realize";
                    } else if (status == 2) {
                        acTvStatus2.setVisibility(View.VISIBLE);
                        acTvStatus3.setVisibility(View.GONE);
                        acTvDelete3.setVisibility(View.GONE);
                        text="Realized";
                    } else if (status == 3) {
                        acTvStatus2.setVisibility(View.VISIBLE);
                        // Only the dishonoured status sets red text on the read-only label.
                        acTvStatus2.setTextColor(context.getResources().getColor(R.color.red));
                        acTvStatus3.setVisibility(View.GONE);
                        acTvDelete3.setVisibility(View.GONE);
                        text="Dishonored";
                    }

                    acTvStatus2.setText(text);
                    acTvStatus3.setText(text);
                    acTvStatus3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String status = acTvStatus3.getText().toString();
                            Map<String, String> params = new HashMap<>();
                            params.put("user_name", userName);
                            params.put("password", password);
                            params.put("dbName", dbName);
                            params.put("company", company);
                            // "Deposit" maps to operation_status 1 and any other label, here
                            // "Realize", to 2. The contra number is sent along with both uuids.
                            params.put("operation_status", status.equalsIgnoreCase("Deposit") ? "1" : "2");
                            params.put("uuid", categoryInfo.getUuid());
                            params.put("user_uuid", categoryInfo.getUser_uuid());
                            params.put("contra_number", categoryInfo.getContra());
                            alertDialog("Are you sure, want to " + status + " ?", ApiUrl.API_BANKING_CHEQUE_RECEIVED, params);
                        }
                    });
                    // The second action always sends operation_status 3 to the same endpoint. Its
                    // confirmation uses whatever text acTvDelete3 currently shows, since bind
                    // never sets it.
                    acTvDelete3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String status = acTvDelete3.getText().toString();
                            Map<String, String> params = new HashMap<>();
                            params.put("user_name", userName);
                            params.put("password", password);
                            params.put("dbName", dbName);
                            params.put("company", company);
                            params.put("operation_status", "3");
                            params.put("uuid", categoryInfo.getUuid());
                            params.put("user_uuid", categoryInfo.getUser_uuid());
                            params.put("contra_number", categoryInfo.getContra());
                            alertDialog("Are you sure, want to " + status + " ?", ApiUrl.API_BANKING_CHEQUE_RECEIVED, params);
                        }
                    });
                    // For cheque rows the to line shows the party's name and mobile number rather
                    // than an account.
                    acTvToCashBank.setText("To : " + categoryInfo.getName() +" ("+ categoryInfo.getMobile()+")");
                }else if(viewType == 4){
                    String text="";
                    // Only statuses 0, 2 and 3 are handled. Status 0 offers "Clear" and the second
                    // action; statuses 2 and 3 are final.
                    if (status == 0) {
                        acTvStatus2.setVisibility(View.GONE);
                        acTvStatus3.setVisibility(View.VISIBLE);
                        acTvDelete3.setVisibility(View.VISIBLE);
                        text="Clear";
                    } else if (status == 2) {
                        acTvStatus2.setVisibility(View.VISIBLE);
                        acTvStatus3.setVisibility(View.GONE);
                        acTvDelete3.setVisibility(View.GONE);
                        text="Cleared";
                    } else if (status == 3) {
                        acTvStatus2.setVisibility(View.VISIBLE);
                        acTvStatus2.setTextColor(context.getResources().getColor(R.color.red));
                        acTvStatus3.setVisibility(View.GONE);
                        acTvDelete3.setVisibility(View.GONE);
                        text="Dishonored";
                    }

                    acTvStatus2.setText(text);
                    acTvStatus3.setText(text);
                    // Clearing always sends operation_status 2; the label text is used only in the
                    // confirmation message.
                    acTvStatus3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String status = acTvStatus3.getText().toString();
                            Map<String, String> params = new HashMap<>();
                            params.put("user_name", userName);
                            params.put("password", password);
                            params.put("dbName", dbName);
                            params.put("company", company);
                            params.put("operation_status", "2");
                            params.put("uuid", categoryInfo.getUuid());
                            params.put("user_uuid", categoryInfo.getUser_uuid());
                            params.put("contra_number", categoryInfo.getContra());
                            alertDialog("Are you sure, want to " + status + " ?", ApiUrl.API_BANKING_CHEQUE_ISSUED, params);
                        }
                    });
                    // As with received cheques, the second action sends operation_status 3, here
                    // to the cheque issued endpoint.
                    acTvDelete3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String status = acTvDelete3.getText().toString();
                            Map<String, String> params = new HashMap<>();
                            params.put("user_name", userName);
                            params.put("password", password);
                            params.put("dbName", dbName);
                            params.put("company", company);
                            params.put("operation_status", "3");
                            params.put("uuid", categoryInfo.getUuid());
                            params.put("user_uuid", categoryInfo.getUser_uuid());
                            params.put("contra_number", categoryInfo.getContra());
                            alertDialog("Are you sure, want to " + status + " ?", ApiUrl.API_BANKING_CHEQUE_ISSUED, params);
                        }
                    });
                    // Same name and mobile to line as the cheque received rows.
                    acTvToCashBank.setText("To : " + categoryInfo.getName() +" ("+ categoryInfo.getMobile()+")");
                }
            }
        }

        /**
         * Nothing is sent unless the user taps Yes. No, or a back press on this cancelable dialog,
         * just closes it.
         */
        private void alertDialog(String msg, String url, Map<String, String> params) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg);
            builder.setCancelable(true);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // The waiting dialog starts here and is stopped on every path below:
                            // success, non-200 reply, parse failure and network error.
                            Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);
                            HttpRequest.POST(context, url, params, new HttpResponse() {
                                @Override
                                public void onSuccess(String json) {
                                    try {
                                        Gson gson = new Gson();
                                        // Parsing and reading the status sit inside the try, so
                                        // any exception from either ends in the catch and shows
                                        // the generic server error.
                                        ApiStatus apiStatus = gson.fromJson(json, ApiStatus.class);
                                        Common.stopWaitingDialog(progressDialog);
                                        if (apiStatus.getResponseCode() == 200) {
                                            Toasty.success(context, apiStatus.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                                            // Stores the tab to show next as viewType + 1 (a
                                            // viewType 3 row selects tab 4) before the listener,
                                            // if present, is told to show it.
                                            Common.setTabPosition(viewType + 1);
                                            if(bankingTabListener!=null){
                                                bankingTabListener.onViewTab();
                                            }
                                        } else {
                                            // A non-200 reply shows the server's own message and
                                            // leaves the tab index unchanged.
                                            Toasty.error(context, apiStatus.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                                        }
                                    } catch (Exception e) {
                                        Common.stopWaitingDialog(progressDialog);
                                        Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    // A network failure gets the same generic message as a parse
                                    // failure.
                                    Common.stopWaitingDialog(progressDialog);
                                    Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                                }
                            });
                        }
                    });

            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
