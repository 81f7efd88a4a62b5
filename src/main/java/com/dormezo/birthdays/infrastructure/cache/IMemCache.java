/*
 * Contract for an in-memory cache that maps a URL key to a Bitmap.
 */
package com.dormezo.birthdays.infrastructure.cache;

import android.graphics.Bitmap;

public interface IMemCache {
	public Bitmap get(String url);

	public void put(String url, Bitmap bitmap);
}
