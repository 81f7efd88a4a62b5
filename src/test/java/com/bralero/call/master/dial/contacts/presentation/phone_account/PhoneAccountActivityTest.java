package com.bralero.call.master.dial.contacts.presentation.phone_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.lifecycle.ViewModelProvider;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import unnamed.SimCardOption;

/** SIM chooser: with two SIMs the chooser lists both and hands back the picked SIM's phone account. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountActivityTest {

  @Test
  public void pickedSimIsHandedBack() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    SubscriptionInfo sim1 = SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setDisplayName("SIM 1").buildSubscriptionInfo();
    SubscriptionInfo sim2 = SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).setDisplayName("SIM 2").buildSubscriptionInfo();
    shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Arrays.asList(sim1, sim2));
    ComponentName telephony = new ComponentName("com.android.phone", "TelephonyConnectionService");
    PhoneAccountHandle account2 = new PhoneAccountHandle(telephony, "2");
    for (PhoneAccountHandle handle : Arrays.asList(new PhoneAccountHandle(telephony, "1"), account2)) {
      app.getSystemService(TelecomManager.class).registerPhoneAccount(
          PhoneAccount.builder(handle, handle.getId()).setCapabilities(PhoneAccount.CAPABILITY_CALL_PROVIDER).setIsEnabled(true).build());
    }

    Intent intent = PhoneAccountActivity.Companion.createIntent(app, "+15551234567", PhoneAccountActivity.SelectionMode.SetResult);
    PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
    SimChooserViewModel viewModel = new ViewModelProvider(activity).get(SimChooserViewModel.class);
    waitFor(() -> viewModel.getUiState().getValue().isShowChooseSimCardDialog());
    assertEquals(2, viewModel.getUiState().getValue().getChooseSimCardState().getOptions().size());

    SimCardOption second = viewModel.getUiState().getValue().getChooseSimCardState().getOptions().get(1);
    viewModel.onSubscriptionSelected(second);
    waitFor(activity::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Intent result = shadowOf(activity).getResultIntent();
    assertNotNull(result);
    assertEquals(account2, result.getParcelableExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE));
    assertEquals("+15551234567", result.getStringExtra("EXTRA_PHONE_NUMBER"));
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }
}
