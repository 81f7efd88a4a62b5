package com.dormezo.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The contact image of a screen that is already destroyed. */
@RunWith(RobolectricTestRunner.class)
public class CircularContactViewTest {

  @Test
  public void clearingTheImageOfADestroyedScreenDoesNotCrash() {
    ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
    CircularContactView image = new CircularContactView(screen.get());
    screen.destroy();

    image.setImageBitmap(null);

    assertEquals(View.INVISIBLE, image.getImageView().getVisibility());
  }
}
