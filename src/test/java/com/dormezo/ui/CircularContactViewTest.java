package com.dormezo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The contact image of a screen that is already destroyed; a loaded image handed to its caller. */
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

  @Test
  public void loadedBitmapReachesTheCallerOfSetGlideSource() throws InterruptedException {
    FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    CircularContactView image = new CircularContactView(screen);
    screen.setContentView(image);
    Bitmap[] loaded = new Bitmap[1];

    image.setGlideSource(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null, 0, bitmap -> {
      loaded[0] = bitmap;
      return null;
    });
    for (int i = 0; i < 100 && loaded[0] == null; i++) {
      System.gc();
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }

    assertNotNull("the loaded bitmap was not handed to the callback", loaded[0]);
  }
}
