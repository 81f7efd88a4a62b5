/*
 * Gson model for an album list response, whose "data" array is parsed straight into
 * FBAlbumMetaData objects; the list stays null if the key is absent.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;
import com.dormezo.sn_managers.fb.responses.custom.FBAlbumMetaData;

import java.io.Serializable;
import java.util.ArrayList;

public class FBGsonGetAlbumsResponseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("data")
	public ArrayList<FBAlbumMetaData> mAlbums;

	public ArrayList<FBAlbumMetaData> getAlbums() {
		return mAlbums;
	}
}
