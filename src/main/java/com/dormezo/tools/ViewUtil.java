package com.dormezo.tools;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dormezo.syncmecore.utils.ViewUtils;

/** View helpers of the welcome screen and the dashboard's cards. */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /** Shows the child of the animator (a ViewSwitcher too) with the id childId. */
    public static void setViewToSwitchTo(ViewAnimator animator, int childId) {
        ViewUtils.setDisplayedChild(animator, childId);
    }

    /** Sets the view's layout width, e.g. ViewGroup.LayoutParams.MATCH_PARENT, unless it has it already. */
    public static void changeLayoutParamsWidth(View view, int width) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.width != width) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    /** Sets the start, top, end and bottom drawables (resource ids, 0 for none) at their own bounds. */
    public static void setCompoundDrawablesOrRelativeWithIntrinsicBounds(TextView textView, int start, int top, int end, int bottom) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }
}
