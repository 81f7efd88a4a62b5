/*
 * Saves bitmaps as PNG files in the app's external files directory, or in internal storage when
 * that fails, and records each url-to-path pair in the SDK's disk cache. saveBitmapToDiskCache
 * gets the path from generateFileName, writes the file, then updates the cache. The two state
 * checks report whether shared external storage is mounted.
 */
package com.dormezo.birthdays.helpers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.dormezo.birthdays.BirthdaysSDK;
import unnamed.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageHelper {

	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * A read-only mount counts as readable here, but the writable check above rejects it.
	 */
	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static void saveBitmapToDiskCache(String url, Bitmap image) {
		String fn = generateFileName(url);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fn);
			if (image.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
				Logger.d("file was compressed to png url:%s, filename: %s", url, fn);
			}
			fos.flush();
			fos.close();
			// Runs only after the PNG is written and the stream is closed, so an IOException
			// leaves this url out of the cache.
			BirthdaysSDK.INSTANCE.getDiskCache().put(url, fn);
			Logger.d("updated local cache : %s with file name:%s", url, fn);
		} catch (FileNotFoundException e) {
			Log.e("ImageAccess", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("ImageAccess", e.getMessage(), e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("ImageAccess", e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * The name is the URL's last path segment, so a URL ending in /pics/photo.png maps to
	 * photo.png in the chosen directory, and URLs ending in the same segment share one file.
	 * Returns null when neither directory exists or can be created.
	 */
	private static String generateFileName(String url) {
		File sdCardDir = BirthdaysSDK.INSTANCE.getContext().getExternalFilesDir(null);
		if (sdCardDir == null || !sdCardDir.exists()) {
			if (sdCardDir == null || !sdCardDir.mkdirs()) {
				// fall back to the internal files directory
				sdCardDir = BirthdaysSDK.INSTANCE.getContext().getFilesDir();
				if (!sdCardDir.exists()) {
					if (!sdCardDir.mkdirs()) {
						return null;
					}
				}
			}
		}
		String name = Uri.parse(url).getLastPathSegment();
		File file = new File(sdCardDir, name);
		return file.getAbsolutePath();
	}
}
