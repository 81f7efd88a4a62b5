package com.dormezo.syncmecore.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

/**
 * Passes a checkable layout's checked state on to the Checkable views inside it.
 */
public final class CheckableViewHelper {

    private CheckableViewHelper() {
    }

    public static void setCheckedState(ViewGroup parent, boolean checked) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setCheckedState((ViewGroup) child, checked);
            }
        }
    }
}
