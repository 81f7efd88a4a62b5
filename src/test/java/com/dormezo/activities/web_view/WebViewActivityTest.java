package com.dormezo.activities.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.dormezo.activities.cropper_activity.CropperActivity;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.ui.WebViewContainer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Media and web: the web screen loads the URL that its intent carries, and the cropper keeps the
 * input it is to delete until it finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

  @Test
  public void loadsTheGivenUrl() {
    Intent intent = WebViewActivity.Companion.newIntent(
        new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class), "https://example.org/help");
    WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());
    WebView web = ((WebViewContainer) activity.findViewById(R.id.activity_web_profile__webView)).webView;
    assertEquals("https://example.org/help", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void rotationKeepsTheInputToDelete() throws IOException {
    File input = File.createTempFile("input", ".png");
    try (FileOutputStream out = new FileOutputStream(input)) {
      Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Intent open = new Intent(RuntimeEnvironment.getApplication(), CropperActivity.class)
        .setData(Uri.fromFile(input))
        .putExtra("EXTRA_OUTPUT_FILE_NAME", "cropped")
        .putExtra("EXTRA_DELETE_INPUT_FILE_WHEN_DONE", true);
    ActivityController<CropperActivity> controller = Robolectric.buildActivity(CropperActivity.class, open).setup();
    assertTrue("the cropper did not open the picture", !controller.get().isFinishing());

    controller.recreate();

    assertTrue("the input was deleted while still cropping", input.exists());
  }
}
