/*
 * Holds stateless helpers for views: running work on the first pre-draw pass, converting dp,
 * hiding the soft keyboard, and painting TextView text with a bitmap or a vertical gradient
 * shader. The gradient helpers use runJustBeforeBeingDrawn so the text height can be read after
 * layout. The resource-based gradient overload parses a string array into colors and positions,
 * then calls the array-based one.
 */
package com.dormezo.birthdays.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

public class ViewHelper {

	/**
	 * Allows you to run drawing code just before the view is actually being drawn.
	 *
	 * @param view     the view
	 * @param runnable the code to execute
	 */
	public static void runJustBeforeBeingDrawn(final View view, final Runnable runnable) {
		final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				runnable.run();
				// The observer is fetched again here because the one obtained at registration may
				// no longer be alive. Removing the listener makes the runnable fire only once, and
				// returning true lets the frame draw.
				final ViewTreeObserver observer = view.getViewTreeObserver();
				observer.removeOnPreDrawListener(this);
				return true;
			}
		};
		view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
	}

	/**
	 * The value is treated as dp, so 16 on a display with density 2.0 gives 32.0 pixels.
	 */
	public static float convertDpToPixels(Context context, float px) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, context.getResources().getDisplayMetrics());
	}

	public static void hideSoftKeyboardFromFocusedView(Context c, View v) {
		InputMethodManager imm = (InputMethodManager) c.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public static void hideSoftKeyboardFromFocusedView(Activity a) {
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = a.getWindow().getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void setViewBackgroundWithoutResettingPadding(final View v, final int backgroundResId) {
		final int paddingBottom = v.getPaddingBottom(), paddingLeft = v.getPaddingLeft();
		final int paddingRight = v.getPaddingRight(), paddingTop = v.getPaddingTop();
		// Setting a background can replace the padding with the drawable's own padding, so the
		// four values are read first and restored afterwards.
		v.setBackgroundResource(backgroundResId);
		v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	public static View getViewOfListView(ListView listView, int mSelectedPosition) {
		int firstVisibleItemIndex = listView.getFirstVisiblePosition();
		// A ListView only has children for visible rows, so position 12 with first visible
		// position 10 is child 2, and a row that is off screen gives null.
		int indexInListView = mSelectedPosition - firstVisibleItemIndex;
		return listView.getChildAt(indexInListView);
	}

	public static void setBitmapOnTextView(TextView textView, Bitmap bitmap) {
		Shader.TileMode tileMode = Shader.TileMode.CLAMP;
		// The view must be laid out first, because createScaledBitmap rejects a width or height of
		// zero.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, textView.getWidth(), textView.getHeight(), true);
		BitmapShader shader = new BitmapShader(scaledBitmap, tileMode, tileMode);
		textView.getPaint().setShader(shader);

	}
	
	public static void setVerticalGradientOnTextView(final TextView textView, final int[] colors, final float[] positions, boolean setItInstantly) {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Shader.TileMode tileMode = Shader.TileMode.CLAMP;
				// The gradient runs from the top of the view to its current height, and null
				// positions spread the colors evenly.
				Shader shader = new LinearGradient(0,0,0,textView.getHeight(), colors, positions, tileMode);
				textView.getPaint().setShader(shader);
			}
		};
		
		if(setItInstantly){
			runnable.run();
		}else{
			// Deferring the work lets the height be read after layout has set it.
			ViewHelper.runJustBeforeBeingDrawn(textView, runnable);
		}
	}
	
	public static void setVerticalGradientOnTextView(TextView refTextView, int CI_gradientArrayResID, boolean setItInstantly) {
		final String stops[] = refTextView.getContext().getResources().getStringArray(CI_gradientArrayResID);
		final int[] colors = new int[stops.length];
		float[] positions = new float[stops.length];
		for (int i = 0; i < stops.length; i++) {
			final String stop = stops[i];
			// each stop is either "position:color" or just "color"
			final int delimIndex = stop.lastIndexOf(':');
			if(delimIndex != -1){
				if (positions != null) {
					positions[i] = Float.parseFloat(stop.substring(0, delimIndex));
				}
				String tmpColor = stop.substring(delimIndex+1);
				if (tmpColor.startsWith("0x")) {
					tmpColor = "#" + tmpColor.substring(2);
				} else if (!tmpColor.startsWith("#")) {
					tmpColor = "#" + tmpColor;
				}
				colors[i] = Color.parseColor(tmpColor);
			}else{
				// A single bare color entry drops the positions for the whole gradient, and later
				// entries then skip their position writes, so the colors end up evenly spaced.
				positions = null;
				colors[i] = Color.parseColor(stop);
			}
		}
		
		ViewHelper.setVerticalGradientOnTextView(refTextView, colors, positions, setItInstantly);
	}

}
