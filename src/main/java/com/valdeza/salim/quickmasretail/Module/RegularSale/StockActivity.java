/*
 * Shows two lists for the current day: stock transfers recorded today and products with any stock
 * on hand. It also routes to the sale, invoice, assignment, delivery, receive and print screens.
 * onCreate wires the navigation, copies the database, user and context from the base activity, and
 * then builds both lists. ScrollListView fills each row through the public binders whose names are
 * passed as strings, so loadStockTransferData and loadStockData must keep those exact names. The
 * popup's void action changes product stock and then reloads the transfer list.
 */
package com.valdeza.salim.quickmasretail.Module.RegularSale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.valdeza.salim.quickmasretail.BaseActivity;
import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.Model.POS.PosProduct;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferDetails;
import com.valdeza.salim.quickmasretail.Model.POS.StockTransferHead;
import com.valdeza.salim.quickmasretail.Model.System.TextString;
import com.valdeza.salim.quickmasretail.Model.System.User;
import com.valdeza.salim.quickmasretail.Module.Dashboard.MainActivity;
import com.valdeza.salim.quickmasretail.Module.POS.PosSell.SelectProduct.PosSelectProduct;
import com.valdeza.salim.quickmasretail.Module.RTM.RTM.RTMInvoiceList.PrintView.Memo_Print;
import com.valdeza.salim.quickmasretail.Module.RegularSale.RegularSaleInvoice.RegularInvoiceList;
import com.valdeza.salim.quickmasretail.Module.RegularSale.assignment.InvoiceAssignmentActivity;
import com.valdeza.salim.quickmasretail.Module.StockTransfer.DeliverStockTransfer.DeliverStock;
import com.valdeza.salim.quickmasretail.Module.StockTransfer.RecevieStcokTransfer.ReceiveStock;
import com.valdeza.salim.quickmasretail.Module.StockTransfer.stockTransferPrint.StockTransferPrint;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.BluetoothPrinter;
import com.valdeza.salim.quickmasretail.Utility.DateTimeCalculation;
import com.valdeza.salim.quickmasretail.Utility.FontSettings;
import com.valdeza.salim.quickmasretail.Utility.UI.ScrollListView;
import com.valdeza.salim.quickmasretail.Utility.UI.ViewData;
import com.valdeza.salim.quickmasretail.apps.Apps;

import java.util.ArrayList;

public class StockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Query handle copied from the inherited dbInitialization in onCreate; every select, update
     * and delete below goes through it.
     */
    private DBInitialization db;
    private ListView memo_list,stock_list;
    /**
     * Together with to_date_string, this bounds the transfer query; both are set to today, so the
     * range runs from 00:00:00 to 23:59:59 of one day.
     */
    private String  from_date_string;
    private   String to_date_string;
    /**
     * Kept as a field so the print button's lambda prints the same rows the list shows instead of
     * querying again.
     */
    private ArrayList<PosProduct> products;
    /**
     * Replaced each time loadListViewStock builds a footer, and bound to that footer's print
     * button.
     */
    private BluetoothPrinter bt;

    /**
     * Inherited user record; its selected location decides row colouring and whether a popup
     * offers receive or pending.
     */
    private User cSystemInfo;
    private Context context;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);

        findViewById(R.id.tv_invoices).setOnClickListener(this);
        findViewById(R.id.tv_assignment).setOnClickListener(this);

        // Both ends of the range are the same day, so only transfers dated today are listed.
        from_date_string = DateTimeCalculation.getCurrentDate();
        to_date_string = DateTimeCalculation.getCurrentDate();
        memo_list  = findViewById(R.id.memo_list);


        stock_list = findViewById(R.id.stock_list);

        findViewById(R.id.tv_pos_stock).setOnClickListener(view -> {

        });
        // Opens product selection for a new sale with id "0" and an empty activity_status; pos_by
        // "code" here and "img" below choose how products are picked.
        findViewById(R.id.ac_tv_create_new_pos_by_code).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("activity_status", "");
            bundle.putString("id", "0");
            bundle.putString("pos_by", "code");
            Apps.redirect(this, PosSelectProduct.class, true, bundle);
        });
        findViewById(R.id.ac_tv_create_new_pos_by_img).setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("activity_status", "");
            bundle.putString("id", "0");
            bundle.putString("pos_by", "img");
            Apps.redirect(this, PosSelectProduct.class, true, bundle);
        });

        // These three fields must be set before the loaders run, because the loaders and row
        // binders read db, context and cSystemInfo.
        context = this ;
        db = dbInitialization ;
        cSystemInfo = userInitialization;


        loadListViewStockTransfer();
        loadListViewStock();



    }


    /**
     * Selects today's transfer heads, sums their quantity and amount, and rebuilds the header and
     * footer holders. It then binds or clears memo_list. The void action calls it again to refresh
     * the screen after deleting a transfer.
     */
    private void loadListViewStockTransfer(){

        // The dates are concatenated into the SQL text, so they must stay in the date format
        // DateTimeCalculation.getCurrentDate returns.
        String where_clouse = "date_time BETWEEN '" + from_date_string + " 00:00:00' AND '" + to_date_string + " 23:59:59'";

        ArrayList<StockTransferHead> stockTransferHeads = StockTransferHead.select(db, where_clouse);


        // Example: transfers of 3 and 5 units worth 10.5 and 4 give totalQty 8 and a footer amount
        // of "14.50". Only totalAmount is displayed; totalQty only decides whether header and
        // footer appear.
        int totalQty = 0;
        double totalAmount = 0 ;

        for (StockTransferHead stockTransferHead: stockTransferHeads){
            totalQty = totalQty + stockTransferHead.getTotal_quantity() ;
            totalAmount = totalAmount + stockTransferHead.getTotal_amount() ;
        }



        // The footer reuses the header layout so its columns line up; only the amount column gets
        // a value, and the id and quantity cells are blanked.
        ViewGroup footer = (ViewGroup) getLayoutInflater().inflate(R.layout.cash_receive_header, memo_list, false);
        TextString.textSelectByVarname(db, "memo_total_count").getText();
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.invoice_id_total), this,"");
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.quantity_total), this,"");
        FontSettings.setTextFont((TextView) footer.findViewById(R.id.amount_total), this, String.format("%.2f", totalAmount));


        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.cash_receive_header, memo_list, false);
        FontSettings.setTextFont((TextView) header.findViewById(R.id.invoice_id_total), this, "Trns No");
        FontSettings.setTextFont((TextView) header.findViewById(R.id.invoice_id_date), this, "Date");
        FontSettings.setTextFont((TextView) header.findViewById(R.id.quantity_total), this, "Quty");
        FontSettings.setTextFont((TextView) header.findViewById(R.id.amount_total), this, "Amount");
        FontSettings.setTextFont((TextView) header.findViewById(R.id.amount_final), this, "Action");



        LinearLayoutCompat linearLayoutCompat = findViewById(R.id.header_holder) ;
        LinearLayoutCompat linearLayoutCompatFooter = findViewById(R.id.footer_holder) ;


        // Clearing both holders first keeps repeated loads, such as the one after a void, from
        // stacking extra headers and footers.
        if(linearLayoutCompat.getChildCount() > 0)
            linearLayoutCompat.removeAllViews();
        if(linearLayoutCompatFooter.getChildCount() > 0)
            linearLayoutCompatFooter.removeAllViews();
        // Header and footer appear only when the summed quantity is positive, so transfers whose
        // quantities total zero are listed without them.
        if(totalQty > 0){
            linearLayoutCompat.addView(header);
            linearLayoutCompatFooter.addView(footer);
        }

        // With no transfers the adapter is cleared, so rows from an earlier load do not stay.
        if(stockTransferHeads.size() > 0){
            // Each row is filled by loadStockTransferData with a StockTransferHead from this list.
            ScrollListView.loadListView(context, memo_list, R.layout.pos_stock_list, stockTransferHeads, "loadStockTransferData", 0, 100, true);
        } else {
            memo_list.setAdapter(null);
        }
    }

    /**
     * Binds one transfer row: the id is shown with a "TRA-" prefix, the date through
     * DateTimeCalculation.getDate and the amount with two decimals. The row is coloured by status
     * and given a popup menu on its action icon.
     */
    public void loadStockTransferData(final ViewData viewData){
        StockTransferHead transferHead = (StockTransferHead) viewData.object;
        TextView st_id = FontSettings.setTextFont((TextView) viewData.view.findViewById(R.id.invoice_id), context , "TRA-"+transferHead.getId());
        TextView date = FontSettings.setTextFont((TextView) viewData.view.findViewById(R.id.date), context, DateTimeCalculation.getDate(transferHead.getDate_time()));
        TextView quantity = FontSettings.setTextFont((TextView) viewData.view.findViewById(R.id.quantity), context, String.valueOf(transferHead.getTotal_quantity()));
        TextView amount = FontSettings.setTextFont((TextView) viewData.view.findViewById(R.id.amount), context, String.format("%.2f", transferHead.getTotal_amount()));
        ImageView actionOn = (ImageView) viewData.view.findViewById(R.id.action);

        LinearLayout selectLayout = (LinearLayout) viewData.view.findViewById(R.id.layout_holder);

        // Status 0 and status 1 each get their own colour; any other status is shown in black.
        if(transferHead.getStatus() == 0){
            st_id.setTextColor(Color.parseColor("#ff7044"));
            quantity.setTextColor(Color.parseColor("#ff7044"));
            amount.setTextColor(Color.parseColor("#ff7044"));
            date.setTextColor(Color.parseColor("#ff7044"));
        }
        else if(transferHead.getStatus() == 1) {
            st_id.setTextColor(Color.parseColor("#006600"));
            quantity.setTextColor(Color.parseColor("#006600"));
            amount.setTextColor(Color.parseColor("#006600"));
            date.setTextColor(Color.parseColor("#006600"));
        }
        else  {
            st_id.setTextColor(Color.parseColor("#000000"));
            quantity.setTextColor(Color.parseColor("#000000"));
            amount.setTextColor(Color.parseColor("#000000"));
            date.setTextColor(Color.parseColor("#000000"));

        }

        // Runs after the status colouring, so a transfer going to any location other than the
        // user's selected one always shows this colour, whatever its status.
        if(!transferHead.getTransfer_to().equals(cSystemInfo.getSelected_location())) {

            st_id.setTextColor(Color.parseColor("#7323DC"));
            quantity.setTextColor(Color.parseColor("#7323DC"));
            amount.setTextColor(Color.parseColor("#7323DC"));
            date.setTextColor(Color.parseColor("#7323DC"));

        }


        // A fresh popup is inflated on every tap. Its buttons act on the transferHead and viewData
        // captured for this row.
        actionOn.setOnClickListener(v -> {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popUpView = inflater.inflate(R.layout.stock_transfer_pop_up, null); // inflating popup layout
            PopupWindow window = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // print holds the delivery button and opens DeliverStock; changeTonumber holds the
            // receive button; report holds the print button.
            final Button print = (Button) FontSettings.setTextFont((Button) popUpView.findViewById(R.id.delivery), StockActivity.this, db, "memopopup_devilery");
            final Button changeTonumber = (Button) FontSettings.setTextFont((Button) popUpView.findViewById(R.id.receive), StockActivity.this, db, "Receive");
            final Button report = (Button) FontSettings.setTextFont((Button) popUpView.findViewById(R.id.print), StockActivity.this, db, "memopopup_print");
            final Button mar_del = (Button) FontSettings.setTextFont((Button) popUpView.findViewById(R.id.make_void), StockActivity.this, db, "memopopup_void");
            final Button pending = (Button) popUpView.findViewById(R.id.btn_pending);

            // Status 0 shows delivery and void. Status 1 with unreceived quantity (for example 10
            // billed, 6 received) shows receive if the transfer is addressed to the user's
            // location, otherwise pending. No other case changes any button's visibility here.
            if(transferHead.getStatus() == 0){
                print.setVisibility(View.VISIBLE);
                mar_del.setVisibility(View.VISIBLE);
            }
            else if(transferHead.getStatus() == 1 && (transferHead.getBilledQty() > transferHead.getReceiveQty())){
                if(transferHead.getTransfer_to().equals(cSystemInfo.getSelected_location()))
                    changeTonumber.setVisibility(View.VISIBLE);
                else
                    pending.setVisibility(View.VISIBLE);
            }

            // Passes the transfer id and the route "StockActivity" to the receive screen.
            changeTonumber.setOnClickListener(viewChangeReceive -> {
                window.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(transferHead.getId()));
                bundle.putString("route", "StockActivity");
                Apps.redirect(StockActivity.this, ReceiveStock.class, true, bundle);
            });

            print.setOnClickListener(viewPrint -> {
                window.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("id", String.valueOf(transferHead.getId()));
                Apps.redirect(StockActivity.this, DeliverStock.class, true, bundle);
            });
            // Undoes the transfer: each detail's quantity goes back to its product's
            // quantity_left. For example, 4 units returned to a product with 10 left gives 14.
            // Then the details and the head are deleted and the list is rebuilt.
            mar_del.setOnClickListener(viewMarVoid -> {
                ArrayList<StockTransferDetails> stockTransferDetails = StockTransferDetails.select(db, "transfer_id=" + transferHead.getId());
                for(StockTransferDetails details : stockTransferDetails){
                    // Takes the first product matching the detail's product id.
                    PosProduct product = PosProduct.select(db, "id=" + details.getProduct_id()).get(0);
                    product.setQuantity_left(product.getQuantity_left() + details.getQuantity());

                    product.update(db);

                }
                // Details are deleted only after the loop has read them to restore stock.
                StockTransferDetails.delete(db, "transfer_id=" + transferHead.getId());

                transferHead.delete(db);
                // The row is removed from the adapter's backing list at this position before the
                // full reload.
                viewData.objects.remove(viewData.position);
                loadListViewStockTransfer();
                window.dismiss();
            });
            report.setOnClickListener(viewPrint -> {
                window.dismiss();
                // FLAG_ACTIVITY_NEW_TASK accompanies starting the print screen through the stored
                // context.
                Intent intent = new Intent(context, StockTransferPrint.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", String.valueOf(transferHead.getId()));
                context.startActivity(intent);
            });

            window.dismiss();
            // The row stays highlighted while the popup is open; dismissing the popup restores the
            // normal background.
            window.setOnDismissListener(() -> selectLayout.setBackgroundColor(Color.parseColor("#e2e2e2")));
            window.setOutsideTouchable(true);
            window.setFocusable(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.showAsDropDown(actionOn, 0, 0);
            selectLayout.setBackgroundColor(Color.parseColor("#72a8ff"));
        });
    }

    /**
     * Lists every product whose quantity plus vqty is positive and adds a footer with totals, a
     * receipt print button and a home button. It also adds a column header and binds the rows
     * through loadStockData. With no such products it returns early, leaving the list empty with
     * no header or footer.
     */
    public void loadListViewStock()
    {
        // A product with quantity 0 and vqty 3 is included, because the filter uses the sum.
        products = PosProduct.select(db,"quantity + vqty > 0") ;
        if(products.isEmpty()){
            return ;
        }
        // Example: products with quantity 5 and 7 and vqty 0 and 3 give footer totals of 12 and 3.
        int quantity = 0 ,virtualQuantity = 0;
        for(PosProduct product : products){
            quantity = quantity + product.getQuantity();
            virtualQuantity = virtualQuantity + product.getVirtualQuantity();

        }

        LayoutInflater inflater = getLayoutInflater();
        ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.ware_house_stock_list_footer, stock_list, false);

        TextView productName = (TextView) footer.findViewById(R.id.product_name);
        TextView productQnty = (TextView) footer.findViewById(R.id.product_qnty);
        TextView productSell = (TextView) footer.findViewById(R.id.product_sell);
        TextView tv_vqt = footer.findViewById(R.id.tv_vqt);
        Button btnPrint = (Button) footer.findViewById(R.id.stock_print);
        bt = new BluetoothPrinter(getApplicationContext(), btnPrint);


        Button btnHomeInvoice = (Button) footer.findViewById(R.id.sell_invoice_home);

        // Builds a plain-text stock receipt from the products field and sends it through bt.
        btnPrint.setOnClickListener(view -> {


            User user = new User();
            // Company and user name for the receipt come from a User selected with an always-true
            // condition.
            user.select(db, "1=1");
            String p = user.getCompany_name() + "\n" +"Date: "+ DateTimeCalculation.getCurrentDateTime() + "\n"+"Stock in Hand\n\n";


            // Column widths 12+10+5+5 form the receipt layout. The separator lines are 32
            // characters wide, matching the width used to centre the user name.
            String header = "SKU";
            p = p + Memo_Print.getDataStringString(header,12,false);
            p = p + Memo_Print.getDataStringString("Title",10,true);
            p = p + Memo_Print.getDataStringString("Qty",5,true);
            p = p + Memo_Print.getDataStringString("vQty",5,true);

            String line = "--------------------------------";
            p = p + line;

            // Recomputed inside the lambda, so the printed totals come from the same products list
            // that is printed.
            int qty_total =0,vqty_total=0 ;

            for (PosProduct product : products){

                qty_total = qty_total + product.getQuantity();
                vqty_total = vqty_total + product.getVirtualQuantity();
                // The product name fills the SKU column and the title fills the Title column,
                // matching the on-screen rows.
                String temp = Memo_Print.getDataStringString(product.getProduct_name(),12,false);
                temp =  temp + Memo_Print.getDataStringString(product.getTitle(),10,true);
                temp =  temp + Memo_Print.getDataStringString(String.valueOf(product.getQuantity()),5,true);
                temp =  temp + Memo_Print.getDataStringString(String.valueOf(product.getVirtualQuantity()),5,true);
                p = p + temp +"\n";

            }

            p = p + line;

            String temp = Memo_Print.getDataStringString("Total",12,false);
            temp =  temp + Memo_Print.getDataStringString("",10,true);
            temp =  temp + Memo_Print.getDataStringString(String.valueOf(qty_total),5,true);
            temp =  temp + Memo_Print.getDataStringString(String.valueOf(vqty_total),5,true);
            p = p + temp +"\n\n";

            // The signature line is 8 spaces, 16 dashes and 8 spaces, 32 characters in all, so it
            // sits centred above the user name.
            p = p + "        ----------------        ";
            p = p + Memo_Print.getDataCentralized( user.getUser_name(), 32);

            System.out.println("print: " + p);
            // The finished receipt text is handed to the printer helper with an empty second
            // argument.
            bt.findBT(p, "");

        });

        // The home button returns to the dashboard.
        btnHomeInvoice.setOnClickListener(view -> Apps.redirect(StockActivity.this, MainActivity.class, true));

        productName.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        productSell.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        tv_vqt.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        // The footer's name cell gets the text looked up under "stock_grand_total"; the quantity
        // total goes in the product_sell cell and the vqty total in tv_vqt, while product_qnty is
        // blanked.
        FontSettings.setTextFont((TextView) productName, StockActivity.this, db, "stock_grand_total");
        FontSettings.setTextFont((TextView) productSell, StockActivity.this, String.valueOf(quantity) );
        FontSettings.setTextFont((TextView) productQnty, StockActivity.this, "");
        FontSettings.setTextFont((TextView) tv_vqt, StockActivity.this, String.valueOf(virtualQuantity) );

        inflater = getLayoutInflater();
        // The header is inflated from the same layout as the data rows so its four columns align
        // with them.
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.stocklist_pos_product, stock_list, false);

        TextView name = (TextView) header.findViewById(R.id.product_name);
        TextView qty = (TextView) header.findViewById(R.id.product_qnty);
        TextView sell1 = (TextView) header.findViewById(R.id.product_sell);
        TextView vqty1 = (TextView) header.findViewById(R.id.tv_vqt);



        name.setTextAppearance(this, android.R.style.TextAppearance_Medium);

        qty.setTextAppearance(this, android.R.style.TextAppearance_Medium);
        sell1.setTextAppearance(this, android.R.style.TextAppearance_Medium);


        // Only the SKU label is looked up through db; the other three labels are literal text.
        FontSettings.setTextFont((TextView) name, StockActivity.this, db, "SKU");
        FontSettings.setTextFont((TextView) qty, StockActivity.this,  "Title");
        FontSettings.setTextFont((TextView) sell1, StockActivity.this,  "Qty");
        FontSettings.setTextFont((TextView) vqty1, StockActivity.this,  "vQty");

        // Header and footer are added before loadListView sets the adapter; nothing in this class
        // removes them, so each call adds another pair.
        stock_list.addHeaderView(header);
        stock_list.addFooterView(footer);
        ScrollListView.loadListView(context, stock_list, R.layout.stocklist_pos_product, products, "loadStockData", 0, 100, true);
    }


    /**
     * Fills one stock row. The view variable names do not match their contents: staff_id shows the
     * product name, received the title, remaining the quantity and vqty the virtual quantity.
     */
    public void loadStockData(ViewData viewData){
        PosProduct product = (PosProduct) viewData.object;
        TextView staff_id = (TextView) viewData.view.findViewById(R.id.product_name);
        TextView received = (TextView) viewData.view.findViewById(R.id.product_qnty);
        TextView remaining = (TextView) viewData.view.findViewById(R.id.product_sell);
        TextView vqty = (TextView) viewData.view.findViewById(R.id.tv_vqt);


        staff_id.setText(product.getProduct_name());
        received.setText(product.getTitle());
        remaining.setText(String.valueOf(product.getQuantity()));
        vqty.setText(String.valueOf(product.getVirtualQuantity()));


    }

    /**
     * The lint check is suppressed because this switch uses resource ids as case labels. Only the
     * invoices and assignment entries route from here; other views have their own listeners.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invoices:
                Apps.redirect(StockActivity.this, RegularInvoiceList.class);
                break;
            case R.id.tv_assignment:
                Apps.redirect(StockActivity.this, InvoiceAssignmentActivity.class);
                break;
        }
    }
}
