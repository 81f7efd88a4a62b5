/*
 * Builds value animators, without starting them, that move a view's top margin or top padding
 * between two pixel values over a given duration.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class ViewAnimators {

    public static ValueAnimator animateTopMargin(@NonNull final View view, int start, int end, long duration) {
        // The view's layout params must be MarginLayoutParams or the cast throws; they are fetched
        // once and changed in place on each frame.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                // Changing the margin field alone does not lay the view out again, so a layout
                // pass is requested every frame.
                view.requestLayout();
            }
        });
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }

    public static ValueAnimator animatePadding(@NonNull final View view, int start, int end, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Left, right and bottom padding are captured when the animator is built, so each
            // frame overwrites any later changes to them.
            public final int left = view.getPaddingLeft();
            public final int right = view.getPaddingRight();
            public final int bottom = view.getPaddingBottom();
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setPadding(left,  (Integer) animation.getAnimatedValue(), right, bottom);
            }
        });
        valueAnimator.setDuration(duration);
        return valueAnimator;
    }
}
