package com.dormezo.activities.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.ui.WebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Media and web: the web screen loads the URL that its intent carries. */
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
}
