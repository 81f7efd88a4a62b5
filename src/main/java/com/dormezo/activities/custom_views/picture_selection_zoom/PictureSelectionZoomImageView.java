/*
 * Exposes the view's left margin, top margin, width and height as int properties, so that an
 * ObjectAnimator can animate the view's position and size through layout params. Each setter
 * changes the current layout params and writes them back with setLayoutParams so that the change
 * is laid out again. The X and Y accessors cast to MarginLayoutParams, so the parent must supply
 * margin-capable params or a ClassCastException is thrown.
 */
package com.dormezo.activities.custom_views.picture_selection_zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dormezo.ui.TouchImageView;

public class PictureSelectionZoomImageView extends TouchImageView {
    public PictureSelectionZoomImageView(Context context) {
        super(context);
    }

    public PictureSelectionZoomImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PictureSelectionZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The names contentX, contentY, contentWidth and contentHeight are looked up by name from
     * string property names in PictureSelectionZoom, so renaming them breaks those animations.
     */
    public int getContentX() {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return layoutParams.leftMargin;
    }

    public void setContentX(final int value) {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.leftMargin = value;
        setLayoutParams(layoutParams);
    }

    public int getContentY() {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        return layoutParams.topMargin;
    }

    public void setContentY(final int value) {
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = value;
        setLayoutParams(layoutParams);
    }

    public int getContentWidth() {
        return getLayoutParams().width;
    }

    /**
     * The value may be a pixel size or a LayoutParams constant such as MATCH_PARENT, which
     * PictureSelectionZoom sets after its animation.
     */
    public void setContentWidth(final int value) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = value;
        setLayoutParams(layoutParams);
    }

    public int getContentHeight() {
        return getLayoutParams().height;
    }

    public void setContentHeight(final int value) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = value;
        setLayoutParams(layoutParams);
    }
}
