/*
 * Holds one parsed friend_count value.
 */
package com.dormezo.sn_managers.fb.gson_models;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("unused")
public class FBGsonGetFiendsCountModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Integer, so an absent or null friend_count stays null instead of defaulting to 0;
     * callers unboxing getFriendsCount must check for null first.
     */
    @SerializedName("friend_count")
    public Integer mFriendsCount;

    public Integer getFriendsCount() {
        return mFriendsCount;
    }

    @NonNull
    @Override
    public String toString() {
        return "FBGsonFiendsCountModel [mFriendsCount=" + mFriendsCount + "]";
    }
}
