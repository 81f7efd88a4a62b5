package com.dormezo.sn_managers.gp.cache

import com.dormezo.sn_managers.base.api.ISMSNCachableMethods
import com.dormezo.sn_managers.base.cache.SNAbstractCacheManager
import com.dormezo.sn_managers.gp.api.IGPCachableMethods
import com.dormezo.sn_managers.gp.entities.GPCurrentUser
import com.dormezo.sn_managers.gp.entities.GPFriendUser

/**
 * Saves and reads the Google user, contacts and other-contacts bookkeeping.
 */
class GPCacheManager : SNAbstractCacheManager(), IGPCachableMethods {
    override val fileName: String
        get() = "GP_cache"

    override fun getCurrentUser(): GPCurrentUser? =
        getValueFromCache(ISMSNCachableMethods.GET_CURRENT_USER_KEY) as? GPCurrentUser

    override fun getCurrentUserCacheTime(): Long? = getTimestampForKey(ISMSNCachableMethods.GET_CURRENT_USER_KEY)

    @Suppress("UNCHECKED_CAST")
    override fun getFriends(): ArrayList<GPFriendUser>? =
        (getValueFromCache(ISMSNCachableMethods.GET_FRIENDS_KEY) as? List<GPFriendUser>)?.let { ArrayList(it) }

    override fun getFriendsCacheTime(): Long? = getTimestampForKey(ISMSNCachableMethods.GET_FRIENDS_KEY)

    @Suppress("UNCHECKED_CAST")
    override fun getBestFriends(): List<GPFriendUser>? =
        getValueFromCache(IGPCachableMethods.GET_BEST_FRIENDS_KEY) as? List<GPFriendUser>
}
