/*
 * Gson maps a friends-list response onto this class: a status string, the raw next_max_id value
 * and the user entries, each with name, picture URL and handle.
 */
package com.dormezo.web_services.third_party.instagram.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DCGetFriendsResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("next_max_id")
    public String nextMaxId;

    @SerializedName("users")
    public List<User> users;

    public static class User {

        @SerializedName("full_name")
        public String fullName;
        @SerializedName("profile_pic_url")
        public String photoUrl;
        @SerializedName("username")
        public String userName;
        /**
         * The JSON key pk lands in a String, and Gson also stores a numeric JSON value here as its
         * text.
         */
        @SerializedName("pk")
        public String id;
    }
}
