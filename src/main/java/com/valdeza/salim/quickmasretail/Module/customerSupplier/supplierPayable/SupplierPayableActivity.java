/*
 * Hosts DataHelperFragment in payable mode and turns taps on its rows into payment actions.
 * onCreate adds the fragment with load_view_type 2, and the fragment reports taps through
 * FragmentToActivity. The single-argument redirect sends the item straight to CashPayment. The
 * two-argument form opens a popup anchored to the tapped row, whose pay button sends the item to
 * PaymentPaid and whose statement button shows a toast. The row stays highlighted until the popup
 * is dismissed.
 */
package com.valdeza.salim.quickmasretail.Module.customerSupplier.supplierPayable;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valdeza.salim.quickmasretail.Model.customerSupplier.DataHelper;
import com.valdeza.salim.quickmasretail.Module.AddProductRetail.PaymentPaid.PaymentPaid;
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.CashPayment;
import com.valdeza.salim.quickmasretail.Module.customerSupplier.DataHelperFragment;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.FragmentToActivity;

import java.io.Serializable;

public class SupplierPayableActivity extends AppCompatActivity implements FragmentToActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_payable);

        Bundle bundle = new Bundle();

        Fragment fragment = DataHelperFragment.getInstance();
        // The value 2 is read by DataHelperFragment as its view type; the receivable screen uses 1
        // for the same fragment.
        bundle.putInt("load_view_type", 2);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_data_helper_fragment_holder_in_sp, fragment).commit();
    }
    @Override
    public void redirect(Object data) {
        // Taps without a view skip the menu and open CashPayment directly, with the item stored
        // under receive_data; the item must be Serializable or the cast throws.
        Bundle bundle = new Bundle();
        bundle.putSerializable("receive_data", (Serializable) data);
        Apps.redirect(SupplierPayableActivity.this, CashPayment.class, true, bundle);
    }

    @Override
    public void redirect(Object data, View view) {
        action(data, view);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void action(final Object action, final View v) {
        // The cast needs a DataHelper.Data object; the name and balance shown in the menu and
        // toast come from it.
        final DataHelper.Data data = ((DataHelper.Data)action);


        // A memo pop up menu
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.memo_pop_up,
                null, false);

        final PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Hides the print and payment entries of the shared memo layout, so that only the two
        // relabelled buttons remain.
        layout.findViewById(R.id.print).setVisibility(View.GONE);
        layout.findViewById(R.id.payment).setVisibility(View.GONE);

        Button btn1= (Button) layout.findViewById(R.id.btn_approve);
        btn1.setVisibility(View.VISIBLE);
        btn1.setTextSize(18);
        btn1.setPadding(20,0,20,0);
        // The label is built from the tapped item, so a full name X gives "Pay to X".
        btn1.setText("Pay to " + data.getFullName());


        Button btn2= (Button) layout.findViewById(R.id.btn_pack);
        btn2.setVisibility(View.VISIBLE);
        btn2.setTextSize(18);
        btn2.setPadding(20,0,20,0);
        btn2.setText("Statement for " + data.getFullName());

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                Bundle bundle = new Bundle();
                // The pay path uses the key payment_data and the PaymentPaid screen, unlike the
                // direct redirect above, which uses receive_data and CashPayment.
                bundle.putSerializable("payment_data", (Serializable) action);
                Apps.redirect(SupplierPayableActivity.this, PaymentPaid.class, true, bundle);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // The statement button only shows the name and the balance, separated by one
                // space, as a short toast.
                Toast.makeText(getApplicationContext(), data.getFullName() + " " + data.getBalance(), Toast.LENGTH_SHORT).show();
            }
        });
        popupWindow.dismiss();
        // Resets the row background to white on every dismissal, pairing with the highlight set
        // after the popup is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                v.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });

        // A tap outside the popup or the back key closes it because it is outside-touchable,
        // focusable and has a non-null background.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(d);
        popupWindow.showAsDropDown(v, 0, 0, Gravity.END);
        // Marks the anchor row while its menu is open.
        v.setBackgroundColor(Color.parseColor("#72a8ff"));
    }
}
