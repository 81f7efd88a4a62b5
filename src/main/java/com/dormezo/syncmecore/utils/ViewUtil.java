package com.dormezo.syncmecore.utils;

import android.view.View;
import android.widget.ViewAnimator;

import unnamed.ViewExtensionsKt2;

/**
 * Helpers for switching a ViewAnimator's shown child and for click listeners.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    public interface OnViewClickListener {
        void onViewClicked(View v);
    }

    /** Shows the child with this id; does nothing when none has it. */
    public static void setViewAnimatorChild(ViewAnimator viewAnimator, int childId) {
        ViewExtensionsKt2.switchDisplayedChild(viewAnimator, childId);
    }

    /** Shows this child; does nothing when it is not one of the animator's children. */
    public static void setViewAnimatorChild(ViewAnimator viewAnimator, View child) {
        ViewExtensionsKt2.switchDisplayedView(viewAnimator, child, true);
    }

    public static void setOnViewClickListener(View view, final OnViewClickListener listener) {
        view.setOnClickListener(listener::onViewClicked);
    }
}
