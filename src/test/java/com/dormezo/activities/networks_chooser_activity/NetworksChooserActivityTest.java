package com.dormezo.activities.networks_chooser_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Network accounts: the chooser lists the networks and a tap opens that network's login screen. */
@RunWith(RobolectricTestRunner.class)
public class NetworksChooserActivityTest {

  @Test
  public void tappingANetworkOpensItsLogin() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworksChooserActivity.class);
    NetworksChooserActivity activity = Robolectric.buildActivity(NetworksChooserActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ViewGroup buttons = activity.findViewById(R.id.buttonsContainer);
    assertTrue(buttons.getChildCount() > 0);
    buttons.getChildAt(0).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertNotNull("no login screen started", next);
    assertEquals(SocialNetworkLoginOrLogoutActivity.class.getName(), next.getComponent().getClassName());
    assertNotNull(next.getSerializableExtra("EXTRA_NETWORK_TYPE"));
  }
}
