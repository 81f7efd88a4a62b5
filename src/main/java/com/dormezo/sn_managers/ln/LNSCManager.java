/*
 * Serves LinkedIn current-user and friends data by reconciling the local cache with copies fetched
 * through the smart cloud helper. When nothing usable is cached, it falls back to the parent
 * manager. A single shared instance is exposed, and getFriends and prefetchCachableData are
 * synchronized on it. Each getter keeps cached data when the smart cloud copy is not newer or when
 * any exception occurs. A newer smart cloud copy is written back into the cache.
 */
package com.dormezo.sn_managers.ln;

import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sn_managers.base.SMSNManager;
import com.dormezo.sn_managers.ln.assemblers.LNSmartCloudUserDataAssembler;
import com.dormezo.sn_managers.ln.entities.LNCurrentUser;
import com.dormezo.sn_managers.ln.entities.LNFriendUser;
import com.dormezo.sn_managers.ln.entities.LNUser;
import com.dormezo.sync.sync_model.SocialNetwork;
import org.apache.commons.lang3.StringUtils;

import shared.modules.engine.utils.filters.CacheTimeFilter;
import shared.modules.smartcloud.models.SmartCloudUser;
import shared.modules.prefetch.Prefetch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LNSCManager extends LNManager {
    private LNSCManager() {
        super();
    }

    public static final LNSCManager INSTANCE = new LNSCManager();

    @Override
    public SMSNManager.TokenState getAccessTokenState() {
        // Always reports the token as valid, so token checks never fail for this manager.
        return SMSNManager.TokenState.VALID;
    }

    @Override
    public synchronized ArrayList<LNFriendUser> getFriends() {
        try{
            // With no cached friends there are no ids to look up, so the parent's fetch is used
            // instead.
            if (getCache().getFriends() == null) {
                return super.getFriends();
            }

            List<LNFriendUser> friendsFromCache = getCache().getFriends();
            List<String> uIds = new ArrayList<>();
            for (LNFriendUser lnFriendUser : friendsFromCache) {
                // Friends without an id are left out of the smart cloud query.
                if (lnFriendUser.getuId() != null) {
                    uIds.add(lnFriendUser.getuId());
                }
            }

            ArrayList<SmartCloudUser> scFriends = mSMSNSmartCloudHelper.getFriendsByNetworkType(uIds, SocialNetworkType.LINKEDIN.getSocialNetworkTypeStr());
            ArrayList<LNFriendUser> friends = new ArrayList<>();
            for (SmartCloudUser scFriend : scFriends) {
                LNSmartCloudUserDataAssembler dataAssembler = new LNSmartCloudUserDataAssembler(scFriend, true);
                LNUser lnUser = dataAssembler.assemble();
                LNFriendUser lnFriendUser = new LNFriendUser(lnUser);
                friends.add(lnFriendUser);
            }
            long cacheDate = getCache().getFriendsCacheTime();
            
            // The friend with the latest device insert time among those kept by the cache-time
            // filter decides whether the smart cloud list wins; if the filter keeps none,
            // Collections.max throws and the catch returns the cached list.
            SocialNetwork maxNetwork = Collections.max(new CacheTimeFilter(cacheDate).convertFirst(friends),
                    (network1, network2) -> Long.compare(network1.getDeviceInsertTimestamp(), network2.getDeviceInsertTimestamp()));

            // the smart cloud friends replace the cached ones only if some of them are newer than the cache
            List<LNFriendUser> friendUsers;
            if (maxNetwork != null && maxNetwork.getDeviceInsertTimestamp() > cacheDate) {
                friendUsers = friends;
                // The accepted list is stored in the heavy cache under the friends key so later
                // calls start from it.
                getCacheManager().putToHeavyCache("GET_FRIENDS_KEY", (ArrayList) friendUsers);
            } else {
                // Copied so the caller gets a new list rather than the cache's own list object.
                friendUsers = new ArrayList<>(friendsFromCache);
            }

            return (ArrayList<LNFriendUser>) friendUsers;
        } catch(Exception e){
            // Any failure, including one in the smart cloud lookup, falls back to whatever is
            // cached, which may be null.
            return getCache().getFriends();
        }
    }

    @Override
    public synchronized void prefetchCachableData(final Prefetch.Type... types) {
        // An inactive manager prefetches nothing.
        if (!isActive()) {
            return;
        }

        final List<Prefetch.Type> typesList = Arrays.asList(types);
        // The getters are called only for their cache-refreshing side effects; their results are
        // discarded.
        if (typesList.contains(Prefetch.Type.ME)) {
            getCurrentUser();
        }
        if (typesList.contains(Prefetch.Type.FRIENDS)) {
            getFriends();
        }
    }

    @Override
    public LNCurrentUser getCurrentUser() {
        try {
            // A cached user needs a non-empty id to query the smart cloud; otherwise the parent's
            // fetch is used.
            if (getCache().getCurrentUser() != null && !StringUtils.isEmpty(getCache().getCurrentUser().getuId())) {
                LNUser lnCachedCurrentUser = getCache().getCurrentUser();

                //ask smart cloud for its copy of the cached current user
                SmartCloudUser scCachedCurrentUser = mSMSNSmartCloudHelper.getCurrentUserByNetworkType(lnCachedCurrentUser.getuId(), SocialNetworkType.LINKEDIN.getSocialNetworkTypeStr());
                // Example: a smart cloud update time of 100 and a cache time of 200 keeps the
                // cached user; with equal times the smart cloud copy is taken and written to the
                // light cache.
                if (scCachedCurrentUser.getUpdateTime() < getCache().getCurrentUserCacheTime()) { //smart cloud version is outdated -> use data from App
                    return new LNCurrentUser(lnCachedCurrentUser);
                } else {
                    LNSmartCloudUserDataAssembler scDataAssembler = new LNSmartCloudUserDataAssembler(scCachedCurrentUser, true);
                    LNUser assemble = scDataAssembler.assemble();
                    LNCurrentUser LNCurrentUser = new LNCurrentUser(assemble);
                    getCacheManager().putToLightCache("GET_CURRENT_USER_KEY", LNCurrentUser);
                    return LNCurrentUser;
                }
            }

            //no cached current user
            return super.getCurrentUser();
        } catch (Exception e) {
            return getCache().getCurrentUser();
        }
    }

}
