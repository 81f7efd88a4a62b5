package com.dormezo.general.models;

import java.util.ArrayList;

/**
 * Photos to show a group of people by: one main photo and the thumbnails around it, as URLs.
 */
public class ContactsPhotoSource {
    private final String mainPhotoUrl;
    private final ArrayList<String> thumbnailPhotoUrls;

    public ContactsPhotoSource(String mainPhotoUrl, ArrayList<String> thumbnailPhotoUrls) {
        this.mainPhotoUrl = mainPhotoUrl;
        this.thumbnailPhotoUrls = thumbnailPhotoUrls;
    }

    public String getMainPhotoUrl() {
        return mainPhotoUrl;
    }

    public ArrayList<String> getThumbnailPhotoUrls() {
        return thumbnailPhotoUrls;
    }
}
