package com.dormezo.general.sharing;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * What a post-sync share picture shows: the user's name lines and, for a post with friends, the
 * friends' names and photo URLs in the same order.
 */
public class SharePostInfo {
    public enum SharePostType {
        WITH_FRIENDS,
        NETWORK_ONLY
    }

    private final String nameLine1;
    private final String nameLine2;
    private final String nameLine3;
    private final ArrayList<String> friendsNames;
    private final ArrayList<String> profileImages;

    public SharePostInfo(String nameLine1, String nameLine2, String nameLine3, ArrayList<String> friendsNames, ArrayList<String> profileImages) {
        this.nameLine1 = nameLine1;
        this.nameLine2 = nameLine2;
        this.nameLine3 = nameLine3;
        this.friendsNames = friendsNames;
        this.profileImages = profileImages;
    }

    /** WITH_FRIENDS when there are friends to show. */
    public SharePostType getPostType() {
        return friendsNames != null && !friendsNames.isEmpty() ? SharePostType.WITH_FRIENDS : SharePostType.NETWORK_ONLY;
    }

    /** A picture needs the first name line, and each friend shown needs a photo. */
    public boolean isValid() {
        if (TextUtils.isEmpty(nameLine1)) {
            return false;
        }
        return getPostType() != SharePostType.WITH_FRIENDS || (profileImages != null && profileImages.size() == friendsNames.size());
    }

    public String getNameLine1() {
        return nameLine1;
    }

    public String getNameLine2() {
        return nameLine2;
    }

    public String getNameLine3() {
        return nameLine3;
    }

    public ArrayList<String> getFriendsNames() {
        return friendsNames;
    }

    public ArrayList<String> getProfileImages() {
        return profileImages;
    }
}
