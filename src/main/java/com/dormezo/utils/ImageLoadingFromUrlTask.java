/*
 * Loads a bitmap for a URL in the background through ImageAccessHelper, either at the requested
 * size or, failing that, at the full screen size.
 */
package com.dormezo.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.dormezo.utils.images.ImageAccessHelper;

import unnamed.AsyncTaskEx;

/**
 * Image loading from URL
 * 
 */
public class ImageLoadingFromUrlTask extends AsyncTaskEx<Void, Void, Bitmap> {
	private final String mUrl;
	private int mWidth = -1;
	private int mHeight = -1;

	public ImageLoadingFromUrlTask(String url) {
		mUrl = url;
	}

	public ImageLoadingFromUrlTask(String url, int width, int height) {
		mUrl = url;
		this.mWidth = width;
		this.mHeight = height;
	}

	@Override
	public Bitmap doInBackground(Void... params) {
		if (isCancelled()) {
			return null;
		}

		Bitmap bitmap = null;
		// Both values must be zero or more; the one-argument constructor leaves -1, so the screen
		// size is used instead.
		if (mWidth >= 0 && mHeight >= 0) {
			bitmap = ImageAccessHelper.INSTANCE.getBitmap(mUrl, mWidth, mHeight, true, true, true, true);
		} else {
			bitmap = ImageAccessHelper.INSTANCE.getBitmap(mUrl, Resources.getSystem().getDisplayMetrics().widthPixels,
					Resources.getSystem().getDisplayMetrics().heightPixels, true, true, true, true);
		}

		if (bitmap == null) {
			// Marks the task cancelled when no bitmap could be loaded, before returning null.
			cancel(false);
			return null;
		}

		return bitmap;
	}
}
