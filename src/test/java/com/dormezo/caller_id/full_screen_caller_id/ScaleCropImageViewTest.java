package com.dormezo.caller_id.full_screen_caller_id;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The full-screen caller ID background: an image exactly as tall as the view is cropped around the focal point. */
@RunWith(RobolectricTestRunner.class)
public class ScaleCropImageViewTest {

  @Test
  public void imageAsTallAsTheViewIsCroppedAroundTheFocalPoint() {
    ScaleCropImageView view = new ScaleCropImageView(RuntimeEnvironment.getApplication(), null);
    ShapeDrawable image = new ShapeDrawable();
    image.setIntrinsicWidth(300);
    image.setIntrinsicHeight(200);
    view.setImageDrawable(image);
    view.layout(0, 0, 100, 200);

    float[] values = new float[9];
    view.getImageMatrix().getValues(values);
    assertEquals(1f, values[Matrix.MSCALE_X], 0f);
    assertEquals(-100f, values[Matrix.MTRANS_X], 0f);
  }
}
