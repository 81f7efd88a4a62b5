package com.dormezo.sn_managers.premium

import com.dormezo.sn_managers.base.api.ISMSNCachableMethods
import com.dormezo.sn_managers.base.cache.SNAbstractCacheManager
import com.dormezo.sn_managers.base.entities.ISMSNCurrentUser

/**
 * Saves and reads the premium-sync user, its friends found by the server and the search metadata.
 */
class PremiumSyncCacheManager : SNAbstractCacheManager(), ISMSNCachableMethods<ISMSNCurrentUser, PremiumSyncManager.SMPremiumFriend> {
    override val fileName: String
        get() = "PremiumSync_cache"

    override fun getCurrentUser(): PremiumSyncManager.SMPremiumFriend? =
        getValueFromCache(ISMSNCachableMethods.GET_CURRENT_USER_KEY) as? PremiumSyncManager.SMPremiumFriend

    override fun getCurrentUserCacheTime(): Long? = getTimestampForKey(ISMSNCachableMethods.GET_CURRENT_USER_KEY)

    @Suppress("UNCHECKED_CAST")
    override fun getFriends(): ArrayList<PremiumSyncManager.SMPremiumFriend>? =
        (getValueFromCache(ISMSNCachableMethods.GET_FRIENDS_KEY) as? List<PremiumSyncManager.SMPremiumFriend>)?.let { ArrayList(it) }

    override fun getFriendsCacheTime(): Long? = getTimestampForKey(ISMSNCachableMethods.GET_FRIENDS_KEY)

    /**
     * The key the premium-sync metadata is stored under.
     */
    fun getMetadataKey(): String = METADATA_KEY

    private companion object {
        const val METADATA_KEY = "GET_METADATA_KEY"
    }
}
