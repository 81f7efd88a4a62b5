/*
 * Wraps Firebase Remote Config in one process-wide object that can survive a failed SDK setup, and
 * reports fetch progress through two state flags. The first use of the object runs the init block,
 * which triggers the lazy creation of the config instance; if creation fails, the instance is null
 * for the rest of the process. fetchRemoteConfig is the only path that moves the flags:
 * fetchCompleted becomes true only when new values were activated, and fallbackApplied becomes
 * true once the attempt ends in any way. The typed getters read the live instance when it exists
 * and otherwise fall back to the local defaults map, which is also what the instance is seeded
 * with.
 */
package unnamed

import androidx.annotation.UiThread
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.remoteConfig
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.SMSNManager
import com.dormezo.utils.Debug
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

object RemoteConfigManager {
    private const val TAG = "FirebaseRemoteConfig"

    /**
     * Because createRemoteConfig catches its own errors, the initializer never throws, so a null
     * result is stored and creation is never retried.
     */
    private val remoteConfigLazy = lazy { createRemoteConfig() }

    /**
     * Set to true only by markFetchCompleted and never set back to false here, so collectors see
     * at most one transition.
     */
    val fetchCompleted = MutableStateFlow(false)
    /**
     * Becomes true after any finished fetch attempt, successful or not, and also when no config
     * instance exists; a screen can wait on it instead of fetchCompleted to avoid blocking
     * forever.
     */
    val fallbackApplied = MutableStateFlow(false)

    /**
     * Builds the singleton with a one-hour minimum fetch interval and seeds it with getDefaults().
     * runCatching only catches exceptions thrown while making the calls; a failure inside the
     * async defaults task reaches the failure listener instead, and the instance is still
     * returned.
     */
    private fun createRemoteConfig(): FirebaseRemoteConfig? {
        return runCatching {
            val remoteConfig = Firebase.remoteConfig
            // 3600 seconds means a fetchAndActivate call within an hour of the last successful
            // fetch is served from the cache rather than the network.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)
            remoteConfig.setDefaultsAsync(getDefaults())
                .addOnSuccessListener { Debug.Log.v(TAG, "Defaults applied successfully") }
                .addOnFailureListener { e -> Debug.Log.e(TAG, "Failed to set defaults: ${e.message}", e) }
            remoteConfig
        }.getOrElse { e ->
            Debug.Log.e(TAG, "Failed to initialize FirebaseRemoteConfig (likely Android 8 compatibility issue)")
            null
        }
    }

    /**
     * Reading the lazy value here is what creates the instance on first call; every later call
     * returns the same instance or the same null.
     */
    fun getRemoteConfig(): FirebaseRemoteConfig? = remoteConfigLazy.value

    /**
     * Runs when the object is first touched, so the instance is created at that moment and not
     * deferred until the first getter call. The settings and defaults are then applied a second
     * time on the same instance.
     */
    init {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        getRemoteConfig()?.setConfigSettingsAsync(configSettings)
        getRemoteConfig()?.setDefaultsAsync(
            getDefaults()
        )?.addOnSuccessListener {
            Debug.Log.v(TAG, "Defaults applied successfully")
        }
    }

    /**
     * Play services Task listeners attached without an executor run on the main thread, so the
     * success and completion callbacks below also run there.
     */
    @UiThread
    fun fetchRemoteConfig() {
        val configInstance = getRemoteConfig()
        // Without an instance there is nothing to fetch, so the fallback flag is raised at once
        // and callers waiting on it are not left hanging.
        if (configInstance == null) {
            Debug.Log.w(TAG, "FirebaseRemoteConfig not available, skipping fetch (likely Android 8 compatibility issue)")
            markFallbackApplied()
            return
        }

        runCatching {
            // The success value activated is true only when newly fetched values were made active.
            // If the fetched values match the active ones, or the cache answered within the hour,
            // it is false and fetchCompleted stays unchanged.
            configInstance.fetchAndActivate()
                .addOnSuccessListener { activated ->
                    logoutPremiumSyncIfNeeded()
                    if (activated) {
                        markFetchCompleted()
                    }
                }
                .addOnFailureListener { e ->
                    Debug.Log.e(TAG, "Failed to fetch configs: ${e.message}", e)
                }
                .addOnCompleteListener {
                    // The completion listener fires after either the success or the failure
                    // listener, so fallbackApplied ends up true for every fetch that was started.
                    markFallbackApplied()
                }
        }.onFailure { e ->
            Debug.Log.e(TAG, "Failed to initialize fetch (likely Android 8 compatibility issue): ${e.message}", e)
            // Reached only when starting the fetch throws synchronously; raising the same flag
            // keeps waiting callers from blocking.
            markFallbackApplied()
        }
    }

    /**
     * Calls the callback synchronously with false and changes neither state flag.
     */
    @UiThread
    fun notifyFetchFailed(onComplete: (Boolean) -> Unit) {
        onComplete(false)
    }

    /**
     * The defaults map is consulted only when no instance exists; with a live instance, the
     * instance's own value (including its static zero for unknown keys) is returned. For example,
     * with a null instance, getLong("gift_duration_interval_days") finds the Int 30, which passes
     * the Number cast and becomes 30L. A missing key or a non-numeric value gives 0L.
     */
    fun getLong(key: String): Long {
        return getRemoteConfig()?.getLong(key) ?: (getDefaults()[key] as? Number)?.toLong() ?: 0L
    }

    /**
     * With a null instance, the Float 0.5f stored for "free_gift_extra_item_chance_in_percentage"
     * converts through Number to the Double 0.5.
     */
    fun getDouble(key: String): Double {
        return getRemoteConfig()?.getDouble(key) ?: (getDefaults()[key] as? Number)?.toDouble() ?: 0.0
    }

    /**
     * The fallback uses toString, so numeric defaults also come back as text; for example,
     * "update_config_file_interval_minutes" yields "1440". A missing key yields an empty string.
     */
    fun getString(key: String): String {
        return getRemoteConfig()?.getString(key) ?: (getDefaults()[key]?.toString() ?: "")
    }

    /**
     * The fallback accepts only values stored as Boolean; a key holding any other type reads as
     * false.
     */
    fun getBoolean(key: String): Boolean {
        return getRemoteConfig()?.getBoolean(key) ?: (getDefaults()[key] as? Boolean ?: false)
    }

    /**
     * The premium check and the logout both happen off the calling thread. The logout is queued as
     * a second task on the same executor, so it runs after the check task finishes. Premium users,
     * or a missing SYNC_PREMIUM manager, lead to no logout.
     */
    fun logoutPremiumSyncIfNeeded() {
        BackgroundExecutors.executor.execute {
            if (!FeatureFlags.BillingEntitlementsInstance.isPremiumUser()) {
                SocialNetworkManagers.getManager(SocialNetworkType.SYNC_PREMIUM)?.let { syncManager ->
                    BackgroundExecutors.executor.execute {
                        logoutSyncManager(syncManager)
                    }
                }
            }
        }
    }

    private fun logoutSyncManager(manager: SMSNManager<*, *, *>) {
        manager.logout()
    }

    fun markFetchCompleted() {
        fetchCompleted.value = true
    }

    /**
     * Uses update, which sets the value atomically. Since the new value is always true, repeated
     * calls leave a single emission for StateFlow collectors, because equal values are not
     * re-emitted.
     */
    fun markFallbackApplied() {
        fallbackApplied.update { true }
    }

    /**
     * Builds a fresh map on every call, which includes calling
     * AdWaterfallConfig.getWaterfallsJson() each time; each getter fallback and each
     * setDefaultsAsync call pays that cost. Values mix Int, Long, Float, Double, Boolean and
     * String. The getters convert through Number or toString, so, for example, 4000000000000 /
     * 1000L gives the Long 4000000000, and 1000 * 60 * 60 * 12 gives the Int 43200000, which fits
     * in Int. The entries for bottom_bar_tab_order and the banner rotations are JSON arrays
     * encoded as strings. Where a key appears twice, as
     * "android_versions_call_recorder_option_in_drawer" does, mapOf keeps the later entry; both
     * hold an empty string, so the result is the same either way.
     */
    fun getDefaults(): Map<String, Any> = mapOf(
        "free_gift_extra_item_chance_in_percentage" to 0.5f,
        "drawer_app_promotion_enabled" to false,
        "update_config_file_interval_minutes" to 1440,

        "starting_time_for_caller_id_counter" to 1430438400000,
        "starting_count_for_caller_id_counter" to 4000000000000 / 1000L,
        "rate_per_sec_for_caller_id_counter" to 5,

        "is_lock_sn_not_friend_in_ab" to true,
        "interval_for_fetching_experiments" to 1000 * 60 * 60 * 12, //12h

        "gift_duration_interval_days" to 30,

        "find_user_regex_1" to "USER_ID\\\":\\\"(\\d*?)\\\"(.*?)\\\"NAME\\\":\\\"(.*?)\\\",",
        "find_user_regex_1_id_index" to 1,
        "find_user_regex_1_name_index" to 3,

        "find_user_regex_2" to "\"userid\":(.*?),",
        "find_user_regex_2_id_index" to 1,

        "fb_find_user_json_regex_3" to "CurrentUserInitialData\",.*?(\\{.+?\\}).*?]",

        "fb_find_profile_username_regex" to "https://www\\.facebook\\.com/([a-zA-Z0-9.]+)/(?:followers|following|friends|friends_mutual)/?",
        "fb_find_profile_id_regex" to "https://www\\.facebook\\.com/profile\\.php\\?id=([0-9]+)(?:&|&amp;)sk=(?:followers|following|friends|friends_mutual)",

        "find_profile_regex_3" to "<title>(.*?)<\\/title>",
        "fb_find_profile_photo_regex" to "profile\\spicture.*?url\\(\\'(.*?)\\'\\)",
        "find_profile_regex_3_name_index" to 1,

        "max_number_of_scrape_samples_linkedin" to 75,
        "max_number_of_scrape_samples_facebook" to 75,

        "ln_find_user_regex_1" to "fileIdentifyingUrlPathSegment\\\":\\\"(200.[^\\\"]+)\\\".{0,2000}?fileIdentifyingUrlPathSegment\\\":\\\"(800.[^\\\"]+)\\\".{0,2500}?rootUrl\\\":\\\"(.[^\\\"]+)\\\".{0,2000}?\\{\\\"firstName\\\".{0,3}?:.{0,3}?\\\"(.[^\\\"]+)\\\".{0,220}?\\\"lastName\\\".{0,3}?:.{0,3}?\\\"(.[^\\\"]+)\\\".{0,220}?\\\"occupation\\\".{0,3}?:.{0,3}?\\\"(.[^\\\"]+)\\\".{0,200}?\\\"publicIdentifier\\\".{0,3}?:.{0,3}?\\\"(.[^\\\"]+)\\\".{0,400}\\\"\\\$type\\\".{0,3}?:.{0,3}?\\\"com\\.linkedin.{0,400}?.PublicContactInfo\\\".{0,300}\\]\\}",
        "ln_find_user_regex_1_thumbnail_last_part_index" to 1,
        "ln_find_user_regex_1_large_pic_last_part_index" to 2,
        "ln_find_user_regex_1_pic_first_part_index" to 3,

        "ln_find_user_regex_1_first_name_index" to 4,
        "ln_find_user_regex_1_last_name_index" to 5,
        "ln_find_user_regex_1_occupation_index" to 6,
        "ln_find_user_regex_1_uid_index" to 7,

        "ln_find_user_regex_2" to "fileIdentifyingUrlPathSegment\\\":\\\"(800.[^\\\"]+)\\\".{0,2000}?fileIdentifyingUrlPathSegment\\\":\\\"(200.[^\\\"]+)\\\".{0,2500}?rootUrl\\\":\\\"(.[^\\\"]+)\\\".{0,2000}?\\{\\\"firstName\\\".{0,3}?:.{0,3}?\\\"(.[^\\\"]+)\\\".{0,220}?\\\"lastName\\\".{0,3}?:.{0,3}?\\\"(.[^\\\"]+)\\\".{0,220}?\\\"occupation\\\".{0,3}?:.{0,3}?\\\"(.[^\\\"]+)\\\".{0,200}?\\\"publicIdentifier\\\".{0,3}?:.{0,3}?\\\"(.[^\\\"]+)\\\".{0,400}\\\"\\\$type\\\".{0,3}?:.{0,3}?\\\"com\\.linkedin.{0,400}?.PublicContactInfo\\\".{0,300}\\]\\}",
        "ln_find_user_regex_2_thumbnail_last_part_index" to 1,
        "ln_find_user_regex_2_large_pic_last_part_index" to 2,
        "ln_find_user_regex_2_pic_first_part_index" to 3,

        "ln_find_user_regex_2_first_name_index" to 4,
        "ln_find_user_regex_2_last_name_index" to 5,
        "ln_find_user_regex_2_occupation_index" to 6,
        "ln_find_user_regex_2_uid_index" to 7,

        "ln_find_user_regex_3" to "\"included\":(\\[\\{.{1,15000}?(?:\\}\\]))",
        "ln_find_user_regex_3_json_index" to 1,

        "ln_find_user_regex_4" to "public-profile.*?href=\"(.*?)\"?\"(?:.*?)src=\"(.*?)\"(?:(?:.*?)se\">(.*?)<\\/span)?",
        "ln_find_user_regex_4_profile_index" to 1,
        "ln_find_user_regex_4_small_pic_index" to 2,
        "ln_find_user_regex_4_name_index" to 3,

        "ln_find_user_regex_5" to "person-entity-large\".*?data-href=\"(.*?)\".*?src=\"(.*?)\".*\">?(.*?)<\\/dt>.*?>(.*?)<",
        "ln_find_user_regex_5_big_photo_index" to 1,
        "ln_find_user_regex_5_small_photo_index" to 2,
        "ln_find_user_regex_5_full_name_index" to 3,
        "ln_find_user_regex_5_occupation_index" to 4,

        "is_fb_login_scroll_mode_enable" to true,

        "ig_find_user_regex_1" to "full_name\":\"(.*?|.?)\",(?:.+?)\"id\":\"(.+?)\",(?:.*?)\"profile_pic_url\":\"(.+?)\",(?:.*?)\"profile_pic_url_hd\":\"(.+?)\",(?:.*?)\"username\":\"(.*?)\"",
        "ig_find_user_regex_1_full_name_index" to 1,
        "ig_find_user_regex_1_uid_index" to 2,
        "ig_find_user_regex_1_small_photo_index" to 3,
        "ig_find_user_regex_1_big_photo_index" to 4,
        "ig_find_user_regex_1_user_name_index" to 5,

        "ig_find_user_regex_2" to "full_name\\\\\\\":\\\\\\\"(.[^\\\"]*?)\\\\\\\",.*?\\\"id\\\\\\\":\\\\\\\"(.[^\\\"]*?)\\\\\",.{0,1200}?\\\\\\\"profile_pic_url\\\\\\\":\\\\\"(.*?)\\\\\",.{0,400}?\\\\\\\"profile_pic_url_hd\\\\\\\":\\\\\"(.*?)\\\\\",.*?\\\\\\\"username\\\\\\\":\\\\\\\"(.[^\\\"]*?)\\\\\\\"",

        "ig_find_user_regex_3" to "\"viewer\":((\\{.+?\"\\})|(\\{.+?\\}))",

        "ig_find_js_regex" to "\"(\\/.[^\\\"]{0,140}?\\/(?:Consumer).js[^\"]+)\"",
        "ig_find_js_file_path_index" to 1,

        "ig_find_consumer_common_js_regex" to "\"(\\/.[^\"]{0,140}?\\/(?:ConsumerCommons).js[^\"]+)\"",
        "ig_find_consumer_common_js_file_path_index" to 1,

        "ig_find_hash_regex_1" to "s=\"([A-Z0-9a-z]{32})\"",
        "ig_find_hash_regex_1_hash_index" to 1,

        "ig_find_hash_in_consumer_common_regex_1" to "[a-z]+=\"(?:[A-Z0-9a-z]{32})\",[a-z]+=\"([A-Z0-9a-z]{32})\".{0,1000}?followLists",
        "ig_find_hash_regex_1_hash_in_consumer_common_index" to 1,

        "ig_find_hash_regex_2" to "[a-z]+=\"(?:[A-Z0-9a-z]{32})\",[a-z]+=\"([A-Z0-9a-z]{32})\",",
        "ig_find_hash_regex_2_hash_index" to 1,

        "ig_find_friends_json" to "\\{\"data\"(?:.*?)status\"(?:.*?)\\}",

        "ig_max_number_of_scrape_samples" to 75,

        //comma separated
        "us_regions_blocked_for_facebook" to "CA,NY",

        "is_use_facebook_scrape" to true,
        "is_enable_voice_in_clips" to true,

        "is_enable_clips" to true,

        "is_open_scrape_to_us_for_premium_always" to true,
        "is_outgoing_call_clip_promotion_enabled" to true,
        "is_in_app_billing_activity_needed_to_be_shown_after_registration" to true,
        "time_of_not_showing_interstitial_ad_or_in_app_billing_ad_in_ms" to 1000 * 60 * 60 * 1L,
        "manual_sync_frequency_to_show_in_app_billing" to 2,

        "match_restriction_level" to 1,

        "ln_find_friends_regexes" to "",
        "ln_find_user_regexes" to "",
        "ln_find_profile_regexes" to "",

        "is_hide_premium_sync_v_2" to false,
        "is_hide_premium_sync_only_for_not_premium_users" to false,

        "ad_consent_bugs__enable" to true,

        "admob_waterfalls_parallel" to AdWaterfallConfig.getWaterfallsJson(),

        "is_force_dark_mode" to true,
        "is_horizontal_style_after_call" to false,
        "after_call_premium_action_label" to "premium",
        "after_call_premium_action_position" to "default",
        "time_to_delay_after_call_if_ad_in_progress_ms" to 2000L,
        "time_to_delay_after_call_if_no_ad_ms" to 4000L,
        "time_to_delay_after_call_request_layout" to 0L,
        "package_offered" to BillingProduct.SUBSCRIPTION_ANNUAL_20_DOLLARS.productId,
        "package_offered_v2" to BillingProduct.SUBSCRIPTION_PRO_V4.productId,
        "delay_before_showing_after_sms_sec" to 3,
        "sms_verification_free_limit" to 3L,
        "sms_verification_promo_interval" to 5L,
        "sms_fraud_notification_suppression_enabled" to false,
        "after_sms_promo_max_show_count" to 4L,
        "after_sms_promo_spam_count" to 3L,
        "sms_spam_regex_rules" to "",
        "add_caller_name_enabled" to true,
        "add_caller_name_gift_days" to 7L,
        "caller_name_daily_submission_limit" to 5L,
        "is_enable_aggressive_mode_for_premium" to false,
        "adaptive_banner_height_dp" to 250,
        "is_after_call_prefetch_ad" to true,
        "onboarding_mode_v2" to 6,
        "ads_free_days" to 0,
        "is_limited_after_call_permission_enabled" to true,
        "after_call_session_till_interstitial" to 7,
        "min_interval_between_after_call_interstitials_sec" to 43200L, // 12 hours
        "bottom_bar_tab_order" to "[\"call_history\", \"favorites\", \"contacts\", \"sync\", \"blocking\"]",
        "go_pro_screen_variant" to "limited_offer",
        "go_pro_screen_variant_onboarding" to "variant_none",
        "go_pro_screen_variant_inapp" to "variant_none",
        "default_dialer_enabled" to true,
        "show_default_dialer_promo" to true,
        "default_dialer_max_promo_views" to 3,
        // Call History Banner System
        "call_history_banner_enabled" to true,
        "banner_default_dialer_enabled" to true,
        "banner_upgrade_pro_enabled" to true,
        "banner_remove_ads_enabled" to true,
        "banner_call_themes_enabled" to true,
        "banner_free_gift_enabled" to true,
        "banner_enable_sms_fraud_enabled" to true,
        "call_history_banner_rotation" to "[\"default_dialer\", \"upgrade_pro\", \"remove_ads\", \"enable_sms_fraud\", \"notification_listener\", \"call_themes\", \"free_gift\"]",
        "call_history_banner_rotation_v2" to "[\"default_dialer\", \"upgrade_pro\", \"remove_ads\", \"enable_sms_fraud\", \"notification_listener\", \"call_themes\", \"free_gift\"]",
        "default_dialer_ad_enabled" to false,
        "default_dialer_ad_user_percentage" to 0,
        "default_dialer_ad_frequency_limit" to 0,

        // After-Call Dialer Banner
        "after_call_dialer_banner_show_every_nth_calls" to 5L,

        // After-Call Free Gift
        "after_call_sessions_till_free_gift" to 10,
        "min_interval_between_free_gift_sec" to 86400L, // 24h
        "is_show_after_call_free_gift" to true,
        "proximity_sensor_delay_ms" to 0L,
        "interstitial_ads_free_days" to 0,
        "android_versions_call_recorder_option_in_drawer" to "",

        "notification_listener_ab_test_variant_for_new_users" to "variantA",
        "notification_listener_ab_test_variant_for_existing_users" to "variantA",

        "android_versions_call_recorder_option_in_drawer" to "",
        "mixpanel_sampling_percentage" to 10.0,
        "premium_promotional_campaigns" to "",
        "premium_promo_push_notifications" to "",

        "call_history_telegram_sync_banner_first_reshow_days" to 4,
        "call_history_telegram_sync_banner_subsequent_reshow_days" to 10,
        "call_history_telegram_sync_banner_subsequent_reshow_count" to 2,
        "call_history_voip_notification_access_banner_init_delay_days" to 1,
        "call_history_voip_notification_access_banner_first_reshow_days" to 4,
        "call_history_voip_notification_access_banner_subsequent_reshow_days" to 8,
        "call_history_voip_notification_access_banner_subsequent_reshow_count" to 3
    )
}
