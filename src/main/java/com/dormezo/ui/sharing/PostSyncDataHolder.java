package com.dormezo.ui.sharing;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.general.sharing.SharePostInfo;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.sn_managers.fb.entities.FBCurrentUser;
import com.dormezo.sn_managers.fb.entities.FBFriendUser;
import com.dormezo.sn_managers.vk.VKManager;
import com.dormezo.sn_managers.vk.entities.VKCurrentUser;
import com.dormezo.sn_managers.vk.entities.VKFriendUser;

import java.util.ArrayList;
import java.util.List;

import unnamed.SocialNetworkManagers;

/**
 * Builds the post-sync share info of a network from its signed-in user and best friends: the
 * name lines are the user's first name, last name and user name on the network; up to
 * MAX_FRIENDS best friends with a photo are shown.
 */
public class PostSyncDataHolder {
    private static final int MAX_FRIENDS = 9;

    /** Null without a signed-in Facebook user. */
    @Nullable
    @WorkerThread
    public SharePostInfo getFacebookPostInfo() {
        FBManager fbManager = (FBManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.FACEBOOK);
        FBCurrentUser user = fbManager.getCurrentUser();
        if (user == null) {
            return null;
        }
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> photos = new ArrayList<>();
        List<FBFriendUser> friends = fbManager.getBestFriends();
        if (friends != null) {
            for (FBFriendUser friend : friends) {
                if (names.size() < MAX_FRIENDS && friend.getSmallImageUrl() != null) {
                    names.add(friend.getFirstName());
                    photos.add(friend.getSmallImageUrl());
                }
            }
        }
        return new SharePostInfo(user.getFirstName(), user.getLastName(), user.getSocialNetworkUserName(), names, photos);
    }

    /** Null without a signed-in VK user. */
    @Nullable
    @WorkerThread
    public SharePostInfo getVkPostInfo() {
        VKManager vkManager = (VKManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.VK);
        if (!vkManager.isActive()) {
            return null;
        }
        VKCurrentUser user = vkManager.getCurrentUser();
        if (user == null) {
            return null;
        }
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> photos = new ArrayList<>();
        List<VKFriendUser> friends = vkManager.getBestFriends();
        if (friends != null) {
            for (VKFriendUser friend : friends) {
                if (names.size() < MAX_FRIENDS && friend.getSmallImageUrl() != null) {
                    names.add(friend.getFirstName());
                    photos.add(friend.getSmallImageUrl());
                }
            }
        }
        return new SharePostInfo(user.getFirstName(), user.getLastName(), user.getSocialNetworkUserName(), names, photos);
    }
}
