package com.dormezo.activities.registration.registration_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.ICredentialManager;
import android.credentials.IGetCredentialCallback;
import android.os.ICancellationSignal;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Locale;

import androidx.appcompat.app.AlertDialog;

import com.dormezo.activities.SplashActivity;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity;
import com.dormezo.billing.ui.BillingActivity;
import com.dormezo.caller_id.notifications.ui.NotificationPermissionActivity;
import com.dormezo.syncmeapp.R;
import com.dormezo.ui.PinCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import com.dormezo.testing.TestBackend;
import unnamed.PrefsStore;
import unnamed.VerificationFragment;

/**
 * Registration: a new user goes from the launcher through onboarding (Google sign-in finds no
 * account and is skipped, terms, phone number, the SMS code the backend sent, notification access
 * asked and not given) to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

  @Test
  public void newUserRegistersFromLauncherAndReachesMainScreen() throws Exception {
    TestBackend.start();
    RegisteredUser.grantCallerIdPermissions();
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    RegisteredUser.settle();
    RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class,
        shadowOf(splash).getNextStartedActivity()).setup().get();
    RegisteredUser.settle();
    withoutCredentialProvider(activity);

    activity.findViewById(R.id.btContinue).performClick();
    RegisteredUser.settle();
    allowRequestedPermissions(activity);
    RegisteredUser.settle();
    // No account: the Google login screen opens as the fallback and comes back cancelled.
    Intent login = shadowOf(activity).getNextStartedActivity();
    assertEquals(SocialNetworkLoginOrLogoutActivity.class.getName(), login.getComponent().getClassName());
    Activity loginScreen = Robolectric.buildActivity(SocialNetworkLoginOrLogoutActivity.class, login).setup().get();
    RegisteredUser.settle();
    shadowOf(activity).receiveResult(login, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
    RegisteredUser.settle();

    activity.findViewById(R.id.btnTermsAccept).performClick();
    RegisteredUser.settle();
    assertInvalidNumber(activity, "");
    assertInvalidNumber(activity, "12");
    enterNumber(activity, "2015550123");
    String code = BackendServer.sentCode("12015550123");
    assertNotNull("the backend sent no code", code);
    ViewGroup verification = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).requireView();
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof VerificationFragment);
    find(verification, PinCodeView.class).setPinCode(code);
    RegisteredUser.settle();
    assertTrue(PrefsStore.INSTANCE.isRegistered());
    assertEquals("+12015550123", PrefsStore.INSTANCE.getNormalizedPhoneNumber());
    // Notification access: Allow opens the app's permission screen, which sends the user to the
    // system settings; the user comes back without granting it.
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Intent permission = shadowOf(activity).getNextStartedActivity();
    assertEquals(NotificationPermissionActivity.class.getName(), permission.getComponent().getClassName());
    ActivityController<NotificationPermissionActivity> permissionScreen =
        Robolectric.buildActivity(NotificationPermissionActivity.class, permission).setup();
    assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(permissionScreen.get()).getNextStartedActivity().getAction());
    permissionScreen.pause().resume();
    shadowOf(activity).receiveResult(permission, shadowOf(permissionScreen.get()).getResultCode(), null);
    RegisteredUser.settle();
    // The paywall that follows registration is left, and the main screen opens.
    Intent paywall = shadowOf(activity).getNextStartedActivity();
    shadowOf(activity).clearNextStartedActivities();
    assertEquals(BillingActivity.class.getName(), paywall.getComponent().getClassName());
    ActivityController<BillingActivity> billing = Robolectric.buildActivity(BillingActivity.class, paywall).create();
    billing.get().finish();
    billing.destroy();
    Intent next = shadowOf(billing.get()).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    RegisteredUser.settle();
    assertTrue(main.findViewById(R.id.bottomLayout).isShown());
    assertTrue(PrefsStore.INSTANCE.isRegistered());
  }

  @Test
  public void turkishDeviceStoresTheSimCountry() throws Exception {
    TestBackend.start();
    Locale.setDefault(new Locale("tr", "TR"));
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("it");
    Robolectric.buildActivity(RegistrationActivity.class).setup();
    RegisteredUser.settle();
    assertEquals("39", PrefsStore.INSTANCE.getCountryCode());
  }

  private static void enterNumber(Activity activity, String number) {
    ((EditText) activity.findViewById(R.id.phoneNumberTextView)).setText(number);
    activity.findViewById(R.id.continueButton).performClick();
    RegisteredUser.settle();
  }

  private static void assertInvalidNumber(Activity activity, String number) {
    enterNumber(activity, number);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(number, dialog != null && dialog.isShowing() && RegisteredUser.showsText(dialog.getWindow().getDecorView(),
        activity.getString(R.string.server_error_invalid_phone_number_title)));
    dialog.dismiss();
  }

  /** The device's credential service, with no provider that holds an account: each request fails with no credential. */
  private static void withoutCredentialProvider(Activity activity) {
    ReflectionHelpers.setField(activity.getSystemService(CredentialManager.class), "mService", new ICredentialManager.Default() {
      @Override
      public ICancellationSignal executeGetCredential(GetCredentialRequest request, IGetCredentialCallback callback, String packageName)
          throws android.os.RemoteException {
        callback.onError(GetCredentialException.TYPE_NO_CREDENTIAL, "no credential provider");
        return null;
      }
    });
  }

  /** The user allows what the permission prompt asks. */
  private static void allowRequestedPermissions(Activity activity) {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
  }

  private static <T> T find(ViewGroup root, Class<T> type) {
    for (int i = 0; i < root.getChildCount(); i++) {
      if (type.isInstance(root.getChildAt(i))) {
        return type.cast(root.getChildAt(i));
      }
      if (root.getChildAt(i) instanceof ViewGroup) {
        T found = find((ViewGroup) root.getChildAt(i), type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
