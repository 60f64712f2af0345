/*
 * Hosts DataHelperFragment in receivable mode and answers taps on its rows with a small popup
 * menu. onCreate adds the fragment with load_view_type 1. The fragment then calls back through
 * FragmentToActivity, and the two-argument redirect passes the tapped item and its row view to
 * action. action casts the item to DataHelper.Data, builds the memo_pop_up menu with two
 * relabelled buttons, and highlights the row while the popup is open. The receive button forwards
 * the same item to CashPayment under the key receive_data.
 */
package com.valdeza.salim.quickmasretail.Module.customerSupplier.customerReceivable;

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
import com.valdeza.salim.quickmasretail.Module.PaymentReceived.CashPayment;
import com.valdeza.salim.quickmasretail.Module.customerSupplier.DataHelperFragment;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.listeners.FragmentToActivity;

import java.io.Serializable;

public class CustomerReceivableActivity extends AppCompatActivity implements FragmentToActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_receivable);

        // The argument bundle is attached before the transaction is committed, so the fragment can
        // read load_view_type when it builds its view; this screen passes 1 and the supplier
        // screen passes 2.
        Bundle bundle = new Bundle();

        Fragment fragment = DataHelperFragment.getInstance();
        bundle.putInt("load_view_type", 1);
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_data_helper_fragment_holder_in_cr, fragment).commit();

    }

    /**
     * The body is empty, so taps reported through the single-argument callback do nothing on this
     * screen; only the form that also passes a view opens the menu.
     */
    @Override
    public void redirect(Object data) {

    }

    @Override
    public void redirect(Object data, View view) {
        action(data, view);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void action(final Object action, final View v) {
        // The cast needs the fragment to pass a DataHelper.Data, and the later putSerializable
        // cast also needs that object to be Serializable, otherwise the code throws
        // ClassCastException.
        final DataHelper.Data data = ((DataHelper.Data)action);


        // A memo pop up menu
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.memo_pop_up,
                null, false);

        final PopupWindow popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // memo_pop_up is a shared layout: its print and payment entries are hidden, and the
        // approve and pack buttons are reused with new labels.
        layout.findViewById(R.id.print).setVisibility(View.GONE);
        layout.findViewById(R.id.payment).setVisibility(View.GONE);

        Button btn1= (Button) layout.findViewById(R.id.btn_approve);
        btn1.setVisibility(View.VISIBLE);
        btn1.setTextSize(18);
        btn1.setPadding(20,0,20,0);
        // The label is built from the tapped item, so a full name X gives the text "Receive from
        // X".
        btn1.setText("Receive from " + data.getFullName());


        Button btn2= (Button) layout.findViewById(R.id.btn_pack);
        btn2.setVisibility(View.VISIBLE);
        btn2.setTextSize(18);
        btn2.setPadding(20,0,20,0);
        btn2.setText("Statement for "  + data.getFullName());

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Bundle bundle = new Bundle();
                // action and data are the same reference, so CashPayment receives the tapped item
                // under the key receive_data.
                bundle.putSerializable("receive_data", (Serializable) action);
                Apps.redirect(CustomerReceivableActivity.this, CashPayment.class, true, bundle);

            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

                // Shows the full name and the balance, joined by one space, in a short toast; no
                // other screen opens.
                Toast.makeText(getApplicationContext(), data.getFullName() + " " + data.getBalance(), Toast.LENGTH_SHORT).show();
            }
        });
        popupWindow.dismiss();
        // Restores the row to white whenever the popup closes, whether through a button, an
        // outside touch or the back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        v.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                });

        // Outside touch, focus and a non-null background together let a tap outside the popup or
        // the back key close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(d);
        popupWindow.showAsDropDown(v, 0, 0, Gravity.END);
        // The highlight is applied after the popup is shown, and the dismiss listener above undoes
        // it.
        v.setBackgroundColor(Color.parseColor("#72a8ff"));
    }
}
