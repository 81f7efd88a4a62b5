/*
 * Gson maps a user-details response whose User keeps high-resolution photo data in two private
 * fields, a single-picture object and a list of versions, exposed only through getBigPhotos, which
 * merges them.
 */
package com.dormezo.web_services.third_party.instagram.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import unnamed.CollectionUtils;

public class DCGetUserDetailsResponse {
    @SerializedName("status")
    public String status;


    @SerializedName("user")
    public User user;


    public static class User {
        @SerializedName("full_name")
        public String fullName;

        @SerializedName("username")
        public String userName;

        @SerializedName("hd_profile_pic_url_info")
        private HDProfilePhoto bigProfilePhoto;

        @SerializedName("hd_profile_pic_versions")
        private ArrayList<HDProfilePhoto> bigProfilePhotos;

        @SerializedName("is_business")
        public boolean isBusiness;

        /**
         * Builds a new list on each call, so callers can change it without touching the parsed
         * fields; the versions come first, in JSON order, then the single picture. With both
         * absent it returns an empty list, never null; two versions plus one info object give
         * three entries.
         */
        public ArrayList<HDProfilePhoto> getBigPhotos() {
            ArrayList<HDProfilePhoto> hdProfilePhotos = new ArrayList<>();
            if (!CollectionUtils.isCollectionNullOrEmpty(bigProfilePhotos))
                hdProfilePhotos.addAll(bigProfilePhotos);
            if (bigProfilePhoto != null)
                hdProfilePhotos.add(bigProfilePhoto);
            return hdProfilePhotos;

        }


        public static class HDProfilePhoto {
            @SerializedName("width")
            public int width;

            @SerializedName("height")
            public int height;

            @SerializedName("url")
            public String url;
        }


    }


}
