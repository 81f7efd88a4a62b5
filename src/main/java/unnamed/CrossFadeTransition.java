/*
 * Cross-fades from whatever drawable the callback currently shows to the new one over duration
 * milliseconds. A transparent layer stands in for the old image when none is shown yet.
 */
package unnamed;

public class CrossFadeTransition implements ImageTransition<android.graphics.drawable.Drawable> {
  public final int duration;
  public final boolean crossFade;

  public CrossFadeTransition(int duration, boolean crossFade) {
    this.duration = duration;
    this.crossFade = crossFade;
  }

  @Override
  public boolean transition(android.graphics.drawable.Drawable current, ImageTransition.TransitionCallback callback) {
    android.graphics.drawable.Drawable previous = callback.getCurrentDrawable();

    // Fall back to a transparent drawable when nothing is shown yet.
    if (previous == null) {
      previous = new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT);
    }

    // Layer 0 is the old drawable and layer 1 the new one; startTransition fades from the first to
    // the second.
    android.graphics.drawable.TransitionDrawable drawable = new android.graphics.drawable.TransitionDrawable(new android.graphics.drawable.Drawable[] {
        previous,
        current,
    });
    drawable.setCrossFadeEnabled(crossFade);
    drawable.startTransition(duration);
    callback.setDrawable(drawable);
    // Always returns true, reporting that the callback's drawable was replaced here.
    return true;
  }
}
