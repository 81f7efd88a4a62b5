/*
 * Keeps the app's settings, flags, counters and timestamps in one singleton backed by a single
 * SharedPreferences instance, fetched once when the object is first used. Each property maps to
 * its own fixed key: the getter reads it with a hard-coded default, and the setter opens an
 * editor, puts the value and usually calls apply, which updates memory at once and writes to disk
 * in the background; a few call commit and block until the write ends. Nullable values are kept in
 * one of three ways: by a contains check, by a sentinel such as -1 or 0, or as JSON through the
 * shared Gson instance. The server access token is kept apart in SessionPreferences, and one
 * method turns changes of a single key into an RxJava stream.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.graphics.PointF
import androidx.annotation.WorkerThread
import com.github.scribejava.core.model.OAuth2AccessToken
import com.google.gson.Gson
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.entities.MeCardEntity
import com.dormezo.general.enums.NotificationListenerABTestVariant
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug
import com.twitter.sdk.android.core.TwitterAuthToken
import io.reactivex.Observable
import unnamed.QuickMessageDao.MessageType2
import java.util.Date
import java.util.EnumSet
import java.util.Locale

/**
 * A Kotlin object, so every caller shares this one instance and its eagerly read fields. The
 * initializers below run in order on first access, and several of them call App.appContext(), so
 * it must return a usable context before anything touches this object.
 */
object PrefsStore {

    /** The same store under the name some callers reach it by. */
    val AppSettingsInstance: PrefsStore get() = this

    /**
     * PublishedApi lets the public inline accessors below reference this internal Gson instance.
     * An inline body is copied into its callers and may only use public or PublishedApi members.
     * The same instance serves every JSON read and write in this object.
     */
    @PublishedApi
    internal val gson = Gson()

    /**
     * Every key here except the server token goes through this one instance, obtained once.
     * Because of that, each getter and setter sees the same in-memory map, and a write made with
     * apply is visible to the next read right away, before it reaches disk. PublishedApi is needed
     * for the same reason as gson.
     */
    @PublishedApi
    internal val prefs = SharedPreferencesProvider.getPreferences(App.appContext())

    /**
     * Read once at initialization for this app's own package with no extra flags, so versionName
     * and versionCode describe the installed build for the whole life of the process.
     */
    val packageInfo: PackageInfo = App.appContext().run { packageManager.getPackageInfo(packageName, 0) }
    /**
     * A missing versionName reads as an empty string instead of null, so callers can format it
     * without a null check.
     */
    val versionName get() = packageInfo.versionName ?: ""
    val versionCode: Int get() = packageInfo.versionCode

    /**
     * The key text comes from a string resource, resolved once here, so any other code using the
     * same resource reads and writes the same entry. The flag is off until written.
     */
    private val blockTopSpammersKey = App.appContext().getString(R.string.pref__block_top_spammers)
    val blockTopSpammers get() = prefs.getBoolean(blockTopSpammersKey, false)
    /**
     * Same pattern as blockTopSpammers: the key comes from a resource, it is read on each access,
     * and it defaults to false.
     */
    private val blockPrivateNumbersKey = App.appContext().getString(R.string.pref__block_private_numbers)
    val blockPrivateNumbers get() = prefs.getBoolean(blockPrivateNumbersKey, false)


    /**
     * Reads 0 until first written. Like every long here that defaults to 0, a stored 0 cannot be
     * told apart from a missing key.
     */
    var vkUserId:Long
        get() = prefs.getLong("pref_vk_user_id",0)
        set(userID) = prefs.edit().putLong("pref_vk_user_id", userID).apply()

    /**
     * A timestamp with the same 0-when-absent rule; the setter stores the value as given, with no
     * check.
     */
    var lastTimeFetchesNamesInfo: Long
    get() = prefs.getLong("pref_last_time_fetches_names_info", 0)
    set(time) = prefs.edit().putLong("pref_last_time_fetches_names_info", time).apply()

    /**
     * Stored and read as a plain long with 0 as its default; nothing here compares it with the
     * current time.
     */
    var lastTimestampForThirdPartyHandled: Long
        get() = prefs.getLong("pref_last_timestamp_for_third_party_handled", 0)
        set(timestamp) = prefs.edit().putLong("pref_last_timestamp_for_third_party_handled", timestamp).apply()

    /** Whether the end-call (after-call) experience is on; on while never turned off. */
    val isEndCallExperienceEnabled: Boolean
        get() = prefs.getBoolean("pref_end_call_experience_enabled", true)


    /**
     * Relogin times for each network use separate keys, so updating one never moves another. Each
     * reads 0 until set.
     */
    var vkLastRelogin:Long
        get() = prefs.getLong("pref_vk_last_relogin", 0)
        set(lastReloginTime) = prefs.edit().putLong("pref_vk_last_relogin", lastReloginTime).apply()

    /**
     * The key contains a capital L; keys are matched exactly, so it has to keep this spelling for
     * existing stored values to be found.
     */
    var linkedinLastRelogin:Long
        get() = prefs.getLong("pref_linkedin_Last_relogin", 0)
        set(value) = prefs.edit().putLong("pref_linkedin_Last_relogin",value).apply()

    var linkedinLastTimeFriendsUpdated:Long
        get() = prefs.getLong("pref_linkedin_last_time_friends_updated", 0)
        set(time) = prefs.edit().putLong("pref_linkedin_last_time_friends_updated", time).apply()


    /**
     * Same relogin-time pattern with its own key and a default of 0.
     */
    var twitterLastRelogin:Long
        get() = prefs.getLong("pref_twitter_last_relogin", 0)
        set(lastReloginTime) = prefs.edit().putLong("pref_twitter_last_relogin", lastReloginTime).apply()



    /**
     * Written only through this setter and read as 0 before the first update.
     */
    var twitterLastTimeFriendsUpdated:Long
        get() = prefs.getLong("pref_twitter_last_time_friends_updated", 0)
        set(time) = prefs.edit().putLong("pref_twitter_last_time_friends_updated", time).apply()

    /**
     * Sync choice flags default to false, so a fresh install reads as not skipped, not using old
     * sync and no mode selected.
     */
    var isSkippedSync: Boolean
        get() = prefs.getBoolean("pref_is_skipped_sync", false)
        set(value) = prefs.edit().putBoolean("pref_is_skipped_sync", value).apply()

    var isUseOldSync: Boolean
        get() = prefs.getBoolean("pref_is_use_old_sync", false)
        set(isOldSync) = prefs.edit().putBoolean("pref_is_use_old_sync", isOldSync).apply()

    var isSyncModeSelected: Boolean
        get() = prefs.getBoolean("pref_is_sync_mode_selected", false)
        set(isSelected) = prefs.edit().putBoolean("pref_is_sync_mode_selected", isSelected).apply()

    /**
     * Records whether a me card was ever saved; it is independent of mecardSavedSuccessfully,
     * which has its own key and default.
     */
    var isMecardSavedBefore:Boolean
        get() = prefs.getBoolean("pref_is_mecard_saved_before",false)
        set(value) = prefs.edit().putBoolean("pref_is_mecard_saved_before",value).apply()

    /**
     * Defaults to true, so a device that never recorded a save attempt reads as saved
     * successfully. The key's spelling must stay as it is to keep matching existing data.
     */
    var mecardSavedSuccessfully: Boolean
        get() = prefs.getBoolean("pref_mecard_saved_susccessfully", true)
        set(b) = prefs.edit().putBoolean("pref_mecard_saved_susccessfully", b).apply()

    /**
     * A one-time tutorial flag that stays false until the setter writes true.
     */
    var greetingsCardsTutorialShownBefore: Boolean
        get() = prefs.getBoolean("pref_is_greetings_cards_tutorial_shown_before",false)
        set(value) = prefs.edit().putBoolean("pref_is_greetings_cards_tutorial_shown_before",value).apply()

    /**
     * Made nullable by checking contains first. An absent key gives null, so the Long.MIN_VALUE
     * default never reaches a caller. The setter hands the nullable timestamp to putLongOrRemove.
     */
    var lastTimeOfFetchingExperiments:Long?
        get() = if (prefs.contains("pref_last_time_of_fetching_experiments")) prefs.getLong("pref_last_time_of_fetching_experiments", Long.MIN_VALUE) else null
        set(timeStamp) = prefs.edit().putLongOrRemove("pref_last_time_of_fetching_experiments", timeStamp).apply()

    /**
     * Reads the token from SessionPreferences, a store separate from prefs. The log line only
     * shows whether a value exists, printing "***" in place of the token. WorkerThread marks this
     * method for background threads.
     */
    @WorkerThread
    fun getServerAccessToken(context: Context): String? {
        // A SecurityException thrown while opening or reading that store is printed, recorded
        // through CrashlyticsHelper and turned into a null result. Callers therefore see the same
        // value as when no token is stored.
        try {
            return SessionPreferences
                    .getPreferences(context = context)
                    .getString("server_access_token", null).also { accessToken -> logMessageOptions(LogTag.LOGIN) { " getSmartCloudToken :${if (accessToken == null) null else "***"}" }}
        } catch (e: SecurityException) {
            e.printStackTrace()
            CrashlyticsHelper.recordException(e)
            return null
        }
    }

    /**
     * Writes to the same SessionPreferences key the getter reads, and on the same kind of
     * background thread.
     */
    @WorkerThread
    fun setServerAccessToken(context: Context, value: String?) {
        // Logs before writing, and the message shows null or "***", never the token.
        logMessageOptions(LogTag.LOGIN) { " setSmartCloudToken :${if (value == null) null else "***"}" }
        SessionPreferences
                .getPreferences(context = context)
                .edit()
                .apply {
                    // putStringOrRemove receives the nullable token. The trailing apply() is the
                    // editor's, so the disk write finishes in the background after this method
                    // returns, while the inner apply{} is only Kotlin's scope function.
                    putStringOrRemove("server_access_token", value)
                }.apply()
    }

    /**
     * Kept as Gson JSON. An absent key makes getString return null, and Gson's fromJson returns
     * null for null input. A null token is written as the JSON text "null", which also parses back
     * to null.
     */
    var vkAccessToken: OAuth2AccessToken?
        get() = gson.fromJson(prefs.getString("vk_access_token", null),OAuth2AccessToken::class.java)
        set(vkAccessToken) = prefs.edit().putString("vk_access_token", gson.toJson(vkAccessToken)).apply()


    /**
     * Parsed the same way as vkAccessToken into an OAuth2AccessToken. There is no setter for this
     * key in this object.
     */
    val linkedinAccessToken: OAuth2AccessToken?
        get() = gson.fromJson(prefs.getString("linkedin_access_token", null),OAuth2AccessToken::class.java)


    /**
     * Parsed with Gson into TwitterAuthToken under its own key. It is read-only here and is null
     * when the key is absent.
     */
    val twitterAccessToken: TwitterAuthToken?
        get() = gson.fromJson(prefs.getString("twitter_access_token", null),TwitterAuthToken::class.java)


    /**
     * Stored as a plain string. On Android, putString with null removes the key, so assigning null
     * reads back as null.
     */
    var instagramAccessToken: String?
        get() = prefs.getString("instagram_access_token", null)
        set(igAccessToken) = prefs.edit().putString("instagram_access_token", igAccessToken).apply()

    /**
     * Null until something assigns it; nothing in this object generates the id.
     */
    var deviceUuid: String?
        get() = prefs.getString("pref_device_uuid", null)
        set(value) = prefs.edit().putString("pref_device_uuid", value).apply()

    /**
     * Key without the pref_ prefix; renaming any key here would make existing installs read the
     * default.
     */
    var matchedContactsAmount: Int
        get() = prefs.getInt("matchedContactsAmount", 0)
        set(size) = prefs.edit().putInt("matchedContactsAmount", size).apply()

    /**
     * Another camelCase key; it reads 0 until the first relogin time is written.
     */
    var facebookLastRelogin: Long
        get() = prefs.getLong("facebookLastRelogin", 0)
        set(lastReLoginTime) = prefs.edit().putLong("facebookLastRelogin", lastReLoginTime).apply()



    /**
     * Its own friends-update timestamp, separate from facebookLastRelogin, with a default of 0.
     */
    var facebookLastTimeFriendsUpdated:Long
        get() = prefs.getLong("pref_facebook_last_time_friends_updated", 0)
        set(time) = prefs.edit().putLong("pref_facebook_last_time_friends_updated", time).apply()

    /**
     * Same relogin-time pattern and default as the other networks.
     */
    var gpLastRelogin: Long
        get() = prefs.getLong("pref_gp_last_relogin", 0)
        set(lastReLoginTime) = prefs.edit().putLong("pref_gp_last_relogin", lastReLoginTime).apply()


    /**
     * Reads 0 until set; changing it leaves instagramLastTimeFriendsUpdated untouched.
     */
    var instagramLastRelogin: Long
        get() = prefs.getLong("pref_instagram_last_relogin", 0)
        set(lastReloginTime) = prefs.edit().putLong("pref_instagram_last_relogin", lastReloginTime).apply()

    var instagramLastTimeFriendsUpdated: Long
        get() = prefs.getLong("pref_instagram_last_time_friends_updated", 0)
        set(time) = prefs.edit().putLong("pref_instagram_last_time_friends_updated", time).apply()

    /**
     * There is one flag per network for logins done without the SDK. Each defaults to false and is
     * independent of loggedInWithoutSdk further down, which has its own key.
     */
    var instagramLoggedInWithoutSdk: Boolean
        get() = prefs.getBoolean("pref_ig_logged_in_without_sdk", false)
        set(value) = prefs.edit().putBoolean("pref_ig_logged_in_without_sdk", value).apply()

    var twLoggedInWithoutSdk: Boolean
        get() = prefs.getBoolean("pref_tw_logged_in_without_sdk", false)
        set(value) = prefs.edit().putBoolean("pref_tw_logged_in_without_sdk", value).apply()

    var lnLoggedInWithoutSdk: Boolean
        get() = prefs.getBoolean("pref_ln_logged_in_without_sdk", false)
        set(value) = prefs.edit().putBoolean("pref_ln_logged_in_without_sdk", value).apply()

    /**
     * The same relogin, friends-update and without-SDK trio is repeated for this network, each
     * value under its own key.
     */
    var tiktokLastRelogin: Long
        get() = prefs.getLong("pref_tiktok_last_relogin", 0)
        set(lastReloginTime) = prefs.edit().putLong("pref_tiktok_last_relogin", lastReloginTime).apply()

    var tiktokLastTimeFriendsUpdated: Long
        get() = prefs.getLong("pref_tiktok_last_time_friends_updated", 0)
        set(time) = prefs.edit().putLong("pref_tiktok_last_time_friends_updated", time).apply()

    var tiktokLoggedInWithoutSdk: Boolean
        get() = prefs.getBoolean("pref_tiktok_logged_in_without_sdk", false)
        set(value) = prefs.edit().putBoolean("pref_tiktok_logged_in_without_sdk", value).apply()

    /**
     * Reads 0 until set; this network has no friends-update or without-SDK key in this object.
     */
    var telegramLastRelogin: Long
        get() = prefs.getLong("pref_telegram_last_relogin", 0)
        set(value) = prefs.edit().putLong("pref_telegram_last_relogin", value).apply()

    /**
     * Stored apart from phoneNumber; neither setter derives one value from the other.
     */
    var normalizedPhoneNumber: String?
        get() = prefs.getString("normalized_phone_number", null)
        set(phoneNumber) = prefs.edit().putString("normalized_phone_number", phoneNumber).apply()


    /**
     * The setter builds the edit inside apply{}, which is Kotlin's scope function, and then calls
     * the editor's apply(). The result is the same as chaining putString directly.
     */
    var phoneNumber: String?
        get() = prefs.getString("phone_number", null)
        set(phoneNumber) = prefs.edit().apply{putString("phone_number", phoneNumber)}.apply()

    /**
     * Inline, so it compiles into callers. A missing key reads as "" thanks to the non-null
     * default. The setter only takes a non-null String, so the default covers the only absent
     * case.
     */
    inline var countryCode: String
        get() = prefs.getString("pref_country_code", "")!!
        set(countryCode) = prefs.edit().putString("pref_country_code", countryCode).apply()

    // Uses no prefix when no country code is stored
    val fullPhoneNumber: String?
        get() {
            // ifBlank turns a code made only of whitespace into an empty prefix. With countryCode
            // "  " and phoneNumber "5551234" the result is "5551234", and with "+1" it is
            // "+15551234".
            val prefix = countryCode.ifBlank { "" }
            // A missing phoneNumber gives null even when a country code is stored. The prefix is
            // joined with no separator or normalization.
            return if (phoneNumber != null) "$prefix$phoneNumber" else null
        }

    /**
     * Nullable string: null removes the key and reads back as null.
     */
    var regionCode: String?
        get() = prefs.getString("pref_region_code", null)
        set(stateCode) = prefs.edit().putString("pref_region_code", stateCode).apply()

    var userName: String?
        get() = prefs.getString("pref_user_name", null)
        set(name) = prefs.edit().putString("pref_user_name", name).apply()

    /**
     * An account name string that stays null until set; nothing here checks it against the
     * device's accounts.
     */
    var defaultGoogleAccountName: String?
        get() = prefs.getString("pref_default_google_account_name_to_use_for_new_contacts", null)
        set(value) = prefs.edit().putString("pref_default_google_account_name_to_use_for_new_contacts", value).apply()

    var userPhotoUrl: String?
        get() = prefs.getString("pref_user_photo_url", null)
        set(url) = prefs.edit().putString("pref_user_photo_url", url).apply()

    /**
     * Latitude and longitude go to separate keys through separate editors, so the two writes are
     * not one atomic edit. This object has no getter for either.
     */
    fun setUserLatitude(latitude: String?) {
        prefs.edit().putString("pref_user_latitude", latitude).apply()
    }

    /**
     * Same pattern as setUserLatitude, writing the longitude key.
     */
    fun setUserLongitude(latitude: String?) {
        prefs.edit().putString("pref_user_longitude", latitude).apply()
    }

    var userEmail: String?
        get() = prefs.getString("pref_user_email", null)
        set(email) = prefs.edit().putString("pref_user_email", email).apply()

    /**
     * Reads 0 on a fresh install. versionCode above holds the live value it can be compared with.
     */
    var lastVersionCode: Int
        get() = prefs.getInt("pref_last_version_code", 0)
        set(versionCode) = prefs.edit().putInt("pref_last_version_code", versionCode).apply()

    /** Options that the old upgrade service carries over for upgrades from older versions. */
    fun setUpgradeFlagEnabled(enabled: Boolean) = prefs.edit().putBoolean("pref_upgrade_flag_enabled", enabled).apply()

    /**
     * Read-only flag, false by default; the setters on the neighbouring lines write other keys,
     * not this one.
     */
    val isLegacyOptionEnabled: Boolean get() = prefs.getBoolean("pref_legacy_option_enabled", false)

    fun setReplacementOptionEnabled(enabled: Boolean) = prefs.edit().putBoolean("pref_replacement_option_enabled", enabled).apply()

    /**
     * Also read-only here and false until something else writes the key.
     */
    val isOldPreferenceEnabled: Boolean get() = prefs.getBoolean("pref_old_preference_enabled", false)

    fun setNewPreferenceEnabled(enabled: Boolean) = prefs.edit().putBoolean("pref_new_preference_enabled", enabled).apply()

    /**
     * Holds a variant name as text; null removes the key and reads back as null.
     */
    var premiumPromoPushPendingVariant: String?
        get() = prefs.getString("pref_premium_promo_push_pending_variant", null)
        set(value) = prefs.edit().putString("pref_premium_promo_push_pending_variant", value).apply()



    /**
     * Defaults to true, so tracking counts as still needed until false is written.
     */
    var needToTrackCallerIdPhonebookNewDefaultValue: Boolean
        get() = prefs.getBoolean("pref_need_to_track_caller_id_phonebook_new_default_value", true)
        set(value) = prefs.edit().putBoolean("pref_need_to_track_caller_id_phonebook_new_default_value", value).apply()

    /**
     * Uses commit instead of apply: the setter blocks the calling thread until the value is on
     * disk and ignores the boolean result.
     */
    var bottomTabIndex: Int
        get() = prefs.getInt("pref_bottom_tab_index", 0)
        set(index) { prefs.edit().putInt("pref_bottom_tab_index", index).commit() }
    /**
     * Synchronous commit as well; the key has no pref_ prefix.
     */
    var hasSynced: Boolean
        get() = prefs.getBoolean("hasSynced", false)
        set(hasSynced) { prefs.edit()
                .putBoolean("hasSynced", hasSynced)
                .commit() }

    /**
     * Records only whether the last sync saw such an account; false until written.
     */
    var hasExchangeAccountOnLastSync: Boolean
        get() = prefs.getBoolean("hasExchangeAccountOnLastSync", false)
        set(value) = prefs.edit().putBoolean("hasExchangeAccountOnLastSync", value).apply()

    /**
     * A scheduling flag that stays false until set; this object does nothing more with it.
     */
    var contactAvatarsUploadScheduled: Boolean
        get() = prefs.getBoolean("pref_contact_avatars_upload_scheduled", false)
        set(value) = prefs.edit().putBoolean("pref_contact_avatars_upload_scheduled", value).apply()

    /**
     * Only a setter exists here for this key; the value is written with apply.
     */
    fun setHasRatedUs(hasRatedUs: Boolean) {
        prefs.edit().putBoolean("hasRatedUs", hasRatedUs).apply()
    }

    /**
     * Getter and setter exist as a pair of functions instead of a property; both use the same key,
     * which defaults to false.
     */
    fun isCallerIdActivatedDialogShown(): Boolean = prefs.getBoolean("pref_caller_id_activated_dialog_shown", false)

    fun setCallerIdActivatedDialogShown(shown: Boolean) {
        prefs.edit().putBoolean("pref_caller_id_activated_dialog_shown", shown).apply()
    }

    /**
     * Holds a network type as text; null removes the key.
     */
    var lastSnUpdatedSync:String?
        get() = prefs.getString("pref_last_sn_updated_sync", null)
        set(socialNetworkType) = prefs.edit().putString("pref_last_sn_updated_sync", socialNetworkType).apply()

    /**
     * Key without the pref_ prefix; false until written.
     */
    var googleplusConnected:Boolean
        get() = prefs.getBoolean("googleplus_connected", false)
        set(isGooglePlusConnected) = prefs.edit().putBoolean("googleplus_connected", isGooglePlusConnected).apply()


    /**
     * orEmpty turns a missing referrer into "", so callers always get a String; storing "" then
     * looks the same as never storing anything.
     */
    var installReferrer: String
        get() = prefs.getString("pref_install_referrer", null).orEmpty()
        set(value) = prefs.edit().putString("pref_install_referrer", value).apply()

    /**
     * Nullable; putString with null removes the key.
     */
    var fbReferral: String?
        get() = prefs.getString("pref_fb_referral", null)
        set(code) = prefs.edit().putString("pref_fb_referral", code).apply()

    /**
     * Inline accessors are compiled into each caller, which is why prefs and gson carry
     * PublishedApi.
     */
    inline var contactsPermissionWasGranted: Boolean
        get() = prefs.getBoolean("pref_contacts_permission_was_granted", false)
        set(value) = prefs.edit().putBoolean("pref_contacts_permission_was_granted", value).apply()

    inline var fetchedWebviewFbFriendsManualMatch: Boolean
        get() = prefs.getBoolean("fetched_webview_fb_friends_manual_match", false)
        set(value) = prefs.edit().putBoolean("fetched_webview_fb_friends_manual_match", value).apply()

    /**
     * Written only as a side effect of the isRegistered setter, and 0 until then.
     */
    inline val registrationTime: Long
        get() = prefs.getLong("pref_registration_time", 0)

    /**
     * Any assignment, true or false, also stamps pref_registration_time with
     * System.currentTimeMillis() in the same editor, so both keys land together. For example,
     * setting false at time T still makes registrationTime return T.
     */
    inline var isRegistered: Boolean
        get() = prefs.getBoolean("pref_is_registered", false)
        set(value) = prefs.edit().putBoolean("pref_is_registered", value).putLong("pref_registration_time", System.currentTimeMillis()).apply()

    /**
     * A plain flag written by callers; nothing here ties it to isRegistered.
     */
    var isPremiumWhenRegistered: Boolean
        get() = prefs.getBoolean("pref_is_premium_when_registered", false)
        set(isPremium) = prefs.edit().putBoolean("pref_is_premium_when_registered", isPremium).apply()

    /**
     * Defaults to true, so it holds until explicitly set to false.
     */
    var shouldOverrideExistingDistinctIdInSingular: Boolean
        get() = prefs.getBoolean("pref_should_override_existing_distinct_id_in_singular", true)
        set(value) = prefs.edit().putBoolean("pref_should_override_existing_distinct_id_in_singular", value).apply()


    /**
     * Defaults to true, and the setter commits synchronously, so the new value is on disk when it
     * returns.
     */
    var needSendSdidToServer: Boolean
        get() = prefs.getBoolean("pref_need_send_sdid_to_server", true)
        set(value) { prefs.edit().putBoolean("pref_need_send_sdid_to_server", value).commit() }

    /**
     * Committed synchronously like needSendSdidToServer; null removes the key.
     */
    var singularDeviceId: String?
        get() = prefs.getString("pref_singular_device_id", null)
        set(sdid) { prefs.edit().putString("pref_singular_device_id", sdid).commit() }

    /**
     * The referral fields are separate keys written one at a time, so a reader can see some
     * updated before others.
     */
    var referralProductId: String?
        get() = prefs.getString("pref_referral_product_id", null)
        set(giftProductId) = prefs.edit().putString("pref_referral_product_id", giftProductId).apply()

    var referralName: String?
        get() = prefs.getString("pref_referral_name", null)
        set(referralName) = prefs.edit().putString("pref_referral_name", referralName).apply()

    var referralPicture: String?
        get() = prefs.getString("pref_referral_picture", null)
        set(referralPicture) = prefs.edit().putString("pref_referral_picture", referralPicture).apply()

    /**
     * Reads 0 until an expiration date is stored.
     */
    var referralInitialExpirationDate: Long
        get() = prefs.getLong("pref_referral_initial_expiration_date", 0)
        set(expirationDate) = prefs.edit().putLong("pref_referral_initial_expiration_date", expirationDate).apply()

    ///Day of the last caller name submit
    inline var addCallerNameSubmitDay: Long
        get() = prefs.getLong("pref_add_caller_name_submit_day", 0)
        set(value) { prefs.edit().putLong("pref_add_caller_name_submit_day", value).commit() }

    ///Amount of caller name submits during the day of the addCallerNameSubmitDay
    inline var addCallerNameSubmitCountToday: Int
        get() = prefs.getInt("pref_add_caller_name_submit_count_today", 0)
        set(newValue) { prefs.edit().putInt("pref_add_caller_name_submit_count_today", newValue).commit() }

    /** Unset (null) until AppUpgrader first fills it. */
    var defaultSetting: Boolean?
        get() = if (prefs.contains("pref_default_setting")) prefs.getBoolean("pref_default_setting", false) else null
        set(value) {
            // Null removes the key, so the next read's contains check fails and the getter returns
            // null again; true and false are stored as booleans. The inner apply{} is Kotlin's
            // scope function and the outer apply() is the editor's.
            prefs.edit().apply { if (value == null) remove("pref_default_setting") else putBoolean("pref_default_setting", value) }.apply()
        }

    /**
     * Write-only in this object; uses apply.
     */
    fun setHasPromptWithCreateAppShortcutShown(value: Boolean) {
        prefs.edit().putBoolean("pref_has_prompt_with_create_app_shortcut_shown", value).apply()
    }

    /**
     * Defaults to false, so no restore is requested until set.
     */
    var needRestorePurchases: Boolean
        get() = prefs.getBoolean("pref_need_restore_purchases", false)
        set(value) = prefs.edit().putBoolean("pref_need_restore_purchases", value).apply()

    /**
     * Reads 0 until a version code is recorded, which no real build number equals.
     */
    inline var lastVersionCodePushTokenSyncOnUpgrade: Int
        get() = prefs.getInt("pref_last_version_code_push_token_sync_on_upgrade", 0)
        set(versionCode) = prefs.edit().putInt("pref_last_version_code_push_token_sync_on_upgrade", versionCode).apply()

    /**
     * Two separate flags: one general and one for the remind-me-later path. Each defaults to
     * false.
     */
    inline var isExactPermissionEverRequested: Boolean
        get() = prefs.getBoolean("pref_is_exact_permission_ever_requested", false)
        set(value) = prefs.edit().putBoolean("pref_is_exact_permission_ever_requested", value).apply()

    inline var isExactPermissionEverRequestedForRemindMeLater: Boolean
        get() = prefs.getBoolean("pref_is_exact_permission_ever_requested_for_remind_me_later", false)
        set(value) = prefs.edit().putBoolean("pref_is_exact_permission_ever_requested_for_remind_me_later", value).apply()

    /**
     * The type is inferred as Boolean from getBoolean; it defaults to false.
     */
    var shouldUseFloatingChipForAfterCall
        get() = prefs.getBoolean("pref_should_use_floating_chip_for_after_call", false)
        set(value) = prefs.edit().putBoolean("pref_should_use_floating_chip_for_after_call", value).apply()

    /**
     * Boolean, inferred the same way, and false until set.
     */
    var wasAdsTaxonomyCalculated
        get() = prefs.getBoolean("pref_was_ads_taxonomy_calculated", false)
        set(value) = prefs.edit().putBoolean("pref_was_ads_taxonomy_calculated", value).apply()

    /**
     * A separate key from lastSyncDate's "lastsync", so the two are never updated together.
     */
    var lastSyncCompletedAt: Long
        get() = prefs.getLong("pref_last_sync_completed_at", 0)
        set(value) = prefs.edit().putLong("pref_last_sync_completed_at", value).apply()

    /**
     * Shown-count counters like this one read 0 when absent; incrementing is up to callers, who
     * read and then write.
     */
    inline var afterCallInterstitialShownCount: Int
        get() = prefs.getInt("pref_after_call_interstitial_shown_count", 0)
        set(value) = prefs.edit().putInt("pref_after_call_interstitial_shown_count", value).apply()

    /**
     * The getter is inline while the setter is not; the setter commits synchronously.
     */
    var afterSmsPromoShownCount: Int
        inline get() = prefs.getInt("pref_after_sms_promo_shown_count", 0)
        set(value) { prefs.edit().putInt("pref_after_sms_promo_shown_count", value).commit() }

    /**
     * Same shape as afterSmsPromoShownCount, with an inline getter and a committed write.
     */
    var afterSmsPromoSpamCount: Int
        inline get() = prefs.getInt("pref_after_sms_promo_spam_count", 0)
        set(value) { prefs.edit().putInt("pref_after_sms_promo_spam_count", value).commit() }

    /**
     * The getter is inline, and this setter uses apply instead of commit.
     */
    var afterCallPremiumPromoShownCount: Int
        inline get() = prefs.getInt("pref_after_call_premium_promo_shown_count", 0)
        set(value) = prefs.edit().putInt("pref_after_call_premium_promo_shown_count", value).apply()

    ///Last time the "After call interstitial" was shown
    inline var timeMilliFromLastAfterCallInterstitial: Long
        get() = prefs.getLong("pref_time_milli_from_last_after_call_interstitial", 0L)
        set(value) = prefs.edit().putLong("pref_time_milli_from_last_after_call_interstitial", value).apply()

    /**
     * A session count kept as a Long, defaulting to 0.
     */
    inline var sessionsSinceLastAfterCallInterstitial: Long
        get() = prefs.getLong("pref_sessions_since_last_after_call_interstitial", 0L)
        set(value) = prefs.edit().putLong("pref_sessions_since_last_after_call_interstitial", value).apply()

    /**
     * A millisecond timestamp that reads 0 when never stored.
     */
    inline var timeMilliFromLastFreeGift: Long
        get() = prefs.getLong("pref_time_milli_from_last_free_gift", 0L)
        set(value) = prefs.edit().putLong("pref_time_milli_from_last_free_gift", value).apply()

    /**
     * A Long session counter with a default of 0.
     */
    inline var sessionsSinceLastFreeGift: Long
        get() = prefs.getLong("pref_sessions_since_last_free_gift", 0L)
        set(value) = prefs.edit().putLong("pref_sessions_since_last_free_gift", value).apply()

    /**
     * Reads 0 until the first count is stored.
     */
    inline var smsSentSoFarToGetFreeGift: Int
        get() = prefs.getInt("pref_sms_sent_so_far_to_get_free_gift", 0)
        set(value) = prefs.edit().putInt("pref_sms_sent_so_far_to_get_free_gift", value).apply()

    /**
     * Reads 0 until the dialog count is first stored.
     */
    var totalTimesNaggingAdConsentDialogShown : Int
        get() = prefs.getInt("pref_total_times_nagging_ad_consent_dialog_shown", 0)
        set(value) = prefs.edit().putInt("pref_total_times_nagging_ad_consent_dialog_shown", value).apply()

    /** Null until set: an ad consent still to be reported as the first after an upgrade. */
    fun isAfterUpgradeAdConsentPending(): Boolean? =
        if (prefs.contains("pref_after_upgrade_ad_consent_pending")) prefs.getBoolean("pref_after_upgrade_ad_consent_pending", false) else null

    /**
     * Once written, isAfterUpgradeAdConsentPending stops returning null. This object has no way to
     * remove the key again.
     */
    fun setAfterUpgradeAdConsentPending(value: Boolean) {
        prefs.edit().putBoolean("pref_after_upgrade_ad_consent_pending", value).apply()
    }

    /**
     * Kept as a single string; null removes the key.
     */
    var adConsentNaggingDays : String?
        get() = prefs.getString("pref_ad_consent_nagging_days", null)
        set(value) = prefs.edit().putString("pref_ad_consent_nagging_days", value).apply()

    /**
     * Millisecond value read as 0 before the first write.
     */
    inline var consentDialogTimeTriggerMillis: Long
        get() = prefs.getLong("pref_consent_dialog_time_trigger_millis", 0)
        set(millis) = prefs.edit().putLong("pref_consent_dialog_time_trigger_millis", millis).apply()

    /**
     * A counter that reads 0 until set.
     */
    inline var consentDialogTimeTriggerCounter: Int
        get() = prefs.getInt("pref_consent_dialog_time_trigger_counter", 0)
        set(count) = prefs.edit().putInt("pref_consent_dialog_time_trigger_counter", count).apply()

    /**
     * False until set true.
     */
    inline var isConsentDialogTriggeredOnAppOpen: Boolean
        get() = prefs.getBoolean("pref_is_consent_dialog_triggered_on_app_open", false)
        set(isTriggered) = prefs.edit().putBoolean("pref_is_consent_dialog_triggered_on_app_open", isTriggered).apply()

    /**
     * Null is the unset state, handled by the getBooleanOrNull and putBooleanOrRemove helpers
     * instead of an inline contains check as in defaultSetting.
     */
    var needToReportAdConsentPersonalizedAdsDetectedResultDueToUpgrade: Boolean?
        get() = prefs.getBooleanOrNull("pref_need_to_report_ad_consent_personalized_ads_detected_result_due_to_upgrade")
        set(value) = prefs.edit().putBooleanOrRemove("pref_need_to_report_ad_consent_personalized_ads_detected_result_due_to_upgrade", value).apply()

    //User data

    inline var uniquePhoneId: String?
        get() = prefs.getString("pref_unique_phone_id", null)
        set(uniquePhoneId) = prefs.edit().putString("pref_unique_phone_id", uniquePhoneId).apply()

    /**
     * Write-only setters for the source and channel take non-null strings.
     */
    fun setUtmSource(value: String) {
        prefs.edit().putString("pref_utm_source", value).apply()
    }

    fun setUtmChannel(value: String) {
        prefs.edit().putString("pref_utm_channel", value).apply()
    }

    /**
     * orEmpty maps a missing value to "", so callers get a non-null String.
     */
    var utmMedium: String
        get() = prefs.getString("pref_utm_medium", null).orEmpty()
        set(value) = prefs.edit().putString("pref_utm_medium", value).apply()

    /**
     * Same empty-string fallback as utmMedium.
     */
    var utmCampaignName: String
        get() = prefs.getString("pref_utm_campaign_name", null).orEmpty()
        set(value) = prefs.edit().putString("pref_utm_campaign_name", value).apply()

    /**
     * When no name is stored, it falls back to the default locale's country code at read time, so
     * the result follows locale changes until setCountryName stores a value. The !! holds because
     * the default is non-null.
     */
    inline val countryName: String get() = prefs.getString("country_name_", Locale.getDefault().country)!!

    // Returns the current id and stores the next one
    fun nextMissedCallsPendingTriggerId(): Long = synchronized(this) {
        // synchronized on this object makes the read and the following write one step for threads
        // in this process, so two callers cannot get the same id. apply updates the in-memory map
        // before returning, so the next call reads id + 1 without waiting for disk.
        val id = prefs.getLong("PREF_MISSED_CALLS_PENDING_TRIGGER_ID", 0L)
        prefs.edit().putLong("PREF_MISSED_CALLS_PENDING_TRIGGER_ID", id + 1L).apply()
        // For example, a stored 0 returns 0 and leaves 1; the next call returns 1 and leaves 2.
        id
    }

    /**
     * False until set.
     */
    var isDefaultDialerChangedFromSystemSettings : Boolean
        get() = prefs.getBoolean("pref_is_default_dialer_changed_from_system_settings", false)
        set(value) = prefs.edit().putBoolean("pref_is_default_dialer_changed_from_system_settings", value).apply()

    /**
     * Reads 0 when no gap has been stored; the value is kept exactly as given.
     */
    inline var lastKnownServerTimeGap: Long
        get() = prefs.getLong("pref_last_known_server_time_gap", 0)
        set(timeGapSec) = prefs.edit()
                               .putLong("pref_last_known_server_time_gap", timeGapSec)
                               .apply()

    /**
     * A stored y position that reads 0 until set.
     */
    var duringCallExactPosition: Int
        get() = prefs.getInt("pref_during_call_exact_position", 0)
        set(yPos) = prefs.edit().putInt("pref_during_call_exact_position", yPos).apply()

    /**
     * Key in upper case; it must stay exactly as spelled to match existing data.
     */
    inline var phoneCallRecordingBluetoothMessageDismissed: Boolean
        get() = prefs.getBoolean("PREF_DISMISSED_PHONE_CALL_RECORDING_LIST_ACTIVITY_BLUETOOTH_RECORDING_MESSAGE", false)
        set(value) = prefs.edit().putBoolean("PREF_DISMISSED_PHONE_CALL_RECORDING_LIST_ACTIVITY_BLUETOOTH_RECORDING_MESSAGE", value).apply()

    /** When the recordings list last asked how a recording sounded; null before the first time. */
    var lastRecordingFeedbackPromptTime: Long?
        get() = prefs.getLongOrNull("PREF_LAST_RECORDING_FEEDBACK_PROMPT_TIME")
        set(value) = prefs.edit().putLongOrRemove("PREF_LAST_RECORDING_FEEDBACK_PROMPT_TIME", value).apply()

    /**
     * The contains check makes it null before the first write. The setter passes the nullable time
     * to putLongOrRemove.
     */
    inline var phoneCallRecordingReportDialogShownTime: Long?
        get() = if (prefs.contains("pref_phone_call_recording_report_dialog_shown_time")) prefs.getLong("pref_phone_call_recording_report_dialog_shown_time", 0L) else null
        set(time) = prefs.edit().putLongOrRemove("pref_phone_call_recording_report_dialog_shown_time", time).apply()

    /**
     * Both x and y keys must be present; if only one is, the result is null.
     */
    inline val floatingPhoneCallRecordingViewPercentageInitialPosition: PointF?
        get() = if (prefs.contains("pref_floating_phone_call_recording_view_percentage_initial_x") && prefs.contains("pref_floating_phone_call_recording_view_percentage_initial_y")) {
            // In this branch both keys exist, so the getFloat defaults 1f and 0.5f are never
            // returned.
            PointF(prefs.getFloat("pref_floating_phone_call_recording_view_percentage_initial_x", 1f), prefs.getFloat("pref_floating_phone_call_recording_view_percentage_initial_y", 0.5f))
        } else {
            null
        }

    /**
     * Both floats go into one editor and are applied together, so a reader never pairs a new x
     * with an old y.
     */
    fun setFloatingPhoneCallRecordingViewPercentageInitialPosition(xPosPercentage: Float, yPosPercentage: Float) {
        prefs.edit().putFloat("pref_floating_phone_call_recording_view_percentage_initial_x", xPosPercentage)
                .putFloat("pref_floating_phone_call_recording_view_percentage_initial_y", yPosPercentage).apply()
    }



    /**
     * Compares the stored install time with the package's current firstInstallTime.
     */
    fun isCallRecordingRestorationPending(context: Context): Boolean {
        val packageManager = context.packageManager
        val installTime = packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        // The default is installTime - 1 so that a missing key never equals installTime. With
        // firstInstallTime 5000 and no key, 4999 != 5000 gives true. Once this install's time is
        // stored the method returns false, and a reinstall with a new firstInstallTime makes it
        // true again.
        return prefs.getLong("PREF_PHONE_CALL_RECORDING_RESTORATION_CHECK_OF_INSTALL_TIME", installTime - 1) != installTime
    }

    /**
     * Passing true records this install's firstInstallTime. Passing false removes the key, which
     * by the default above makes isCallRecordingRestorationPending return true again.
     */
    fun setPhoneCallRecordingRestorationCheck(context: Context,hasScheduledRestoring: Boolean) {
        if (hasScheduledRestoring) {
            val packageManager = context.packageManager
            val installTime = packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            prefs.edit().putLong("PREF_PHONE_CALL_RECORDING_RESTORATION_CHECK_OF_INSTALL_TIME", installTime).apply()
        } else {
            prefs.edit().remove("PREF_PHONE_CALL_RECORDING_RESTORATION_CHECK_OF_INSTALL_TIME").apply()
        }
    }

    /**
     * Parsed with Gson only when the key exists. The size check runs after a successful parse: a
     * JSON string of 10 * 1024 * 1024 = 10,485,760 characters or more logs its length and the card
     * through CrashlyticsHelper, and the card is still returned.
     */
    var meCard: MeCardEntity?
        get() = prefs.getString("me_card", null)?.let { meCardJson ->
            gson.fromJson(meCardJson, MeCardEntity::class.java)?.also { meCard ->
                if (meCardJson.length >= 10 * 1024 * 1024) {
                    CrashlyticsHelper.logMessage("got large json string of meCard when querying it from SharedPreferences. Json length:${meCardJson.length}")
                    CrashlyticsHelper.logMeCardInfo(meCard)
                }
            }
        }
        set(meCard) {
            // Serialization and storage share one try, so an OutOfMemoryError from gson.toJson or
            // putString is caught. In that case editor.apply is never reached and the stored card
            // stays as it was.
            try {
                val editor = prefs.edit()
                // A null meCard serializes to the text "null". It is stored, and the getter reads
                // it back as null.
                gson.toJson(meCard).let {meCardJson ->
                    editor.putString("me_card", meCardJson)
                    meCard?.also {
                        // The same size threshold as the getter; the write still goes ahead after
                        // logging.
                        if (meCardJson.length >= 10 * 1024 * 1024) {
                            CrashlyticsHelper.logMessage("got large json string of meCard when saving it into SharedPreferences. Json length:${meCardJson.length}")
                            CrashlyticsHelper.logMeCardInfo(it)
                        }
                    }
                }
                editor.apply()
            } catch (e: OutOfMemoryError) {
                // Card details are logged only when a card was passed. The error is then recorded
                // by both CrashlyticsHelper and Logger, and the setter returns normally.
                meCard?.also {
                    CrashlyticsHelper.logMessage("got OOM when saving meCard into SharedPreferences.")
                    CrashlyticsHelper.logMeCardInfo(it)
                }
                CrashlyticsHelper.recordException(e)
                Logger.logThrowable(e)
            }
        }


    /**
     * False until the banner item is pressed and the setter is called.
     */
    var pressedOnMainActivityAppPromotionBannerListItem: Boolean
        get() = prefs.getBoolean("pref_pressed_on_main_activity_app_promotion_banner_list_item", false)
        set(value) = prefs.edit().putBoolean("pref_pressed_on_main_activity_app_promotion_banner_list_item", value).apply()

    fun setLoggedInToAnySocialNetworkSoFar(value: Boolean) {
        prefs.edit().putBoolean("pref_logged_in_to_any_social_network_so_far", value).apply()
    }

    /**
     * The key is resolved from a debug string resource on every read. The value is stored as text
     * and parsed with toInt, and a missing value gives 70.
     */
    val fullReportCountForSecondNotification: Int
        get() =  App.appContext().getString(R.string.pref_debug__counts_of_full_reports_for_second_full_report_notification)
                .let { prefKey -> prefs.getString(prefKey, null)?.toInt() ?: 70 }

    /**
     * Same pattern as the count above, with 60 when nothing is stored; the unit is not set here.
     */
    val fullReportNotificationDelay: Int
        get() = App.appContext().getString(R.string.pref_debug__time_since_after_call_to_show_full_report_notification)
                .let { prefKey -> prefs.getString(prefKey, null)?.toInt() ?: 60 }

    /**
     * Reads 0 until the count is first stored.
     */
    var numberOfTimesFullReportAvailableAfterFirstFullReportPromoNotificationShown: Int
        get() = prefs.getInt("pref_number_of_times_full_report_available_after_first_full_report_promo_notification_shown", 0)
        set(newValue) = prefs.edit().putInt("pref_number_of_times_full_report_available_after_first_full_report_promo_notification_shown", newValue).apply()


    var numberOfMainActivityShown: Long
        get() = prefs.getLong("pref_number_of_main_activity_shown", 0)
        set(num) = prefs.edit().putLong("pref_number_of_main_activity_shown", num).apply()

    /**
     * Read-only property paired with the setter function below; both use the same key, which
     * defaults to 0.
     */
    val duplicateNotificationTimesShownForNotPremiumUser: Int
        get() = prefs.getInt("pref_duplicate_notification_times_shown_for_not_premium_user", 0)

    fun setDuplicateNotificationTimesShownForNotPremiumUser(value:Int){
        prefs.edit().putInt("pref_duplicate_notification_times_shown_for_not_premium_user", value).apply()
    }

    /**
     * Once this is stored, countryName stops following the device locale.
     */
    fun setCountryName(country: String) {
        prefs.edit().putString("country_name_", country).apply()
    }

    /**
     * Kept as a JSON array of Int and read as Array<Int> before becoming a List, since a raw List
     * class would lose the element type to erasure. An absent key gives null, and assigning null
     * removes the key because putString(null) does.
     */
    inline var adsTaxonomy: List<Int>?
        get() = prefs.getString("pref_ads_taxonomy", null)?.let { adsTaxonomyAsJson -> gson.fromJson(adsTaxonomyAsJson, Array<Int>::class.java)?.toList() }
        set(value) = prefs.edit().putString("pref_ads_taxonomy", if (value == null) null else gson.toJson(value)).apply()

    inline var lastDuplicateGroupsNumber: Int
        get() = prefs.getInt("pref_last_duplicate_groups_number", 0)
        set(value) = prefs.edit().putInt("pref_last_duplicate_groups_number", value).apply()

    /**
     * Reads 0 until a time is stored.
     */
    inline var premiumPurchaseAbandonedAt: Long
        get() = prefs.getLong("pref_premium_purchase_abandoned_at", 0L)
        set(value) = prefs.edit().putLong("pref_premium_purchase_abandoned_at", value).apply()

    /**
     * False until a baseline is recorded.
     */
    inline var premiumLifecycleBaselineSet: Boolean
        get() = prefs.getBoolean("pref_premium_lifecycle_baseline_set", false)
        set(value) = prefs.edit().putBoolean("pref_premium_lifecycle_baseline_set", value).apply()

    inline var premiumSubscriptionChurnedAt: Long
        get() = prefs.getLong("pref_premium_subscription_churned_at", 0L)
        set(value) = prefs.edit().putLong("pref_premium_subscription_churned_at", value).apply()

    inline var dialerPromoInteractedDate: Long
        get() = prefs.getLong("pref_dialer_promo_interacted_date", 0L)
        set(value) = prefs.edit().putLong("pref_dialer_promo_interacted_date", value).apply()

    /**
     * The date and counter for the dialer promo are separate keys written one at a time.
     */
    inline var dialerPromoInteractedCounter: Int
        get() = prefs.getInt("pref_dialer_promo_interacted_counter", 0)
        set(value) = prefs.edit().putInt("pref_dialer_promo_interacted_counter", value).apply()


    fun setHasShownGoogleSignInPromotion(value: Boolean) {
        prefs.edit().putBoolean("pref_has_shown_google_sign_in_promotion", value).apply()
    }

    /**
     * Reads 0 until set.
     */
    inline var googleLoginPromotionCount: Int
        get() = prefs.getInt("pref_google_login_promotion_count", 0)
        set(value) = prefs.edit().putInt("pref_google_login_promotion_count", value).apply()

    /**
     * Key without the pref_ prefix; it must keep this spelling to keep matching existing data.
     */
    inline var contactsAmountOnLastSync: Int
        get() = prefs.getInt("contactsAmountOnLastSync", 0)
        set(size) = prefs.edit().putInt("contactsAmountOnLastSync", size).apply()

    var syncedContactsAmountOnLastSync: Int
        get() = prefs.getInt("syncedContactsAmountOnLastSync", 0)
        set(size) = prefs.edit().putInt("syncedContactsAmountOnLastSync", size).apply()

    var shownOnSuccessSearch: Boolean
        get() = prefs.getBoolean("pref_shown_on_success_search", false)
        set(isRated) = prefs.edit().putBoolean("pref_shown_on_success_search", isRated).apply()

    var countOfShowingContactsBackupPromoNotification: Int
        get() = prefs.getInt("pref_count_of_showing_contacts_backup_promo_notification", 0)
        set(value) = prefs.edit().putInt("pref_count_of_showing_contacts_backup_promo_notification", value).apply()

    /**
     * The setter is declared before the getter, which changes nothing; the flag defaults to false.
     */
    var isAllowedToUploadContacts: Boolean
        set(isAllowed) = prefs.edit().putBoolean("pref_allowed_to_upload_contacts", isAllowed).apply()
        get() = prefs.getBoolean("pref_allowed_to_upload_contacts", false)

    /**
     * Both accessors are inline, so they are compiled into callers.
     */
    var isMadeSelectionOnUploadContactsDialog: Boolean
        inline set(value) = prefs.edit().putBoolean("pref_made_selection_on_upload_contacts_dialog", value).apply()
        inline get() = prefs.getBoolean("pref_made_selection_on_upload_contacts_dialog", false)

    val splashScreenShownCount: Int
        get() = prefs.getInt("pref_splash_screen_shown_count", 0)

    /**
     * Reads the current value through splashScreenShownCount and writes that value plus one, so 4
     * becomes 5. Before the first call the count starts from the default 0.
     */
    fun incrementSplashScreenShownCount()
    {
        prefs.edit().putInt("pref_splash_screen_shown_count", splashScreenShownCount + 1).apply()
    }

    /**
     * A Long counter that reads 0 until set.
     */
    var numberOfSyncs: Long
        get() = prefs.getLong("pref_number_of_syncs", 0)
        set(numberOfSyncs) = prefs.edit().putLong("pref_number_of_syncs", numberOfSyncs).apply()

    var hasDismissedEditGreetingCardActivityOverlayTip : Boolean
        get() = prefs.getBoolean("pref_has_dismissed_edit_greeting_card_activity_overlay_tip", false)
        set(value) = prefs.edit().putBoolean("pref_has_dismissed_edit_greeting_card_activity_overlay_tip", value).apply()

    var closedCallerIdThemeChooserTutorialOverlay: Boolean
        get() = prefs.getBoolean("pref_closed_caller_id_theme_chooser_tutorial_overlay", false)
        set(value) = prefs.edit().putBoolean("pref_closed_caller_id_theme_chooser_tutorial_overlay", value).apply()

    inline var shouldOpenCallThemesCustomizationOnNextAppOpen: Boolean
        get() = prefs.getBoolean("pref_open_call_themes_customization_on_next_app_open", false)
        set(value) = prefs.edit().putBoolean("pref_open_call_themes_customization_on_next_app_open", value).apply()

    inline var callHistoryCallThemesBannerClicked: Boolean
        get() = prefs.getBoolean("pref_call_history_call_themes_banner_clicked", false)
        set(value) = prefs.edit().putBoolean("pref_call_history_call_themes_banner_clicked", value).apply()

    inline var callHistoryEnableSmsFraudBannerClicked: Boolean
        get() = prefs.getBoolean("pref_call_history_enable_sms_fraud_banner_clicked", false)
        set(value) = prefs.edit().putBoolean("pref_call_history_enable_sms_fraud_banner_clicked", value).apply()

    inline var callHistoryTelegramBannerClicked: Boolean
        get() = prefs.getBoolean("pref_call_history_telegram_banner_clicked", false)
        set(value) = prefs.edit().putBoolean("pref_call_history_telegram_banner_clicked", value).apply()

    inline var callHistoryDefaultDialerBannerClicked: Boolean
        get() = prefs.getBoolean("pref_call_history_default_dialer_banner_clicked", false)
        set(value) = prefs.edit().putBoolean("pref_call_history_default_dialer_banner_clicked", value).apply()

    inline var callHistoryRemoveAdsBannerClicked: Boolean
        get() = prefs.getBoolean("pref_call_history_remove_ads_banner_clicked", false)
        set(value) = prefs.edit().putBoolean("pref_call_history_remove_ads_banner_clicked", value).apply()

    inline var callHistoryFreeGiftBannerClicked: Boolean
        get() = prefs.getBoolean("pref_call_history_free_gift_banner_clicked", false)
        set(value) = prefs.edit().putBoolean("pref_call_history_free_gift_banner_clicked", value).apply()

    inline var callHistoryVoipBannerClicked: Boolean
        get() = prefs.getBoolean("pref_call_history_voip_banner_clicked", false)
        set(value) = prefs.edit().putBoolean("pref_call_history_voip_banner_clicked", value).apply()

    inline var callHistoryPremiumBannerClicked: Boolean
        get() = prefs.getBoolean("pref_call_history_premium_banner_clicked", false)
        set(value) = prefs.edit().putBoolean("pref_call_history_premium_banner_clicked", value).apply()

    /** The invite row of the contacts list: "later" pressed. */
    var inviteListItemDismissed: Boolean
        get() = prefs.getBoolean("pref_invite_list_item_dismissed", false)
        set(value) = prefs.edit().putBoolean("pref_invite_list_item_dismissed", value).apply()

    /** The invite row of the contacts list: opened to invite friends. */
    var inviteListItemClicked: Boolean
        get() = prefs.getBoolean("pref_invite_list_item_clicked", false)
        set(value) = prefs.edit().putBoolean("pref_invite_list_item_clicked", value).apply()

    /**
     * A rotation counter that reads 0 until set; wrapping it around is up to callers.
     */
    var callHistoryRotationBannerCounter: Int
        get() = prefs.getInt("pref_call_history_rotation_banner_counter", 0)
        set(value) = prefs.edit().putInt("pref_call_history_rotation_banner_counter", value).apply()

    fun setHasOpenedDialerCustomizationFromNavigationDrawer(value: Boolean) {
        prefs.edit().putBoolean("pref_has_opened_dialer_customization_from_navigation_drawer", value).apply()
    }

    fun setHasOpenedMissedCallAssistantFromNavigationDrawer(value: Boolean) {
        prefs.edit().putBoolean("pref_has_opened_missed_call_assistant_from_navigation_drawer", value).apply()
    }

    /**
     * The key name differs from the property name; false until set.
     */
    var hasFetchedCallsLogs:Boolean
        get() = prefs.getBoolean("pref_has_fetched_calls_logs_into_recents",false)
        set(value) = prefs.edit().putBoolean("pref_has_fetched_calls_logs_into_recents", value).apply()



    /**
     * Committed synchronously, so the flag is on disk when the setter returns.
     */
    var callsFtueShown:Boolean
        get() = prefs.getBoolean("pref_calls_ftue_shown", false)
        set(value) { prefs.edit().putBoolean("pref_calls_ftue_shown", value).commit() }

    /**
     * The type is inferred as Boolean; it defaults to false.
     */
    var lastDefaultDialerRoleGranted
        get() = prefs.getBoolean("pref_last_default_dialer_role_granted", false)
        set(value) = prefs.edit().putBoolean("pref_last_default_dialer_role_granted", value).apply()

    /**
     * Kept as a set of enum names. Reading starts from an empty EnumSet and adds each name that
     * valueOf recognizes, while runCatching drops names with no matching constant, so a stored set
     * of one known and one unknown name gives only the known type. An absent key gives an empty
     * set, and the setter stores value.toNameSet().
     */
    var messageTypesThatGotInitializedWithPresets: EnumSet<MessageType2>
        get() = prefs.getStringSet("pref_message_types_that_got_initialized_with_presets", null).let { messageTypeNames ->
            EnumSet.noneOf(MessageType2::class.java).also{ messageTypeSet ->
                messageTypeNames?.forEach { messageTypeName -> runCatching { MessageType2.valueOf(messageTypeName) }.getOrNull()?.also { messageType -> messageTypeSet.add(messageType) } }
            }
        }
        set(value) = value.toNameSet().let { messageTypeNames -> prefs.edit().putStringSet("pref_message_types_that_got_initialized_with_presets", messageTypeNames).apply() }

    /**
     * The count and the day are separate keys, each defaulting to 0.
     */
    inline var dialerAdShownCount: Int
        get() = prefs.getInt("pref_dialer_ad_shown_count", 0)
        set(value) = prefs.edit().putInt("pref_dialer_ad_shown_count", value).apply()

    inline var dialerAdShownDay: Int
        get() = prefs.getInt("pref_dialer_ad_shown_day", 0)
        set(value) = prefs.edit().putInt("pref_dialer_ad_shown_day", value).apply()

    /**
     * A timestamp read as 0 until set.
     */
    var lastTimestampForFetchingUnrecognizedCallerIds: Long
        get() = prefs.getLong("pref_last_timestamp_for_fetching_unrecognized_caller_ids", 0)
        set(timestamp) = prefs.edit().putLong("pref_last_timestamp_for_fetching_unrecognized_caller_ids", timestamp).apply()


    /**
     * Defaults to true, so matching counts as required until false is written.
     */
    var isMatchOnMovingToMecardRequired: Boolean
        get() = prefs.getBoolean("is_match_on_moving_to_mecard_required",true)
        set(isRequired) {
            prefs.edit().putBoolean("is_match_on_moving_to_mecard_required",isRequired).apply()
        }

    /**
     * Same two-key rule as the recording view: both coordinates must be stored or the result is
     * null.
     */
    val floatingCallViewPercentageInitialPosition: PointF?
        inline get() = if (prefs.contains("pref_floating_call_view_percentage_initial_x") && prefs.contains("pref_floating_call_view_percentage_initial_y")) {
            PointF(prefs.getFloat("pref_floating_call_view_percentage_initial_x", 1f), prefs.getFloat("pref_floating_call_view_percentage_initial_y", 0.5f))
        } else {
            null
        }

    /**
     * Writes both coordinates in one editor so they are applied together.
     */
    fun setFloatingCallViewPercentageInitialPosition(xPosPercentage: Float, yPosPercentage: Float) {
        prefs.edit().putFloat("pref_floating_call_view_percentage_initial_x", xPosPercentage)
                .putFloat("pref_floating_call_view_percentage_initial_y", yPosPercentage).apply()
    }

    /**
     * The rate-us counters read 0 and the flags read false until written. Each one has its own key
     * and is updated with apply.
     */
    var rateUsV2EnjoyingCloseCount : Int
        get() = prefs.getInt("pref_rate_us_v2_enjoying_close_count",0)
        set(value) = prefs.edit().putInt("pref_rate_us_v2_enjoying_close_count",value).apply()

    var rateUsV2NotNowCount : Int
        get() = prefs.getInt("pref_rate_us_v2_not_now_count",0)
        set(value) = prefs.edit().putInt("pref_rate_us_v2_not_now_count",value).apply()

    /**
     * A timestamp that reads 0L until set.
     */
    var rateUsV2NotNowLastTimestamp : Long
        get() = prefs.getLong("pref_rate_us_v2_not_now_last_timestamp",0L)
        set(value) = prefs.edit().putLong("pref_rate_us_v2_not_now_last_timestamp",value).apply()

    var rateUsV2AppOpenCount : Int
        get() = prefs.getInt("pref_rate_us_v2_app_open_count",0)
        set(value) = prefs.edit().putInt("pref_rate_us_v2_app_open_count",value).apply()

    var rateUsV2ManualCloseLastTimestamp : Long
        get() = prefs.getLong("pref_rate_us_v2_manual_close_last_timestamp",0L)
        set(value) = prefs.edit().putLong("pref_rate_us_v2_manual_close_last_timestamp",value).apply()

    var rateUsV2SyncTriggerMet : Boolean
        get() = prefs.getBoolean("pref_rate_us_v2_sync_trigger_met",false)
        set(value) = prefs.edit().putBoolean("pref_rate_us_v2_sync_trigger_met",value).apply()

    var rateUsV2MergeTriggerMet : Boolean
        get() = prefs.getBoolean("pref_rate_us_v2_merge_trigger_met",false)
        set(value) = prefs.edit().putBoolean("pref_rate_us_v2_merge_trigger_met",value).apply()

    var rateUsV2PositiveSearchCount : Int
        get() = prefs.getInt("pref_rate_us_v2_positive_search_count",0)
        set(value) = prefs.edit().putInt("pref_rate_us_v2_positive_search_count",value).apply()

    var rateUsV2CallerIdIdentifyCount : Int
        get() = prefs.getInt("pref_rate_us_v2_caller_id_identify_count",0)
        set(value) = prefs.edit().putInt("pref_rate_us_v2_caller_id_identify_count",value).apply()

    var rateUsV2BlockListCount : Int
        get() = prefs.getInt("pref_rate_us_v2_block_list_count",0)
        set(value) = prefs.edit().putInt("pref_rate_us_v2_block_list_count",value).apply()

    var rateUsV2BillableReportCount : Int
        get() = prefs.getInt("pref_rate_us_v2_billable_report_count",0)
        set(value) = prefs.edit().putInt("pref_rate_us_v2_billable_report_count",value).apply()

    var rateUsV2ImproveInteracted : Boolean
        get() = prefs.getBoolean("pref_rate_us_v2_improve_interacted",false)
        set(value) = prefs.edit().putBoolean("pref_rate_us_v2_improve_interacted",value).apply()

    var rateUsV2UserRated : Boolean
        get() = prefs.getBoolean("pref_rate_us_v2_user_rated",false)
        set(value) = prefs.edit().putBoolean("pref_rate_us_v2_user_rated",value).apply()

    /**
     * Write-only here; uses apply.
     */
    fun setRateUsV2ShownFromSettings(value: Boolean) {
        prefs.edit().putBoolean("pref_rate_us_v2_shown_from_settings",value).apply()
    }

    /**
     * Two states read as null: no key at all, and a stored value of 0 or below.
     */
    var lastSyncDate: Date?
        get() {
            if (!prefs.contains("lastsync")) return null
            val lastSyncTime = prefs.getLong("lastsync", 0L)
            return if (lastSyncTime > 0L) Date(lastSyncTime) else null
        }
        set(date) = prefs.edit().putLong("lastsync", date?.time ?: 0L).apply()

    /**
     * The pending types are separate nullable strings, and null removes each key.
     */
    var contextNotificationDefaultDialerPendingType: String?
        get() = prefs.getString("pref_context_notification_default_dialer_pending_type", null)
        set(value) = prefs.edit().putString("pref_context_notification_default_dialer_pending_type", value).apply()

    var contextNotificationTelegramPendingType: String?
        get() = prefs.getString("pref_context_notification_telegram_pending_type", null)
        set(value) = prefs.edit().putString("pref_context_notification_telegram_pending_type", value).apply()

    var contextNotificationVoipPendingType: String?
        get() = prefs.getString("pref_context_notification_voip_pending_type", null)
        set(value) = prefs.edit().putString("pref_context_notification_voip_pending_type", value).apply()

    /**
     * The nullable helpers make null the never-shown state.
     */
    var lastTimeMissedCallsReminderUiShownToUser: Long?
        get() = prefs.getLongOrNull("PREF_LAST_TIME_MISSED_CALLS_REMINDER_UI_SHOWN_TO_USER")
        set(value) = prefs.edit().putLongOrRemove("PREF_LAST_TIME_MISSED_CALLS_REMINDER_UI_SHOWN_TO_USER", value).apply()

    /**
     * A general flag, separate from the per-network flags earlier in the object.
     */
    var loggedInWithoutSdk: Boolean
        get() = prefs.getBoolean("pref_logged_in_without_sdk", false)
        set(value) = prefs.edit().putBoolean("pref_logged_in_without_sdk", value).apply()

    /**
     * A stored y position that reads 0 until set.
     */
    var smsDialogExactPosition: Int
        get() = prefs.getInt("pref_sms_dialog_exact_position", 0)
        set(yPos) = prefs.edit().putInt("pref_sms_dialog_exact_position", yPos).apply()

    var oldPhotoLinksPreserved: Boolean
        get() = prefs.getBoolean("pref_old_photo_links_preserved", false)
        set(value) = prefs.edit().putBoolean("pref_old_photo_links_preserved", value).apply()

    // True while the configured interval since the last interstitial or in-app billing ad has not passed yet
    val wasInterstitialAdOrInAppBillingAdShownRecently: Boolean
        get() {
            // A stored value of 0 means the ad was never shown.
            val lastShownTime = prefs.getLong("pref_last_time_show_interstitial_ad_or_in_app_billing_ad", 0L)
            val minInterval = ConfigsRemoteFile.interstitialAdSuppressionTimeMs
            // The result is true only when a time is stored and the elapsed time is at most the
            // configured interval. With an interval of 60,000 ms and a last show 30,000 ms ago,
            // 30,000 > 60,000 is false, so the ad counts as recent; at 90,000 ms it no longer
            // does.
            return !(lastShownTime == 0L || System.currentTimeMillis() - lastShownTime > minInterval)
        }

    /**
     * Stores the current wall-clock time, which the check above compares against.
     */
    fun setLastTimeShowInterstitialAdOrInAppBillingAdToNow() {
        prefs.edit().putLong("pref_last_time_show_interstitial_ad_or_in_app_billing_ad", System.currentTimeMillis()).apply()
    }

    /**
     * Nullable; assigning null removes the key.
     */
    var gcmRegId: String?
        get() = prefs.getString("pref_gcm_reg_id", null)
        set(regId) = prefs.edit().putString("pref_gcm_reg_id", regId).apply()

    var meCardTempLocalPhotoFilePathForSaving: String?
        get() = prefs.getString("pref_me_card_temp_local_photo_file_path_for_saving", null)
        set(filePath) = prefs.edit().putString("pref_me_card_temp_local_photo_file_path_for_saving", filePath).apply()

    /**
     * Defaults to true, so with nothing stored the dialog counts as shown. There is no setter for
     * it in this object.
     */
    val hasTelegramPromoDialogShown: Boolean
        get() = prefs.getBoolean("pref_has_telegram_promo_dialog_shown", true)

    /**
     * Committed synchronously and false until set.
     */
    var firstTimeAppOpened: Boolean
        get() = prefs.getBoolean("first_time_app_opened", false)
        set(value) { prefs.edit().putBoolean("first_time_app_opened", value).commit() }

    var areFetchedBlockedFromServer: Boolean
        get() = prefs.getBoolean("pref_are_fetched_blocked_from_server", false)
        set(isFetched) = prefs.edit().putBoolean("pref_are_fetched_blocked_from_server", isFetched).apply()

    var areFetchedTopSpammersFromServer: Boolean
        get() = prefs.getBoolean("pref_are_fetched_top_spammers_from_server", false)
        set(isFetched) = prefs.edit().putBoolean("pref_are_fetched_top_spammers_from_server", isFetched).apply()

    var dismissedMatchingTipInContactMatcherFragment: Boolean
        get() = prefs.getBoolean("pref_dismissed_matching_tip_in_contact_matcher_fragment", false)
        set(value) = prefs.edit().putBoolean("pref_dismissed_matching_tip_in_contact_matcher_fragment", value).apply()

    var dismissedMatchingTipInSingleContactMatcherFragment: Boolean
        get() = prefs.getBoolean("pref_dismissed_matching_tip_in_single_contact_matcher_fragment", false)
        set(value) = prefs.edit().putBoolean("pref_dismissed_matching_tip_in_single_contact_matcher_fragment", value).apply()

    var triedDrawerAppPromotion: Boolean
        get() = prefs.getBoolean("PREF_TRIED_DRAWER_APP_PROMOTION", false)
        set(value) = prefs.edit().putBoolean("PREF_TRIED_DRAWER_APP_PROMOTION", value).apply()

    /**
     * The session count, variant, version code and dialog flag of this test all commit
     * synchronously.
     */
    var notificationListenerAbTestSessionsSinceAssignment: Int
        get() = prefs.getInt("pref_notification_listener_ab_test_sessions_since_assignment", 0)
        set(count) { prefs.edit().putInt("pref_notification_listener_ab_test_sessions_since_assignment", count).commit() }

    var notificationListenerAbTestVariant: NotificationListenerABTestVariant
        get() {
            val variantName = prefs.getString("pref_notification_listener_ab_test_variant", null)
            // An absent key gives NOT_ASSIGNED. A stored name with no matching constant makes
            // valueOf throw, and the catch maps that to NOT_ASSIGNED too.
            val variant = try {
                if (variantName != null) NotificationListenerABTestVariant.valueOf(variantName) else NotificationListenerABTestVariant.NOT_ASSIGNED
            } catch (e: Exception) {
                NotificationListenerABTestVariant.NOT_ASSIGNED
            }
            // Every read is logged, including the fallback cases.
            Debug.Log.v("Variant", "notificationListenerABTestVariant: get : $variant")
            return variant
        }
        set(variant) {
            Debug.Log.v("Variant", "notificationListenerABTestVariant: set : $variant")
            // Stores the enum's name, the form valueOf reads back, with a synchronous commit.
            prefs.edit().putString("pref_notification_listener_ab_test_variant", variant.name).commit()
        }

    var notificationListenerAbTestVersionCode: Int
        get() = prefs.getInt("pref_notification_listener_ab_test_version_code", 0)
        set(versionCode) { prefs.edit().putInt("pref_notification_listener_ab_test_version_code", versionCode).commit() }

    var notificationListenerDialogShown: Boolean
        get() = prefs.getBoolean("pref_notification_listener_dialog_shown", false)
        set(hasShown) { prefs.edit().putBoolean("pref_notification_listener_dialog_shown", hasShown).commit() }

    /**
     * False until set; it uses apply, unlike the committed listener-test keys above.
     */
    var notificationAccessGranted: Boolean
        get() = prefs.getBoolean("notification_access_granted", false)
        set(value) = prefs.edit().putBoolean("notification_access_granted", value).apply()

    var numOfContactsUpdatedLastSync: Int
        get() = prefs.getInt("pref_num_of_contacts_updated_last_sync", 0)
        set(count) = prefs.edit().putInt("pref_num_of_contacts_updated_last_sync", count).apply()

    var callAssistantLink: String?
        get() = prefs.getString("pref_call_assistant_link", null)
        set(value) = prefs.edit().putString("pref_call_assistant_link", value).apply()

    /**
     * SharedPreferences requires that the set returned by getStringSet is not modified, so toSet
     * gives callers their own copy. The setter copies as well, so later changes to the caller's
     * set do not reach the stored value.
     */
    var updatedContactKeysLastSync: Set<String>
        get() = prefs.getStringSet("pref_updated_contact_keys_last_sync", emptySet())?.toSet() ?: emptySet()
        set(keys) = prefs.edit().putStringSet("pref_updated_contact_keys_last_sync", keys.toSet()).apply()

    /**
     * A timestamp that reads 0L until set.
     */
    var newPromoLogicStartTimestamp: Long
        get() = prefs.getLong("pref_new_promo_logic_start_timestamp", 0L)
        set(timestamp) = prefs.edit().putLong("pref_new_promo_logic_start_timestamp", timestamp).apply()

    /**
     * Reads return the set from getStringSet directly, and the setter copies the value into a new
     * HashSet before storing it.
     */
    var userKeepSeparateRawContactPairs: Set<String>
        get() = prefs.getStringSet("pref_user_keep_separate_raw_contact_pairs", emptySet()) ?: emptySet()
        set(value) = prefs.edit().putStringSet("pref_user_keep_separate_raw_contact_pairs", HashSet(value)).apply()

    /**
     * Nullable strings; null removes each key.
     */
    var oldFacebookUserId: String?
        get() = prefs.getString("pref_old_facebook_user_id", null)
        set(value) = prefs.edit().putString("pref_old_facebook_user_id", value).apply()

    var oldFacebookUserSmallPhotoUrl: String?
        get() = prefs.getString("pref_old_facebook_user_small_photo_url", null)
        set(value) = prefs.edit().putString("pref_old_facebook_user_small_photo_url", value).apply()

    // A negative stored value means no onboarding mode was used
    var onboardingModeUsed: Int?
        get() = prefs.getInt("pref_onboarding_mode_used", -1).takeIf { it >= 0 }
        set(value) = prefs.edit().putInt("pref_onboarding_mode_used", value ?: -1).apply()

    /**
     * Separate from numberOfTimesFullReportAvailableAfterFirstFullReportPromoNotificationShown
     * above; both default to 0.
     */
    var numberOfTimesFullReportPromoNotificationShown: Int
        get() = prefs.getInt("pref_number_of_times_full_report_promo_notification_shown", 0)
        set(newValue) = prefs.edit().putInt("pref_number_of_times_full_report_promo_notification_shown", newValue).apply()

    /**
     * Both spam-verification counters commit synchronously.
     */
    var smsSpamVerificationDetectionCount: Int
        get() = prefs.getInt("pref_sms_spam_verification_detection_count", 0)
        set(value) { prefs.edit().putInt("pref_sms_spam_verification_detection_count", value).commit() }

    var smsSpamVerificationLimitedSessionCount: Int
        get() = prefs.getInt("pref_sms_spam_verification_limited_session_count", 0)
        set(value) { prefs.edit().putInt("pref_sms_spam_verification_limited_session_count", value).commit() }

    /** The caller clips' restore state, one of CallerClipsManager.ClipsRestoreState's prefState values. */
    var clipsRestoreState: String
        get() = prefs.getString("pref_clips_restore_state", null) ?: CallerClipsManager.ClipsRestoreState.NO_NEED_TO_RESTORE.prefState
        set(value) = prefs.edit().putString("pref_clips_restore_state", value).apply()

    /** Emits [clipsRestoreState] on subscribing and again after each change. */
    fun clipsRestoreStateObservable(): Observable<String> = Observable.create { emitter ->
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "pref_clips_restore_state") emitter.onNext(clipsRestoreState)
        }
        // The listener is registered before the first onNext, so a change right after subscribing
        // still reaches the emitter. It ignores other keys and emits the current value read
        // through the getter.
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Disposing the subscription unregisters the listener. SharedPreferences holds listeners
        // weakly, so this lambda's reference keeps the listener reachable for as long as the
        // emitter is.
        emitter.setCancellable { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        // The first value is the current state, or NO_NEED_TO_RESTORE's prefState when nothing is
        // stored.
        emitter.onNext(clipsRestoreState)
    }

    /** Whether caller-ID clips are recorded with sound; off until the user turns it on. */
    var recordClipWithSound: Boolean
        get() = prefs.getBoolean("pref_record_clip_with_sound", false)
        set(value) = prefs.edit().putBoolean("pref_record_clip_with_sound", value).apply()

    /**
     * Key without the pref_ prefix; it reads 0 until set.
     */
    var rateUsSuccessSearchCounter: Int
        get() = prefs.getInt("rate_us_success_search_counter", 0)
        set(counter) = prefs.edit().putInt("rate_us_success_search_counter", counter).apply()

    /**
     * Stored under "smartCloudUserID", the same key getUserId reads; null removes it.
     */
    fun setSmartCloudUserId(userID: String?) {
        prefs.edit().putString("smartCloudUserID", userID).apply()
    }

    /**
     * Returns null when no id has been stored.
     */
    fun getUserId(): String? = prefs.getString("smartCloudUserID", null)

    /**
     * Kept as a Long under its own key; this object has no getter for it.
     */
    fun setPremiumExpirationDaysToShow(daysTillExpiration: Long) {
        prefs.edit().putLong("pref_premium_expiration_days_to_show", daysTillExpiration).apply()
    }

}

/** [PrefsStore.fullPhoneNumber] in the call form the Me card and the purchase sync use. */
fun PrefsStore.getFullPhoneNumber(): String? = fullPhoneNumber
