/*
 * Crops an image read from the intent's data URI and returns the crop as a temporary file.
 * onCreateWithAllPermissionsGiven reads the required output file name, the output size (300x300 by
 * default) and a delete-input flag. It then decodes the image fitted to the screen and shows it in
 * a CropImageView. The Done menu action crops, scales to the output size, saves, and returns the
 * file's absolute path under EXTRA_OUTPUT_IMAGE_FILE_PATH. Fields set in onCreate are shared with
 * saveCroppedImage and onDestroy, which deletes the input when asked.
 */
package com.dormezo.activities.cropper_activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.edmodo.cropper.CropImageView;
import com.dormezo.syncmeapp.R;
import unnamed.Logger;
import com.dormezo.syncmecore.utils.BitmapUtils;
import com.dormezo.syncmecore.utils.DisplayUtils;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;
import com.dormezo.utils.images.ImageAccessHelper;
import unnamed.BitmapUtils2;
import unnamed.DeviceInfo;

import java.io.File;
import java.io.IOException;

public class CropperActivity extends TrackableBaseActionBarActivity {

    @Override
    protected void onCreateWithAllPermissionsGiven(Bundle savedInstanceState) {
        //use the cropping background color for the window
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.cropping_background)));

        super.onCreateWithAllPermissionsGiven(savedInstanceState);

        //improve look
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle(R.string.crop);

        // The output name is required. Without it the activity cancels explicitly and returns
        // before any other setup.
        outputFileName = getIntent().getStringExtra(EXTRA_OUTPUT_FILE_NAME);
        if (outputFileName == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        // Both sides default to 300 separately when their extra is missing.
        outputWidth = getIntent().getIntExtra(EXTRA_OUTPUT_CROPPING_SIZE_WIDTH, 300);
        outputHeight = getIntent().getIntExtra(EXTRA_OUTPUT_CROPPING_SIZE_HEIGHT, 300);
        deleteInputWhenDone = getIntent().getBooleanExtra(EXTRA_DELETE_INPUT_FILE_WHEN_DONE, false);

        //get the URI to get content from
        Uri mainVideoUri = getIntent().getData();
        // A missing data URI finishes without setResult, so the caller sees the default
        // RESULT_CANCELED.
        if (mainVideoUri == null) {
            finish();
            return;
        }

        //check we can get bitmap out of the uri
        Point screenMeasurements = DeviceInfo.getScreenSize(this);
        // The image is decoded to fit the screen size from DeviceInfo. A null bitmap ends the
        // activity, like a missing URI.
        Bitmap bmp = ImageAccessHelper.INSTANCE.getBitmapFromUri(this, mainVideoUri, screenMeasurements.x, screenMeasurements.y, true, true, true, BitmapUtils2.ScaleMode.FIT);
        if (bmp == null) {
            finish();
            return;
        }

        //show the image
        setContentView(R.layout.activity_cropper);
        // The layout is inflated only after all checks pass, so on an early exit mCropImageView
        // stays null.
        mCropImageView = (CropImageView) findViewById(R.id.cropImageView);

        // Set only after the bitmap loaded, so onDestroy deletes nothing on early exits. The URI's
        // path component is used as a file path.
        inputPath = mainVideoUri.getPath();
        mCropImageView.setImageBitmap(bmp);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The guard adds Done only once if the menu is built again with its items still present.
        if (menu.size() == 0) {
            MenuItem doneMenuItem = menu.add(R.string.done)
                    .setIcon(R.drawable.ic_action_done);
            doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Tapping Done runs saveCroppedImage.
            DisplayUtils.setOnMenuItemClickListener(doneMenuItem, this::saveCroppedImage);
        }
        return true;
    }

    /**
     * A crop whose size differs is scaled without filtering and without keeping its aspect ratio.
     * For example, a 600x450 crop with a 300x300 output becomes 300x300.
     */
    private void saveCroppedImage() {
        Bitmap cropped = mCropImageView.getCroppedImage();

        //scale if required
        if (cropped.getWidth() != outputWidth || cropped.getHeight() != outputHeight)
            cropped = Bitmap.createScaledBitmap(cropped, outputWidth, outputHeight, false);

        //save the image
        setResult(RESULT_CANCELED);
        // The result is set to canceled first. A null file or an IOException then still finishes
        // with RESULT_CANCELED, and only a successful save replaces it with RESULT_OK and the
        // path.
        try {
            // createTempFile uses outputFileName as the prefix, which must be at least three
            // characters. The null suffix gives ".tmp", and the file goes in the default temp
            // directory.
            File outputFile = BitmapUtils.saveBitmapToFile(cropped,
                    File.createTempFile(outputFileName, null));
            if (outputFile != null) {
                Intent res = new Intent();
                res.putExtra(EXTRA_OUTPUT_IMAGE_FILE_PATH, outputFile.getAbsolutePath());
                setResult(RESULT_OK, res);
            }
        } catch (IOException e) {
            Logger.log("cannot create temp file:" + e);
        }
        // Finishes in every case, and the already-set result goes back to the caller.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs once the activity finishes with an input loaded, whether the crop was saved or
        // canceled; a destroy for a configuration change keeps the input for the new instance.
        if (isFinishing() && deleteInputWhenDone && inputPath != null)
            new File(inputPath).delete();
    }

    private static final String EXTRA_OUTPUT_FILE_NAME = "EXTRA_OUTPUT_FILE_NAME";
    private static final String EXTRA_OUTPUT_CROPPING_SIZE_WIDTH = "EXTRA_OUTPUT_CROPPING_SIZE_WIDTH";
    private static final String EXTRA_OUTPUT_CROPPING_SIZE_HEIGHT = "EXTRA_OUTPUT_CROPPING_SIZE_HEIGHT";
    private static final String EXTRA_DELETE_INPUT_FILE_WHEN_DONE = "EXTRA_DELETE_INPUT_FILE_WHEN_DONE";
    private static final String EXTRA_OUTPUT_IMAGE_FILE_PATH = "EXTRA_OUTPUT_IMAGE_FILE_PATH";

    private CropImageView mCropImageView;

    /**
     * Output size in pixels, applied in saveCroppedImage.
     */
    private int outputWidth;
    private int outputHeight;
    private String outputFileName;
    private boolean deleteInputWhenDone;

    private String inputPath;
}
