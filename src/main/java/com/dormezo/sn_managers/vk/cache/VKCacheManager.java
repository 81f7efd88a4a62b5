/*
 * Reads cached VK data (the current user, friends and best friends) under fixed keys through the
 * base cache manager's lookup. The cache file is named smvk_cache. The user and list getters
 * return null when their key holds nothing. Timestamps for the current user and friends come from
 * the same keys.
 */
package com.dormezo.sn_managers.vk.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.cache.SNAbstractCacheManager;
import com.dormezo.sn_managers.vk.api.IVKCachableMethods;
import com.dormezo.sn_managers.vk.entities.VKCurrentUser;
import com.dormezo.sn_managers.vk.entities.VKFriendUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VKCacheManager extends SNAbstractCacheManager implements IVKCachableMethods, IVKPrivateCacheProvider {
    public VKCacheManager(SocialNetworkType type) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<VKFriendUser> getBestFriends() {
        List<VKFriendUser> bestFriends = (List<VKFriendUser>) getValueFromCache("GET_BEST_FRIENDS_KEY");

        // The best-friends list is returned wrapped as unmodifiable, so callers cannot change the
        // cached list through it.
        return bestFriends != null ? Collections.unmodifiableList(bestFriends) : null;
    }

    @Override
    public VKCurrentUser getCurrentUser() {
        return (VKCurrentUser) getValueFromCache("GET_CURRENT_USER_KEY");
    }

    @Override
    @Nullable
    public Long getCurrentUserCacheTime() {
        return getTimestampForKey("GET_CURRENT_USER_KEY");
    }

    @Override
    @NonNull
    public String getFileName() {
        return "smvk_cache";
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<VKFriendUser> getFriends() {
        List<VKFriendUser> friends = (List<VKFriendUser>) getValueFromCache("GET_FRIENDS_KEY");

        // Friends come back as a new ArrayList copy, so callers may change the returned list
        // without altering the cached one.
        return friends != null ? new ArrayList<VKFriendUser>(friends) : null;
    }

    @Override
    @Nullable
    public Long getFriendsCacheTime() {
        return getTimestampForKey("GET_FRIENDS_KEY");
    }
}
