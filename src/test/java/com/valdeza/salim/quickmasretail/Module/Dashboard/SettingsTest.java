/*
 * Checks that the printer settings screen lists the devices the Bluetooth adapter reports as
 * bonded, saves the tapped device by name in preferences and on screen, and goes back to the
 * account screen. The permission and the single bonded device are set up before the activity is
 * built, because the list is filled during setup.
 */
package com.valdeza.salim.quickmasretail.Module.Dashboard;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import android.widget.TextView;

import com.valdeza.salim.quickmasretail.Module.Dashboard.FooterActivity.Settings.Settings;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.Collections;

import static com.valdeza.salim.quickmasretail.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void storesThePickedPairedPrinter() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("POS-58 Printer");
        // Only one device is bonded, so the list has exactly one row and index 0 is this printer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ListView devices = settings.findViewById(R.id.lv_printer_devices);
        shadowOf(devices).performItemClick(0);

        // The stored value is the device name, not its address.
        assertEquals("POS-58 Printer", PreferencesManager.getInstance(settings).getString("client_printer_device", ""));
        assertEquals("POS-58 Printer", ((TextView) settings.findViewById(R.id.tv_selected_printer)).getText().toString());
        settings.onBackPressed();
        assertEquals(AccountActivity.class.getName(), next(settings));
    }
}
