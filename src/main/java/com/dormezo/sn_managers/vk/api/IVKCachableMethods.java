/*
 * Cache-backed VK query contract: the shared current-user and friend methods, plus a best-friends
 * lookup.
 */
package com.dormezo.sn_managers.vk.api;

import com.dormezo.sn_managers.base.api.ISMSNCachableMethods;
import com.dormezo.sn_managers.vk.entities.VKCurrentUser;
import com.dormezo.sn_managers.vk.entities.VKFriendUser;

import java.util.List;

public interface IVKCachableMethods extends ISMSNCachableMethods<VKCurrentUser, VKFriendUser> {

    /**
     * Cache key under which VKManager stores a non-empty best-friends list.
     */
    String GET_BEST_FRIENDS_KEY = "GET_BEST_FRIENDS_KEY";

    List<VKFriendUser> getBestFriends();
}
