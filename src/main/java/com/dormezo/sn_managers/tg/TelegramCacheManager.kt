/*
 * Reads Telegram data back from the cache file sn_telegram_cache: the current user and its
 * timestamp under GET_CURRENT_USER_KEY, and the friends list under GET_FRIENDS_KEY, which
 * TelegramSyncManager writes.
 */
package com.dormezo.sn_managers.tg

import com.dormezo.sn_managers.base.api.ISMSNCachableMethods
import com.dormezo.sn_managers.base.cache.SNAbstractCacheManager
import com.dormezo.sn_managers.tg.entity.TelegramUser

class TelegramCacheManager : SNAbstractCacheManager(), ISMSNCachableMethods<TelegramUser, TelegramUser> {

    override fun getCurrentUser() = getValueFromCache("GET_CURRENT_USER_KEY") as? TelegramUser

    override fun getCurrentUserCacheTime() = getTimestampForKey("GET_CURRENT_USER_KEY")

    override fun getFriends(): ArrayList<TelegramUser>? {
        val result = getValueFromCache("GET_FRIENDS_KEY") as List<TelegramUser>?
        return if (result != null) {
            // Copied into a new ArrayList so the caller gets its own list.
            ArrayList(result)
        } else {
            null
        }
    }

    override fun getFriendsCacheTime(): Long? = null

    override val fileName = "sn_telegram_cache"
}
