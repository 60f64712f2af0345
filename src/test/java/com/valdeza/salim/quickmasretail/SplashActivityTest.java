/*
 * Drives SplashActivity under Robolectric in three network situations: a reachable stub server, a
 * local port with nothing listening, and no active network. Plain HTTP reaches a local port
 * through the JVM proxy properties set by TestSupport.proxyTo. Each test then polls the main
 * looper until the splash finishes or shows a toast. It checks the stored preferences, the toast,
 * the loader's visibility and the next started activity.
 */
package com.valdeza.salim.quickmasretail;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.valdeza.salim.quickmasretail.Utility.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit builds a new instance for each test, so this stays null in tests that never start a
     * server, which is why tearDown checks for null.
     */
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private static PreferencesManager prefs() {
        return PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fetchesTheBasePathThenGoesToMain() {
        server = StubServer.start(0);
        TestSupport.proxyTo(server.getPort());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TestSupport.waitFor(splash::isFinishing);

        assertEquals(TestSupport.BASE_PATH, prefs().getString("base_path", ""));
        assertEquals("http://pos-server.example/images/", prefs().getString("img_path", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorShowsAMessageAndStays() throws Exception {
        // Opening and at once closing a socket on port 0 gives a port that was free and now has no
        // listener, so the splash's request cannot connect and takes the error path.
        try (ServerSocket closed = new ServerSocket(0)) {
            TestSupport.proxyTo(closed.getLocalPort());
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(splash.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, splash.findViewById(R.id.pb_api_loader).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineUsesStoredPathsOnly() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash is expected never to reach a server, and none is
        // started here; only what is already stored in the preferences decides whether it moves
        // on.
        shadowOf(manager).setActiveNetworkInfo(null);

        ActivityController<SplashActivity> nothingStored = Robolectric.buildActivity(SplashActivity.class).setup();
        // With nothing stored, the splash neither starts a screen nor finishes, so the user stays
        // on it.
        assertNull(shadowOf(nothingStored.get()).getNextStartedActivity());
        assertTrue(!nothingStored.get().isFinishing());

        // Preferences belong to the application, so values written here reach the second splash
        // built in the same test, which then goes straight to MainActivity.
        prefs().putString("img_path", "http://pos-server.example/images/");
        prefs().putString("base_path", TestSupport.BASE_PATH);
        SplashActivity stored = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(stored).getNextStartedActivity().getComponent().getClassName());
    }
}
