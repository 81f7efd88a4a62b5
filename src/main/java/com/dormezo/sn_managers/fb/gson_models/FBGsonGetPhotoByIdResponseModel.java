/*
 * Gson model for a single photo's "images" array, where each entry gives a pixel height, a width
 * and a URL read from the "source" key.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FBGsonGetPhotoByIdResponseModel implements Serializable {
	@SerializedName("images")
	private List<Image> mImages;

	public List<Image> getImages() {
		return mImages;
	}

	/**
	 * Height and width are ints, so they stay 0 when the JSON omits them, while the URL stays
	 * null.
	 */
	public static class Image implements Serializable {
		@SerializedName("height")
		private int mHeight;

		@SerializedName("width")
		private int mWidth;

		@SerializedName("source")
		private String mUrl;

		public int getHeight() {
			return mHeight;
		}

		public int getWidth() {
			return mWidth;
		}

		public String getUrl() {
			return mUrl;
		}
	}
}
