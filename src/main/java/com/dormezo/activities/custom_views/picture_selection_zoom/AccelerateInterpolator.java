package com.dormezo.activities.custom_views.picture_selection_zoom;

import android.view.animation.Interpolator;

/**
 * An interpolator where the rate of change starts out slowly and
 * and then accelerates.
 *
 */

public class AccelerateInterpolator implements Interpolator {
    private final float mFactor;
    private final double mDoubleFactor;

    public AccelerateInterpolator() {
        mFactor = 1.0f;
        mDoubleFactor = 2.0;
    }

    /**
     * Constructor
     *
     * @param factor
     *            Degree to which the animation should be eased. Seting factor to
     *            1.0f produces a y=x^2 parabola. Increasing factor above 1.0f
     *            exaggerates the ease-in to an y=x^4 curve.
     */
    public AccelerateInterpolator(float factor) {
        mFactor = factor;
        // The exponent is twice the factor. For example, factor 1.5 gives input^3, so an input of
        // 0.5 maps to 0.125.
        mDoubleFactor = mFactor * 2;
    }

    public float getInterpolation(float input) {
        // A factor of 1 skips Math.pow and gives the same curve as the exponent 2 used by the
        // default constructor.
        if (mFactor == 1.0f) {
            return input * input;
        } else {
            return (float)Math.pow(input, mDoubleFactor);
        }
    }
}
