/*
 * Fixes the generic ISMSNCachableMethods contract to TWCurrentUser and TWFriendUser, adding no
 * members.
 */
package com.dormezo.sn_managers.tw.api

import com.dormezo.sn_managers.base.api.ISMSNCachableMethods
import com.dormezo.sn_managers.tw.entities.TWCurrentUser
import com.dormezo.sn_managers.tw.entities.TWFriendUser

interface ITWCachableMethods : ISMSNCachableMethods<TWCurrentUser, TWFriendUser>
