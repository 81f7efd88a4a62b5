package com.dormezo.caller_id.full_screen_caller_id;

import static org.junit.Assert.assertEquals;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The full-screen caller ID: the background image is cropped around the focal point, and the
 * controls' animation listener tells a cancelled run from a finished one.
 */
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

  @Test
  public void cancelledRunEndsAsCancelledAndTheNextRunAsFinished() {
    List<Boolean> ends = new ArrayList<>();
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    animator.addListener(new AnimatorListener() {
      @Override
      public void onAnimationEnded(Animator animation, boolean isCancelled) {
        ends.add(isCancelled);
      }
    });
    animator.start();
    animator.cancel();
    animator.start();
    animator.end();
    assertEquals(List.of(true, false), ends);
  }
}
