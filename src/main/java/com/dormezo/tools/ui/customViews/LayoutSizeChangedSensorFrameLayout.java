/*
 * Frame layout that reports, after each size change, which of its dimensions grew or shrank.
 * onSizeChanged compares the new width and height with the old ones and hands the listener a set
 * of SizeChange flags; onLayout only defers to the frame layout.
 */
package com.dormezo.tools.ui.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import java.util.EnumSet;

public class LayoutSizeChangedSensorFrameLayout extends FrameLayout {

    @Nullable private OnLayoutSizeChangedListener mLayoutSizeChangeListener;

    public LayoutSizeChangedSensorFrameLayout(Context context) {
        super(context);
    }

    public LayoutSizeChangedSensorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutSizeChangedSensorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnLayoutSizeChangedListener getOnLayoutSizeChangeListener() {
        return mLayoutSizeChangeListener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // No set is built while no listener is attached.
        if (mLayoutSizeChangeListener != null) {
            EnumSet<SizeChange> enumSet = EnumSet.noneOf(SizeChange.class);
            // Each dimension yields at most one flag and an unchanged one yields none; e.g. going
            // from 1080x1920 to 1080x1200 (width x height) gives only HEIGHT_DECREASED. On first
            // layout the old size is 0x0, so a view with nonzero size reports HEIGHT_INCREASED and
            // WIDTH_INCREASED.
            if (oldh > h) enumSet.add(SizeChange.HEIGHT_DECREASED);
            else if (oldh < h) enumSet.add(SizeChange.HEIGHT_INCREASED);

            if (oldw > w) enumSet.add(SizeChange.WIDTH_DECREASED);
            else if (oldw < w) enumSet.add(SizeChange.WIDTH_INCREASED);

            // The listener is never called with an empty set.
            if (!enumSet.isEmpty())
                mLayoutSizeChangeListener.onSizeChanged(enumSet);
        }
    }

    public void setOnLayoutSizeChangedListener(@Nullable OnLayoutSizeChangedListener listener) {
        this.mLayoutSizeChangeListener = listener;
    }

    /**
     * Flags can be combined in one report, e.g. a view turning from tall to wide gets
     * HEIGHT_DECREASED together with WIDTH_INCREASED.
     */
    public enum SizeChange {
        HEIGHT_INCREASED, HEIGHT_DECREASED, WIDTH_INCREASED, WIDTH_DECREASED;
    }

    public interface OnLayoutSizeChangedListener {
        /**
         * A new set is created for each call, so the listener may keep or change it.
         */
        void onSizeChanged(EnumSet<SizeChange> sizeChanges);
    }
}
