/*
 * Cache-readable Instagram operations: the shared cachable contract, bound to the Instagram
 * current-user and friend types.
 */
package com.dormezo.sn_managers.ig.api;

import com.dormezo.sn_managers.base.api.ISMSNCachableMethods;
import com.dormezo.sn_managers.ig.entities.IGCurrentUser;
import com.dormezo.sn_managers.ig.entities.IGFriendUser;

public interface IIGCachableMethods extends ISMSNCachableMethods<IGCurrentUser, IGFriendUser> {
}
