package com.dormezo.broadcast_receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsStore;

/** Install referrer: the store's INSTALL_REFERRER broadcast stores the install's campaign and medium. */
@RunWith(RobolectricTestRunner.class)
public class CampaignMeasurementsBroadcastReceiverTest {

  @Test
  public void referrerCampaignIsStored() {
    Application app = RuntimeEnvironment.getApplication();
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
        .putExtra("referrer", "utm_source%3Dfriends%26utm_campaign%3Dspring%26utm_medium%3Dsms"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("spring", PrefsStore.INSTANCE.getUtmCampaignName());
    assertEquals("sms", PrefsStore.INSTANCE.getUtmMedium());
  }

  @Test
  public void referrerEndingInSeparatorStillStoresCampaign() {
    Application app = RuntimeEnvironment.getApplication();
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
        .putExtra("referrer", "utm_campaign%3Dsummer%26utm_medium%3Dsms%26"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("summer", PrefsStore.INSTANCE.getUtmCampaignName());
  }
}
