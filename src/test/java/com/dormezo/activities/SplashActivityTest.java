package com.dormezo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormezo.activities.registration.registration_activity.RegistrationActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start (J01): App boots and the launcher sends a new user to registration. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  @Test
  public void newUserIsSentToRegistration() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    assertNotNull(launch);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertNotNull("the splash started nothing", next);
    assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
  }
}
