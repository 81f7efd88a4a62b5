/*
 * Exposes remote-config values as typed read-only properties and getters of a singleton. Most of
 * them read RemoteConfigManager again on every access, with no caching. A few settings let a local
 * value win over the remote one: the Facebook scrape flag in the private "sp_file" preferences,
 * and debug entries in SharedPreferencesProvider for the onboarding mode and for the after-call
 * premium action label and position. Many getters catch failures, log them and return a fixed
 * fallback, while others let a failing config lookup reach the caller. JSON-valued keys are parsed
 * with Gson into regex descriptor lists for the parsers, or into PromoBanner lists that are
 * resolved through an alias map built once on first use.
 */
package com.dormezo.syncmeapp.config.categories.impl

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dormezo.activities.ig.IGHtmlParser
import com.dormezo.activities.main_activity.fragment_history.promo_banner.PromoBanner
import com.dormezo.sn_managers.ln.LNHtmlParser
import com.dormezo.sn_managers.tiktok.TikTokParser
import com.dormezo.sn_managers.tw.TWHtmlParser
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.logError
import unnamed.CrashlyticsHelper
import unnamed.RemoteConfigManager
import unnamed.SharedPreferencesProvider
import unnamed.logException

object ConfigsRemoteFile {

    /**
     * Opened once, when the object is first initialized, so App.getInstance() must already return
     * a usable application before any member of this object is touched.
     */
    private val sharedPrefs: SharedPreferences =
        App.getInstance().getSharedPreferences("sp_file", Context.MODE_PRIVATE)

    /**
     * Stores the flag in the local "sp_file" preferences. The getter below prefers it to the
     * remote config value of the same key name.
     */
    fun setUseFacebookScrape(enable: Boolean) = sharedPrefs.edit().putBoolean("is_use_facebook_scrape", enable).apply()
    /**
     * The remote value is only the default passed to getBoolean. Once setUseFacebookScrape has
     * written the key, the stored local value is returned and later remote changes to this key
     * have no effect.
     */
    val isUseFacebookScrape: Boolean
        get() = sharedPrefs.getBoolean("is_use_facebook_scrape", RemoteConfigManager.getBoolean("is_use_facebook_scrape"))

    /** The browser app that saves the friends page as an HTML file; empty when none is configured. */
    val scrapeBrowserPackage: String
        get() = RemoteConfigManager.getString("scrape_browser_package")

    /**
     * Only getLong can throw inside this try. Long.toInt() keeps the low 32 bits and never throws,
     * so an out-of-range remote value wraps instead of reaching the catch. A failed lookup is
     * logged and yields 0.
     */
    val adsFreeDays: Int get() = try{RemoteConfigManager.getLong("ads_free_days").toInt()}catch (e:Throwable){
        e.logException()
        0
    }


    val isAdConsentBugsEnabled: Boolean
        get() = RemoteConfigManager.getBoolean("ad_consent_bugs__enable")

    /*###############################*/
    /*########## IG KEYS ##############*/
    /*###############################*/
    val igFindUserRegex1UidIndex: Int
        get() = RemoteConfigManager.getLong("ig_find_user_regex_1_uid_index").toInt()

    /**
     * Index getters in this block have no fallback. Any failure in getLong propagates to the
     * caller, and toInt() silently truncates out-of-range values.
     */
    val igFindUserRegex1UserNameIndex: Int
        get() = RemoteConfigManager.getLong("ig_find_user_regex_1_user_name_index").toInt()

    val igFindUserRegex1FullNameIndex: Int
        get() = RemoteConfigManager.getLong("ig_find_user_regex_1_full_name_index").toInt()

    val igFindUserRegex1SmallPhotoIndex: Int
        get() = RemoteConfigManager.getLong("ig_find_user_regex_1_small_photo_index").toInt()

    val igFindUserRegex1BigPhotoIndex: Int
        get() = RemoteConfigManager.getLong("ig_find_user_regex_1_big_photo_index").toInt()

    /**
     * Pattern strings are returned exactly as stored remotely. Nothing here compiles or validates
     * them, so a bad pattern only surfaces where a caller uses it together with the matching index
     * getters.
     */
    val igFindUserRegex1: String
        get() = RemoteConfigManager.getString("ig_find_user_regex_1")

    val igFindUserRegex2: String
        get() = RemoteConfigManager.getString("ig_find_user_regex_2")

    val igFindUserRegex3: String
        get() = RemoteConfigManager.getString("ig_find_user_regex_3")

    val igMaxScrapeSamples: Int
        get() = RemoteConfigManager.getLong("ig_max_number_of_scrape_samples").toInt()

    /*###############################*/
    /*########### CALL DELAY ##########*/
    /*###############################*/

    val callDelayIfNoAdMs: Long
        get() = RemoteConfigManager.getLong("time_to_delay_after_call_if_no_ad_ms")

    /**
     * Delay values are raw Long milliseconds passed straight through. No bounds check is applied,
     * so zero or negative remote values reach callers unchanged.
     */
    val callDelayIfAdInProgressMs: Long
        get() = RemoteConfigManager.getLong("time_to_delay_after_call_if_ad_in_progress_ms")

    val timeToDelayAfterCallRequestLayoutMs: Long
        get() = RemoteConfigManager.getLong("time_to_delay_after_call_request_layout")

    /*###############################*/
    /*########## LN KEYS ##############*/
    /*###############################*/
    val lnFindUserRegex1UidIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_1_uid_index").toInt()

    val lnFindUserRegex1FirstNameIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_1_first_name_index").toInt()

    val lnFindUserRegex1LastNameIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_1_last_name_index").toInt()

    val lnFindUserRegex1ThumbnailLastPartIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_1_thumbnail_last_part_index").toInt()

    val lnFindUserRegex1LargePicLastPartIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_1_large_pic_last_part_index").toInt()

    val lnFindUserRegex1PicFirstPartIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_1_pic_first_part_index").toInt()

    val lnFindUserRegex1OccupationIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_1_occupation_index").toInt()

    /**
     * The regex-2 pattern has its own full set of indices below, parallel to the regex-1 set. Each
     * set is read independently, so changing one pattern remotely does not adjust the other's
     * indices.
     */
    val lnFindUserRegex1: String
        get() = RemoteConfigManager.getString("ln_find_user_regex_1")

    val lnFindUserRegex2: String
        get() = RemoteConfigManager.getString("ln_find_user_regex_2")

    val lnFindUserRegex2UidIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_2_uid_index").toInt()

    val lnFindUserRegex2FirstNameIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_2_first_name_index").toInt()

    val lnFindUserRegex2LastNameIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_2_last_name_index").toInt()

    val lnFindUserRegex2ThumbnailLastPartIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_2_thumbnail_last_part_index").toInt()

    val lnFindUserRegex2LargePicLastPartIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_2_large_pic_last_part_index").toInt()

    val lnFindUserRegex2PicFirstPartIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_2_pic_first_part_index").toInt()

    val lnFindUserRegex2OccupationIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_2_occupation_index").toInt()

    /**
     * Regexes 3, 4 and 5 each carry a smaller, differently named set of indices. A caller pairs a
     * pattern only with the getters that share its number.
     */
    val lnFindUserRegex3: String
        get() = RemoteConfigManager.getString("ln_find_user_regex_3")

    val lnFindUserRegex3JsonIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_3_json_index").toInt()

    val lnFindUserRegex4: String
        get() = RemoteConfigManager.getString("ln_find_user_regex_4")

    val lnFindUserRegex4ProfileIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_4_profile_index").toInt()

    val lnFindUserRegex4NameIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_4_name_index").toInt()

    val lnFindUserRegex4SmallPicIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_4_small_pic_index").toInt()

    val lnFindUserRegex5: String
        get() = RemoteConfigManager.getString("ln_find_user_regex_5")

    val lnFindUserRegex5BigPhotoIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_5_big_photo_index").toInt()

    val lnFindUserRegex5FullNameIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_5_full_name_index").toInt()

    val lnFindUserRegex5OccupationIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_5_occupation_index").toInt()

    val lnFindUserRegex5SmallPhotoIndex: Int
        get() = RemoteConfigManager.getLong("ln_find_user_regex_5_small_photo_index").toInt()

    /*###############################*/
    /*########## OTHER KEYS ##########*/
    /*###############################*/

    val maxScrapeSamplesFacebook: Int
        get() = RemoteConfigManager.getLong("max_number_of_scrape_samples_facebook").toInt()

    val maxScrapeSamplesLinkedin: Int
        get() = RemoteConfigManager.getLong("max_number_of_scrape_samples_linkedin").toInt()

    val interstitialAdSuppressionTimeMs: Long
        get() = RemoteConfigManager.getLong("time_of_not_showing_interstitial_ad_or_in_app_billing_ad_in_ms")

    /**
     * Returned as one raw string. Any splitting into separate regions is left to the callers.
     */
    val usRegionsBlockedForFacebook: String
        get() = RemoteConfigManager.getString("us_regions_blocked_for_facebook")

    // A non-negative debug preference overrides the remote value
    val onboardingMode: Int
        get() {
            // The debug preference is stored as a string whose default is "-1". Any negative
            // number maps to null, so the remote onboarding_mode_v2 is used. Example: a stored "2"
            // yields 2 whatever the remote says, while "-1" or an absent entry falls through to
            // the remote value.
            return try {
                val forcedMode = SharedPreferencesProvider.getPreferences(App.getInstance())
                    .getString(App.getInstance().getString(R.string.pref_debug__force_onboarding_mode),"-1")?.toInt()?.let { if (it<0) null else it}

                forcedMode ?: RemoteConfigManager.getLong("onboarding_mode_v2").toInt()
            }catch(t:Throwable){
                // A non-numeric debug string makes toInt() throw NumberFormatException and lands
                // here, together with config failures. Both kinds are recorded and logged, and the
                // mode falls back to 1.
                CrashlyticsHelper.recordError("Failed to get onboardingMode", t)
                t.logException()
                1
            }
        }

    val startingTimeForCallerIdCounter: Long
        get() = RemoteConfigManager.getLong("starting_time_for_caller_id_counter")

    val startingCountForCallerIdCounter: Long
        get() = RemoteConfigManager.getLong("starting_count_for_caller_id_counter")

    val ratePerSecForCallerIdCounter: Int
        get() = RemoteConfigManager.getLong("rate_per_sec_for_caller_id_counter").toInt()

    val giftDurationIntervalDays: Int
        get() = RemoteConfigManager.getLong("gift_duration_interval_days").toInt()

    /**
     * The Double is returned as stored. No division by 100 or range check is applied, so callers
     * must treat it on the scale the key name states.
     */
    val freeGiftExtraItemChance: Double
        get() = RemoteConfigManager.getDouble("free_gift_extra_item_chance_in_percentage")

    val configFileUpdateIntervalMinutes: Long
        get() = RemoteConfigManager.getLong("update_config_file_interval_minutes")

    val isFbLoginScrollModeEnabled: Boolean
        get() = RemoteConfigManager.getBoolean("is_fb_login_scroll_mode_enable")

    val isLockSnNotFriendInAb: Boolean
        get() = RemoteConfigManager.getBoolean("is_lock_sn_not_friend_in_ab")

    val isOpenScrapeToUsForPremiumAlways: Boolean
        get() = RemoteConfigManager.getBoolean("is_open_scrape_to_us_for_premium_always")

    val isHidePremiumSyncV2: Boolean
        get() = RemoteConfigManager.getBoolean("is_hide_premium_sync_v_2")

    val isHidePremiumSyncForNonPremium: Boolean
        get() = RemoteConfigManager.getBoolean("is_hide_premium_sync_only_for_not_premium_users")

    /**
     * Only Exception is caught here, not Throwable as in the getters below, and the failure is
     * neither logged nor recorded. The fallback is false.
     */
    val isForceDarkMode: Boolean
        get() = try {
            RemoteConfigManager.getBoolean("is_force_dark_mode")
        } catch (e: Exception) {
            false
        }

    /**
     * Constant false, so every `isAdFreeOverride ||` expression further down reduces to the remote
     * flag alone.
     */
    val isAdFreeOverride: Boolean
        get() = false

    val isEnableVoiceInClips: Boolean
        get() = RemoteConfigManager.getBoolean("is_enable_voice_in_clips")

    val intervalForFetchingExperiments: Long
        get() = RemoteConfigManager.getLong("interval_for_fetching_experiments")

    val isDrawerAppPromotionEnabled: Boolean
        get() = RemoteConfigManager.getBoolean("drawer_app_promotion_enabled")

    val isDefaultDialerEnabled: Boolean
        get() = try {
            RemoteConfigManager.getBoolean("default_dialer_enabled")
        }catch (t:Throwable){
            // Failure is recorded and logged, and the getter falls back to true, so the feature
            // counts as enabled when the config cannot be read. The banner and dialer-ad getters
            // below repeat this pattern, each with its own key and message.
            CrashlyticsHelper.recordError("Failed to get isDefaultDialerEnabled", t)
            t.logException()
            true
        }

    val showDefaultDialerPromo: Boolean
        get() = try {
            RemoteConfigManager.getBoolean("show_default_dialer_promo")
        }catch (t:Throwable){
            CrashlyticsHelper.recordError("Failed to get showDefaultDialerPromo", t)
            t.logException()
            true
        }

    val proximitySensorDelayMs: Long
        get() = RemoteConfigManager.getLong("proximity_sensor_delay_ms")

    /**
     * Constant true. No remote key or preference is read.
     */
    val isAlwaysEnabled: Boolean
        get() = true


    val isInAppBillingNeededAfterRegistration: Boolean
        get() = RemoteConfigManager.getBoolean("is_in_app_billing_activity_needed_to_be_shown_after_registration")

    val notificationVariantForNewUsers: String
        get() = runCatching {
            // runCatching also traps a failure in the logging call. Any failure is reported via
            // logError and replaced by "variantA". A successful read of an empty string is
            // returned as it is, not replaced.
            RemoteConfigManager.getString("notification_listener_ab_test_variant_for_new_users").also {
                Debug.Log.v("Variant", "notificationListenerAbTestVariantForNewUser: $it")
            }
        }.onFailure {
            logError(it)
        }.getOrDefault("variantA")

    val notificationVariantForExistingUsers: String
        get() = runCatching {
            // Same fallback path as notificationVariantForNewUsers, but read from a separate key,
            // so the two user groups can get different variants.
            RemoteConfigManager.getString("notification_listener_ab_test_variant_for_existing_users").also {
                Debug.Log.v("Variant", "notificationListenerAbTestVariantForExistingUsers: $it")
            }
        }.onFailure {
            logError(it)
        }.getOrDefault("variantA")

    val isBannerDefaultDialerEnabled: Boolean
        get() = try {
            RemoteConfigManager.getBoolean("banner_default_dialer_enabled")
        }catch (t:Throwable){
            CrashlyticsHelper.recordError("Failed to get bannerDefaultDialerEnabled", t)
            t.logException()
            true
        }

    val isDefaultDialerAdEnabled: Boolean
        get() = try {
            RemoteConfigManager.getBoolean("default_dialer_ad_enabled")
        }catch (t:Throwable){
            CrashlyticsHelper.recordError("Failed to get defaultDialerAdEnabled", t)
            t.logException()
            true
        }

    val isBannerCallThemesEnabled: Boolean
        get() = try {
            RemoteConfigManager.getBoolean("banner_call_themes_enabled")
        }catch (t:Throwable){
            CrashlyticsHelper.recordError("Failed to get bannerCallThemesEnabled", t)
            t.logException()
            true
        }

    val isBannerFreeGiftEnabled: Boolean
        get() = try {
            RemoteConfigManager.getBoolean("banner_free_gift_enabled")
        }catch (t:Throwable){
            CrashlyticsHelper.recordError("Failed to get bannerFreeGiftEnabled", t)
            t.logException()
            true
        }

    val isBannerUpgradeProEnabled: Boolean
        get() = try {
            RemoteConfigManager.getBoolean("banner_upgrade_pro_enabled")
        }catch (t:Throwable){
            CrashlyticsHelper.recordError("Failed to get bannerUpgradeProEnabled", t)
            t.logException()
            true
        }

    val isBannerEnableSmsFraudEnabled: Boolean
        get() = try {
            RemoteConfigManager.getBoolean("banner_enable_sms_fraud_enabled")
        }catch (t:Throwable){
            CrashlyticsHelper.recordError("Failed to get bannerEnableSmsFraudEnabled", t)
            t.logException()
            true
        }


    val defaultDialerAdFrequencyLimit: Int
        get() = RemoteConfigManager.getLong("default_dialer_ad_frequency_limit").toInt()

    /**
     * Results of zero or below fall back to 5, so the getter always returns a positive count.
     * Example: a remote 0 or -2 gives 5, and a remote 3 gives 3.
     */
    val afterCallDialerBannerShowEveryNthCalls: Int
        get() = RemoteConfigManager.getLong("after_call_dialer_banner_show_every_nth_calls").toInt().takeIf { it > 0 } ?: 5

    fun getManualSyncFrequencyToShowInAppBilling():Long = RemoteConfigManager.getLong("manual_sync_frequency_to_show_in_app_billing")

    fun getAfterCallPremiumActionLabel():String{
        // A non-blank debug preference wins over the remote value. A null, empty or
        // whitespace-only preference falls through to the after_call_premium_action_label key.
        return SharedPreferencesProvider.getPreferences(App.getInstance()).getString(App.getInstance().getString(R.string.pref_debug__after_call_premium_action_label), null)?.takeIf { it.isNotBlank() }
                ?: RemoteConfigManager.getString("after_call_premium_action_label")
    }

    fun getAfterCallPremiumActionPosition():String{
        // Same override order as getAfterCallPremiumActionLabel, keyed by the position debug
        // preference and the after_call_premium_action_position key.
        return SharedPreferencesProvider.getPreferences(App.getInstance()).getString(App.getInstance().getString(R.string.pref_debug__after_call_premium_action_position), null)?.takeIf { it.isNotBlank() }
                ?: RemoteConfigManager.getString("after_call_premium_action_position")
    }

    val defaultDialerAdUserPercentage: Int
        get() = RemoteConfigManager.getLong("default_dialer_ad_user_percentage").toInt()

    val matchRestrictionLevel: Long
        get() = RemoteConfigManager.getLong("match_restriction_level")

    val callHistoryBannerRotation: List<PromoBanner>
        get() = try {
            // The v2 key is tried first. If it yields an empty list, because it is missing,
            // unparsable or made only of unknown names (getPromoList absorbs all three), the older
            // key is tried. When both are empty, the trailing emptyList is returned.
            getPromoList("call_history_banner_rotation_v2")
                .takeIf { it.isNotEmpty() }
                ?: getPromoList("call_history_banner_rotation").takeIf { it.isNotEmpty() } ?: emptyList()
        }catch (t:Exception){
            CrashlyticsHelper.recordError("Failed to parse call history banner rotation", t)
            emptyList<PromoBanner>()
        }

    val isBannerRemoveAdsEnabled: Boolean
        get() = try {
            isAdFreeOverride || RemoteConfigManager.getBoolean("banner_remove_ads_enabled")
        }catch (t:Throwable){
            CrashlyticsHelper.recordError("Failed to get bannerRemoveAdsEnabled", t)
            t.logException()
            true
        }

    /**
     * Days before the first re-show. Non-positive remote values fall back to 4. The other day
     * getters below follow the same rule with their own defaults.
     */
    fun getCallHistoryTelegramSyncBannerFirstReshowDays():Int =
            RemoteConfigManager.getLong("call_history_telegram_sync_banner_first_reshow_days").toInt().takeIf { it > 0 } ?: 4

    fun getCallHistoryTelegramSyncBannerSubsequentReshowDays():Int =
            RemoteConfigManager.getLong("call_history_telegram_sync_banner_subsequent_reshow_days").toInt().takeIf { it > 0 } ?:10

    /**
     * Unlike the day getters, this one accepts zero, since the check is >= 0. Only negative values
     * fall back to 2.
     */
    fun getCallHistoryTelegramSyncBannerSubsequentReshowCount():Int =
            RemoteConfigManager.getLong("call_history_telegram_sync_banner_subsequent_reshow_count").toInt().takeIf { it >= 0 } ?: 2

    fun getCallHistoryVoipAccessBannerFirstReshowDays():Int =
            RemoteConfigManager.getLong("call_history_voip_notification_access_banner_first_reshow_days").toInt().takeIf { it > 0 } ?: 4

    fun getCallHistoryVoipAccessBannerSubsequentReshowDays():Int =
            RemoteConfigManager.getLong("call_history_voip_notification_access_banner_subsequent_reshow_days").toInt().takeIf { it > 0 } ?: 8

    fun getCallHistoryVoipAccessBannerSubsequentReshowCount():Int =
            RemoteConfigManager.getLong("call_history_voip_notification_access_banner_subsequent_reshow_count").toInt().takeIf { it >= 0 } ?: 3

    /**
     * Zero is accepted as an initial delay. Only negative values fall back to 2.
     */
    fun getCallHistoryVoipAccessBannerInitDelayDays():Int =
            RemoteConfigManager.getLong("call_history_voip_notification_access_banner_init_delay_days").toInt().takeIf { it >= 0 } ?: 2

    val isCallHistoryBannerEnabled: Boolean
        get() = try {
            isAdFreeOverride || RemoteConfigManager.getBoolean("call_history_banner_enabled")
        }catch (t:Throwable){
            CrashlyticsHelper.recordError("Failed to get callHistoryBannerEnabled", t)
            t.logException()
            true
        }

    /**
     * Built on the first read of gson and reused afterwards. Kotlin's lazy uses synchronized mode
     * by default, so concurrent first reads still create a single instance.
     */
    private val gsonLazy : Lazy<Gson> = lazy {
        createGson()
    }

    val gson:Gson get() = gsonLazy.value

    private fun createGson() = Gson()

    /**
     * Each scrape-regex getter builds a fresh Gson rather than the shared gson, reads its key as
     * JSON and deserializes through an anonymous TypeToken, which keeps the generic list element
     * type at runtime. Gson returns null for an empty string, hence the nullable return. Malformed
     * JSON throws JsonSyntaxException straight to the caller, because no catch is present in any
     * of these getters.
     */
    fun getIGScrapeUserRegexes(): List<IGHtmlParser.FindUserRegex>? {
        val json = RemoteConfigManager.getString("ig_scrape_user_regexes")
        val gsonType = object : TypeToken<List<IGHtmlParser.FindUserRegex>>() {}.type
        return Gson().fromJson(json, gsonType)
    }

    fun getTWScrapeUserRegexes(): List<TWHtmlParser.FindUserRegex>? {
        val json = RemoteConfigManager.getString("tw_scrape_user_regexes")
        val gsonType = object : TypeToken<List<TWHtmlParser.FindUserRegex>>() {}.type
        return Gson().fromJson(json, gsonType)
    }

    fun getTWScrapeFriendsRegexes(): List<TWHtmlParser.FindFriendsRegex>? {
        val json = RemoteConfigManager.getString("tw_find_friends_regexes")
        val gsonType = object : TypeToken<List<TWHtmlParser.FindFriendsRegex>>() {}.type
        return Gson().fromJson(json, gsonType)
    }

    fun getTWScrapeFindProfileRegexes(): List<TWHtmlParser.FindProfileRegex>? {
        val json = RemoteConfigManager.getString("tw_find_profile_regexes")
        val gsonType = object : TypeToken<List<TWHtmlParser.FindProfileRegex>>() {}.type
        return Gson().fromJson(json, gsonType)
    }

    fun getLNScrapeFriendsRegexes(): List<LNHtmlParser.FindFriendsRegex>? {
        val json = RemoteConfigManager.getString("ln_find_friends_regexes")
        val gsonType = object : TypeToken<List<LNHtmlParser.FindFriendsRegex>>() {}.type
        return Gson().fromJson(json, gsonType)
    }

    fun getLNScrapeFindProfileRegexes(): List<LNHtmlParser.FindProfileRegex>? {
        val json = RemoteConfigManager.getString("ln_find_profile_regexes")
        val gsonType = object : TypeToken<List<LNHtmlParser.FindProfileRegex>>() {}.type
        return Gson().fromJson(json, gsonType)
    }

    /**
     * Reads the ln_find_user_regexes key but deserializes it into LNHtmlParser.FindProfileRegex
     * elements, the same element type that getLNScrapeFindProfileRegexes uses.
     */
    fun getLNScrapeFindUserRegexes(): List<LNHtmlParser.FindProfileRegex>? {
        val json = RemoteConfigManager.getString("ln_find_user_regexes")
        val gsonType = object : TypeToken<List<LNHtmlParser.FindProfileRegex>>() {}.type
        return Gson().fromJson(json, gsonType)
    }

    fun getTikTokScrapeFriendsRegexes(): List<TikTokParser.FindFriendsRegex>? {
        val json = RemoteConfigManager.getString("tiktok_find_friends_regexes")
        val gsonType = object : TypeToken<List<TikTokParser.FindFriendsRegex>>() {}.type
        return Gson().fromJson(json, gsonType)
    }

    fun getTikTokScrapeUserRegexes(): List<TikTokParser.FindUserRegex>? {
        // The tiktok_find_profile_regexes key is deserialized into TikTokParser.FindUserRegex
        // elements.
        val json = RemoteConfigManager.getString("tiktok_find_profile_regexes")
        val gsonType = object : TypeToken<List<TikTokParser.FindUserRegex>>() {}.type
        return Gson().fromJson(json, gsonType)
    }

    private val promoBannerMapLazy: Lazy<Map<String, PromoBanner>> = lazy {
        promoBannersByAlias
    }

    val promoBannerMap: Map<String, PromoBanner> get() = promoBannerMapLazy.value

    // Maps each banner's serialized name and its alternates (or the enum name) to the banner
    private val promoBannersByAlias: Map<String, PromoBanner> get() =
        PromoBanner.entries.flatMap { value->
            val annotation = PromoBanner::class.java.getField(value.name).getAnnotation(SerializedName::class.java)
            ((annotation?.alternate?.toList() ?: emptyList<String>()) + (annotation?.value ?: value.name))
                    .map { serializedName -> serializedName to value }
        }.toMap()

    /**
     * Turns a JSON array of banner names into PromoBanner values in their listed order. Names
     * missing from promoBannerMap are logged as warnings and dropped. Any parse or lookup failure
     * is recorded and gives an empty list, so the function never returns null. Example: ["a",
     * "zzz"], where only "a" is a known alias, yields one banner and one warning.
     */
    private fun getPromoList(propertyName: String): List<PromoBanner> {
        return try {
            val res = RemoteConfigManager.getString(propertyName)
            // The explicit TypeToken gives Gson the element type List<String>. The `?: return`
            // exits with an empty list when Gson yields null, as it does for an empty config
            // string.
            val stringList = gson.fromJson<List<String>>(res, object : TypeToken<List<String>>() {}.type) ?: return emptyList()
            stringList.mapNotNull { promoBannerItem ->
                promoBannerMap[promoBannerItem].also {
                    // The .also only logs and still passes the null on, so mapNotNull drops the
                    // unknown name instead of failing the whole list.
                    if (it == null) Debug.Log.w("ConfigsRemoteFile", "Unsupported promo banner type: $promoBannerItem")
                }
            }
        } catch (t: Throwable) {
            CrashlyticsHelper.recordError("Failed to parse: $propertyName", t)
            emptyList()
        }
    }
}
