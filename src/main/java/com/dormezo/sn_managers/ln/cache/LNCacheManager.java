/*
 * Reads cached LN data through the base cache manager: the current user and the friend list are
 * looked up under fixed string keys, and each can report the timestamp stored with its entry. This
 * class only reads; each getter returns null when its key holds nothing.
 */
package com.dormezo.sn_managers.ln.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.cache.SNAbstractCacheManager;
import com.dormezo.sn_managers.ln.api.ILNCachableMethods;
import com.dormezo.sn_managers.ln.entities.LNCurrentUser;
import com.dormezo.sn_managers.ln.entities.LNFriendUser;

import java.util.ArrayList;
import java.util.List;

public class LNCacheManager extends SNAbstractCacheManager implements ILNCachableMethods{
	/**
	 * cache keys
	 */
	private static final String GET_CURRENT_USER_KEY = "GET_CURRENT_USER_KEY";
	private static final String GET_FRIENDS_KEY = "GET_FRIENDS_KEY";

	/**
	 * The network type argument is neither stored nor passed on, and the superclass gets no
	 * arguments.
	 */
	public LNCacheManager(SocialNetworkType parUserSocialNetworkType) {
		super();
	}

    @NonNull
    @Override
    public String getFileName() {
        return "smln_cache";
    }

    @Override
	public ArrayList<LNFriendUser> getFriends() {

		// A new ArrayList is returned, so adding or removing entries in the result leaves the
		// cached list unchanged; a missing entry yields null, not an empty list.
		@SuppressWarnings("unchecked")
		List<LNFriendUser> list = (List<LNFriendUser>) getValueFromCache(GET_FRIENDS_KEY);
		if(list != null){
			return new ArrayList<LNFriendUser>(list);	
		}
		
		return null;
	}
	
	@Override
	@Nullable
	public Long getFriendsCacheTime(){
		return getTimestampForKey(GET_FRIENDS_KEY);
	}
	

	@Override
	public LNCurrentUser getCurrentUser() {
		return (LNCurrentUser) getValueFromCache(GET_CURRENT_USER_KEY);
	}
	
	@Override
	@Nullable
	public Long getCurrentUserCacheTime(){
		return getTimestampForKey(GET_CURRENT_USER_KEY);
	}

}
