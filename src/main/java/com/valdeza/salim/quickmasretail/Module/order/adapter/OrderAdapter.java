/*
 * Shows orders as cards and runs the cancel, ship, pre-print and payment actions from each card.
 * onBindViewHolder fills a card from orderList and walks the app-wide line items that share its
 * order number to get subtotal, VAT, shipping and payable total, then hands those items to a
 * nested ProductAdapter. A tap in OrderHolder.onClick records the chosen action in static fields
 * such as actionStatus, alertTitle, orderNo, orderInfo and paymentParams, then shows a
 * BottomAlertDialogModal. On yes the modal reads those same fields to post an order update or an
 * online sale, or to open the print screen. The context, listeners, database and login values are
 * static as well, so the most recently built adapter sets them for every holder. A second tap
 * before the confirmation replaces what the modal will act on.
 */
package com.valdeza.salim.quickmasretail.Module.order.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Model.order.ProductOrder;
import com.valdeza.salim.quickmasretail.Module.mapView.MapsActivity;
import com.valdeza.salim.quickmasretail.Module.order.OnlineOrderPrintActivity;
import com.valdeza.salim.quickmasretail.Module.order.ViewOrderActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.TypeConvertion;
import com.valdeza.salim.quickmasretail.Utility.UIComponent;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.apps.AppsSingleton;
import com.valdeza.salim.quickmasretail.listeners.OnItemClickListener;
import com.valdeza.salim.quickmasretail.listeners.PhoneCall;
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

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {

    private static final String TAG = "OrderAdapter";
    /**
     * Every line item the app holds, across all orders. It is read once when the adapter is built,
     * and each bind scans it by order number.
     */
    private final List<ProductOrder> appOrder = AppsSingleton.getAppsSingletonInstance().getAllOrderList();
    /**
     * Rate applied to each card's subtotal and shown in the card's VAT label.
     */
    private final  double vatPercentage = 15.00;
    private final double minimumPaymentPercentage = 10.00;
    /**
     * Scratch list reused for every bind and cleared at the start of each one. It holds the line
     * items of the card being bound; its nested list gets a copy.
     */
    private final  List<ProductOrder> listOrder = new ArrayList<>();
    /**
     * Static, so every holder and the modal use the context of the latest adapter. onClick and the
     * modal cast it to FragmentActivity and AppCompatActivity, so it must be an activity of that
     * kind.
     */
    private static Context context;
    /**
     * One order per card position. updateData changes this list in place, so the list the caller
     * passed to the constructor changes with it.
     */
    private static List<ProductOrder> orderList;
    private static OnItemClickListener listener;
    private static PhoneCall phoneCallListener;
    private static DBInitialization db;
    private final LinearLayout.LayoutParams params;
    /**
     * Shared by the nested product lists of all cards, so their row views can be reused from one
     * card to another.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    /**
     * Login, database, company, outlet and POS of the stored user; they are sent with every update
     * and sale request.
     */
    private static String userName, password, dbName, company,outletId,pos;
    /**
     * Shown while an online sale upload runs and stopped in both its success and its error
     * callback.
     */
    private static ProgressDialog progressDialog;

    /**
     * Reads the user row that User.select returns for the condition '1=1', which filters nothing,
     * and copies its values into the static fields. Each new adapter overwrites all of this static
     * state, including the listeners that holders of earlier adapters call.
     */
    public OrderAdapter(Context context, List<ProductOrder> orderList, OnItemClickListener listener, PhoneCall phoneCallListener) {
        OrderAdapter.context = context;
        OrderAdapter.orderList = orderList;
        OrderAdapter.listener = listener;
        OrderAdapter.phoneCallListener = phoneCallListener;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        db = new DBInitialization(context, null, null, 1);
        User user=new User().select(db,"1=1");
        userName=user.getUser_name();
        password=user.getPassword();
        dbName=user.getDbName();
        company=user.getCompany_id();
        outletId = user.getSelected_location();
        pos  = user.getSelected_pos();
        progressDialog = new ProgressDialog(context);

    }

    @Override
    public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_items, parent, false);
        return new OrderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderHolder holder, int position) {
        /* Clear single order item list before adding data in this list */
        if (listOrder.size() >= 1) {
            listOrder.clear();
        }
        // The card's own row supplies status, recipient, address and shipping charge. Amounts and
        // quantities come only from appOrder items with the same order number.
        ProductOrder order = orderList.get(position);

        // Status '3' or '4' hides the map link and the action row. Bind never makes them visible
        // again.
        if(order.getComplete().equals("3")||order.getComplete().equals("4")){
            holder.rlSeeMap.setVisibility(View.GONE);
            holder.llOrderOptionHolder.setVisibility(View.GONE);
        }

        // Running totals over the matched items. Example: items of 100.0 and 150.0 with shipping
        // 30.0 give subtotal 250.0, VAT 250.0*15/100 = 37.5 and payable 250.0+37.5+30.0 = 317.5.
        Double subTotal = 0.0;
        Double vatTotal=0.0;
        int totalQuantity = 0;
        // Each match is added to listOrder and rewrites all the card's texts, so the last match
        // leaves the full totals on screen. An order with no match in appOrder keeps the layout's
        // default texts and an empty product list.
        for (ProductOrder singleOrder : appOrder) {
            if (singleOrder.getOrderNumber().equals(order.getOrderNumber())) {

                    listOrder.add(singleOrder);
                // Item status drives the ship view and the payment buttons: '2' marks
                // tvItemShipping 'Shipped' in red on white, '3' or '4' hides it, and any other
                // status dims the bank and cash buttons to half opacity.
                if (singleOrder.getComplete().equalsIgnoreCase("2")) {
                    holder.tvItemShipping.setText("Shipped");
                    holder.tvItemShipping.setBackgroundResource(R.color.white);
                    holder.tvItemShipping.setTextColor(context.getResources().getColor(R.color.red));
                } else if(singleOrder.getComplete().equalsIgnoreCase("3")||singleOrder.getComplete().equalsIgnoreCase("4")){
                    holder.tvItemShipping.setVisibility(View.GONE);
                } else {
                    holder.tvOrderPaymentBank.setAlpha(0.5f);
                    holder.tvOrderPaymentCash.setAlpha(0.5f);
                }
                Double shippingCharge = order.getShippingCharge();
                holder.tvOrderNo.setText("Order No : " + order.getOrderNumber());
                holder.tvOrderDate.setText("Date : " + order.getEntryTime());
                holder.tvOrderRecipient.setText("Recipient : " + order.getRecipient());
                // Empty parts are skipped together with their comma. Example: address 'A', city
                // '', district 'D', country '' gives 'Address : A, D, '. Each part must be
                // non-null, since equals is called on it.
                holder.tvRecipientAddress.setText("Address : " +
                        (order.getAddress().equals("") ? "" : order.getAddress() + ", ") +
                        (order.getCity().equals("") ? "" : order.getCity() + ", ") +
                        (order.getDistrict().equals("") ? "" : order.getDistrict() + ", ") +
                        (order.getCountry().equals("") ? "" : order.getCountry())
                );
                holder.tvRecipientPhone.setText(order.getRecipientPhone());

                Double price = singleOrder.getAmount();
                int quantity = singleOrder.getQuantity();
                subTotal += price;
                totalQuantity += quantity;
               // VAT is computed again from the running subtotal on each pass rather than summed
               // item by item, so it always equals 15% of the subtotal so far.
               vatTotal =(subTotal*vatPercentage/100);
                Double payableTotal=subTotal+vatTotal + shippingCharge;

                holder.tvOrderTotal.setText(Formatter.twoDigitAfterDecimal(subTotal)
                );
                holder.tvOrderVatPercentage.setText("VAT " + Formatter.rounded(vatPercentage) + "%");
                holder.tvOrderTotalVat.setText(
                        Formatter.twoDigitAfterDecimal(vatTotal)
                );
                holder.tvOrderShippingCharge.setText(
                        Formatter.twoDigitAfterDecimal(shippingCharge)
                );
                holder.tvOrderTotalPayable.setText(
                        Formatter.twoDigitAfterDecimal(payableTotal)
                );
                holder.tvQuantityTotal.setText(
                        Formatter.rounded(totalQuantity)
                );
            }
        }

        // A new layout manager and adapter are built on every bind. The prefetch count is the
        // number of line items, so all product rows can be prepared when the card scrolls in.
        LinearLayoutManager productLinearLayoutManager = new LinearLayoutManager(holder.recyclerViewProduct.getContext(), RecyclerView.VERTICAL, false);
        productLinearLayoutManager.setInitialPrefetchItemCount(listOrder.size());

        ProductAdapter productAdapter = new ProductAdapter(context, new ArrayList<>(listOrder));
        holder.recyclerViewProduct.setLayoutManager(productLinearLayoutManager);
        holder.recyclerViewProduct.setHasFixedSize(true);
        // With nested scrolling off, the outer order list handles all scrolling, and the product
        // rows are laid out at their full height inside the card.
        holder.recyclerViewProduct.setNestedScrollingEnabled(false);
        holder.recyclerViewProduct.setAdapter(productAdapter);
        holder.recyclerViewProduct.setRecycledViewPool(viewPool);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Replaces the contents of orderList and redraws every card. If listOfOrder is orderList
     * itself, clear empties both lists and the result is empty.
     */
    public void updateData(List<ProductOrder> listOfOrder) {
        orderList.clear();
        orderList.addAll(listOfOrder);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids refer to different orders after updateData changes the
        // list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each position its own view type, so a holder made for one
        // position is only reused for that same position. Together with setIsRecyclable(false),
        // each card keeps the views it was bound with.
        return position;
    }

    /**
     * One order card. Fields with no modifier are filled by ButterKnife.bind in the constructor.
     * The static fields are shared by all cards and carry the pending action from a tap to the
     * BottomAlertDialogModal.
     */
    static class OrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvOrderNo;
        TextView tvOrderDate;
        TextView tvOrderRecipient;
        TextView tvRecipientAddress;
        TextView tvRecipientPhone;
        TextView tvOrderTotal;
        TextView tvOrderVatPercentage;
        TextView tvOrderTotalVat;
        TextView tvOrderShippingCharge;
        TextView tvOrderTotalPayable;
        RelativeLayout rlPhoneCall;
        TextView tvOrderPrePrint;
        TextView tvOrderPaymentBank;
        TextView tvOrderPaymentCash;
        RelativeLayout rlSeeMap;
        LinearLayout llOrderContainer;
        LinearLayout llOrderOptionHolder;
        RecyclerView recyclerViewProduct;
        TextView tvQuantityTotal;
        /**
         * Order handed to the print screen; set by the pre-print tap and by orderPayment.
         */
        private static ProductOrder orderInfo;
        /**
         * The cancel and ship feedback views, pointed at the tapped card's own on each click.
         */
        static TextView tvOrderCancel,tvItemShipping;
        /**
         * Loader shown while an order update runs. Like the cancel and ship views, it is pointed
         * at the tapped card on each click.
         */
        static ProgressBar pbLoader;
        /**
         * Cheque or reference field of the payment popup last opened from this holder.
         * orderPayment reads it, so paymentOption must run first.
         */
        private EditText etChequeNumber;
        /**
         * Modal state: the title and text to show, the order number to update, and the paid type
         * passed to the print screen.
         */
        private static String alertTitle, alertSubTitle, orderNo, invoicePaidType;
        /**
         * What the modal runs on yes: 1 cancels, 2 pre-prints, 3 uploads the sale and 5 ships. 4
         * does nothing, and any other value shows an error.
         */
        private static int actionStatus;
        /**
         * Form fields of the online sale request, built in orderPayment.
         */
        private static Map<String, String> paymentParams;
        /**
         * Set by the two payment buttons. After a successful sale, true opens the print screen and
         * false reopens the order list.
         */
        private static boolean isPaymentWithPrint;
        private BottomAlertDialogModal bottomModal;
        /**
         * Bank picked in the popup spinner. It is empty while the first entry is selected, and an
         * empty value blocks a bank payment.
         */
        private String bankName="";

        OrderHolder(View itemView) {
            super(itemView);

            // Binding must come before the setOnClickListener calls below, which use the bound
            // fields.
            ButterKnife.bind(this, itemView);
            // The holder is never recycled, so its views stay with the card they were bound for.
            setIsRecyclable(false);

            // These three views are found by hand and stored in static fields. They point at the
            // last holder built until a tap points them at the tapped card.
            pbLoader = itemView.findViewById(R.id.pb_loader);
            tvOrderCancel = itemView.findViewById(R.id.tv_order_cancel);
            tvItemShipping = itemView.findViewById(R.id.tv_item_shipping);
            tvOrderCancel.setOnClickListener(this);
            tvItemShipping.setOnClickListener(this);
            tvOrderPrePrint.setOnClickListener(this);
            tvOrderPaymentBank.setOnClickListener(this);
            tvOrderPaymentCash.setOnClickListener(this);
            rlPhoneCall.setOnClickListener(this);
            rlSeeMap.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 (NO_POSITION) while a layout update is pending, and
            // get then throws.
            final ProductOrder newOrder = orderList.get(getAdapterPosition());
            // pbLoader is pointed at this card too, so a later onOrderUpdate shows this card's
            // loader.
            pbLoader = itemView.findViewById(R.id.pb_loader);
            tvOrderCancel = itemView.findViewById(R.id.tv_order_cancel);
            tvItemShipping = itemView.findViewById(R.id.tv_item_shipping);
            switch (view.getId()) {
                case R.id.rl_phone_call:
                    phoneCallListener.onPhoneCall(orderList.get(getAdapterPosition()).getRecipientPhone());
                    break;
                // Opens the map screen with no order data in the intent.
                case R.id.rl_see_map:
                    Intent startMapActivity = new Intent(context, MapsActivity.class);
                    startMapActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(startMapActivity);
                    break;

                // Pre-print stores the order and the paid type 'UNPAID'. On yes, the modal opens
                // the print screen with them.
                case R.id.tv_order_pre_print:
                    orderInfo = newOrder;
                    invoicePaidType = "UNPAID";
                    actionStatus = 2;
                    alertTitle = "Pre Print Order ?";
                    alertSubTitle = "Are you sure, you want to Print this order ?";
                    bottomModal = new BottomAlertDialogModal();
                    bottomModal.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
                    break;


                // Bank and cash set the paid type before the popup opens; paymentOption only goes
                // on for orders with status '2'.
                case R.id.tv_order_payment_bank:
                    invoicePaidType = "PAID IN BANK";
                    paymentOption(newOrder,"bank");
                    break;

                case R.id.tv_order_payment_cash:
                    invoicePaidType = "PAID BY CASH";
                    paymentOption(newOrder,"cash");
                    break;

                // A tap on an order with status '2' does nothing. Otherwise the ship action is
                // confirmed and posted with update type '2'.
                case R.id.tv_item_shipping:

                    if (!newOrder.getComplete().equalsIgnoreCase("2")) {
                        orderNo = newOrder.getOrderNumber();
                        actionStatus = 5;
                        alertTitle = "Ship Order ?";
                        alertSubTitle = "Are you sure, you want to Ship this order ?";
                        bottomModal = new BottomAlertDialogModal();
                        bottomModal.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
                    }
                    break;

                // Cancel has no status check; on yes it posts update type '4'.
                case R.id.tv_order_cancel:
                    orderNo = newOrder.getOrderNumber();
                    actionStatus = 1;
                    alertTitle = "Cancel Order ?";
                    alertSubTitle = "Are you sure, you want to Cancel this order ?";
                    bottomModal = new BottomAlertDialogModal();
                    bottomModal.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
                    break;

                // Any other view, including the card itself, goes to the adapter's item click
                // listener.
                default:
                    listener.onClick(orderList.get(getAdapterPosition()));

                    break;
            }

        }


        /**
         * Opens a full-screen payment popup for an order with status '2'; any other status gets a
         * snackbar instead. The popup keeps only the button and panel for paymentMode. Its two
         * confirm buttons pass the payable amount, the cash given and the change to orderPayment.
         */
        private void paymentOption(final ProductOrder newOrder,final String paymentMode){
            if (newOrder.getComplete().equalsIgnoreCase("2")) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.pop_up_pos_sale_payment, null);

                final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

                // The payable amount is taken from this card's payable text. Empty text becomes
                // 0.00, and text that Double.valueOf cannot parse throws NumberFormatException.
                final double payableCash = Double.valueOf((tvOrderTotalPayable.getText().toString().equals("") ? "0.00" : tvOrderTotalPayable.getText().toString()));
                FontSettings.setTextFont((Button) popupView.findViewById(R.id.cash_btn), context, db, "pos_sale_payment_popbox_cash_invoice");
                FontSettings.setTextFont((Button) popupView.findViewById(R.id.card_btn), context, db, "Bank");
                FontSettings.setTextFont((Button) popupView.findViewById(R.id.pay_late_btn), context, db, "Credit Sale");
                FontSettings.setTextFont((Button) popupView.findViewById(R.id.multi_btn), context, db, "pos_sale_payment_popbox_multi_invoice");
                FontSettings.setTextFont((Button) popupView.findViewById(R.id.btn_pay_later_new), context, db, "PAY LATER");
                Button cashBtn = popupView.findViewById(R.id.cash_btn);
                Button cardBtn = popupView.findViewById(R.id.card_btn);
                Button payLateBtn = popupView.findViewById(R.id.pay_late_btn);
                Button multiBtn = popupView.findViewById(R.id.multi_btn);
                final LinearLayout cash_layout=(LinearLayout) popupView.findViewById(R.id.cash_layout);
                LinearLayout card_layout=(LinearLayout) popupView.findViewById(R.id.card_layout);
                LinearLayout pay_later_layout=(LinearLayout) popupView.findViewById(R.id.pay_later_layout);
                LinearLayout multi_pay_layout=(LinearLayout) popupView.findViewById(R.id.multi_pay_layout);
                LinearLayout multi_card_layout=(LinearLayout) popupView.findViewById(R.id.multi_card_layout);
                LinearLayout multi_pay_later_layout=(LinearLayout) popupView.findViewById(R.id.multi_pay_later_layout);

                TextView payable_cash= (TextView) popupView.findViewById(R.id.payable_cash);
                final EditText etNoteGivenCash = (EditText) popupView.findViewById(R.id.note_given_cash);
                final TextView tvChangeCash = (TextView) popupView.findViewById(R.id.change_cash);
                TextView pay_later_user_name=(TextView)popupView.findViewById(R.id.pay_later_user_name);
                TextView pay_later_password=(TextView)popupView.findViewById(R.id.pay_later_password);
                // Kept in the holder field so orderPayment can read the number after a confirm
                // button is pressed.
                etChequeNumber = popupView.findViewById(R.id.cheque_no);

                payable_cash.setText(String.valueOf(payableCash));


                TextWatcher singleOrderNoteGivenCashChange=new TextWatcher() {

                    public void afterTextChanged(Editable s) {
                        Double valueNoteGivenCash,val_change_cash;
                        // Change equals given cash minus payable, and is negative when too little
                        // is given. Example: payable 280.0 and given 300 shows 20.0. An empty
                        // field, or one that is not a number yet such as ".", counts as 0.00.
                        valueNoteGivenCash=TypeConvertion.parseDouble(etNoteGivenCash.getText().toString());
                        val_change_cash=(valueNoteGivenCash-payableCash);
                        tvChangeCash.setText(String.valueOf(val_change_cash));

                                        }

                    public void  beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    public void  onTextChanged(CharSequence s, int start, int before, int count) { }

                };
                etNoteGivenCash.addTextChangedListener(singleOrderNoteGivenCashChange);

                pay_later_user_name.setText(userName);
                pay_later_password.setText(password);

                Spinner data_pos_sale_payment_cardlist = (Spinner) popupView.findViewById(R.id.card_type);

                data_pos_sale_payment_cardlist.setAdapter(UIComponent.spinnerDataLoad(context, db, "card_name", "card_list", "1=1", "",
                        TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_invoice_cardtype").getText()));
                // Preselects the 'VISA' entry in the card type list.
                UIComponent.setSeletedIteamSpinner(data_pos_sale_payment_cardlist, "visa".toUpperCase());

                Spinner data_pos_sale_payment_banklist = (Spinner) popupView.findViewById(R.id.banklist);
                data_pos_sale_payment_banklist.setAdapter(UIComponent.spinnerDataLoad(context, db, "bank_name", "bank_list", "1=1", "",
                        TextString.textSelectByVarname(db, "pos_sale_payment_popbox_card_invoice_bank").getText()));
                data_pos_sale_payment_banklist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 counts as the prompt entry and leaves bankName empty.
                        if (position > 0) {
                            bankName = (String) parent.getItemAtPosition(position);
                        } else {
                            bankName = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                TextView multiBalance = (TextView) popupView.findViewById(R.id.multi_balance);
                multiBalance.setText(String.valueOf(payableCash));

                Button makePayment = (Button) popupView.findViewById(R.id.make_payment);
                Button makePaymentPrintLater = (Button) popupView.findViewById(R.id.make_payment_print_later);
                FontSettings.setTextFont(makePayment, context, db, "pos_sale_payment_popbox_invoice_done");
                FontSettings.setTextFont(makePaymentPrintLater, context, db, "pos_sale_payment_popbox_invoice_done_noprint");

                // Both buttons send the same values and differ only in isPaymentWithPrint.
                makePayment.setOnClickListener(new View.OnClickListener() { @Override  public void onClick(View view) {
                        isPaymentWithPrint  = true;
                        String noteGivenCash = etNoteGivenCash.getText().toString();
                        String changeCash = tvChangeCash.getText().toString();
                        orderPayment(newOrder,paymentMode, String.valueOf(payableCash),noteGivenCash,changeCash);
                    }
                });

                makePaymentPrintLater.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
                        isPaymentWithPrint  = false;
                        String noteGivenCash = etNoteGivenCash.getText().toString();
                        String changeCash = tvChangeCash.getText().toString();
                        orderPayment(newOrder,paymentMode, String.valueOf(payableCash),noteGivenCash,changeCash);
                    }
                });



                ImageView slideCloseBtn  = (ImageView) popupView.findViewById(R.id.close_tab);
                slideCloseBtn.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                        popupWindow.dismiss();
                    }});


                // Only the chosen mode's button stays visible, highlighted, together with its
                // panel; the other buttons and panels are hidden.
                if (paymentMode.equalsIgnoreCase("cash")) {
                    cashBtn.setTextColor(Color.parseColor("#000000"));
                    cardBtn.setTextColor(Color.parseColor("#000000"));
                    payLateBtn.setTextColor(Color.parseColor("#000000"));
                    multiBtn.setTextColor(Color.parseColor("#000000"));

                    cashBtn.setBackgroundColor(Color.parseColor("#ffc99b"));
                    cardBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    payLateBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    multiBtn.setBackgroundColor(Color.parseColor("#ffffff"));

                    cardBtn.setVisibility(View.GONE);
                    payLateBtn.setVisibility(View.GONE);
                    multiBtn.setVisibility(View.GONE);

                    cash_layout.setVisibility(View.VISIBLE);
                    card_layout.setVisibility(View.GONE);
                    pay_later_layout.setVisibility(View.GONE);
                    multi_pay_layout.setVisibility(View.GONE);

                } else if (paymentMode.equalsIgnoreCase("bank")) {

                    cashBtn.setTextColor(Color.parseColor("#000000"));
                    cardBtn.setTextColor(Color.parseColor("#000000"));
                    payLateBtn.setTextColor(Color.parseColor("#000000"));
                    multiBtn.setTextColor(Color.parseColor("#000000"));

                    cashBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    cardBtn.setBackgroundColor(Color.parseColor("#ffc99b"));
                    payLateBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    multiBtn.setBackgroundColor(Color.parseColor("#ffffff"));

                    multiBtn.setVisibility(View.GONE);
                    cashBtn.setVisibility(View.GONE);
                    payLateBtn.setVisibility(View.GONE);

                    cash_layout.setVisibility(View.GONE);
                    card_layout.setVisibility(View.VISIBLE);
                    pay_later_layout.setVisibility(View.GONE);
                    multi_pay_layout.setVisibility(View.GONE);

                } else if (paymentMode.equalsIgnoreCase("credit_sale")) {

                    cashBtn.setTextColor(Color.parseColor("#000000"));
                    cardBtn.setTextColor(Color.parseColor("#000000"));
                    payLateBtn.setTextColor(Color.parseColor("#000000"));
                    multiBtn.setTextColor(Color.parseColor("#000000"));

                    cashBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    cardBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    payLateBtn.setBackgroundColor(Color.parseColor("#ffc99b"));
                    multiBtn.setBackgroundColor(Color.parseColor("#ffffff"));

                    cardBtn.setVisibility(View.GONE);
                    cashBtn.setVisibility(View.GONE);
                    multiBtn.setVisibility(View.GONE);

                    cash_layout.setVisibility(View.GONE);
                    card_layout.setVisibility(View.GONE);
                    pay_later_layout.setVisibility(View.VISIBLE);
                    multi_pay_layout.setVisibility(View.GONE);

                } else if (paymentMode.equalsIgnoreCase("multi")) {

                    cashBtn.setTextColor(Color.parseColor("#000000"));
                    cardBtn.setTextColor(Color.parseColor("#000000"));
                    payLateBtn.setTextColor(Color.parseColor("#000000"));
                    multiBtn.setTextColor(Color.parseColor("#000000"));

                    cashBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    cardBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    payLateBtn.setBackgroundColor(Color.parseColor("#ffffff"));
                    multiBtn.setBackgroundColor(Color.parseColor("#ffc99b"));

                    cardBtn.setVisibility(View.GONE);
                    cashBtn.setVisibility(View.GONE);
                    payLateBtn.setVisibility(View.GONE);

                    cash_layout.setVisibility(View.GONE);
                    card_layout.setVisibility(View.GONE);
                    pay_later_layout.setVisibility(View.GONE);
                    multi_pay_layout.setVisibility(View.VISIBLE);
                    multi_card_layout.setVisibility(View.GONE);
                    multi_pay_later_layout.setVisibility(View.GONE);
                }

                // Focusable so the cash field can take input, and closed by a touch outside. It is
                // centered in the window that holds the card's date view.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(tvOrderDate, Gravity.CENTER, 0, 0);

            } else {
                // Shown for any status other than '2'.
                Apps.snackBarMsg(recyclerViewProduct, context.getString(R.string.ship_msg), 0, true);
            }

        }
        /**
         * Checks that a bank payment has both a reference number and a bank, then builds
         * paymentParams and asks for confirmation with actionStatus 3. Cash sends the POS as
         * payment_mode and an empty cheque number. Bank is sent as type 'cheque' with the bank
         * name.
         */
        private void orderPayment(ProductOrder newOrder, String paymentMode, String payableCash, String noteGivenCash, String changeCash) {
            String chequeNo = etChequeNumber.getText().toString();
            if(paymentMode.equals("bank") && chequeNo.equals("")) {
                Toasty.error(context, "Please Enter Card/Cheque/Ref. No",Toast.LENGTH_LONG,true).show();
            } else if(paymentMode.equals("bank") && bankName.equals("")) {
                Toasty.error(context, "Please Select Bank",Toast.LENGTH_LONG,true).show();
            }else{
                String paymentType = "";
                String paymentWith = "";

                if(paymentMode.equals("cash")) {
                    paymentType = "cash";
                    paymentWith = pos;
                    chequeNo = "";
                }else {
                    paymentType = "cheque";
                    paymentWith = bankName;
                }

                // The cash given and the change are stored on the order, so they reach the print
                // screen through orderInfo.
                orderInfo = newOrder;
                newOrder.setNoteGiven(noteGivenCash);
                orderInfo.setRefund(changeCash);
                paymentParams=new HashMap<>();
                paymentParams.put("user_name",userName);
                paymentParams.put("password",password);
                paymentParams.put("dbName",dbName);
                paymentParams.put("company",company);
                paymentParams.put("order_id",orderInfo.getOrderNumber());
                paymentParams.put("payment_type",paymentType);
                paymentParams.put("payment_mode",paymentWith);
                paymentParams.put("sale_amount",payableCash);
                paymentParams.put("cheque_number",chequeNo);
                paymentParams.put("outlet_id",outletId);
                paymentParams.put("note_given",noteGivenCash);
                paymentParams.put("note_change",changeCash);

                actionStatus = 3;
                alertTitle = "Order Payment ?";
                alertSubTitle = "Are you sure, you want to Payment this order ?";
                bottomModal = new BottomAlertDialogModal();
                bottomModal.show(((FragmentActivity) context).getSupportFragmentManager(), TAG);
            }
        }



        /**
         * Posts an order status change and shows progress on the given button. The button is
         * disabled and reads 'Waiting...' until the reply comes, then gets btnText back.
         * updateType is the new status: '4' for cancel, '2' for ship.
         */
        private static void onOrderUpdate(final TextView button,final String btnText,final String updateType,final String orderNumber) {


            button.setClickable(false);
            button.setText("Waiting...");
            // Shows the loader of the card tapped last.
            pbLoader.setVisibility(View.VISIBLE);
            // order status change from shipped to cancel & vice versa

                Map<String, String> updateParams = new HashMap<>();
                updateParams.put("user_name", userName);
                updateParams.put("password", password);
                updateParams.put("company", company);
                updateParams.put("update_type", updateType);
                updateParams.put("order_number", orderNumber);
                updateParams.put("dbName", dbName);
                HttpRequest.POST(context, ApiUrl.API_UPDATE_ORDER, updateParams, new HttpResponse() {
                    @Override
                    public void onSuccess(String response) {
                        ApiStatus updateStatus = new Gson().fromJson(response, ApiStatus.class);
                        // Only a response code of 200 counts as success. Then the order list
                        // screen is opened again so it reloads, in place of this one.
                        if (updateStatus.getResponseCode() == 200) {
                            Intent startMainActivity = new Intent(context, ViewOrderActivity.class);
                            startMainActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(startMainActivity);
                            ((AppCompatActivity) context).finish();
                            Toasty.success(context, updateStatus.getResponseMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toasty.error(context, updateStatus.getResponseMessage(), Toast.LENGTH_LONG).show();
                        }
                        // The button is reset even after success, when the list screen has already
                        // been opened again.
                        updateUi(button, btnText);
                    }
                    @Override
                    public void onError(String volleyError) {
                        updateUi(button, btnText);
                        Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG).show();
                    }
                });

        }

        //helper function to toggle ui
        private static void updateUi(TextView button, String btnText) {
            // Undoes the disabling done by onOrderUpdate.
            button.setClickable(true);
            button.setText(btnText);
            pbLoader.setVisibility(View.GONE);
        }


        /**
         * Posts the sale form built in orderPayment. The waiting dialog is stopped before the
         * reply is checked, so it closes on every outcome. On code 200 it opens the print screen
         * with invoicePaidType and orderInfo if isPaymentWithPrint is set, and otherwise opens the
         * order list again.
         */
        private static void onSaleUpload(Map<String, String> paymentParams, final String invoicePaidType) {
            HttpRequest.POST(context, ApiUrl.API_ONLINE_SALE, paymentParams, new HttpResponse() {
                @Override
                public void onSuccess(String response) {
                    ApiStatus status=new Gson().fromJson(response,ApiStatus.class);
                    Common.stopWaitingDialog(progressDialog);
                    if (status.getResponseCode() == 200) {
                        if (isPaymentWithPrint) {
                            Bundle orderInfo = new Bundle();
                            orderInfo.putString("invoice_paid_type", invoicePaidType);
                            orderInfo.putSerializable("order_info", OrderHolder.orderInfo);
                            Apps.redirect((AppCompatActivity) context, OnlineOrderPrintActivity.class, true, orderInfo);
                        } else {
                            Intent startMainActivity = new Intent(context, ViewOrderActivity.class);
                            startMainActivity.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            context.startActivity(startMainActivity);
                            ((AppCompatActivity) context).finish();
                        }
                        Toasty.success(context, status.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                    } else {
                        Toasty.error(context, status.getResponseMessage(), Toast.LENGTH_LONG, true).show();
                    }
                }

                @Override
                public void onError(String volleyError) {
                    Common.stopWaitingDialog(progressDialog);
                    Toasty.error(context, context.getString(R.string.server_error), Toast.LENGTH_LONG, true).show();
                }
            });
        }



        /**
         * Confirmation sheet for the pending action. It keeps no state of its own: it shows
         * OrderHolder's alertTitle and alertSubTitle and acts on actionStatus on yes. Every caller
         * in onClick and orderPayment sets these fields before calling show.
         */
        public static class BottomAlertDialogModal extends BottomSheetDialogFragment implements View.OnClickListener {

            @Override
            public void setupDialog(Dialog dialog, int style) {
                // Inflated with no parent because the dialog is its container.
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_alert_dialogue, null);
                dialog.setContentView(contentView);
                TextView alertTitle = (TextView) contentView.findViewById(R.id.tv_alert_title);
                TextView alertSubTitle = (TextView) contentView.findViewById(R.id.tv_alert_sub_title);
                alertTitle.setText(OrderHolder.alertTitle);
                alertSubTitle.setText(OrderHolder.alertSubTitle);

                TextView yes = (TextView) contentView.findViewById(R.id.tv_modal_yes);
                TextView no = (TextView) contentView.findViewById(R.id.tv_modal_no);
                yes.setOnClickListener(this);
                no.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                switch (viewId) {

                    case R.id.tv_modal_yes:
                        // The sheet is dismissed before acting, so it is gone before any request
                        // starts or the screen changes.
                        dismiss();
                        if (OrderHolder.actionStatus == 1) {
                            onOrderUpdate(OrderHolder.tvOrderCancel, "Cancel", "4", OrderHolder.orderNo);
                        } else if (OrderHolder.actionStatus == 2) {
                            Bundle orderInfo = new Bundle();
                            orderInfo.putString("invoice_paid_type", invoicePaidType);
                            orderInfo.putSerializable("order_info", OrderHolder.orderInfo);
                            Apps.redirect((AppCompatActivity) context, OnlineOrderPrintActivity.class, false, orderInfo);
                        } else if (OrderHolder.actionStatus == 3){
                            // The waiting dialog starts here and is stopped in onSaleUpload's
                            // callbacks.
                            Common.startWaitingDialog(progressDialog, context.getString(R.string.txt_waiting), false);
                            onSaleUpload(paymentParams, invoicePaidType);
                        }else if (OrderHolder.actionStatus == 4){

                        } else if (OrderHolder.actionStatus == 5){
                            onOrderUpdate(OrderHolder.tvItemShipping, "Ship", "2", OrderHolder.orderNo);
                        } else {
                            Toasty.error(context.getApplicationContext(), context.getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.tv_modal_no:
                        dismiss();
                        break;
                }
            }

    }
    }

}
