/*
 * Declares the cached Facebook read calls on top of the shared current-user and friends contract.
 * It adds a best-friends list and the keys under which such lists are cached.
 */
package com.dormezo.sn_managers.fb.api;

import androidx.annotation.Nullable;

import com.dormezo.sn_managers.base.api.ISMSNCachableMethods;
import com.dormezo.sn_managers.fb.entities.FBCurrentUser;
import com.dormezo.sn_managers.fb.entities.FBFriendUser;

import java.util.List;

public interface IFBCachableMethods extends ISMSNCachableMethods<FBCurrentUser, FBFriendUser> {

    /**
     * get best friends
     *
     * @return best friends list
     */
    @Nullable
    List<FBFriendUser> getBestFriends();

    /**
     * @see {@link #getBestFriends()}
     */
    String GET_BEST_FRIENDS_KEY = "GET_BEST_FRIENDS_KEY";

    String GET_OLD_REAL_FRIENDS_KEY = "GET OLD REAL FRIENDS KEY";
}
