package com.valdeza.salim.quickmasretail;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the stand-in server and points the app's plain HTTP at it, as the start
 * command does.
 */
public final class StandIn {

    public static final String BASE_PATH = "http://pos-server.example/api-pos8/";

    private StandIn() {
    }

    /**
     * Starts a fresh server and stores the base path that Splash would store, since ApiUrl and
     * ApiSettings read it once when first loaded.
     */
    public static StubServer start() {
        StubServer server = StubServer.start(0);
        proxyTo(server.getPort());
        PreferencesManager prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("base_path", BASE_PATH);
        prefs.putString("img_path", "http://pos-server.example/images/");
        return server;
    }

    public static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * Runs the main looper until the condition holds; Volley answers on a worker thread and
     * delivers on the main looper.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
