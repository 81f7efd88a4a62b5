package com.dormezo.ads_new.consent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ads: the consent screen runs the ad-consent flow and closes once the flow reports back. */
@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

  @Test
  public void consentFlowClosesTheScreen() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsentActivity.class);
    ConsentActivity activity = Robolectric.buildActivity(ConsentActivity.class, intent).create().start().resume().get();
    for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue("the consent flow never reported back", activity.isFinishing());
  }
}
