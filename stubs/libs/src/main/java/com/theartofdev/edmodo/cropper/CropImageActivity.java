// Small stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written
// for this project because the library is not served by any registry here. This activity does no
// cropping and shows nothing of its own: it returns the image it was started with, or, when it was
// started without one, lets the user pick an image and returns that one. It finishes with RESULT_OK
// and the image as the result intent's data, with RESULT_CANCELED when the pick is cancelled, and
// with CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error when it fails.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // recreated while the picker is open: its result still comes to this activity
        }
        Uri source = getIntent().getData();
        if (source != null) {
            // The library's activity would show a crop screen at this point; here the result URI
            // is the input URI itself.
            finishWithImage(source);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finishWithError(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (data == null || data.getData() == null) {
            finishWithError(new IllegalStateException("No image was picked"));
        } else {
            finishWithImage(data.getData());
        }
    }

    private void finishWithImage(Uri uri) {
        Intent result = new Intent();
        result.setData(uri);
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        setResult(RESULT_OK, result);
        finish();
    }

    private void finishWithError(Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
