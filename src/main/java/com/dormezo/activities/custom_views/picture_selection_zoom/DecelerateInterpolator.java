package com.dormezo.activities.custom_views.picture_selection_zoom;

import android.view.animation.Interpolator;

/**
 * An interpolator where the rate of change starts out quickly and
 * and then decelerates.
 *
 */

public class DecelerateInterpolator implements Interpolator {
    private float mFactor = 1.0f;

    public DecelerateInterpolator() {
    }

    /**
     * Constructor
     *
     * @param factor
     *            Degree to which the animation should be eased. Setting factor to
     *            1.0f produces an upside-down y=x^2 parabola. Increasing factor above
     *            1.0f  exaggerates the ease-out to an upside-down y=x^4 curve.
     */
    public DecelerateInterpolator(float factor) {
        mFactor = factor;
    }

    public float getInterpolation(final float input) {
        // A factor of 1 skips Math.pow and gives the same result as an exponent of 2.
        if (mFactor == 1.0f) {
            return (1.0f - (1.0f - input) * (1.0f - input));
        } else {
            // This mirrors the accelerate curve. For example, factor 1.5 maps an input of 0.5 to 1
            // - 0.5^3 = 0.875.
            return (float)(1.0f - Math.pow((1.0f - input), 2 * mFactor));
        }
    }
}
