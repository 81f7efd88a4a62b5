/*
 * Exposes the switcher's size and top-left offset as plain values held in its own layout params.
 * Width and height map to the params' width and height, and X and Y map to the left and top
 * margins. Each setter changes the current params object and passes it back through
 * setLayoutParams, which requests a new layout. X and Y need a parent whose layout params carry
 * margins.
 */
package com.dormezo.tools.ui.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

public class ResizableViewSwitcher extends ViewSwitcher{
	public ResizableViewSwitcher(final Context context) {
		super(context);
	}

	public ResizableViewSwitcher(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the raw params value, which may be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather
	 * than a pixel height.
	 */
	public int getContentHeight(){
		return getLayoutParams().height;
	}

	public int getContentWidth(){
		return getLayoutParams().width;
	}

	public int getContentX(){
		return ((MarginLayoutParams)getLayoutParams()).leftMargin;
	}

	public int getContentY(){
		return ((MarginLayoutParams)getLayoutParams()).topMargin;
	}

	public void setContentHeight(final int newHeight) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.height = newHeight;
		setLayoutParams(layoutParams);
	}

	public void setContentWidth(final int newWidth) {
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.width = newWidth;
		setLayoutParams(layoutParams);
	}

	public void setContentX(final int newMarginLeft) {
		// The cast fails with ClassCastException if the parent's params have no margins.
		final MarginLayoutParams layoutParams = (MarginLayoutParams)getLayoutParams();
		layoutParams.leftMargin = newMarginLeft;
		setLayoutParams(layoutParams);
	}

	public void setContentY(final int newMarginTop) {
		final MarginLayoutParams layoutParams = (MarginLayoutParams)getLayoutParams();
		layoutParams.topMargin = newMarginTop;
		setLayoutParams(layoutParams);
	}
}
