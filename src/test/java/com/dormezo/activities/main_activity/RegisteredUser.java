package com.dormezo.activities.main_activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.dormezo.testing.TestBackend;
import com.dormezo.utils.PhoneUtil;
import unnamed.PrefsStore;

/** Test support: the state registration leaves behind, and the main screen opened with the app's own intent. */
public final class RegisteredUser {

  private RegisteredUser() {}

  /**
   * What registration stores: registered on the backend stand-in with the device's id (its access
   * token kept), allowed to upload contacts, contacts permission granted.
   */
  public static void register() {
    Application app = RuntimeEnvironment.getApplication();
    try {
      TestBackend.start();
      PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register(PhoneUtil.getPhoneUid(app)));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    PrefsStore.INSTANCE.setRegistered(true);
    PrefsStore.INSTANCE.setAllowedToUploadContacts(true);
    PrefsStore.INSTANCE.setContactsPermissionWasGranted(true);
  }

  /** The permissions the caller-ID screens ask for, given by the user. */
  public static void grantCallerIdPermissions() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS,
        Manifest.permission.READ_PHONE_NUMBERS);
    ShadowSettings.setCanDrawOverlays(true);
  }

  /** Opens MainActivity on the given screen with the intent the app builds for it. */
  public static MainActivity openMain(MainActivityScreen screen) {
    Intent intent = MainActivity.prepareIntent(
        new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), false, screen);
    MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    settle();
    return main;
  }

  /** Whether a shown TextView under the view reads the text. */
  public static boolean showsText(View view, String text) {
    if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        if (showsText(group.getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  /** Whether a window the app added over other apps (an overlay) shows the text. */
  public static boolean overlayShows(String text) {
    Object windowManager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
    for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
      if (showsText(window, text)) {
        return true;
      }
    }
    return false;
  }

  /** Runs the main looper for three seconds of its clock; the short real pauses let IO-thread work land. */
  public static void settle() {
    for (int i = 0; i < 30; i++) {
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }
}
