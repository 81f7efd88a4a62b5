package com.bralero.call.master.dial.contacts.presentation.customization.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.DialerCustomizationUiState;
import unnamed.VendorType;

/** Customization: the dialer customization screen loads the themes and keeps the chosen call-screen style. */
@RunWith(RobolectricTestRunner.class)
public class DialerCustomizationActivityTest {

  @Test
  public void chosenCallScreenStyleIsKept() throws Exception {
    DialerCustomizationActivity first = Robolectric.buildActivity(DialerCustomizationActivity.class).setup().get();
    DialerCustomizationUiState state = settle(first);
    assertFalse("no themes loaded", state.getThemes().getThemeList().isEmpty());
    VendorType other = state.getSelectedScreenType() == VendorType.Google ? VendorType.Samsung : VendorType.Google;

    first.getViewModel().visitType(other);

    DialerCustomizationActivity second = Robolectric.buildActivity(DialerCustomizationActivity.class).setup().get();
    assertEquals(other, settle(second).getSelectedScreenType());
  }

  @Test
  public void chosenCallScreenStyleIsShownAfterRotation() throws Exception {
    ActivityController<DialerCustomizationActivity> controller = Robolectric.buildActivity(DialerCustomizationActivity.class).setup();
    VendorType other = settle(controller.get()).getSelectedScreenType() == VendorType.Google ? VendorType.Samsung : VendorType.Google;

    controller.get().getViewModel().visitType(other);
    controller.recreate();

    DialerCustomizationActivity rotated = controller.get();
    for (int i = 0; i < 30 && rotated.getViewModel().getStateFlow().getValue().getSelectedScreenType() != other; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(other, rotated.getViewModel().getStateFlow().getValue().getSelectedScreenType());
  }

  private static DialerCustomizationUiState settle(DialerCustomizationActivity activity) throws InterruptedException {
    for (int i = 0; i < 30 && activity.getViewModel().getStateFlow().getValue().getThemes().getThemeList().isEmpty(); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return activity.getViewModel().getStateFlow().getValue();
  }
}
