/*
 * Reads the cached Twitter current user and friends list through SNAbstractCacheManager, using two
 * fixed keys and the store name "Twitter_cache". Each cached value has a matching timestamp getter
 * on the same key, so a caller can judge freshness before using the value. The class only reads,
 * and holds no state beyond its key constants.
 */
package com.dormezo.sn_managers.tw.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.cache.SNAbstractCacheManager;
import com.dormezo.sn_managers.tw.api.ITWCachableMethods;
import com.dormezo.sn_managers.tw.entities.TWCurrentUser;
import com.dormezo.sn_managers.tw.entities.TWFriendUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Manager for saving and retrieving cached Twitter user data
 */
public class TWCacheManager extends SNAbstractCacheManager implements ITWCachableMethods {

	/**
	 * Value and timestamp lookups share these keys, so renaming one stops reads from finding
	 * entries stored under the old name.
	 */
	protected static final String GET_CURRENT_USER_KEY = "GET_CURRENT_USER_KEY";
	protected static final String GET_FRIENDS_KEY = "GET_FRIENDS_KEY";


	public TWCacheManager(SocialNetworkType socialNetworkType) {
		//socialNetworkType is not used
	}

	@NonNull
	@Override
	public String getFileName() {
		return "Twitter_cache";
	}

	@Override
	public TWCurrentUser getCurrentUser() {
		// A null result passes through the cast unchanged; any other stored type throws
		// ClassCastException here.
		return (TWCurrentUser) getValueFromCache(GET_CURRENT_USER_KEY);
	}

	@Override
	public ArrayList<TWFriendUser> getFriends() {
		// The cast is unchecked, so element types are only checked when elements are read.
		List<TWFriendUser> twFriendUsersList =  (List<TWFriendUser>)getValueFromCache(GET_FRIENDS_KEY);
		// Copies into a new ArrayList so callers can change the result without touching the cached
		// list; a missing entry stays null rather than becoming empty.
		return twFriendUsersList!=null ? new ArrayList<>(twFriendUsersList) : null ;
	}

	@Nullable
	@Override
	public Long getCurrentUserCacheTime() {
		return getTimestampForKey(GET_CURRENT_USER_KEY);
	}

	@Nullable
	@Override
	public Long getFriendsCacheTime() {
		return getTimestampForKey(GET_FRIENDS_KEY);
	}

}
