package com.dormezo.ui.providers;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.general.models.ContactsPhotoSource;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.fb.FBManager;
import com.dormezo.sn_managers.fb.entities.FBCurrentUser;
import com.dormezo.sn_managers.fb.entities.FBFriendUser;

import java.util.ArrayList;
import java.util.List;

import unnamed.SocialNetworkManagers;

/**
 * Tells the post-sync screens which connected network they are for and whose photos they show.
 */
public class NetworkTypeProvider {

    /**
     * The first connected network that has a post-sync share screen, or null when none has.
     */
    @Nullable
    public SocialNetworkType getNetworkType() {
        for (SMSNManager<?, ?, ?> manager : SocialNetworkManagers.INSTANCE.getActiveManagers()) {
            SocialNetworkType networkType = manager.getNetworkType();
            if (networkType.socialNetworkResources.getPostSyncFragmentClass() != null) {
                return networkType;
            }
        }
        return null;
    }

    /**
     * The signed-in Facebook user's photo with the photos of the taggable best friends around it;
     * null without a signed-in Facebook user.
     */
    @Nullable
    @WorkerThread
    public ContactsPhotoSource getContactsPhotoSource() {
        FBManager fbManager = (FBManager) SocialNetworkManagers.INSTANCE.getManager(SocialNetworkType.FACEBOOK);
        FBCurrentUser currentUser = fbManager.getCurrentUser();
        if (currentUser == null) {
            return null;
        }

        ArrayList<String> thumbnailPhotoUrls = new ArrayList<>();
        List<FBFriendUser> friends = fbManager.getTaggableBestFriendsFromMem();
        if (friends != null) {
            for (FBFriendUser friend : friends) {
                if (friend.getSmallImageUrl() != null) {
                    thumbnailPhotoUrls.add(friend.getSmallImageUrl());
                }
            }
        }
        return new ContactsPhotoSource(currentUser.getBigImageUrl(), thumbnailPhotoUrls);
    }
}
