package com.dormezo.activities.registration.registration_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dormezo.syncmeapp.R;
import com.dormezo.ui.PinCodeView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import com.dormezo.testing.TestBackend;
import unnamed.PrefsStore;
import unnamed.SharedPreferencesProvider;
import unnamed.VerificationFragment;

/** J02 Registration: the number entered gets an SMS code from the backend, and that code registers the user. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

  /** The app keeps its preferences object for the process, so one test's user would stay registered in the next. */
  @After
  public void forgetUser() {
    SharedPreferencesProvider.INSTANCE.getPreferences(RuntimeEnvironment.getApplication(), false).edit().clear().commit();
  }

  @BeforeClass
  public static void startBackend() throws Exception {
    TestBackend.start();
  }

  @Test
  public void smsCodeFromBackendRegistersUser() {
    RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class,
        RegistrationActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), null, null)).setup().get();
    PrefsStore.INSTANCE.setRegionCode("US");
    activity.getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragmentContainer, PhoneInsertionFragment.Companion.newInstance(), "CURRENT_FRAGMENT_TAG").commitNow();
    View phoneScreen = activity.findViewById(R.id.fragmentContainer);
    ((EditText) phoneScreen.findViewById(R.id.phoneNumberTextView)).setText("2015550123");
    phoneScreen.findViewById(R.id.continueButton).performClick();
    waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof VerificationFragment);

    String code = BackendServer.sentCode("12015550123");
    assertNotNull("the backend sent no code", code);
    Fragment verification = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    find((ViewGroup) verification.requireView(), PinCodeView.class).setPinCode(code);
    waitFor(() -> PrefsStore.INSTANCE.getNormalizedPhoneNumber() != null);
    assertTrue(PrefsStore.INSTANCE.isRegistered());
    assertEquals("+12015550123", PrefsStore.INSTANCE.getNormalizedPhoneNumber());
  }

  private static void waitFor(BooleanSupplier condition) {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  private static <T> T find(ViewGroup root, Class<T> type) {
    for (int i = 0; i < root.getChildCount(); i++) {
      View child = root.getChildAt(i);
      if (type.isInstance(child)) {
        return type.cast(child);
      }
      if (child instanceof ViewGroup) {
        T found = find((ViewGroup) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
