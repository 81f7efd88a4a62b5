/*
 * Holds fixed orderings of social network types for each tier. It also builds the list of networks
 * currently offered and stores a user-chosen photo priority order. getAvailableNetworks sets the
 * order that sortByPriority uses to rank and filter web page details. The photo priority is saved
 * and read as a JSON array of network type strings, under one shared-preferences file and key.
 * Reading falls back to the premium defaults when nothing is stored or the stored value cannot be
 * parsed.
 */
package com.dormezo.helpers

import unnamed.sizeOrZeroCollection
import android.content.Context

import androidx.core.content.edit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.App

import unnamed.BillingEntitlementsInstance
import unnamed.SocialNetworkWebPageDetails
import unnamed.TelegramClient
import unnamed.sizeOrZero

object SocialNetworksPrioritiesArray {
    /**
     * Ten entries, and the only tier list that includes SYNC_PREMIUM. It is also the fallback
     * order for the photo priority.
     */
    private val premiumPriorities: Array<SocialNetworkType> = arrayOf(
            SocialNetworkType.MECARD,
            SocialNetworkType.SYNC_PREMIUM,
            SocialNetworkType.TELEGRAM,
            SocialNetworkType.FACEBOOK,
            SocialNetworkType.VK,
            SocialNetworkType.INSTAGRAM,
            SocialNetworkType.GOOGLE,
            SocialNetworkType.TWITTER,
            SocialNetworkType.LINKEDIN,
            SocialNetworkType.TIKTOK
    )

    /**
     * Eight entries, with no SYNC_PREMIUM or TELEGRAM.
     */
    private val freePriorities: Array<SocialNetworkType> = arrayOf(
            SocialNetworkType.MECARD,
            SocialNetworkType.LINKEDIN,
            SocialNetworkType.VK,
            SocialNetworkType.GOOGLE,
            SocialNetworkType.FACEBOOK,
            SocialNetworkType.TWITTER,
            SocialNetworkType.INSTAGRAM,
            SocialNetworkType.TIKTOK
    )

    /**
     * Holds the same eight types in the same order as freePriorities.
     */
    private val lightPriorities: Array<SocialNetworkType> = arrayOf(
            SocialNetworkType.MECARD,
            SocialNetworkType.LINKEDIN,
            SocialNetworkType.VK,
            SocialNetworkType.GOOGLE,
            SocialNetworkType.FACEBOOK,
            SocialNetworkType.TWITTER,
            SocialNetworkType.INSTAGRAM,
            SocialNetworkType.TIKTOK
    )

    /**
     * Nine entries ending with TELEGRAM. It differs from generalPriorities only in placing GOOGLE
     * before INSTAGRAM.
     */
    private val compactPriorities: Array<SocialNetworkType> = arrayOf(
            SocialNetworkType.MECARD,
            SocialNetworkType.VK,
            SocialNetworkType.LINKEDIN,
            SocialNetworkType.GOOGLE,
            SocialNetworkType.INSTAGRAM,
            SocialNetworkType.TWITTER,
            SocialNetworkType.FACEBOOK,
            SocialNetworkType.TIKTOK,
            SocialNetworkType.TELEGRAM
    )

    private val generalPriorities: Array<SocialNetworkType> = arrayOf(
            SocialNetworkType.MECARD,
            SocialNetworkType.VK,
            SocialNetworkType.LINKEDIN,
            SocialNetworkType.INSTAGRAM,
            SocialNetworkType.GOOGLE,
            SocialNetworkType.TWITTER,
            SocialNetworkType.FACEBOOK,
            SocialNetworkType.TIKTOK,
            SocialNetworkType.TELEGRAM
    )

    /**
     * Each getter returns the backing array itself, not a copy.
     */
    val freeDefaultPriorities get() = freePriorities
    val lightDefaultPriorities get() = lightPriorities
    val compactDefaultPriorities get() = compactPriorities
    val premiumDefaultPriorities get() = premiumPriorities
    val defaultPriorities get() = generalPriorities

    /**
     * The order of the returned array is the ranking that sortByPriority applies. MECARD comes
     * first, then SYNC_PREMIUM for premium users only, then 21 fixed types. For example, a
     * non-premium user whose Telegram client is not loaded gets 21 entries, starting MECARD,
     * GOOGLE, LINKEDIN.
     */
    fun getAvailableNetworks(): Array<SocialNetworkType> {
        val networks = mutableListOf<SocialNetworkType>()
        networks += SocialNetworkType.MECARD
        if (BillingEntitlementsInstance.isPremium()) {
            networks += SocialNetworkType.SYNC_PREMIUM
        }

        networks += arrayOf(
                SocialNetworkType.GOOGLE,
                SocialNetworkType.TELEGRAM,
                SocialNetworkType.LINKEDIN,
                SocialNetworkType.TWITTER,
                SocialNetworkType.FACEBOOK,
                SocialNetworkType.INSTAGRAM,
                SocialNetworkType.TIKTOK,
                SocialNetworkType.VK,
                SocialNetworkType.YELP,
                SocialNetworkType.FOURSQUARE,
                SocialNetworkType.QUORA,
                SocialNetworkType.GITHUB,
                SocialNetworkType.FLICKR,
                SocialNetworkType.PINTEREST,
                SocialNetworkType.ODNOKLASSNIKI,
                SocialNetworkType.MYSPACE,
                SocialNetworkType.EBAY,
                SocialNetworkType.YOUTUBE,
                SocialNetworkType.TUMBLR,
                SocialNetworkType.ABOUTME,
                SocialNetworkType.GRAVATAR
        )

        // TELEGRAM is added once above, so removing it here leaves no copy behind.
        if (!TelegramClient.getInstance().isLoaded) {
            networks -= SocialNetworkType.TELEGRAM
        }

        return networks.toTypedArray()
    }

    /**
     * If the key is absent, the string is null and Gson returns null. The premium defaults are
     * then converted to strings and back. Any exception, such as malformed JSON, clears the key
     * and returns the premium defaults.
     */
    fun getSocialNetworksPrioritizedByPhoto(): List<SocialNetworkType> {
        val prefs = App.getAppContext().getSharedPreferences("social_networks_priorities", Context.MODE_PRIVATE)
        val prioritiesStr = prefs.getString("social_networks_by_photo_priority", null)
        val prioritiesList: MutableList<SocialNetworkType> = mutableListOf()
        return try {
            val listType = object : TypeToken<List<String>>() {}.type
            val networkTypeStrList: List<String> = Gson().fromJson(prioritiesStr, listType) ?: premiumDefaultPriorities.map { it.socialNetworkTypeBase.networkTypeStr }
            for(networkTypeStr in networkTypeStrList) {
                // Unrecognized type strings are skipped, so the result can be shorter than the
                // stored list. A stored "[]" gives an empty list.
                val networkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(networkTypeStr) ?: continue
                prioritiesList.add(networkType)
            }
            prioritiesList
        } catch (e: Exception) {
            // Removing the bad value sends later reads down the null-string default path instead
            // of failing again.
            prefs.edit {
                remove("social_networks_by_photo_priority")
            }
            premiumDefaultPriorities.toList()
        }
    }

    /**
     * Keys each item by its type string and emits items in getAvailableNetworks order. Items whose
     * type is not offered are dropped. For duplicate types, the last item wins. For example,
     * [FACEBOOK a, MECARD m, FACEBOOK b] becomes [m, b]. Null or empty input gives an empty list.
     */
    fun <T : SocialNetworkWebPageDetails> sortByPriority(socialNetworks: Collection<T>?): ArrayList<T> {
        val socialNetworksArray = ArrayList<T>(sizeOrZeroCollection(socialNetworks))

        if (socialNetworks != null && socialNetworks.isNotEmpty()) {
            val socialNetworksHashMap = HashMap<String?, T>(socialNetworks.size)
            for (socialNetwork in socialNetworks) {
                socialNetworksHashMap[socialNetwork.socialNetworkTypeStr] = socialNetwork
            }

            for (networkType in getAvailableNetworks()) {
                // This lookup matches on socialNetworkTypeStr, the same key used when the map was
                // filled.
                socialNetworksHashMap[networkType.socialNetworkTypeStr]?.let { socialNetworksArray.add(it) }
            }
        }

        return socialNetworksArray
    }

    /**
     * Writes the order as a JSON string list under the key that
     * getSocialNetworksPrioritizedByPhoto reads. The edit block applies the write asynchronously.
     */
    fun saveSocialNetworksPrioritizedByPhoto(networkTypes: List<SocialNetworkType>) {
        val networkTypesStrList = Gson().toJson(networkTypes.map { it.socialNetworkTypeBase.networkTypeStr }.toList())
        App.getAppContext().getSharedPreferences("social_networks_priorities", Context.MODE_PRIVATE).edit {
            putString("social_networks_by_photo_priority", networkTypesStrList)
        }
    }
}
