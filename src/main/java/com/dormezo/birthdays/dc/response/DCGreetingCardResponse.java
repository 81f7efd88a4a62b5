package com.dormezo.birthdays.dc.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.birthdays.objects.GreetingCardObject;

import java.util.ArrayList;

/**
 * the response for server call for greeting cards
 * 
 */
public class DCGreetingCardResponse {
    /**
     * category
     */
    @SerializedName("category")
    private Category mCategory;

    /**
     * get greeting cards
     * 
     * @return the greeting cards of the category
     */
    public ArrayList<GreetingCardObject> getGreetingCards() {
	// Throws NullPointerException if the JSON had no "category" object, and returns null if it had
	// no "cards" array.
	return mCategory.greetingCards;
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
	 * the greeting cards array
	 */
	@SerializedName("cards")
	private ArrayList<GreetingCardObject> greetingCards;
    }

}
