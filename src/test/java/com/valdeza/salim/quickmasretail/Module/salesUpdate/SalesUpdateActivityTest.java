/*
 * Robolectric tests of SalesUpdateActivity's photo section, run with native graphics so the PNG
 * written for the camera is real image data. Before each test a camera app is registered and
 * FileProvider's static cache is emptied. capture taps the camera button, fills the empty file the
 * activity created, answers the camera request and returns the crop request that followed, if any.
 * crop runs CropImageActivity on that request and feeds its result back. The tests then check the
 * photo grid, its preview popup and its remove buttons.
 */
package com.valdeza.salim.quickmasretail.Module.salesUpdate;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valdeza.salim.quickmasretail.R;
import com.valdeza.salim.quickmasretail.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

import static com.valdeza.salim.quickmasretail.TestSupport.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SalesUpdateActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built inside each test, because the first test must sign in and sync first and the second
     * must grant permissions first.
     */
    private SalesUpdateActivity update;

    /**
     * A camera app on the device. FileProvider keeps each authority's folders in a static cache,
     * while each test has a files folder of its own: the cache is emptied.
     */
    @Before
    public void setUp() throws Exception {
        // sCache is a private static field, so it is reached by reflection and read with a null
        // target.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registers one activity for ACTION_IMAGE_CAPTURE, so the package manager resolves the
        // capture intent.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * Taps the camera, lets the camera write a picture into the file it was given and answer;
     * returns the cropper's request.
     */
    private Intent capture(int resultCode) throws Exception {
        click(update, R.id.tv_camera_photo);
        Intent camera = shadowOf(update).getNextStartedActivityForResult().intent;
        // Only zero-length files are written. Files from earlier captures already hold a picture
        // and are left alone, so each call fills just the newest file.
        for (File photo : update.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (photo.length() > 0) continue;
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Writes an 8 by 8 PNG, so the file holds a decodable image.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The answer carries only the result code, with no data intent; the picture is in the
        // file.
        shadowOf(update).receiveResult(camera, resultCode, null);
        ShadowActivity.IntentForResult crop = shadowOf(update).getNextStartedActivityForResult();
        // Null when no crop was started, as after a cancelled capture.
        return crop == null ? null : crop.intent;
    }

    /**
     * The cropper stand-in handles its request and hands its result back.
     */
    private void crop(Intent request) {
        // The request is the cropper's starting intent. After setup runs it, its recorded result
        // code and intent are delivered to the update screen as the answer to that request.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        shadowOf(update).receiveResult(request, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void photosAreTakenCroppedPreviewedAndRemoved() throws Exception {
        // The server is needed only to sign in and sync stock transfers, so it is stopped before
        // the photo steps.
        StubServer server = TestSupport.start();
        try {
            TestSupport.signIn(true, true);
            TestSupport.sync("STOCK_TRANSFER");
            update = Robolectric.buildActivity(SalesUpdateActivity.class).setup().get();
        } finally {
            server.stop();
        }
        Spinner products = update.findViewById(R.id.sp_products_list);
        // The product spinner is checked after the sync: six entries, with "Not in List" at
        // position 1 and SAREE-02 at position 4.
        assertEquals(6, products.getCount());
        assertEquals("Not in List", products.getItemAtPosition(1));
        assertEquals("SAREE-02", products.getItemAtPosition(4));

        click(update, R.id.tv_camera_photo);
        // Permissions are requested one at a time. The first tap asks only for CAMERA, and only
        // after that grant does a second tap ask for WRITE_EXTERNAL_STORAGE.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(update).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(update, R.id.tv_camera_photo);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(update).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Two capture-and-crop rounds give a single grid row whose second slot, product2, is
        // shown, so one row holds both photos.
        crop(capture(Activity.RESULT_OK));
        crop(capture(Activity.RESULT_OK));
        LinearLayout grid = update.findViewById(R.id.ll_camera_photo_container);
        assertEquals(1, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.product2).getVisibility());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.myImageView2)).getDrawable());
        // view_space is hidden while any photo is shown and returns once the grid is empty.
        assertEquals(View.GONE, update.findViewById(R.id.view_space).getVisibility());

        // Tapping a photo opens a preview PopupWindow, and its close_tab dismisses it.
        click(grid.getChildAt(0).findViewById(R.id.myImageView2));
        PopupWindow preview = shadowOf(app).getLatestPopupWindow();
        assertTrue(preview.isShowing());
        click(preview.getContentView().findViewById(R.id.close_tab));
        assertFalse(preview.isShowing());

        // Removing one photo from a full row keeps the row but hides its second slot; removing the
        // last photo drops the row.
        click(grid.getChildAt(0).findViewById(R.id.close_btn1));
        assertEquals(1, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.product2).getVisibility());
        click(grid.getChildAt(0).findViewById(R.id.close_btn1));
        assertEquals(0, grid.getChildCount());
        assertEquals(View.VISIBLE, update.findViewById(R.id.view_space).getVisibility());

        click(update, R.id.tv_submit_data);
        assertEquals("Comoin soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelledCaptureShowsTheErrorAndACancelledCropAddsNothing() throws Exception {
        // Both permissions are granted up front, so the first tap goes straight to the camera. No
        // server is started for this test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update = Robolectric.buildActivity(SalesUpdateActivity.class).setup().get();
        // A cancelled capture starts no crop and shows the app's error_msg string.
        assertNull(capture(Activity.RESULT_CANCELED));
        assertEquals(app.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());

        Intent request = capture(Activity.RESULT_OK);
        // Cancelling the crop request adds nothing to the grid. The next capture and crop still
        // add one row.
        shadowOf(update).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(0, ((LinearLayout) update.findViewById(R.id.ll_camera_photo_container)).getChildCount());
        crop(capture(Activity.RESULT_OK));
        assertEquals(1, ((LinearLayout) update.findViewById(R.id.ll_camera_photo_container)).getChildCount());
    }
}
