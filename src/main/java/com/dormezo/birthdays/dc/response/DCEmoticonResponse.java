package com.dormezo.birthdays.dc.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.birthdays.objects.EmoticonObject;

import java.util.ArrayList;

/**
 * the response for server call for emoticons
 * 
 */
public class DCEmoticonResponse {
    /**
     * category
     */
    @SerializedName("category")
    private Category mCategory;

    /**
     * get emoticons
     * 
     * @return the emoticons of the category
     */
    public ArrayList<EmoticonObject> getEmoticons() {
	// Throws NullPointerException if the JSON had no "category" object, and returns null if it had
	// no "cards" array.
	return mCategory.emoticons;
    }

    /**
     * category response
     * 
     */
    private static class Category {
	/**
	 * Only the cards list is read out; id, prefix and base name are parsed but never exposed.
	 */
	@SerializedName("id")
	private int id;
	@SerializedName("url_base_prefix")
	private String uriBasePrefix;
	@SerializedName("basename")
	private String baseName;
	/**
	 * the emoticons array
	 */
	@SerializedName("cards")
	private ArrayList<EmoticonObject> emoticons;
    }

}
