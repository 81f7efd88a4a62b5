package com.dormezo.activities.premium_sync_login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ViewAnimator;

import com.dormezo.syncmeapp.R;

import java.time.Duration;

import com.dormezo.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsStore;

/** Premium sync: for a registered user the fetching screen gets the premium photos from the backend and ends done. */
@RunWith(RobolectricTestRunner.class)
public class PremiumSyncLoginActivityTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    TestBackend.start();
  }

  /** The app keeps its preferences for the process: the registered user must not reach the next test. */
  @Test
  public void fetchingEndsDone() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    PrefsStore.INSTANCE.setRegistered(true);
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS);

    PremiumSyncLoginActivity activity = Robolectric.buildActivity(PremiumSyncLoginActivity.class,
        new Intent(app, PremiumSyncLoginActivity.class)).setup().get();
    ViewAnimator animator = activity.findViewById(R.id.viewAnimator);
    for (int i = 0; i < 100 && animator.getCurrentView().getId() != R.id.doneView; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
    assertEquals(R.id.doneView, animator.getCurrentView().getId());
  }
}
