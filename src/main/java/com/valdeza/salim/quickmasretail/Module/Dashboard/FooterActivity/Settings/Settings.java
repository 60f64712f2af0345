/*
 * Chooses the receipt printer by its Bluetooth name. On Android 12 and later, the
 * BLUETOOTH_CONNECT permission is requested first and the paired device list loads only once it is
 * granted. On older versions the list loads at once. Tapping a name stores it in preferences under
 * KeyConstant.clientPrinterDevice and shows it as the current choice, and back always leads to
 * AccountActivity.
 */
package com.valdeza.salim.quickmasretail.Module.Dashboard.FooterActivity.Settings;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valdeza.salim.quickmasretail.Module.Dashboard.AccountActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;
import com.valdeza.salim.quickmasretail.apps.Apps;
import com.valdeza.salim.quickmasretail.utils.KeyConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * The receipt printer: the user picks one of the paired Bluetooth devices, whose name the
 * printing screens read under KeyConstant.clientPrinterDevice.
 */
public class Settings extends AppCompatActivity {

    /**
     * The request code matched in onRequestPermissionsResult to tell this request from any other.
     */
    private static final int BLUETOOTH_REQUEST = 1;

    private PreferencesManager prefManager;
    private TextView tvSelectedPrinter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefManager = PreferencesManager.getInstance(this);
        tvSelectedPrinter = findViewById(R.id.tv_selected_printer);
        // Shows the empty default when no printer has been saved yet.
        tvSelectedPrinter.setText(prefManager.getString(KeyConstant.clientPrinterDevice, ""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, BLUETOOTH_REQUEST);
        } else {
            loadPairedDevices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permission is denied, the list stays empty until the screen is opened again and
        // onCreate asks anew.
        if (requestCode == BLUETOOTH_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPairedDevices();
        }
    }

    /**
     * The lint warning is suppressed because this runs only below Android 12 or after
     * BLUETOOTH_CONNECT has been granted.
     */
    @SuppressWarnings("MissingPermission")
    private void loadPairedDevices() {
        // getAdapter returns null on a device without Bluetooth, and the check below handles that
        // case.
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        List<String> names = new ArrayList<>();
        if (adapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_SHORT).show();
        } else {
            // Only bonded devices are listed and nothing is scanned, so a printer must already be
            // paired in system settings. getName can return null, and such an entry would go into
            // the list as is.
            for (BluetoothDevice device : adapter.getBondedDevices()) names.add(device.getName());
        }
        ListView lvPrinterDevices = findViewById(R.id.lv_printer_devices);
        lvPrinterDevices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvPrinterDevices.setOnItemClickListener((parent, view, position, id) -> {
            // names is the same list the adapter shows, so position maps straight to the tapped
            // name.
            prefManager.putString(KeyConstant.clientPrinterDevice, names.get(position));
            tvSelectedPrinter.setText(names.get(position));
            Toast.makeText(this, "Printer saved", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onBackPressed() {
        // Redirects instead of finishing, so back leads to AccountActivity whichever screen opened
        // settings.
        Apps.redirect(this, AccountActivity.class, true);
    }
}
