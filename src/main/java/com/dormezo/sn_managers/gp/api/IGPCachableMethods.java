/*
 * Specialises the cachable-methods contract to GPCurrentUser and GPFriendUser, adding a
 * best-friends query and a key string constant named for it.
 */
package com.dormezo.sn_managers.gp.api;

import com.dormezo.sn_managers.base.api.ISMSNCachableMethods;
import com.dormezo.sn_managers.gp.entities.GPCurrentUser;
import com.dormezo.sn_managers.gp.entities.GPFriendUser;

import java.util.List;

public interface IGPCachableMethods extends ISMSNCachableMethods<GPCurrentUser, GPFriendUser> {
    String GET_BEST_FRIENDS_KEY = "GET_BEST_FRIENDS_KEY";

    List<GPFriendUser> getBestFriends();
}
