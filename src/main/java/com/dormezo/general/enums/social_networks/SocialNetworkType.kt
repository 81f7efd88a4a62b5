/*
 * Defines the fixed set of supported networks. Each entry ties a SocialNetworkTypeBase identity to
 * a resource set, an optional NetworkLogic and three capability flags. Name and type-string
 * lookups delegate to the base, and the companion turns a stored type string back into an entry.
 * Each entry that has logic builds its own logic object once, when the enum is first loaded.
 */
package com.dormezo.general.enums.social_networks

import com.dormezo.entities.network_entity.FacebookNetworkLogic
import com.dormezo.entities.network_entity.GPNetworkLogic
import com.dormezo.entities.network_entity.GPOtherContactsLogic
import com.dormezo.entities.network_entity.InstagramNetworkLogic
import com.dormezo.entities.network_entity.LinkedInNetworkLogic
import com.dormezo.entities.network_entity.NetworkLogic
import com.dormezo.entities.network_entity.TelegramNetworkLogic
import com.dormezo.entities.network_entity.TikTokNetworkLogic
import com.dormezo.entities.network_entity.TwitterNetworkLogic
import com.dormezo.entities.network_entity.VKNetworkLogic
import com.dormezo.sn_managers.premium.SMPremiumLogic

import unnamed.SocialNetworkTypeBase

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

enum class SocialNetworkType constructor(
    @JvmField val socialNetworkTypeBase: SocialNetworkTypeBase,
    @JvmField val socialNetworkResources: SocialNetworkResources,
    @JvmField val networkLogic: NetworkLogic? = null,
    @JvmField val isInviteFriendsAvailable: Boolean = false,
    @JvmField val isSyncAvailable: Boolean = false,
    val isAllowedToSendToServer: Boolean = false
) {
    /**
     * Only this entry and VK enable invite friends.
     */
    FACEBOOK(SocialNetworkTypeBase.FACEBOOK, FacebookNetworkResources, FacebookNetworkLogic(), isInviteFriendsAvailable = true, isSyncAvailable = true),
    LINKEDIN(SocialNetworkTypeBase.LINKEDIN, LinkedinNetworkResources, LinkedInNetworkLogic(), isInviteFriendsAvailable = false, isSyncAvailable = true, isAllowedToSendToServer = true),
    /**
     * Syncs but has no NetworkLogic, so networkLogic is null here.
     */
    MECARD(SocialNetworkTypeBase.MECARD, DormeZoNetworkResources, isInviteFriendsAvailable = false, isSyncAvailable = true),
    GOOGLE(SocialNetworkTypeBase.GOOGLE_PLUS, GooglePlusNetworkResources, GPNetworkLogic(), isInviteFriendsAvailable = false, isSyncAvailable = true, isAllowedToSendToServer = true),
    VK(SocialNetworkTypeBase.VK, VKNetworkResources, VKNetworkLogic(), isInviteFriendsAvailable = true, isSyncAvailable = true, isAllowedToSendToServer = true),
    TWITTER(SocialNetworkTypeBase.TWITTER, TwitterNetworkResources, TwitterNetworkLogic(), isInviteFriendsAvailable = false, isSyncAvailable = true, isAllowedToSendToServer = true),
    INSTAGRAM(SocialNetworkTypeBase.INSTAGRAM, InstagramNetworkResources, InstagramNetworkLogic(), isInviteFriendsAvailable = false, isSyncAvailable = true),
    /**
     * TELEGRAM and TIKTOK keep the defaults: no invite and not sent to the server.
     */
    TELEGRAM(SocialNetworkTypeBase.TELEGRAM, TelegramNetworkResources, TelegramNetworkLogic(), isSyncAvailable = true),
    TIKTOK(SocialNetworkTypeBase.TIKTOK, TikTokNetworkResources, TikTokNetworkLogic(), isSyncAvailable = true),

    //optional
    YELP(SocialNetworkTypeBase.YELP, YelpNetworkResources, isAllowedToSendToServer = true),
    /**
     * From YELP through GRAVATAR, entries set only the base, resources and server flag, so they
     * have null logic and neither sync nor invite.
     */
    FOURSQUARE(SocialNetworkTypeBase.FOURSQUARE, FoursquareNetworkResources, isAllowedToSendToServer = true),
    QUORA(SocialNetworkTypeBase.QUORA, QuoraNetworkResources, isAllowedToSendToServer = true),
    GITHUB(SocialNetworkTypeBase.GITHUB, GithubNetworkResources, isAllowedToSendToServer = true),
    FLICKR(SocialNetworkTypeBase.FLICKR, FlickrNetworkResources, isAllowedToSendToServer = true),

    //optional
    PINTEREST(SocialNetworkTypeBase.PINTEREST, PinterestNetworkResources, isAllowedToSendToServer = true),
    ODNOKLASSNIKI(SocialNetworkTypeBase.ODNOKLASSNIKI, OdnoklassnikiNetworkResources, isAllowedToSendToServer = true),
    MYSPACE(SocialNetworkTypeBase.MYSPACE, MyspaceNetworkResources, isAllowedToSendToServer = true),
    EBAY(SocialNetworkTypeBase.EBAY, EbayNetworkResources, isAllowedToSendToServer = true),
    YOUTUBE(SocialNetworkTypeBase.YOUTUBE, YoutubeNetworkResources, isAllowedToSendToServer = true),
    TUMBLR(SocialNetworkTypeBase.TUMBLR, TumblrNetworkResources, isAllowedToSendToServer = true),
    ABOUTME(SocialNetworkTypeBase.ABOUTME, AboutMeNetworkResources, isAllowedToSendToServer = true),
    GRAVATAR(SocialNetworkTypeBase.GRAVATAR, GravatarNetworkResources, isAllowedToSendToServer = true),

    /**
     * GMAIL reuses the GOOGLE resources but has its own logic.
     */
    GMAIL(SocialNetworkTypeBase.GMAIL, GooglePlusNetworkResources, GPOtherContactsLogic(), isInviteFriendsAvailable = false, isSyncAvailable = true, isAllowedToSendToServer = true),

    /**
     * The semicolon ends the entry list. This entry syncs but is not sent to the server.
     */
    SYNC_PREMIUM(SocialNetworkTypeBase.SYNC_PREMIUM, SyncPremiumNetworkResources, SMPremiumLogic(), isInviteFriendsAvailable = false, isSyncAvailable = true);

    /**
     * Both values come straight from the base, so an entry never stores its own copy.
     */
    val networkName: String
        get() = socialNetworkTypeBase.networkName

    val socialNetworkTypeStr: String
        get() = socialNetworkTypeBase.networkTypeStr

    companion object {
        @JvmStatic
        fun getNetworkTypeFromNetworkTypeStr(networkTypeStr: String?): SocialNetworkType? {
            if (networkTypeStr == null)
                return null
            for (socialNetworkType: SocialNetworkType in values()) {
                if (networkTypeStr == socialNetworkType.socialNetworkTypeBase.networkTypeStr) {
                    return socialNetworkType
                }
            }

            return null
        }
    }
}
