package com.dormezo.activities.in_app_billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dormezo.billing.ui.BillingActivity;
import com.dormezo.general.enums.PrePurchaseScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BillingContract;
import unnamed.FeatureFlags;

/** Premium purchase: the search bar's premium entry opens the purchase screen; the store answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingActivityTest {

  @Test
  public void purchaseScreenOpensAndPremiumStaysLocked() {
    Context context = RuntimeEnvironment.getApplication();
    // No store app here, so the billing client never binds; as on a device, unbinding a connection that was never
    // bound throws instead of reporting a disconnect.
    shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
    Intent entry = InAppBillingActivity.prepareIntent(context, PrePurchaseScreen.HISTORY_FRAGMENT_VIA_SEARCH_BAR);
    InAppBillingActivity trampoline = Robolectric.buildActivity(InAppBillingActivity.class, entry).setup().get();
    Intent next = shadowOf(trampoline).getNextStartedActivity();
    assertNotNull("the purchase entry started nothing", next);
    assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());

    BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, next).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertNotNull("no purchase fragment shown",
        billing.getSupportFragmentManager().findFragmentByTag(BillingContract.class.getCanonicalName()));

    billing.startDefaultPurchase(null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertFalse(FeatureFlags.INSTANCE.isPremiumAvailable());
  }
}
