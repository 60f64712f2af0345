/*
 * Walks the app screen by screen from the splash, with its HTTP routed to the stub server. After
 * printing a screen, it waits up to five seconds for that screen to start another activity. It
 * then builds that activity from the started intent and repeats. The walk ends at the first screen
 * that starts nothing. Texts are gathered by recursing through the visible part of the decor view,
 * and the final screen is laid out at display size and drawn into a bitmap.
 */
package com.valdeza.salim.quickmasretail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the program's host runs it (README): the stand-in server, then SplashActivity
 * under Robolectric, following each screen that the program opens. Each screen is printed with
 * its visible texts, and the last one is saved as a PNG. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        TestSupport.proxyTo(server.getPort());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (true) {
            print(screen);
            Activity current = screen;
            // A one-slot array lets the lambda hand back the intent it found, since a lambda may
            // capture only effectively final locals.
            Intent[] next = new Intent[1];
            try {
                TestSupport.waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, 5000);
            } catch (AssertionError nothingOpened) {
                break;
            }
            // The next screen is built from the class named in the started intent and is given
            // that intent, so the extras the previous screen put on it reach the new activity.
            screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        }
        File png = new File("target/start/last-screen.png");
        save(screen, png);
        System.out.println("Last screen saved to " + png.getAbsolutePath());
        server.stop();
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getName());
        for (String text : texts) System.out.println("   " + text);
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden branches
        // are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field prints its hint in brackets, e.g. a hint of Search prints as
            // [Search]; with no hint, the concatenation yields the text [null], which the next
            // line drops.
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "[" + textView.getHint() + "]";
            if (!"[null]".equals(text)) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    private static void save(Activity screen, File png) throws Exception {
        View decor = screen.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // The decor view is measured and laid out at exactly the display size before drawing,
        // because a view that was never laid out has no size to draw into.
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // mkdirs creates the folder on first use; the relative path resolves against the JVM's
        // working directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
