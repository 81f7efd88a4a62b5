/*
 * Gson fills the private server, photo and hash strings of a wall-post response, and the class
 * exposes them only through getters, with no setters.
 */
package com.dormezo.web_services.third_party.vk.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DCPostToWallResponse implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable while it stays unchanged.
	 */
	private static final long serialVersionUID = 2039164177984391931L;
	

	@SerializedName("server")
	private String mServer;
	
	@SerializedName("photo")
	private String mPhoto;
	
	@SerializedName("hash")
	private String mHash;
	

	public String getHash() {
		return mHash;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public String getServer() {
		return mServer;
	}

}
