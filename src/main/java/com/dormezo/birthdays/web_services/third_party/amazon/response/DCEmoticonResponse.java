/*
 * Gson-mapped response whose JSON "category" object carries a "cards" array, and that array is
 * exposed as the emoticon list.
 */
package com.dormezo.birthdays.web_services.third_party.amazon.response;

import com.google.gson.annotations.SerializedName;
import com.dormezo.birthdays.objects.EmoticonObject;

import java.util.ArrayList;

public class DCEmoticonResponse {
    @SerializedName("category")
    private Category mCategory;

    /**
     * Returns the parsed list itself. If the JSON had no category, mCategory is null and this
     * throws NullPointerException.
     */
    public ArrayList<EmoticonObject> getEmoticons() {
        return mCategory.emoticons;
    }

    public static class Category {
        @SerializedName("id")
        private int id;

        @SerializedName("basename")
        private String baseName;

        @SerializedName("url_base_prefix")
        private String uriBasePrefix;

        @SerializedName("cards")
        private ArrayList<EmoticonObject> emoticons;

        private Category() {}
    }
}
