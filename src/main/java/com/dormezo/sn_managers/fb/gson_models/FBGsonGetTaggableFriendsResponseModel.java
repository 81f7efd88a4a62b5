/*
 * Gson model for one page of taggable friends: the "data" array of users plus a "paging" block
 * with before/after cursors and the next page URL, which callers can use to request further pages.
 */
package com.dormezo.sn_managers.fb.gson_models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FBGsonGetTaggableFriendsResponseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("data")
	public ArrayList<FBGsonUserModel> mTaggableFriends;
	
	@SerializedName("paging")
	public Paging mPaging;
	
	public static class Paging implements Serializable {
	    @SerializedName("cursors")
	    public Cursors cursors;
	    
	    @SerializedName("next")
	    public String nextUrl;
	    
	    /**
	     * Cursor fields have no SerializedName annotation, so Gson matches the JSON keys "before"
	     * and "after" by field name.
	     */
	    public static class Cursors implements Serializable {
	      public String before;
	      public String after;
	    }
	}
	
	@Override
	public String toString() {
		return "FBGsonGetTaggableFriendsResponseModel [mTaggableFriends=" + mTaggableFriends + "]";
	}

	public ArrayList<FBGsonUserModel> getTaggableFriends() {
		return mTaggableFriends;
	}
	
	public Paging getPaging() {
		return mPaging;
	}
}
