/*
 * Gson model for a page of a friends-list response: five fields bound to JSON keys, holding the
 * page's users and the cursors to the pages before and after it. It is built either by Gson
 * through the no-args constructor or directly through the full constructor, and read and changed
 * through plain getters and setters.
 */
package com.dormezo.sn_managers.tw.responses.custom;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.twitter.sdk.android.core.models.User;

import java.util.ArrayList;
import java.util.List;

public class TWResponseGetFriendsList {

    @Expose
    @SerializedName("previous_cursor")
    private long previousCursor;

    @Expose
    @SerializedName("previous_cursor_str")
    private String previousCursorStr;

    @Expose
    @SerializedName("next_cursor")
    private long nextCursor;

    /**
     * Starts as an empty list, so it stays non-null if the JSON has no "users" key and Gson uses
     * the no-args constructor.
     */
    @Expose
    @SerializedName("users")
    private List<User> users = new ArrayList<>();

    @Expose
    @SerializedName("next_cursor_str")
    private String nextCursorStr;

    /**
     * Takes every field at once and does no checking.
     */
    public TWResponseGetFriendsList(long previousCursor, String previousCursorStr, long nextCursor, List<User> users, String nextCursorStr) {
        super();
        this.previousCursor = previousCursor;
        this.previousCursorStr = previousCursorStr;
        this.nextCursor = nextCursor;
        // Stores the list given, null included, which replaces the empty default.
        this.users = users;
        this.nextCursorStr = nextCursorStr;
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public TWResponseGetFriendsList() {
    }

    /**
     * @return The nextCursor
     */
    public long getNextCursor() {
        return nextCursor;
    }

    /**
     * @param nextCursor The next_cursor
     */
    public void setNextCursor(long nextCursor) {
        this.nextCursor = nextCursor;
    }

    /**
     * @return The nextCursorStr
     */
    public String getNextCursorStr() {
        return nextCursorStr;
    }

    /**
     * @param nextCursorStr The next_cursor_str
     */
    public void setNextCursorStr(String nextCursorStr) {
        this.nextCursorStr = nextCursorStr;
    }

    /**
     * @return The previousCursor
     */
    public long getPreviousCursor() {
        return previousCursor;
    }

    /**
     * @param previousCursor The previous_cursor
     */
    public void setPreviousCursor(long previousCursor) {
        this.previousCursor = previousCursor;
    }

    /**
     * @return The previousCursorStr
     */
    public String getPreviousCursorStr() {
        return previousCursorStr;
    }

    /**
     * @param previousCursorStr The previous_cursor_str
     */
    public void setPreviousCursorStr(String previousCursorStr) {
        this.previousCursorStr = previousCursorStr;
    }

    /**
     * @return The users
     */
    public List<User> getUsers() {
        // Returns the stored list itself, so changes made by the caller show up in this object.
        return users;
    }

    /**
     * @param users The users
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

}
