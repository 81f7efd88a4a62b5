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

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dormezo.activities.settings.SettingsActivity;
import com.dormezo.syncmeapp.R;

import java.io.IOException;
import java.io.UncheckedIOException;

import java.time.Duration;
import java.util.function.Predicate;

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
    return findText(view, text) != null;
  }

  /** The first shown TextView under the view that reads the text, or null. */
  public static TextView findText(View view, String text) {
    return (TextView) find(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
  }

  /** The first view of the type in the tree under the view (the view itself included), or null. */
  public static <T> T find(View view, Class<T> type) {
    return type.cast(find(view, type::isInstance));
  }

  private static View find(View view, Predicate<View> match) {
    if (match.test(view)) {
      return view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = find(group.getChildAt(i), match);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Opens the settings list, then through its header the settings screen of the fragment class; returns the screen shown. */
  public static Fragment openSettingsScreen(Class<? extends Fragment> screen) {
    SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
    PreferenceFragmentCompat headers = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    for (int i = 0; i < headers.getPreferenceScreen().getPreferenceCount(); i++) {
      Preference header = headers.getPreferenceScreen().getPreference(i);
      if (screen.getName().equals(header.getFragment())) {
        header.performClick();
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
    return settings.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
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
