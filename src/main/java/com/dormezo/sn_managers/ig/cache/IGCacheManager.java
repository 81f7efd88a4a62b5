/*
 * Reads cached Instagram data from a store named "Instagram_cache" through lookup methods
 * inherited from SNAbstractCacheManager. It serves the current user and the friend list, each with
 * the time recorded for its key. A value and its timestamp share one key string, so a value getter
 * and its time getter must use the same key.
 */
package com.dormezo.sn_managers.ig.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.sn_managers.base.cache.SNAbstractCacheManager;
import com.dormezo.sn_managers.ig.api.IIGCachableMethods;
import com.dormezo.sn_managers.ig.entities.IGCurrentUser;
import com.dormezo.sn_managers.ig.entities.IGFriendUser;

import java.util.ArrayList;
import java.util.List;

public class IGCacheManager extends SNAbstractCacheManager implements IIGCachableMethods {

    @Override
    @NonNull
    public String getFileName() {
        return "Instagram_cache";
    }

    @Override
    public IGCurrentUser getCurrentUser() {
        return (IGCurrentUser) getValueFromCache("GET_CURRENT_USER_KEY");
    }

    @Override
    @Nullable
    public Long getCurrentUserCacheTime() {
        return getTimestampForKey("GET_CURRENT_USER_KEY");
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public ArrayList<IGFriendUser> getFriends() {
        // The cast is unchecked, so element types are not verified here; a wrongly typed element
        // only fails when it is read as IGFriendUser.
        List<IGFriendUser> list = (List<IGFriendUser>) getValueFromCache("GET_FRIENDS_KEY");
        // Copying into a new ArrayList lets callers change the returned list without touching the
        // cached list object; a null cache value is returned as null.
        return list == null ? null : new ArrayList<>(list);
    }

    @Override
    @Nullable
    public Long getFriendsCacheTime() {
        return getTimestampForKey("GET_FRIENDS_KEY");
    }
}
