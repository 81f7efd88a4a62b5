/*
 * Reads Facebook user data back from a key-value cache whose storage and timestamps come from
 * SNAbstractCacheManager. Each getter looks up one key and casts the stored value, so a value of
 * another type under that key throws ClassCastException. List getters return null when nothing is
 * cached. Some copy the list into a new ArrayList that callers may change; others wrap it in an
 * unmodifiable view.
 */
package com.dormezo.sn_managers.fb.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.cache.SNAbstractCacheManager;
import com.dormezo.sn_managers.fb.api.IFBCachableMethods;
import com.dormezo.sn_managers.fb.entities.FBCurrentUser;
import com.dormezo.sn_managers.fb.entities.FBFriendUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class FBCacheManager extends SNAbstractCacheManager implements IFBCachableMethods {

    public static final String IGNORE_FRIEND_IDS_KEY = "IGNORE_FRIEND_IDS_KEY";

    public static final String TAGGABLE_FRIENDS_KEY = "TAGGABLE_FRIENDS_KEY";

    public static final String WEBVIEW_FRIENDS_KEY = "WEBVIEW_FRIENDS_KEY";

    public FBCacheManager(SocialNetworkType socialNetworkType) {
    }

    @Nullable
    @Override
    public Long getFriendsCacheTime() {
        // Uses the same literal key as getFriends, so this timestamp describes that list; renaming
        // one key means renaming the other.
        return getTimestampForKey("GET_FRIENDS_KEY");
    }

    @Nullable
    @Override
    public Long getCurrentUserCacheTime() {
        return getTimestampForKey("GET_CURRENT_USER_KEY");
    }

    @NonNull
    @Override
    public String getFileName() {
        return "smfb_cache";
    }

    @NonNull
    public HashSet<String> getIgnoredFriendIds() {
        // Returns the cached set itself when present. The empty fallback is a new set that is not
        // stored, so adding to it persists nothing.
        HashSet<String> ignoredFriends = (HashSet<String>) getValueFromCache(IGNORE_FRIEND_IDS_KEY);
        if (ignoredFriends != null)
            return ignoredFriends;
        else
            return new HashSet<>();
    }

    @Nullable
    @Override
    public ArrayList<FBFriendUser> getFriends() {
        List<FBFriendUser> friends = (List<FBFriendUser>) getValueFromCache("GET_FRIENDS_KEY");
        // Shallow copy: the list is new but holds the same FBFriendUser objects.
        return friends == null ? null : new ArrayList<>(friends);
    }

    @Override
    public FBCurrentUser getCurrentUser() {
        return (FBCurrentUser) getValueFromCache("GET_CURRENT_USER_KEY");
    }

    //TODO:make sure deep copy of this is allowed
    @Nullable
    public List<FBFriendUser> getTaggableFriends() {
        List<FBFriendUser> users = (List<FBFriendUser>) getValueFromCache(TAGGABLE_FRIENDS_KEY);
        // Read-only view over the list the cache returned; any add or remove on it throws
        // UnsupportedOperationException.
        return users == null ? null : Collections.unmodifiableList(users);
    }

    @Nullable
    public ArrayList<FBFriendUser> getWebViewFriends() {
        List<FBFriendUser> users = (List<FBFriendUser>) getValueFromCache(WEBVIEW_FRIENDS_KEY);
        return users == null ? null : new ArrayList<>(users);
    }

    @Nullable
    public List<FBFriendUser> getRealFriends() {
        List<FBFriendUser> users = (List<FBFriendUser>) getValueFromCache(GET_OLD_REAL_FRIENDS_KEY);
        return users == null ? null : Collections.unmodifiableList(users);
    }

    //TODO:make sure deep copy of this is allowed
    @Override
    @Nullable
    public List<FBFriendUser> getBestFriends() {
        List<FBFriendUser> users = (List<FBFriendUser>) getValueFromCache(GET_BEST_FRIENDS_KEY);
        return users == null ? null : Collections.unmodifiableList(users);
    }

}
