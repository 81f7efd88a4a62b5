package com.dormezo.tools;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Small view helpers.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    /** Sets the view's background drawable; null removes it. */
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
