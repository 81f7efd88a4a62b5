/*
 * Gson model of one Facebook comment; the nested from object maps to UserData so getUserId can
 * return the commenter's id.
 */
package com.dormezo.birthdays.objects;

import com.google.gson.annotations.SerializedName;

public class FacebookCommentObject {
    @SerializedName("id")
    private String mId;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("from")
    private UserData mUserData;

    public String getId() {
        return mId;
    }

    public String getUserId() {
        return mUserData.mId;
    }

    public static class UserData {
        @SerializedName("id")
        private String mId;

    }
}
