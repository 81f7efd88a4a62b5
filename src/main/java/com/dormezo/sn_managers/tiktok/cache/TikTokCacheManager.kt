package com.dormezo.sn_managers.tiktok.cache

import com.dormezo.sn_managers.base.api.ISMSNCachableMethods
import com.dormezo.sn_managers.base.cache.SNAbstractCacheManager
import com.dormezo.sn_managers.tiktok.api.ITikTokCachableMethods
import com.dormezo.sn_managers.tiktok.entities.TikTokCurrentUser
import com.dormezo.sn_managers.tiktok.entities.TikTokFriendUser

/**
 * Saves and reads the scraped TikTok user and followers.
 */
class TikTokCacheManager : SNAbstractCacheManager(), ITikTokCachableMethods {
    override val fileName: String
        get() = "TikTok_cache"

    override fun getCurrentUser(): TikTokCurrentUser? =
        getValueFromCache(ISMSNCachableMethods.GET_CURRENT_USER_KEY) as? TikTokCurrentUser

    override fun getCurrentUserCacheTime(): Long? = getTimestampForKey(ISMSNCachableMethods.GET_CURRENT_USER_KEY)

    @Suppress("UNCHECKED_CAST")
    override fun getFriends(): ArrayList<TikTokFriendUser>? =
        (getValueFromCache(ISMSNCachableMethods.GET_FRIENDS_KEY) as? List<TikTokFriendUser>)?.let { ArrayList(it) }

    override fun getFriendsCacheTime(): Long? = getTimestampForKey(ISMSNCachableMethods.GET_FRIENDS_KEY)
}
