/*
 * Runs a sales-update screen where the user picks a product and attaches camera photos. The
 * product spinner is filled from the database with two fixed entries in front. Tapping the camera
 * label checks camera and storage permissions, then starts the camera app with a FileProvider
 * output URI. The camera result goes to a crop screen, and each cropped image URI is added to
 * cameraPhotoList. createImageList then redraws those photos two per row, with remove buttons and
 * a full-screen preview. cameraImageURI and the static request code carry state between the
 * capture call and the later onActivityResult calls.
 */
package com.valdeza.salim.quickmasretail.Module.salesUpdate;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.Database.DBInitialization;
import com.valdeza.salim.quickmasretail.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SalesUpdateActivity extends AppCompatActivity {

    private final int CAMERA_RUNTIME_PERMISSION = 1;
    /**
     * This is 200 while no crop is pending and is set to -200 while one runs, so a result only
     * counts as a camera result in the 200 state.
     */
    private static int CAMERA_IMAGE_REQUEST_CODE = 200; // set initial value
    private final int WRITE_EXTERNAL_PERMISSION_RUNTIME = 2;
    /**
     * Photos are kept in the order they were cropped, and createImageList pairs them up in that
     * order. Only cameraImageURI is written to the saved state.
     */
    private ArrayList<Uri> cameraPhotoList;
    /**
     * This is the file URI handed to the camera. It is saved and restored so that onActivityResult
     * can still find the photo if the activity is recreated while the camera app is in front.
     */
    private Uri cameraImageURI;

    // Bound by SalesUpdateActivity$$ViewBinder
    TextView tvHeader;
    EditText etMobileNumber;
    Spinner spProductList;
    TextView tvCameraPhoto;
    View viewSpace;
    LinearLayout llCameraPhotoContainer;
    TextView tvSubmitData;

    private Context context;
    private DBInitialization db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_update);
        context = this;
        // Binding has to follow setContentView, because the views must exist, and it has to come
        // before tvHeader and the other fields are first used below.
        ButterKnife.bind(this);
        cameraPhotoList = new ArrayList<>();
        if (savedInstanceState != null) {
            cameraImageURI = savedInstanceState.getParcelable("cameraImageURI");
        }
        db = new DBInitialization(this, null, null, 1);
        tvHeader.setText("Sales Update");

        etMobileNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tvCameraPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera permission is checked first and storage only once camera is granted. A
                // click that raises a permission request does not also start a capture, so the
                // user taps again after granting.
                if (ActivityCompat.checkSelfPermission(SalesUpdateActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SalesUpdateActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_RUNTIME_PERMISSION);
                } else if (ActivityCompat.checkSelfPermission(SalesUpdateActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SalesUpdateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_PERMISSION_RUNTIME);
                } else {
                    photoCaptureFromCamera();
                }
            }
        });

        // The column, table, condition string and empty group-by are passed straight to
        // db.getData. The adapter's positions 0 and 1 hold the fixed labels, not products.
        spProductList.setAdapter(SalesUpdateActivity.loadSpinnerData(SalesUpdateActivity.this, db, "sku", "new_retail_product", "1=1", ""));
        spProductList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String out = spProductList.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tvSubmitData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context.getApplicationContext(), "Comoin soon", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds the spinner adapter from the fixed labels "Select Product" and "Not in List",
     * followed by the col value of each cursor row in cursor order. For example, rows A and B give
     * [Select Product, Not in List, A, B], so database rows start at position 2. A null or empty
     * cursor leaves just the two labels. An exception while reading is swallowed and keeps the
     * rows already added.
     */
    public static ArrayAdapter<String> loadSpinnerData(Context context, DBInitialization db, String col, String table, String con, String groupBy) {
        //Spinner Drop down elements
        List<String> lables = new ArrayList<String>();
        Cursor cursor = db.getData(col, table, con, groupBy);
        lables.add("Select Product");
        lables.add("Not in List");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    // The do-while reads before it moves, so the cursor must already be on the
                    // first row. The count check above makes sure that row exists.
                    cursor.moveToFirst();
                    do {
                        lables.add(cursor.getString(cursor.getColumnIndex(col)));
                    } while (cursor.moveToNext());
                }
            } catch (Exception ex) {

            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, lables);
        // The first layout shows the closed spinner's item, and this one is used for each row of
        // the open drop-down list.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return dataAdapter;
    }
    /**
     * Does nothing at all when no activity can handle ACTION_IMAGE_CAPTURE. Otherwise it creates a
     * target file, exposes it as a content URI and launches the camera so that it writes the full
     * image there.
     */
    private void photoCaptureFromCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createPhotoFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Toasty.error(context, getString(R.string.error_msg)).show();
                ex.printStackTrace();
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // For FileProvider, this authority string must match a provider declared in the
                // manifest, or getUriForFile throws.
                cameraImageURI = FileProvider.getUriForFile(this,
                        "com.valdeza.salim.quickmasretail",
                        photoFile);

                // Every activity that can take the capture intent gets read and write access to
                // the URI, so whichever camera app the user picks can write the file.
                List<ResolveInfo> resInfoList = getPackageManager()
                        .queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, cameraImageURI,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // With EXTRA_OUTPUT set, the image goes to cameraImageURI. That is why
                // onActivityResult uses the stored field and not the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageURI);
                startActivityForResult(takePictureIntent, CAMERA_IMAGE_REQUEST_CODE);
            } else {
                Toasty.error(context, getString(R.string.error_msg)).show();
            }
        }
    }
    /**
     * Names the file as "JPEG_", then the current time in yyyyMMdd_HHmmss form, then "_".
     * createTempFile adds generated characters and ".jpg", so two shots taken in the same second
     * still get distinct files. The directory is the app's own external Pictures folder.
     */
    private File createPhotoFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir      /* directory */
        );
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageURI", cameraImageURI);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result arrives with the crop library's own request code, so it falls through to
        // the branch below rather than this one.
        if (requestCode == CAMERA_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Marks that a crop is now pending, so the code no longer equals 200 until a later
                // branch resets it.
                CAMERA_IMAGE_REQUEST_CODE = -200; // set -200 for start crop activity
                // start picker to get image for cropping
                CropImage.activity(cameraImageURI)
                        .setAspectRatio(1000, 1000)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(this);
            } else {
                // The camera was cancelled or failed, so the code goes back to 200 for the next
                // capture.
                CAMERA_IMAGE_REQUEST_CODE = 200;
                Toasty.error(context, getString(R.string.error_msg)).show();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // A successful crop is the only path that adds a photo; the cropped URI is stored,
                // not cameraImageURI.
                Uri productResultUri = result.getUri();
                CAMERA_IMAGE_REQUEST_CODE = 200;
                cameraPhotoList.add(productResultUri);
                createImageList();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                CAMERA_IMAGE_REQUEST_CODE = 200;
                Toasty.error(context, getString(R.string.error_msg)).show();
            } else {
                // The crop was cancelled, so the code is reset without an error message.
                CAMERA_IMAGE_REQUEST_CODE = 200;
            }
        }
    }
    /**
     * Redraws the whole photo area from cameraPhotoList, so every add or remove calls this again.
     * It uses ceil(n/2) rows, for example n = 3 gives 3/2 = 1 plus 1 for the remainder, so 2 rows.
     * Row i shows indices 2i and 2i+1: row 0 shows photos 0 and 1, and row 1 shows photo 2 with
     * its second slot hidden.
     */
    private void createImageList() {
        if (llCameraPhotoContainer.getChildCount() > 0)
            llCameraPhotoContainer.removeAllViews();
        int totalLoop = (cameraPhotoList.size() / 2);
        if ((cameraPhotoList.size() % 2) > 0) totalLoop++;
        int firstPhotoIndexFirst;
        int secondPhotoIndexSecond;
        for (int i = 0; i < totalLoop; i++) {
            firstPhotoIndexFirst = i * 2;
            secondPhotoIndexSecond = firstPhotoIndexFirst + 1;
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.retail_new_product_image_list, llCameraPhotoContainer, false);
            if (cameraPhotoList.size() > firstPhotoIndexFirst) {
                final Uri firstUri = cameraPhotoList.get(firstPhotoIndexFirst);
                ImageView imageView1 = viewGroup.findViewById(R.id.myImageView1);
                ImageView closePic1 = viewGroup.findViewById(R.id.close_btn1);
                closePic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Captures the Uri rather than an index, so after earlier removals shift
                        // positions, the tap still removes this photo. The rebuild then reassigns
                        // slots.
                        cameraPhotoList.remove(firstUri);
                        createImageList();
                    }
                });
                imageView1.setImageURI(firstUri);
                imageView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater inflaterSingle = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layoutSingle = inflaterSingle.inflate(R.layout.pop_up_free_product_image_list_product_view, null);
                        final PopupWindow popupWindow = new PopupWindow(layoutSingle,
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        ImageView closeTab = layoutSingle.findViewById(R.id.close_tab);
                        ImageView image = layoutSingle.findViewById(R.id.image);
                        closeTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        image.setImageURI(firstUri);

                        // Focus, outside-touch handling and a transparent background let a tap
                        // outside the popup or the back key dismiss it, as well as the close icon.
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        popupWindow.showAtLocation(llCameraPhotoContainer, Gravity.CENTER, 0, 0);

                    }
                });
            } else {
                LinearLayout llProductHolder1 = viewGroup.findViewById(R.id.product1);
                llProductHolder1.setVisibility(View.GONE);
            }

            // A second slot exists only when n > 2i+1. For an odd count, the last row's second
            // holder is hidden.
            if (cameraPhotoList.size() > secondPhotoIndexSecond) {
                final Uri sencondUri = cameraPhotoList.get(secondPhotoIndexSecond);
                ImageView imageView2 = viewGroup.findViewById(R.id.myImageView2);
                ImageView closePic2 = viewGroup.findViewById(R.id.close_btn2);
                closePic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cameraPhotoList.remove(sencondUri);
                        createImageList();
                    }
                });
                imageView2.setImageURI(sencondUri);
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LayoutInflater inflaterSingle = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View layoutSingle = inflaterSingle.inflate(R.layout.pop_up_free_product_image_list_product_view, null);
                        final PopupWindow popupWindow = new PopupWindow(layoutSingle,
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        ImageView closeTab = layoutSingle.findViewById(R.id.close_tab);
                        ImageView image = layoutSingle.findViewById(R.id.image);
                        closeTab.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        image.setImageURI(sencondUri);

                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        popupWindow.showAtLocation(llCameraPhotoContainer, Gravity.CENTER, 0, 0);
                    }
                });
            } else {
                LinearLayout llProductHolder2 = viewGroup.findViewById(R.id.product2);
                llProductHolder2.setVisibility(View.GONE);
            }
            llCameraPhotoContainer.addView(viewGroup);
        }

        // The spacer shows only when the container has no rows, so it disappears with the first
        // photo and comes back when the last one is removed.
        if (llCameraPhotoContainer.getChildCount() > 0) {
            if (viewSpace.getVisibility() == View.VISIBLE)
                viewSpace.setVisibility(View.GONE);
        } else {
            if (viewSpace.getVisibility() == View.GONE)
                viewSpace.setVisibility(View.VISIBLE);
        }
    }
}
