/*
 * Adds a batch lookup of TikTok users by public ids to the cachable contract.
 */
package com.dormezo.sn_managers.tiktok.api

import com.dormezo.sn_managers.tiktok.entities.TikTokUser

interface ITikTokMethods : ITikTokCachableMethods {
    fun getBasicDataForTikTokUsers(publicSocialIds: List<String>): List<TikTokUser>
}
