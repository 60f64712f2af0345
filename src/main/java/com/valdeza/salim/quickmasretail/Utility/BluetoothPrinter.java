/*
 * Prints receipt text on a bonded Bluetooth printer without ever throwing to the caller.
 * printByBTPrinter joins the parts of a receipt and hands them to findBT. findBT records the text,
 * then checks the adapter, its state and the bonded devices on the calling thread, and starts one
 * thread that connects and writes through send. Every failure, on either thread, ends in a Toast
 * that toast moves onto the main looper. lastPrinted is static, so it holds the text of the latest
 * request from any instance, even one that never reached a printer.
 */
package com.valdeza.salim.quickmasretail.Utility;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

/**
 * Sends plain receipt text to a paired Bluetooth printer over the serial port profile, in one
 * write on a background thread. The text is kept in lastPrinted (and logged) before any printer
 * is looked for; every problem ends in a Toast, never in an exception.
 */
public class BluetoothPrinter {

    private static final String TAG = "BluetoothPrinter";
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Appended to every job after the text, so "Total 5" is sent as "Total 5" followed by three
     * line feeds.
     */
    private static final String FEED = "\n\n\n";

    public static String lastPrinted;

    private final Context context;

    /**
     * The anchor (the print button or a field) only stands in for a missing context.
     */
    public BluetoothPrinter(Context context, View anchor) {
        // With a null context the anchor must be non-null, or construction fails with
        // NullPointerException.
        this.context = context != null ? context : anchor.getContext();
    }

    /**
     * Prints on the bonded device of that name, or on the first bonded device when the name is
     * null or empty.
     */
    public void findBT(String text, String deviceName) {
        // A null text is printed as the feed lines alone.
        String data = text == null ? "" : text;
        // Set before any check, so lastPrinted also holds the text when Bluetooth is off or no
        // printer was found.
        lastPrinted = data;
        Log.i(TAG, data);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            toast("Printer not found");
            return;
        }
        BluetoothDevice device;
        try {
            // isEnabled and getBondedDevices throw SecurityException when the Bluetooth permission
            // is not granted; that case is caught below.
            if (!adapter.isEnabled()) {
                toast("Bluetooth is off");
                return;
            }
            device = bondedDevice(adapter.getBondedDevices(), deviceName);
        } catch (SecurityException e) {
            Log.e(TAG, "No Bluetooth permission", e);
            toast("Bluetooth permission is missing");
            return;
        }
        if (device == null) {
            toast("Printer not found");
            return;
        }
        // Connecting and writing block, so they run off the caller's thread; nothing waits for or
        // joins this thread.
        new Thread(() -> send(adapter, device, data + FEED), TAG).start();
    }

    /**
     * Prints header, subHeader, body, footer and note in that order, leaving out the null ones.
     */
    public void printByBTPrinter(String header, String body, String subHeader, String footer, String note,
                                 String deviceName) {
        StringBuilder text = new StringBuilder();
        // The array fixes the print order, which differs from the parameter order: subHeader is
        // printed before body.
        for (String part : new String[]{header, subHeader, body, footer, note}) {
            if (part != null) text.append(part);
        }
        findBT(text.toString(), deviceName);
    }

    private static BluetoothDevice bondedDevice(Set<BluetoothDevice> devices, String name) {
        if (devices == null) return null;
        for (BluetoothDevice device : devices) {
            // A null or blank name takes the first device the set yields. Otherwise the trimmed
            // name is compared ignoring case, so " printer1 " matches "Printer1". A device whose
            // name is null never matches a given name.
            if (name == null || name.trim().isEmpty() || name.trim().equalsIgnoreCase(device.getName())) return device;
        }
        return null;
    }

    private void send(BluetoothAdapter adapter, BluetoothDevice device, String data) {
        BluetoothSocket socket = null;
        try {
            try {
                adapter.cancelDiscovery();
            } catch (SecurityException e) {
                // Without BLUETOOTH_SCAN a running discovery only slows the connection down.
            }
            // The socket is assigned before connect, so finally also closes it when connect
            // throws.
            socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
            // Blocks until the printer accepts the connection or throws IOException.
            socket.connect();
            OutputStream out = socket.getOutputStream();
            out.write(data.getBytes(StandardCharsets.UTF_8));
            out.flush();
            // Some printers drop what is still in flight when the socket closes at once.
            Thread.sleep(500);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "Printing failed", e);
            // This runs on the print thread, so toast posts the message to the main looper.
            toast("Printing failed");
        } catch (InterruptedException e) {
            // Restores the interrupt flag; no message is shown, and the socket is still closed in
            // finally.
            Thread.currentThread().interrupt();
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Log.e(TAG, "Closing the printer socket failed", e);
                }
            }
        }
    }

    private void toast(String message) {
        Runnable show = () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // Toast must be shown from the main looper, so a call from the print thread is posted
        // there.
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }
}
