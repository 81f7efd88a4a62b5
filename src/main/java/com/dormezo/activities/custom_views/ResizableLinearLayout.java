/*
 * Lets callers move and resize a LinearLayoutCompat at runtime by editing its layout parameters
 * instead of drawing offsets. Width and height set its size, and the left and top margins act as
 * its x and y position. Each setter changes one field and passes the same params object back
 * through setLayoutParams, so the parent lays the view out again.
 */
package com.dormezo.activities.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

public class ResizableLinearLayout extends LinearLayoutCompat {

    private boolean mNeedToHandleTouchEvents;

    public ResizableLinearLayout(Context context) {
        super(context);
    }

    public ResizableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Needs layout params already in place, as when the view was inflated into a parent or had
     * params set, because getLayoutParams returns null before that.
     */
    public void setContentHeight(int height) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
    }

    public void setContentWidth(int width) {
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        setLayoutParams(lp);
    }

    /**
     * Returns the raw layout value, so it can be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather
     * than a measured size in pixels.
     */
    public int getContentHeight() {
        return getLayoutParams().height;
    }

    public int getContentWidth() {
        return getLayoutParams().width;
    }

    public int getContentX() {
        // The cast works only when the parent supplies MarginLayoutParams, as a FrameLayout or
        // RelativeLayout does; other params types throw ClassCastException.
        android.view.ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        return lp.leftMargin;
    }

    public void setContentX(int x) {
        android.view.ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.leftMargin = x;
        setLayoutParams(lp);
    }

    public int getContentY() {
        android.view.ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        return lp.topMargin;
    }

    public void setContentY(int y) {
        android.view.ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        lp.topMargin = y;
        setLayoutParams(lp);
    }

}
