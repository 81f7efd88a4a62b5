/*
 * Sends the app's analytics events to Firebase Analytics through one singleton that implements
 * IAnalyticsService. The FirebaseAnalytics instance is created once, when the object is first
 * used. If that fails, the field stays null and every tracking call does nothing beyond the
 * logging done before the null check. Event names come from private string constants, from the
 * eventName of the nested enums, or from caller strings. Each public track method funnels into one
 * of the trackFirebaseEvent overloads, which build a Bundle from a label and value, a string map
 * or a success flag, and all of them end in the Bundle overload. That overload rewrites
 * whitespace, commas and colons in the name, logs, and calls logEvent, ignoring any Throwable so
 * the caller is never affected.
 */
package com.dormezo.utils.analytics

import android.content.Context
import android.os.Bundle

import androidx.annotation.Size
import androidx.annotation.UiThread

import com.google.firebase.analytics.FirebaseAnalytics
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.sync.sync_engine.SyncStage
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.SystemAlertWindowPermissionUtil

import java.util.TreeSet

import unnamed.BackgroundExecutors
import unnamed.DeviceInfo
import unnamed.FeatureFlags
import unnamed.Logger
import unnamed.LogTag
import unnamed.MissedCallReminderScheduler
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.PrefsStore
import unnamed.SharedPreferencesProvider
import unnamed.Unreachable
import unnamed.WaterfallStateEvent
import unnamed.toDebugString

/**
 * The only state this singleton holds is the tracker created on first access, and every method
 * below shares it. The rest is event-name constants, event enums and thin track methods that pick
 * a name and optional parameters.
 */
@Suppress("TooManyFunctions", "LargeClass")
object FireBaseAnalytics : IAnalyticsService {

    // region event categories
    private const val CALL_HISTORY_WIDGET_ADDED = "widget__call_history_widget_added"

    /**
     * Names for the fixed-name track methods further down. Each is passed to trackFirebaseEvent as
     * it stands, where only whitespace, commas and colons would be rewritten. None of these
     * constants contains those characters, so they reach Firebase exactly as written.
     */
    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_PERMISSION_GRANTED = "tp_notification__permission_ok_in_dialog"

    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_PRESSED_ON_ENABLE_SETTING = "tp_notification__click_on_enable_setting"

    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_ENABLED_PRESSED = "tp_notification__enable_click_in_dialog"
    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_LATER_PRESSED = "tp_notification__later_click_in_dialog"

    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_SERVICE_CALLED = "tp_notification__service_call_with_data"

    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_FOUND_SERVICE = "tp_notification__service_found_result"

    private const val REGISTRATION_CATEGORY_ENTERED_PHONE_INSERTION_FRAGMENT = "registration__entered_phone_insertion"
    private const val REGISTRATION_CATEGORY_PRESSED_CONTINUE = "registration__pressed_continue"
    private const val REGISTRATION_CATEGORY_PRESSED_GET_STARTED = "registration__pressed_get_started"
    private const val REGISTRATION_CATEGORY_CALL_ME_PRESSED_AT_PHONE_INSERTION = "registration__call_me_at_phone_insertion"
    private const val REGISTRATION_CATEGORY_CALL_ME_PRESSED_AT_VERIFICATION = "registration__call_me_at_sms_verify"

    private const val RATE_CATEGORY__RATED1_TO_3 = "rate__13"
    private const val RATE_CATEGORY__RATED4_TO_5 = "rate__45"
    private const val RATE_CATEGORY__REQUESTED_TO_RATE_LATER = "rate__later"

    private const val SEARCH_PHONE_ON_SERVER = "search__search_phone_in_server"
    private const val GOT_SEARCH_RESULT_FROM_SERVER = "search__got_search_result_from_server"

    private const val BLOCK_SCREEN_ADDED_COUNTRY_CODE = "block_screen__added_country_code"
    private const val BLOCK_SCREEN_ADDED_RANGE = "block_screen__added_range"
    private const val BLOCK_SCREEN_ADDED_PHONE_FROM_RECENT_CALLS = "block_screen__phone_add_recent_calls"
    private const val BLOCK_SCREEN_ADDED_PHONE_FROM_RECENT_SMS = "block_screen__phone_add_recent_sms"
    private const val BLOCK_SCREEN_ADDED_PHONE_FROM_MANUALLY_ENTERING_IT = "block_screen__phone_add_manual"
    private const val BLOCK_SCREEN_BLOCK_TOP_SPAMMERS = "block_screen__blocked_top_spammers"
    private const val BLOCK_SCREEN_BLOCK_PRIVATE_NUMBERS = "block_screen__blocked_private_numbers"

    private const val VK_CATEGORY_FINISHED_LOGIN = "vk__finished_login"
    private const val VK_CATEGORY_LOGOUT = "vk__logout"

    private const val BIRTHDAYS_PRESSED_ON_EMOTICON_ACTION = "birthdays__pressed_on_emoticon_action"
    private const val BIRTHDAYS_ENTERED_GREETING_CARD_CHOOSER = "birthdays__entered_greeting_card_chooser"
    private const val BIRTHDAYS_EDITING_GREETING_CARD_PHOTO = "birthdays__editing_greeting_card_photo"
    private const val BIRTHDAYS_SELECTED_PHOTO_FROM_ADDRESS_BOOK = "birthdays__selected_photo_address_book"
    private const val BIRTHDAYS_SELECTED_PHOTO_FROM_GALLERY = "birthdays__selected_photo_gallery"
    private const val BIRTHDAYS_SELECTED_GREETING_CATEGORY = "birthdays__selected_category"
    private const val BIRTHDAYS_SELECTED_GREETING_CARD = "birthdays__selected_greeting_card"
    private const val BIRTHDAYS_EDITING_GREETING_CARD_TEXT = "birthdays__editing_greeting_card_text"
    private const val BIRTHDAYS_SELECTED_EMOTICONS_CATEGORY = "birthdays__selected_emoticon_category"
    private const val BIRTHDAYS_SELECTED_EMOTICON = "birthdays__selected_emoticon"
    private const val BIRTHDAYS_SHARED_GREETING_CARD = "birthdays__shared_greeting_card"

    private const val ME_CARD_CATEGORY_PROFILE_SAVED_SUCCESSFULLY = "me_card__image_chosen_save_success"

    private const val USER_EXIT = "user_exit"
    // endregion

    private val context: Context
        get() = App.getInstance()

    /**
     * Built once, when the object is first accessed. Any Throwable during Firebase setup leaves it
     * null, and both trackFirebaseEvent and identify then skip their Firebase calls, so no other
     * method needs its own null check.
     */
    private val firebaseAnalyticsTracker =
        try {
            val instance = FirebaseAnalytics.getInstance(context)
            SharedPreferencesProvider.getPreferences(context, false)
                .getBoolean(context.getString(R.string.pref_debug__force_enable_mixpanel_sampling), false)
            // Turns collection on explicitly for this instance, so events logged later are
            // recorded whatever the default collection setting is.
            instance.setAnalyticsCollectionEnabled(true)
            instance
        } catch (t: Throwable) {
            null
        }

    /**
     * Object initializers run in declaration order, so this block runs after the tracker property
     * above has its value. A null tracker is reported once, as an exception under the analytics
     * log tag.
     */
    init
    {
        if (firebaseAnalyticsTracker == null) {
            Logger.logException(LogTag.ANALYTICS, ::getInitMessage, Exception("Int firebase error"))
        }
    }

    /**
     * Supplied to logException as a function reference rather than as a ready string, so the
     * message text is produced only when that reference is invoked.
     */
    private fun getInitMessage(): String {
        return "Failed to initialize Firebase Analytics - Firebase Installations unavailable (likely Android 8 with outdated Google Play Services)"
    }

    /**
     * Empty because the tracker is built when the object is first touched. Calling this method
     * still forces that first access, which runs the property initializer and the init block.
     */
    override fun init() {
    }

    // Override

    override fun track(event: String, params: Map<String, Any?>?) {
        // A null map and an empty map are handled the same way: the event is sent with no
        // parameter bundle at all.
        if (params.isNullOrEmpty()) {
            trackFirebaseEvent(event)
        } else {
            // Holds only the entries whose values have a supported type. Keys are copied as they
            // are, without the underscore rewriting that the string-map overload applies.
            val bundle = Bundle()

            for ((key, v) in params) {
                // Only Int, Long, Double, Float, Boolean and String values are copied. Null values
                // and any other type, such as a List or an enum, are skipped without a log line.
                // For example, mapOf("count" to 3, "ids" to listOf(1)) sends only count=3.
                when (v) {
                    is Int -> bundle.putInt(key, v)
                    is Long -> bundle.putLong(key, v)
                    is Double -> bundle.putDouble(key, v)
                    is Float -> bundle.putFloat(key, v)
                    is Boolean -> bundle.putBoolean(key, v)
                    is String -> bundle.putString(key, v)
                }
            }

            // If every value was skipped, an empty Bundle is still passed here, unlike the
            // empty-map case above, which passes no Bundle.
            trackFirebaseEvent(event, bundle)
        }
    }

    override fun identify(properties: Map<String, Any?>) {
        // Logs the whole property map before the tracker is checked, so the log line appears even
        // when Firebase failed to start.
        Logger.i(LogTag.ANALYTICS, { identifyLogMessage(properties) })
        // The local copy lets the compiler smart-cast the tracker to non-null inside the block
        // below.
        val firebaseAnalyticsTracker = firebaseAnalyticsTracker
        if (firebaseAnalyticsTracker != null) {
            // Only a gclid key with a non-null value enters this block. The block stores the
            // value's toString as gclid_manual, refreshes the premium flag and the installer
            // package, and logs first_open_gclid with the same value. Without a gclid, none of
            // these four calls happen.
            properties["gclid"]?.let {
                Logger.i(LogTag.ANALYTICS, { "setUserProperty gclid_manual $it" })
                firebaseAnalyticsTracker.setUserProperty("gclid_manual", it.toString())
                // User properties are strings, so the premium check is written as the literal text
                // true or false.
                firebaseAnalyticsTracker.setUserProperty("is_premium_user", if (FeatureFlags.BillingEntitlementsInstance.isPremiumUser()) "true" else "false")
                // A null installer package name is stored as an empty string rather than left
                // unset.
                firebaseAnalyticsTracker.setUserProperty("install_source", DeviceInfo.getInstallerPackageName(context) ?: "")
                firebaseAnalyticsTracker.logEvent("first_open_gclid", Bundle().apply { putString("gclid", it.toString()) })
            }
            // This does not depend on gclid. It is set whenever the key has a non-null value,
            // using that value's toString form.
            properties["default_dialer_status"]?.let {
                firebaseAnalyticsTracker.setUserProperty("default_dialer_status", it.toString())
            }
        }
    }

    /**
     * Properties given here are dropped. identify is the only method in this object that sets
     * Firebase user properties.
     */
    override fun userProperty(properties: Map<String, Any?>) {
    }

    override fun flush() {
        // No need for explicit flush
    }

    // Customs

    private fun identifyLogMessage(properties: Map<String, *>): String {
        // Called only from inside the lambda passed to Logger.i in identify, so the map's string
        // form is built only when that lambda is invoked.
        return "firebase identify $properties"
    }

    /**
     * Reports the result of an ad consent dialog. It always sends one event, and sends a second
     * event carrying the trigger when consent was detected as personalized.
     */
    fun trackAdConsentDialogResult(
        preAdConsentDialog: PreAdConsentDialog,
        isDetectedAsPersonalizedAd: Boolean
    ) {
        // Sent for every result, with success carried as 1 when consent was detected as
        // personalized and 0 otherwise, as built by trackFirebaseSuccessfulEvent.
        trackFirebaseSuccessfulEvent(
            eventName = "admob_tcf_respond",
            success = isDetectedAsPersonalizedAd
        )

        // A non-personalized result stops after the admob_tcf_respond event above, so no trigger
        // event is sent for it.
        if (isDetectedAsPersonalizedAd) {
            // Turns the dialog that was shown into the trigger text. The three start-time dialogs
            // share the after-upgrade flag logic in the next branch.
            val triggerString = when (preAdConsentDialog) {
                PreAdConsentDialog.OnboardingWhenRequested -> "onboarding"
                PreAdConsentDialog.MainActivityWhenStarted,
                PreAdConsentDialog.AfterSmsWhenStarted,
                PreAdConsentDialog.AfterCallWhenStarted -> {
                    // reported once as an after-upgrade consent, afterwards as after-onboarding
                    if (PrefsStore.isAfterUpgradeAdConsentPending() == true) {
                        // The pending flag is cleared before the event is sent. Only the first
                        // personalized consent from one of these three dialogs after the flag was
                        // set gets an after_upgrade label; later ones fall through to
                        // after_onboarding. Only an explicit true selects this branch.
                        PrefsStore.setAfterUpgradeAdConsentPending(false)
                        // Chooses among the three after-upgrade labels. Only the three start-time
                        // dialogs reach this inner when, so its else branch receives
                        // AfterCallWhenStarted.
                        when (preAdConsentDialog) {
                            PreAdConsentDialog.MainActivityWhenStarted -> "after_upgrade_main_activity"
                            PreAdConsentDialog.AfterSmsWhenStarted -> "after_upgrade_after_sms"
                            else -> "after_upgrade_after_call"
                        }
                    } else {
                        "after_onboarding"
                    }
                }
                PreAdConsentDialog.AfterCallWhenUserTriesToLeave -> "after_call_when_closing"
                PreAdConsentDialog.Settings -> "settings"
                else -> {
                    Unreachable()
                    return
                }
            }
            // Sent through the string-map overload, which rewrites keys and values. None of the
            // trigger strings contains whitespace, commas or colons, so each arrives unchanged.
            trackFirebaseEvent(
                eventName = "user_consent_admob_tcf",
                params = mapOf("trigger" to triggerString)
            )
        }
    }

    /**
     * The dialogs whose consent result trackAdConsentDialogResult reports. The three WhenStarted
     * entries share the after-upgrade flag there; each of the others maps to one fixed trigger.
     */
    enum class PreAdConsentDialog {
        OnboardingWhenRequested,
        MainActivityWhenStarted,
        AfterCallWhenStarted,
        AfterSmsWhenStarted,
        AfterCallWhenUserTriesToLeave,
        Settings
    }

    /**
     * Runs on a background thread, queued by trackBackupButtonPressed. It reads the paid
     * entitlement and sends Paid or Free under the key paid user. The string-map overload rewrites
     * that key to paid_user before logging.
     */
    private fun backupButtonTapped() {
        val userPaid = FeatureFlags.BillingEntitlementsInstance.isPaidUser()
        val userPaidString = if (userPaid) {
            "Paid"
        } else if (userPaid.not()) {
            "Free"
        } else {
            Unreachable()
            return
        }

        val paramBundle = mapOf(
            "paid user" to userPaidString
        )
        // Because this goes through the string-map overload, the parameter reaches Firebase as
        // paid_user=Paid or paid_user=Free.
        trackFirebaseEvent("tap_backup_button", paramBundle)
    }

    /**
     * Annotated for the UI thread but does no work on it. The entitlement read and the event are
     * queued on the shared background executor, so the event is sent only after this call has
     * returned.
     */
    @UiThread
    fun trackBackupButtonPressed() {
        BackgroundExecutors.backgroundExecutor.execute { backupButtonTapped() }
    }

    /**
     * Login-outcome event names for three networks. Each bucket entry covers a fixed range of
     * found friends. trackNoAccessLoginEvent sends the chosen entry's name unchanged, so the
     * bucket is decided by whoever picks the entry.
     */
    enum class NoAccessLoginEvent(val eventName: String) {
        FB_LOGIN_SUCCESS("fb_login_success"),
        FB_LOGIN_SUCCESS_1_TO_50("fb_login_success_1_to_50"),
        FB_LOGIN_SUCCESS_51_TO_100("fb_login_success_51_to_100"),
        FB_LOGIN_SUCCESS_101_TO_200("fb_login_success_101_to_200"),
        FB_LOGIN_SUCCESS_201_TO_300("fb_login_success_201_to_300"),
        FB_LOGIN_SUCCESS_300_PLUS("fb_login_success_300_plus"),
        FB_LOGIN_FRIENDS_NOT_FOUND("fb_login_friends_not_found"),

        /**
         * This name is upper case, unlike its neighbours. Rewriting touches only whitespace,
         * commas and colons, so it reaches Firebase in upper case, and Firebase treats it as a
         * separate name from any lower-case spelling.
         */
        FB_LOGIN_SUCCESS_SCROLL_ENABLED("FB_LOGIN_SUCCESS_SCROLL_ENABLED"),
        FB_LOGIN_SUCCESS_1_TO_50_SCROLL_ENABLED("fb_login_success_1_to_50_scroll_enabled"),
        FB_LOGIN_SUCCESS_51_TO_100_SCROLL_ENABLED("fb_login_success_51_to_100_scroll_enabled"),
        FB_LOGIN_SUCCESS_101_TO_200_SCROLL_ENABLED("fb_login_success_101_to_200_scroll_enabled"),
        FB_LOGIN_SUCCESS_201_TO_300_SCROLL_ENABLED("fb_login_success_201_to_300_scroll_enabled"),
        FB_LOGIN_SUCCESS_300_PLUS_SCROLL_ENABLED("fb_login_success_300_plus_scroll_enabled"),
        FB_LOGIN_FRIENDS_NOT_FOUND_SCROLL_ENABLED("fb_login_friends_not_found_scroll_enabled"),

        FB_LOGIN_REDIRECT_FALLBACK_HELPED("fb_login_redirect_fallback_helped"),

        LN_LOGIN_SUCCESS("ln_login_success"),
        LN_LOGIN_SUCCESS_1_TO_50("ln_login_success_1_to_50"),
        LN_LOGIN_SUCCESS_51_TO_100("ln_login_success_51_to_100"),
        LN_LOGIN_SUCCESS_101_TO_200("ln_login_success_101_to_200"),
        LN_LOGIN_SUCCESS_201_TO_300("ln_login_success_201_to_300"),
        LN_LOGIN_SUCCESS_300_PLUS("ln_login_success_300_plus"),
        LN_LOGIN_FRIENDS_NOT_FOUND("ln_login_friends_not_found"),

        LN_LOGIN_REDIRECT_FALLBACK_HELPED("ln_login_redirect_fallback_helped"),

        IG_LOGIN_SUCCESS("ig_login_success"),
        IG_LOGIN_SUCCESS_1_TO_50("ig_login_success_1_to_50"),
        IG_LOGIN_SUCCESS_51_TO_100("ig_login_success_51_to_100"),
        IG_LOGIN_SUCCESS_101_TO_200("ig_login_success_101_to_200"),
        IG_LOGIN_SUCCESS_201_TO_300("ig_login_success_201_to_300"),
        IG_LOGIN_SUCCESS_300_PLUS("ig_login_success_300_plus"),
        IG_LOGIN_FRIENDS_NOT_FOUND("ig_login_friends_not_found");
    }

    /**
     * Sent through trackInvitationEvent. An optional label becomes ITEM_NAME and an optional value
     * becomes VALUE.
     */
    enum class InvitationEvent(val eventName: String) {
        CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__INTENT_RECEIVED("campaign_measure__intent_received"),
        CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__INTENT_RECEIVED_WITH_SOURCE("campaign_measure__intent_received_source"),

        REDEEM_CODE_CLICKED_IN_PURCHASES_ACTIVITY("purchases__redeem_code_click"),

        CHOSEN_APP_TO_INVITE_FROM_IN_INVITE_FRIENDS_ACTIVITY("invite_friends__chosen_an_app_from_list"),
        INITIATED_INVITE_FRIENDS_VIA_SMS_IN_INVITE_FRIENDS_ACTIVITY("invite_friends__init_invitation_via_sms"),
        CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__PARSING_ERROR("campaign_measure__error_parsing_referrer");
    }

    /**
     * Sent through trackGeneralEvent with an optional label and value.
     */
    enum class GeneralEvent(val eventName: String) {
        REGISTER_ERROR("register_error"),
        PURCHASE_ERROR("purchase_error"),

        MAIN_ACTIVITY__WHITE_LISTING_BATTERY_OPTIMIZATION("white_listing_battery_optimization");
    }

    /**
     * Sent through trackPremiumEvent, which always adds the pre-purchase screen name as the label.
     */
    enum class PremiumEvent(val eventName: String) {
        PURCHASE_START("purchases__purchase_start"),
        PURCHASE_SUCCESS("purchases__purchase_success"),

        SHOWN_IN_APP_BILLING_ACTIVITY("purchases__premium_dialog_shown");
    }

    /**
     * Call-recording events, sent through trackPhoneCallRecordingEvent with an optional label and
     * value. The prefixes group entries by the screen or stage that reports them.
     */
    enum class PhoneCallRecordingEvent(val eventName: String) {
        DURING_CALL__FLOATING_CALL_RECORDER_BUTTON_SHOWN("during_call__call_recorder_btn_shown"),
        DURING_CALL__REQUESTED_TO_START_RECORDING("during_call__request_to_start_recording"),
        DURING_CALL__DRAGGED_BUBBLE_TO_DISMISS("during_call__dragged_bubble_to_dismiss"),
        DURING_CALL__DRAGGED_BUBBLE_TO_DISABLE_RECORDING("during_call__drag_to_disable_recording"),
        DURING_CALL__FAILED_TO_PREPARE_TO_RECORD("during_call__failed_to_prepare_to_record"),
        DURING_CALL__ERROR_WHILE_RECORDING("during_call__error_while_recording"),
        DURING_CALL__FAILED_TO_START_RECORDING("during_call__failed_to_start_recording"),

        DURING_CALL__STARTED_AUTO_RECORDING("during_call__started_auto_recording"),

        DURING_CALL__STOPPED_RECORDING("during_call__stopped_recording"),
        DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FILE_NOT_FOUND("during_call__error_file_not_found"),
        DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FILE_TOO_SMALL("during_call__error_file_too_small"),
        DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FAILED_TO_RENAME("during_call__error_failed_to_rename"),
        DURING_CALL__FOUND_ERROR_WHILE_SAVING_METADATA("during_call__error_while_saving_metadata"),

        PHONE_CALL_RECORDING_LIST_ACTIVITY__SHOWN("call_record__shown"),

        PHONE_CALL_RECORDING_LIST_ACTIVITY__PRESSED_ON_SETTINGS_BUTTON("call_record__pressed_on_settings_button"),

        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_DELETE("call_record__single_pressed_to_delete"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_SHARE("call_record__single_pressed_to_share"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_CONTACT_INFO("call_record__single_contact_info_click"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__SELECTED_ITEM_TO_START_PLAYING("call_record__single_start_playing_click"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_PAUSE_PLAYBACK("call_record__single_pause_playback_click"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__ERROR_WHILE_PLAYING("call_record__single_error_while_playing"),

        PHONE_CALL_RECORDING_LIST_ACTIVITY__MULTI_SELECTION__PRESSED_TO_DELETE("call_record__multi_pressed_to_delete"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__MULTI_SELECTION__PRESSED_TO_SHARE("call_record__multi_pressed_to_share"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__MULTI_SELECTION__PRESSED_TO_SELECT_ALL("call_record__multi_pressed_to_select_all"),

        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__ENABLED_CALL_RECORDING("call_record__enabled_call_recording"),
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__DISABLED_CALL_RECORDING("call_record__disabled_call_recording"),

        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__ENABLED_AUTOMATIC_CALL_RECORDING("call_record__enabled_auto_call_recording"),
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__DISABLED_AUTOMATIC_CALL_RECORDING("call_record__disabled_auto_call_recording"),

        /**
         * Long constant names are wrapped across lines, but the event names they carry stay short.
         */
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__ENABLED_AUTOMATIC_CALL_RECORDING_FOR_ADDRESS_BOOK_CONTACTS(
            "call_record__auto_call_record_ab_c_on"
        ),
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__DISABLED_AUTOMATIC_CALL_RECORDING_FOR_ADDRESS_BOOK_CONTACTS(
            "call_record__auto_call_record_ab_c_off"
        ),

        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__CHOSEN_AUDIO_SOURCE("call_record__chosen_audio_source"),
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__CHOSEN_MAX_RECORDINGS("call_record__chosen_max_recordings"),

        PHONE_CALL_RECORD_NOTIFICATION_BROADCAST_RECEIVER__CHOSEN_TO_DELETE_RECORDING("call_record__delete_call_record");
    }

    /**
     * Sent through trackViralEvent, whose label defaults to an empty string rather than null.
     */
    enum class AnalyticsViralEvent(val eventName: String) {
        VIRAL_LIST_PREMIUM_PRESS_ON_GO_PREMIUM("list_premium_item__go-premium_click");
    }

    /**
     * Caller-ID, during-call and after-call events, sent through trackCallerIdEvent with an
     * optional label and value.
     */
    enum class AnalyticsCallerIdEvent(val eventName: String) {
        DURING_CALL__APPEARED("during_call__appeared"),
        DURING_CALL__DATA_AB_APPEARED("during_call__data_from_address_book"),
        DURING_CALL__DATA_SMART_CLOUD_APPEARED("during_call__data_from_smart_cloud"),
        DURING_CALL__DATA_HISTORY_APPEARED("during_call__data_from_history"),
        DURING_CALL__BLOCKED_CALL("during_call__blocked_call"),
        DURING_CALL__PRESS_ON_DURING_CALL("during_call__on_during_call_screen_click"),
        DURING_CALL__CONTACT_SERVER_FETCH_TIME("during_call__contact_server_fetch_time"),
        DURING_CALL__CONTACT_FETCHED_FROM_TOP_NUMBERS("during_call__contact_fetch_top_numbers"),

        BLOCKED_CALL_NOTIFICATION__UNBLOCK_ACTION_PRESSED("blocked_call_notification__unblock_click"),
        BLOCKED_CALL_NOTIFICATION__ADD_TO_WHITELIST_ACTION_PRESSED("blocked_call_notif__whitelist_click"),
        PRESSED_ON_SHOW_CALLER_ID_DEMO_BUTTON("show_caller_id_demo_button_click"),
        SHOWING_CALLER_ID_THEME_DURING_CALL("during_call__showing_caller_id_theme"),

        AFTER_CALL_ACTIVITY__DIAL_PRESSED("after_call__dial_button_click"),
        AFTER_CALL_ACTIVITY__CLICKED_TO_SUGGEST_NAME_FOR_UNRECOGNIZED_CONTACT("after_call__suggest_name_unrecogn"),
        AFTER_CALL_ACTIVITY__CLICKED_TO_SUGGEST_NAME_FOR_RECOGNIZED_CONTACT("after_call__suggest_name_recogn"),
        AFTER_CALL_ACTIVITY__BLOCK_PRESSED("after_call__block_button_click"),
        AFTER_CALL_ACTIVITY__ADD_TO_AB_PRESSED("after_call__add_to_address_book_click"),
        AFTER_CALL_ACTIVITY__CONTACT_INFO_PRESSED("after_call__contact_info_button_click"),
        AFTER_CALL_ACTIVITY__INVITE_FRIENDS_PRESSED("after_call__menu_invite_friends_click"),
        AFTER_CALL_ACTIVITY__SEARCH_THE_WEB_PRESSED("after_call__search_the_web_click"),
        AFTER_CALL_ACTIVITY__SEND_SMS_PRESSED("after_call__send_sms_button_click"),
        AFTER_CALL_ACTIVITY__GO_TO_SETTINGS("after_call__go_to_settings_click"),
        AFTER_CALL_NOTIFICATION_BLOCK__ACTION_PRESSED("after_call__notification_block_click"),
        AFTER_CALL_ACTIVITY__CONTACT_CLICK_FULL_REPORT("after_call__full_report_click"),
        AFTER_CALL_ACTIVITY__REMIND_ME_LATER_BUTTON_PRESSED("after_call__remind_me_later_click"),

        AFTER_CALL_ACTIVITY__PRESSED_ON_SEND_EDITABLE_SMS_MESSAGE_BUTTON("after_call__send_sms_message_btn_click"),
        AFTER_CALL_ACTIVITY__ERROR_WHILE_SENDING_EDITABLE_SMS_MESSAGE("after_call__error_sending_sms_message"),
        AFTER_CALL_ACTIVITY_SENT_EDITABLE_SMS_MESSAGE("after_call__success_sending_sms_message");
    }

    @JvmOverloads
    fun trackCallerIdEvent(event: AnalyticsCallerIdEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    /**
     * The label defaults to an empty string, not null. A bare call therefore still builds a Bundle
     * holding an empty ITEM_NAME instead of sending the event with no parameters.
     */
    fun trackViralEvent(event: AnalyticsViralEvent, label: String? = "") {
        trackFirebaseEvent(event.eventName, label)
    }

    /**
     * Remind-me dialog and notification events. trackRemindMeEvent sends them with no parameters.
     */
    enum class AnalyticsRemindMeEvent(val eventName: String) {
        REMIND_ME_DIALOG__OPTION_CHOSEN_10_MINUTES("remind_me__dialog_option_chosen_10_minutes"),
        REMIND_ME_DIALOG__OPTION_CHOSEN_30_MINUTES("remind_me__dialog_option_chosen_30_minutes"),
        REMIND_ME_DIALOG__OPTION_CHOSEN_1_HOUR("remind_me__dialog_option_chosen_1_hour"),
        REMIND_ME_DIALOG__OPTION_CHOSEN_2_HOURS("remind_me__dialog_option_chosen_2_hours"),
        REMIND_ME_DIALOG__OPTION_CHOSEN_MORNING_OR_EVENING_OR_AFTERNOON("remind_me__dialog_option_chosen_morning_evening_afternoon"),
        REMIND_ME_NOTIFICATION__NOTIFICATION_SHOWN("remind_me__notification_shown"),
        REMIND_ME_NOTIFICATION__CHOSEN_CALL_BACK("remind_me__notification_option_chosen_call_back"),
        REMIND_ME_NOTIFICATION__CHOSEN_REMIND_LATER("remind_me__notification_option_chosen_remind_later");
    }

    /**
     * Only the enum name is sent; no label or value can be attached on this path.
     */
    fun trackRemindMeEvent(event: AnalyticsRemindMeEvent) {
        trackFirebaseEvent(event.eventName)
    }

    /**
     * Contacts backup events, sent through trackContactsBackupEvent with an optional label and
     * value.
     */
    enum class ContactsBackupEvent(val eventName: String) {
        CONTACTS_BACKUP_MAIN_ACTIVITY__PRESSED_ON_MY_BACKUPS("contacts_backup__my_backups_click"),
        CONTACTS_BACKUP_MAIN_ACTIVITY__PRESSED_ON_AUTO_BACKUP("contacts_backup__auto_backup_click"),
        CONTACTS_BACKUP_SETTINGS_FRAGMENT__CHOSEN_TO_TURN_ON_GOOGLE_DRIVE_BACKUP("contacts_backup__turn_on_g_drive_click"),
        CONTACTS_BACKUP_SETTINGS_FRAGMENT__SUCCEEDED_LOGIN_TO_GOOGLE_DRIVE_BACKUP("contacts_backup__success_login_g_drive"),

        CONTACTS_BACKUPS_LIST_ACTIVITY__CHOSEN_BACKUP_CARD_ITEM("contacts_backup__chosen_backup_card_item"),

        CONTACTS_SINGLE_BACKUP_DETAILS_ACTIVITY__CHOSEN_TO_SHARE_CONTACTS_BACKUP("contacts_backup__share_contacts_backup"),
        CONTACTS_SINGLE_BACKUP_DETAILS_ACTIVITY__CHOSEN_TO_DELETE_CONTACTS_BACKUP("contacts_backup__delete_contacts_backup"),
        CONTACTS_SINGLE_BACKUP_DETAILS_ACTIVITY__CHOSEN_TO_PREVIEW_CONTACTS_BACKUP("contacts_backup__preview_contacts_backup"),
        CONTACTS_SINGLE_BACKUP_DETAILS_ACTIVITY__CHOSEN_TO_RESTORE_CONTACTS_BACKUP("contacts_backup__restore_contacts_backup"),

        CONTACTS_BACKUP_TASK_SERVICE__STARTED_AUTO_BACKUP("contacts_backup__started_auto_backup"),
        CONTACTS_BACKUP_TASK_SERVICE__SUCCEEDED_AUTO_BACKUP("contacts_backup__succeeded_auto_backup"),
        CONTACTS_BACKUP_TASK_SERVICE__FAILED_AUTO_BACKUP("contacts_backup__failed_auto_backup");
    }

    /**
     * Duplicate-contact events, sent through trackContactsDuplicateMergeEvent.
     */
    enum class ContactsDuplicatesMergeEvent(val eventName: String) {
        CONTACTS_DUPLICATES_ACTIVITY__OPENED_FROM_CONTACTS_DUPLICATIONS_NOTIFICATION("contact_dupl__contacts_dupl_notif_open"),
        CONTACTS_DUPLICATES_ACTIVITY__CANCELED_DUPLICATES_FINDING("contact_dupl__canceled_duplicates_find"),
        CONTACTS_DUPLICATES_ACTIVITY__FINISHED_FINDING_DUPLICATES("contact_dupl__finished_find_duplicates"),
        /**
         * Shares its event name with the entry above, so Firebase receives both under one name and
         * can tell them apart only by the label or value that comes with them.
         */
        CONTACTS_DUPLICATES_ACTIVITY__FINISHED_FINDING_DUPLICATES_TIME_REPORT("contact_dupl__finished_find_duplicates"),
        CONTACTS_DUPLICATES_ACTIVITY__PRESSED_RELOAD("contact_dupl__pressed_reload"),
        CONTACTS_DUPLICATES_ACTIVITY__PRESSED_ON_MERGE("contact_dupl__pressed_on_merge"),
        CONTACTS_DUPLICATES_ACTIVITY__PRESSED_ON_DISMISS("contact_dupl__pressed_on_dismiss"),
        CONTACTS_FRAGMENT_LAUNCH_CONTACTS_DUPLICATES_ACTIVITY_FROM_COLLAPSING_TOOLBAR("launched_contact_duplicates_from_toolbar"),
        CONTACTS_DUPLICATES_ACTIVITY__PRESSED_ON_MERGE_ALL("contact_dupl__pressed_on_merge_all");
    }

    /**
     * Full report events, sent through trackFullReportEvent.
     */
    enum class FullReportEvent(val eventName: String) {
        SERVER_CONTACT_DETAILS_FRAGMENT__PRESSED_ON_VIEW_FULL_REPORT("report__pressed_on_view_full_report"),
        /**
         * Carries the same event name as the server-details entry above, so both screens report
         * under one name.
         */
        AB_CONTACT_DETAILS_FRAGMENT__PRESSED_ON_VIEW_FULL_REPORT("report__pressed_on_view_full_report"),
        CONTACT_FULL_REPORT_ACTIVITY__ERROR_LOADING_PAGE("report__error_loading_page"),
        CONTACT_FULL_REPORT_ACTIVITY__PHONE_NUMBER_FIELD_PRESSED("report__phone_number_field_pressed"),
        CONTACT_FULL_REPORT_ACTIVITY__EMAIL_FIELD_PRESSED("report__email_field_pressed"),
        CONTACT_FULL_REPORT_ACTIVITY__SHARE_LINK_PRESSED("report__share_link_pressed"),
        CONTACT_FULL_REPORT_ACTIVITY__SOCIAL_NETWORK_PROFILE_PRESSED("report__social_network_profile_pressed"),
        CONTACT_FULL_REPORT_ACTIVITY__REACHED_ACTIVITY("report__reached_activity"),
        SCHEDULED_FULL_REPORT_NOTIFICATION("scheduled_full_report_notification");
    }

    /**
     * Contact details screen events, sent through trackContactDetailsEvent with an optional label.
     */
    enum class ContactDetailsEvent(val eventName: String) {
        SEND_GIFT_CARD_PRESSED("contact_details__send_giftcard_click"),
        EDIT_CONTACT_PRESSED("contact_details__edit_contact_click"),
        BLOCK_PRESSED("contact_details__block_number_click"),
        UNBLOCK_PRESSED("contact_details__unblock_number_click"),
        ADD_TO_AB_PRESSED("contact_details__add_to_ab_click"),
        OPEN_SOCIAL_PROFILE_PRESSED("contact_details__open_social_profile_click"),
        SERVER_CONTACT_DETAILS_FRAGMENT__CLICKED_TO_SUGGEST_NAME_FOR_RECOGNIZED_CONTACT("contact_details__suggest_name_recogn"),
        SERVER_CONTACT_DETAILS_FRAGMENT__CLICKED_TO_SUGGEST_NAME_FOR_UNRECOGNIZED_CONTACT("contact_details__suggest_name_unrecogn");
    }

    /**
     * Registration flow events. Each of these five methods sends one fixed constant with no
     * parameters.
     */
    fun trackEnterPhoneInsertionFragment() {
        trackFirebaseEvent(REGISTRATION_CATEGORY_ENTERED_PHONE_INSERTION_FRAGMENT)
    }

    fun trackPressedContinue() {
        trackFirebaseEvent(REGISTRATION_CATEGORY_PRESSED_CONTINUE)
    }

    fun trackPressedGetStarted() {
        trackFirebaseEvent(REGISTRATION_CATEGORY_PRESSED_GET_STARTED)
    }

    fun trackCallMeFromPhoneInsertion() {
        trackFirebaseEvent(REGISTRATION_CATEGORY_CALL_ME_PRESSED_AT_PHONE_INSERTION)
    }

    fun trackCallMeFromVerification() {
        trackFirebaseEvent(REGISTRATION_CATEGORY_CALL_ME_PRESSED_AT_VERIFICATION)
    }

    /**
     * Sends the entry's name with no parameters, after the usual rewriting of whitespace, commas
     * and colons.
     */
    fun trackSocialNetworksEvent(event: SocialNetworks) {
        trackFirebaseEvent(event.eventName)
    }

    enum class SocialNetworks(val eventName: String) {
        /**
         * The leading space in this name is replaced during rewriting, so the event reaches
         * Firebase as _login_to_twitter.
         */
        LoginToTwitter(" login_to_twitter"),

        StartedLoginToGoogleOnRegistration("google__started_login_on_registration"),
        LoginToGoogleOnRegistration("google__successful_login_on_registration"),
    }

    /**
     * Rating events, one per outcome, each sent with no parameters.
     */
    fun trackRateEventRated1to3() {
        trackFirebaseEvent(RATE_CATEGORY__RATED1_TO_3)
    }

    fun trackRateEventRated4to5() {
        trackFirebaseEvent(RATE_CATEGORY__RATED4_TO_5)
    }

    fun trackRateEventRequestedToRateLater() {
        trackFirebaseEvent(RATE_CATEGORY__REQUESTED_TO_RATE_LATER)
    }

    /**
     * Server search events: one when a search starts and one when a result comes back.
     */
    fun trackSearchOnServer() {
        trackFirebaseEvent(SEARCH_PHONE_ON_SERVER)
    }

    fun trackGotSearchResultFromServer() {
        trackFirebaseEvent(GOT_SEARCH_RESULT_FROM_SERVER)
    }

    /**
     * Block-screen events, one per way of adding to the block list, each sent with no parameters.
     */
    fun trackAddedBlockedCountryCode() {
        trackFirebaseEvent(BLOCK_SCREEN_ADDED_COUNTRY_CODE)
    }

    fun trackAddedBlockedRange() {
        trackFirebaseEvent(BLOCK_SCREEN_ADDED_RANGE)
    }

    fun trackAddedBlockedPhoneFromRecentCalls() {
        trackFirebaseEvent(BLOCK_SCREEN_ADDED_PHONE_FROM_RECENT_CALLS)
    }

    fun trackAddedBlockedPhoneFromRecentSMS() {
        trackFirebaseEvent(BLOCK_SCREEN_ADDED_PHONE_FROM_RECENT_SMS)
    }

    fun trackAddedBlockedPhoneFromManuallyEnteringIt() {
        trackFirebaseEvent(BLOCK_SCREEN_ADDED_PHONE_FROM_MANUALLY_ENTERING_IT)
    }

    fun trackBlockTopSpammers() {
        trackFirebaseEvent(BLOCK_SCREEN_BLOCK_TOP_SPAMMERS)
    }

    fun trackBlockPrivateNumbers() {
        trackFirebaseEvent(BLOCK_SCREEN_BLOCK_PRIVATE_NUMBERS)
    }

    /**
     * VK login and logout events, sent with no parameters.
     */
    fun trackVKFinishedLogin() {
        trackFirebaseEvent(VK_CATEGORY_FINISHED_LOGIN)
    }

    fun trackVKLogout() {
        trackFirebaseEvent(VK_CATEGORY_LOGOUT)
    }

    @Suppress("unused")
    fun trackAfterSMSEvent(afterSMSEvent: AfterSMSEvent) {
        trackFirebaseEvent(afterSMSEvent.eventName)
    }

    /**
     * After-SMS view event, sent by trackAfterSMSEvent.
     */
    enum class AfterSMSEvent(val eventName: String) {
        VIEW_AFTER_SMS("view_after_sms"),
    }

    /**
     * Sends an after-call event through the label/value overload. Null defaults for both mean the
     * event is sent with no parameters.
     */
    fun trackAfterCallEvent(event: AfterCallAnalyticsEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    /**
     * Uses the enum constant's own name as the Firebase event name and sends componentName as
     * ITEM_NAME.
     */
    fun trackAfterCallAdEvent(event: WaterfallStateEvent.InnerEventType, componentName: String) {
        trackFirebaseEvent(event.name, componentName)
    }

    /**
     * After-call premium section events, sent through trackAfterCallEvent.
     */
    enum class AfterCallAnalyticsEvent(val eventName: String) {
        PREMIUM_SECTION_SHOWN("premium_section_shown"),
        PREMIUM_SECTION_ITEM_SHOWN("premium_section_item_shown"),
        PREMIUM_SECTION_ITEM_CLICKED_FOR_PREMIUM_USER("premium_item_click_for_premium_user"),

        PREMIUM_CONTACT_CLICK_SOCIAL_NETWORK_ITEM("premium_user_click_on_social_network_item"),

        PREMIUM_PRO_ITEM_CLICKED_IN_AFTER_CALL("pro_item_clicked_in_after_call"),
    }

    /**
     * Background sync events, sent with an optional label and value.
     */
    fun trackBackgroundSyncEvent(event: BackgroundSyncEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    enum class BackgroundSyncEvent(val eventName: String) {
        BACKGROUND_SYNC_STARTED_EVENT("background_sync__started"),
        BACKGROUND_SYNC_FINISHED_EVENT("background_sync__finished"),
        BACKGROUND_SYNC_CONNECTION_ERROR("background_sync__failed"),
        BACKGROUND_SYNC_NOTIFICATION_SETTINGS_ACTION_PRESSED("background_sync__notif_settings_click");
    }

    /**
     * Birthday greeting events. Most send only the name; the selection methods below add the
     * chosen id as a label.
     */
    fun trackBirthdaysEditingGreetingCardText() {
        trackFirebaseEvent(BIRTHDAYS_EDITING_GREETING_CARD_TEXT)
    }

    fun trackBirthdaysEditingGreetingCardPhoto() {
        trackFirebaseEvent(BIRTHDAYS_EDITING_GREETING_CARD_PHOTO)
    }

    fun trackBirthdaysSelectedPhotoFromAddressBook() {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_PHOTO_FROM_ADDRESS_BOOK)
    }

    fun trackBirthdaysSelectedPhotoFromGallery() {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_PHOTO_FROM_GALLERY)
    }

    fun trackBirthdaysPressedOnEmoticonAction() {
        trackFirebaseEvent(BIRTHDAYS_PRESSED_ON_EMOTICON_ACTION)
    }

    /**
     * The Int is sent as its decimal text in ITEM_NAME, so 7 arrives as "7".
     */
    fun trackBirthdaysSelectedGreetingCardCategory(categoryName: Int) {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_GREETING_CATEGORY, categoryName.toString())
    }

    /**
     * The card id becomes ITEM_NAME as decimal text, for example 1024 becomes "1024".
     */
    fun trackBirthdaysSelectedGreetingCard(greetingCardId: Long) {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_GREETING_CARD, greetingCardId.toString())
    }

    fun trackBirthdaysSelectedEmoticonCategory(categoryId: Int) {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_EMOTICONS_CATEGORY, categoryId.toString())
    }

    /**
     * A null id leaves both label and value null, so the event is sent without any parameter
     * bundle.
     */
    fun trackBirthdaysSelectedEmoticon(emoticonId: String?) {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_EMOTICON, emoticonId)
    }

    fun trackBirthdaysSharedGreetingCard() {
        trackFirebaseEvent(BIRTHDAYS_SHARED_GREETING_CARD)
    }

    fun trackEnteredGreetingCardChooser() {
        trackFirebaseEvent(BIRTHDAYS_ENTERED_GREETING_CARD_CHOOSER)
    }

    /**
     * Sent when the call history widget is added.
     */
    fun trackAddCallHistoryWidget() {
        trackFirebaseEvent(CALL_HISTORY_WIDGET_ADDED)
    }

    /**
     * Sent after the profile image chosen from the device has been saved.
     */
    fun trackMeCardImageFromDeviceSavedSuccessfully() {
        trackFirebaseEvent(ME_CARD_CATEGORY_PROFILE_SAVED_SUCCESSFULLY)
    }

    /**
     * Maps the reminder trigger to the type parameter. PeriodicOnLockScreen becomes regular
     * reminder and ManualByUser becomes exact reminder. Any other source reaches the else branch,
     * which calls Unreachable() and returns without sending.
     */
    fun trackMissedCallReminderViewed(missedCallReminderTrigger: MissedCallReminderScheduler.TriggerSource) {
        val missedCallReminderTypeString = when (missedCallReminderTrigger) {
            MissedCallReminderScheduler.TriggerSource.PeriodicOnLockScreen -> "regular reminder"
            MissedCallReminderScheduler.TriggerSource.ManualByUser -> "exact reminder"
            else -> {
                Unreachable()
                return
            }
        }

        // Sent through the string-map overload, so the spaces in the value become underscores:
        // regular reminder arrives as regular_reminder.
        val paramBundle = mapOf(
            "type" to missedCallReminderTypeString
        )
        trackFirebaseEvent("missed_calls_reminder_viewed", paramBundle)
    }

    /**
     * Reports the user's toggle as Turn on or Turn off. The string-map overload sends these as
     * Turn_on and Turn_off.
     */
    fun trackMissedCallReminderToggleByUser(isTurnedOn: Boolean) {
        val missedCallReminderToggleString = if (isTurnedOn) {
            "Turn on"
        } else if (isTurnedOn.not()) {
            "Turn off"
        } else {
            Unreachable()
            return
        }

        val paramBundle = mapOf(
            "type" to missedCallReminderToggleString
        )
        trackFirebaseEvent("missed_calls_reminder_status", paramBundle)
    }

    fun trackMissedCallReminderRemindMeLaterClick(trigger: MissedCallReminderScheduler.TriggerSource) {
        // Sends trigger.toString() as the type parameter. Any whitespace, commas or colons in that
        // text become underscores.
        trackFirebaseEvent("missed_call_r_remind_me_later_click", mapOf("type" to trigger.toString()))
    }

    fun trackMissedCallReminderRemindMeLaterTypeClick(type: String) {
        // The caller's type text is sent with the same underscore rewriting.
        trackFirebaseEvent("missed_call_r_remind_me_later_type_click", mapOf("type" to type))
    }

    /**
     * With only the event passed, this overload is chosen over the next one, because Kotlin
     * prefers a candidate that needs no default arguments. Both overloads end in the same
     * trackFirebaseEvent call.
     */
    fun trackSyncEvent(syncEvent: SyncEvent) {
        trackFirebaseEvent(syncEvent.eventName)
    }

    /**
     * Used by the sync-stage methods below to attach a generated label.
     */
    fun trackSyncEvent(syncEvent: SyncEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(syncEvent.eventName, label, value)
    }

    /**
     * Sync contacts tab events with an optional label, such as the network that was chosen.
     */
    fun trackSyncContactsTabEvent(event: SyncContactsTabEvent, label: String? = null) {
        trackFirebaseEvent(event.eventName, label)
    }

    // Free gift via SMS
    enum class FreeGiftViaSmsEvent(val eventName: String) {
        GIFT_BUTTON_PRESSED_WITH_MINIMAL_REQUIRED_ITEMS_SELECTED("gift__gift_button_tapped_exact_friends"),
        GIFT_BUTTON_PRESSED_WITH_PARTIAL_ITEMS_SELECTED("gift__gift_button_tapped_partial_friends"),
        FREE_GIFT_CONTACTS_LIST_CHOOSER_FRAGMENT_SHOWN("gift__get_gift_screen_appeared"),
        USER_GOT_REQUIREMENTS_TO_GET_FREE_GIFT("gift__gift_button_tapped_goal_reached"),
        USER_SELECTED_FREE_GIFT("gift__user_selected_gift"),

        FREE_GIFT_BANNER_CHOSEN_TO_BE_SHOWN("free_gift_banner__chosen_to_be_shown"),
        FREE_GIFT_BANNER_CLICKED("free_gift_banner__clicked_by_user");
    }

    /**
     * Sent with an optional label and value, like the other enum-based wrappers.
     */
    fun trackFreeGiftViaSmsEvent(event: FreeGiftViaSmsEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackExitWithFeedbackEvent(dataToSend: String) {
        // The feedback text is sent as ITEM_NAME after rewriting. For example, too slow, sorry
        // arrives as too_slow__sorry, because both the comma and the following space become
        // underscores.
        trackFirebaseEvent(USER_EXIT, dataToSend)
    }

    fun trackExperimentEvent(action: String, label: String?, value: Long) {
        // The caller's action becomes the event name, rewritten like any other. Because value is
        // not nullable here, a Bundle is always built.
        trackFirebaseEvent(action, label, value)
    }

    fun trackException(name: String, ex: Exception?) {
        // Only the exception's simple class name is sent, never its message. A null exception
        // leaves the label null, so the event is sent without parameters.
        val label = ex?.javaClass?.simpleName
        trackFirebaseEvent(name, label)
    }

    /**
     * Sync contacts tab events, sent through trackSyncContactsTabEvent.
     */
    enum class SyncContactsTabEvent(val eventName: String) {
        CHOSEN_TO_SYNC("sync_contacts__chosen_to_sync"),
        CHOSEN_NETWORK_TO_LOGIN("sync_contacts__chosen_network_login"),
        CHOSEN_NETWORK_TO_LOGOUT("sync_contacts__chosen_network_logout")
    }

    @Suppress("EnumEntryName")
    enum class SyncEvent(val eventName: String) {
        SYNC_STARTED_EVENT("sync__sync_started"),
        REACHED_MANUAL_MATCHING_FRAGMENT("sync__view_manual_matching_screen"),
        REACHED_RESOLVE_CONFLICTS_FRAGMENT("sync__view_resolve_conflicts_screen"),
        SYNC_STAGE_STARTED_EVENT("sync__stage_started"),
        SYNC_STAGE_ENDED_EVENT("sync__stage_ended"),
        SYNC_STAGE_FAILED_EVENT("sync__stage_failed"),
        SYNC_FINISHED_EVENT("sync__finished"),
        SYNC_STOPPED_EVENT("sync__stopped"),
        SYNC_WHEN_IN_CONTACTS("sync__sync_when_in_contacts"),
        SYNC_WHEN_IN_FAVORITES("sync__sync_when_in_favorites"),
        SKIP_SYNC("sync__skip_sync"),
        SPECIAL_MANUAL_MATCH_PRESSED("sync__special_manual_match_click"),
        SPECIAL_MANUAL_MATCH_DONE("sync__special_manual_match_done"),

        NO_SDK_LOGIN_STARTED("sync__no_sdk_login_started"),
        NO_SDK_LN_LOGIN_STARTED("sync__no_sdk_ln_login_started"),
        NO_SDK_TW_LOGIN_STARTED("sync__no_sdk_tw_login_started"),
        NO_SDK_TIKTOK_LOGIN_STARTED("sync__no_sdk_tiktok_login_started"),

        NO_SDK_IG_LOGIN_STARTED("sync__no_sdk_ig_login_started"),
        NO_SDK_MATCHES_FOUND("sync__no_sdk_matches_found"),

        OPENED_NETWORK_CHOOSER_FOR_SYNCING("sync__network_chooser_view"),
        PRESSED_ON_NEXT_IN_NETWORK_CHOOSER("sync__network_chooser_next_click"),
        PRESSED_ON_NEXT_IN_MANUAL_MATCHING_FRAGMENT("sync__manual_matching_screen_next_click"),

        AUTOMATIC_MATCH_FINISHED_DURING_MANUAL_SYNC("sync__auto_match_done_during_manual_sync"),

        MATCHES_FOUND_FIRST_SYNC("sync__matches_found_first_sync"),
        BEFORE_MAIL_INVITATION_FIRST_SYNC("sync__before_mail_invitation_first_sync"),
        AFTER_MATCHES_SCREEN_FIRST_SYNC("sync__after_matches_screen_first_sync"),
        AFTER_OPEN_FRIENDS_INVITE_FIRST_SYNC("sync__after_open_friends_invite_first_sync"),
        AFTER_WRONG_MATCHES_FIRST_SYNC("sync__after_wrong_matches_first_sync"),
        NO_MATCHES_FIRST_SYNC("sync__no_matches_first_sync"),
        CONFLICTS_FIRST_SYNC("sync__conflicts_first_sync"),

        MANUAL_MATCH_SCREEN_SET_RESULT("sync__manual_match_screen_set_result"),
        MANUAL_MATCH_DECIDE_HOW_TO_HANDLE_MATCHES("sync__manual_match_decide_how_to_handle"),
        RESOLVE_CONFLICTS_SET_RESULT_LISTENER("sync__resolve_conflicts_set_result"),
        MANUAL_MATCH_SCREEN_CONFLICTS_EMPTY("sync__manual_match_screen_no_conflicts"),
        MANUAL_MATCH_SCREEN_AFTER_RETRIEVE_CONTACT_MATCHES("sync__manual_match_screen_after_matches"),
        MANUAL_MATCH_SCREEN_UI_MATCHES_HANDLER_HANDLE_EVENT_START("sync__new_matches_found_event_start"),
        MANUAL_MATCH_SCREEN_UI_MATCHES_HANDLER_HANDLE_EVENT_GET_COPY("sync__new_matches_found_event_get_copy"),

        SYNC_FRAGMENT_GOT_EVENT("sync__sync_fragment_got_event"),
        /**
         * The Google sync result is reported by choosing one of these entries for the number of
         * friends found, with separate sets for the first login and for later logins.
         */
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_0("sync__google_found_friends_first_0"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_1_100("sync__google__found_friends_first_1_100"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_101_200("sync__google_found_friends_first_101_200"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_201_MORE("sync__google_found_friends_first_201"),

        GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_0("sync__google_found_friends_next_0"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_1_100("sync__google_found_friends_next_1_100"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_101_200("sync__google_found_friends_next_101_200"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_201_MORE("sync__google_found_friends_next_201"),

        GOOGLE_NEW_SYNC_FOUND_MATCHES("sync__google_found_matches"),
        HAS_LISTENERS_TO_NEW_MATCHES_EVENT("sync__has_listeners_to_new_matches_event");
    }

    enum class SettingsChangedEvent(val eventName: String) {
        /**
         * Settings change event for silencing the ringtone during spam calls.
         */
        SilentWhenSpam("settings__silent_ringtone_during_spam"),
    }

    fun trackSettingsChangedEvent(event: SettingsChangedEvent, mode: String?) {
        // mode becomes ITEM_NAME. A null mode sends the event with no parameters.
        trackFirebaseEvent(event.eventName, mode)
    }

    fun trackScreenEvent(event: ScreenEvent, label: String?, value: Long) {
        // The label and value always travel together here, because value is required.
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackPermissionsEvent(event: PermissionEvent) {
        // Sends a permission event with no list of granted permissions; the overload below adds
        // that list.
        trackFirebaseEvent(event.eventName)
    }

    fun trackPermissionsEvent(
        permissionEvent: PermissionEvent,
        permissionsToCheckAndReportAboutBeingGranted: Collection<PermissionGroup>?,
        alsoCheckOverlayPermission: Boolean
    ) {
        // The TreeSet sorts the granted names alphabetically and drops duplicates, so the label is
        // the same whatever order the caller's collection uses.
        val set = TreeSet<String>()

        val context = App.getInstance()

        // A null collection adds nothing. Only groups that PermissionManager reports as held are
        // added, each by its enum name.
        permissionsToCheckAndReportAboutBeingGranted?.forEach { permissionGroupToCheck ->
            if (PermissionManager.hasPermissionGroup(context, permissionGroupToCheck)) {
                set.add(permissionGroupToCheck.name)
            }
        }

        // The overlay check is separate from the groups and adds the fixed token ON_TOP when the
        // system alert window permission is granted.
        if (alsoCheckOverlayPermission) {
            if (SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(context)) {
                set.add("ON_TOP")
            }
        }

        // Joins the sorted names with commas and no trailing separator.
        val stringBuilder = StringBuilder()

        for (item in set) {
            if (stringBuilder.isNotEmpty()) {
                stringBuilder.append(',')
            }
            stringBuilder.append(item)
        }

        // With no granted items this is an empty string. Because that is not null, the event still
        // carries an empty ITEM_NAME rather than no parameters.
        val allGrantedPermissions = stringBuilder.toString()
        // The label step turns the commas into underscores. For example, a granted group named G
        // plus the overlay gives G,ON_TOP, which is sent as G_ON_TOP.
        trackFirebaseEvent(permissionEvent.eventName, allGrantedPermissions)
    }

    @Suppress("EnumEntryName")
    enum class ScreenEvent(val eventName: String) {
        MAIN_ACTIVITY__SWITCH_TAB("main_activity__switched_to_tab");
    }

    /**
     * Permission and terms-screen events. The GRANTED entries are meant for the overload above
     * that lists the granted groups.
     */
    enum class PermissionEvent(val eventName: String) {
        GRANTED_PERMISSIONS_ON_REGISTRATION("granted_permissions_on_registration"),
        GRANTED_PERMISSIONS_ON_ACCEPT_CONTACTS_UPLOAD_TERMS_ACTIVITY("accept_terms__permissions_granted"),
        ACCEPT_CONTACTS_UPLOAD_TERMS_ACTIVITY__SHOWN("accept_terms__shown"),
        ACCEPT_CONTACTS_UPLOAD_TERMS_ACTIVITY__ACCEPTED_TERMS("accept_terms__accepted_terms"),
    }

    /**
     * Caller-ID theme events with an optional label.
     */
    fun trackCallerIdThemeEvent(event: CallerIdThemeEvent, label: String? = null) {
        trackFirebaseEvent(event.eventName, label)
    }

    enum class CallerIdThemeEvent(val eventName: String) {
        THEME_VIEWED("caller_id_theme__theme_viewed"),
        THEME_APPLIED("caller_id_theme__theme_applied"),

        REACHED_CALLER_ID_THEME_CHOOSER_SCREEN("caller_id_theme__reached_theme_chooser_screen"),

        USER_REQUESTED_TO_REJECT_CALL("caller_id_theme__user_reject_call"),
        USER_REQUESTED_TO_ANSWER_CALL("caller_id_theme__user_answer_call"),

        DETECTED_POSSIBLE_BUG_OF_REPORTING_FAILED_CALL_REJECTION_ON_ANDROID_P("caller_id_theme__failed_call_reject_bug"),

        CHOSEN_TO_RESET_CALLER_ID_THEME_FOR_CONTACT("caller_id_theme__reset_for_contact");
    }

    /**
     * From here the wrappers look alike: each forwards the enum's eventName plus an optional label
     * and value to the label/value overload.
     */
    fun trackContactsBackupEvent(event: ContactsBackupEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackContactsDuplicateMergeEvent(event: ContactsDuplicatesMergeEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackContactDetailsEvent(event: ContactDetailsEvent, label: String? = null) {
        trackFirebaseEvent(event.eventName, label)
    }

    fun trackInvitationEvent(event: InvitationEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackNoAccessLoginEvent(event: NoAccessLoginEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackGeneralEvent(event: GeneralEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    /**
     * Scraper outcome events, sent through trackScraperEvent with an optional label and value.
     */
    enum class ScraperEvent(val eventName: String) {
        FB_NAME_NULL("name_is_null"),
        FB_NAME_IS_EMPTY_AFTER_REGEX("fb_name_is_empty_after_regex"),
        FB_FIND_USER_REGEX_3_SUCCESS("fb_find_user_regex_3_success"),
        FB_FIND_USER_REGEX_3_SUCCESS_WITH_NAME_AND_ID("fb_find_user_regex_3_ok_with_name_and_id"),
        FB_FIND_USER_REGEX_1_SUCCESS("fb_find_user_regex_1_success"),
        FB_FIND_USER_REGEX_1_SUCCESS_WITH_NAME_AND_ID("fb_find_user_regex_1_ok_with_name_and_id"),
        FB_FIND_USER_REGEX_2_SUCCESS("fb_find_user_regex_2_success"),
        FB_USER_PRELOADED_BUT_NO_USER_ID("fb_user_preloaded_but_no_user_id"),

        FB_FOUND_PROFILE_MANUAL_MATCH("fb_found_profile_manual_match"),
        LN_FOUND_PROFILE_MANUAL_MATCH("ln_found_profile_manual_match"),
        TW_FOUND_PROFILE_MANUAL_MATCH("tw_found_profile_manual_match"),
    }

    fun trackScraperEvent(event: ScraperEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackPremiumSyncEvent(event: PremiumSyncEvent, value: Long? = null) {
        // The named argument value = value picks the label/value overload with a null label. The
        // Bundle then holds only VALUE when a value is given, and no Bundle is built when it is
        // null.
        trackFirebaseEvent(event.eventName, value = value)
    }

    /**
     * Premium sync events. The metadata and data stages each have entries for shown, got, none,
     * error and timeout.
     */
    enum class PremiumSyncEvent(val eventName: String) {
        SHOWN_PREMIUM_SYNC_LOGIN_ACTIVITY("premium_sync__activity_shown"),
        GOT_PREMIUM_SYNC_CONTACTS_METADATA("premium_sync__premium_sync_metadata"),
        GOT_NO_RESULTS_FOR_PREMIUM_SYNC_CONTACTS_METADATA("premium_sync__no_premium_sync_metadata"),
        ERROR_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_METADATA("premium_sync__error_get_sync_metadata"),
        TIMEOUT_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_METADATA("premium_sync__timeout_get_sync_metadata"),

        SHOWN_PREMIUM_SYNC_LOGIN_FRAGMENT("premium_sync__fragment_shown"),
        GOT_PREMIUM_SYNC_CONTACTS_DATA("premium_sync__premium_sync_data"),
        GOT_NO_RESULTS_FOR_PREMIUM_SYNC_CONTACTS_DATA("premium_sync__no_premium_sync_data"),
        ERROR_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_DATA("premium_sync__error_get_sync_data"),
        TIMEOUT_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_DATA("premium_sync__timeout_get_sync_data");
    }

    fun trackSyncStageEnded(syncStage: SyncStage.StageType, isBackgroundSync: Boolean, e: Exception?) {
        // For example, a stage named FETCH in a background sync that failed with an IOException
        // gives stage_FETCH_isBack_true_exception_IOException. Without an exception, the label
        // ends after the Boolean.
        val eventLabel = if (e == null) {
            "stage_" + syncStage.name + "_isBack_" + isBackgroundSync
        } else {
            "stage_" + syncStage.name + "_isBack_" + isBackgroundSync + "_exception_" + e.javaClass.simpleName
        }

        trackSyncEvent(SyncEvent.SYNC_STAGE_ENDED_EVENT, eventLabel)
    }

    /**
     * Builds the label the same way as trackSyncStageEnded, but reports it under the stage-failed
     * event.
     */
    fun trackSyncStageFailed(syncStage: SyncStage.StageType, isBackgroundSync: Boolean, e: Exception?) {
        val eventLabel = if (e == null) {
            "stage_" + syncStage.name + "_isBack_" + isBackgroundSync
        } else {
            "stage_" + syncStage.name + "_isBack_" + isBackgroundSync + "_exception_" + e.javaClass.simpleName
        }

        trackSyncEvent(SyncEvent.SYNC_STAGE_FAILED_EVENT, eventLabel)
    }

    fun trackSyncStageStarted(syncStage: SyncStage.StageType, isBackgroundSync: Boolean) {
        // Has no exception part, so the label is stage_<name>_isBack_<true|false>.
        val eventLabel = "stage_" + syncStage.name + "_isBack_" + isBackgroundSync

        trackSyncEvent(SyncEvent.SYNC_STAGE_STARTED_EVENT, eventLabel)
    }

    /**
     * The screen name is always sent as ITEM_NAME. A non-null label is appended after a double
     * underscore, so screen MAIN with label yearly becomes MAIN__yearly.
     */
    fun trackPremiumEvent(premiumEvent: PremiumEvent, prePurchaseScreen: PrePurchaseScreen, label: String?) {
        if (label == null) {
            trackFirebaseEvent(premiumEvent.eventName, prePurchaseScreen.name)
        } else {
            val s = prePurchaseScreen.name + "__" + label
            trackFirebaseEvent(premiumEvent.eventName, s)
        }
    }

    /**
     * Missed-call assistant events, sent through trackMissedCallAssistantEvent with an optional
     * label.
     */
    enum class MissedCallAssistantEvent(val eventName: String) {
        MISSED_CALL_ASSISTANT_TUTORIAL_DIALOG_FRAGMENT_SHOWN("missed_call_assist__tutorial_shown"),
        MISSED_CALL_ASSISTANT_TUTORIAL_PERMISSION_DENIED_DIALOG_FRAGMENT_SHOWN("missed_call_assist__perm_denied_shown"),
        MISSED_CALL_ASSISTANT_TUTORIAL_DIALOG_FRAGMENT__TURNED_ON_ASSISTANT("missed_call_assist__tutorial_turn_on"),

        MISSED_CALL_ASSISTANT_ENABLED_DIALOG_FRAGMENT_SHOWN("missed_call_assist__enabled_shown"),
        AFTER_CALL_MISSED_CALL_ASSISTANT_ENABLED_DIALOG_FRAGMENT_SHOWN("missed_call_assist__aftercall_on_shown"),

        AFTER_CALL_ACTIVITY__CLICKED_ASSISTANT_ACTION_ITEM_TO_TURN_IT_ON("after_call__assistant_item_click"),
        AFTER_CALL_ACTIVITY__CLICKED_ASSISTANT_SETTINGS_ACTION_ITEM("after_call__assistant_settings_click"),
        SETTINGS__TURNED_OFF_MISSED_CALL_ASSISTANT("settings__turn_off_missed_call_assistant"),

        MISSED_CALL_ASSISTANT_ADD_EXCLUDED_CONTACTS_FRAGMENT_SHOWN("missed_call_assist__add_exclude_shown"),
        MISSED_CALL_ASSISTANT_ADD_EXCLUDED_CONTACTS_FRAGMENT__ADDED_PHONES_TO_EXCLUSION_LIST("missed_call_assist__added_phones_list"),
        MISSED_CALL_ASSISTANT_ADD_EXCLUDED_CONTACTS_FRAGMENT__SELECTED_ALL_PHONES("missed_call_assist__select_all_click"),

        MISSED_CALL_ASSISTANT_EXCLUSION_LIST_FRAGMENT_SHOWN("missed_call_assist__exclude_list_shown"),
        MISSED_CALL_ASSISTANT_EXCLUSION_LIST_FRAGMENT__SELECTED_TO_INCLUDE_ALL_EXCLUDED_PHONES("missed_call_assist__select_all_phones"),
        MISSED_CALL_ASSISTANT_EXCLUSION_LIST_FRAGMENT__ADDED_REMAINING_PHONES_OF_EXCLUDED_CONTACT("missed_call_assist__add_remaining_phones"),

        SETTINGS__CHOSEN_TARGET_TO_ENABLE_MISSED_CALL_ASSISTANT_FOR("settings__chose_enable_miss_call_assist"),

        SENT_SMS("sent_sms"),
        GOT_PUSH_NOTIFICATION_OF_ACCEPTING_TIME_TO_RETURN_CALL("got_push_notification_time_to_return_call")
    }

    fun trackMissedCallAssistantEvent(event: MissedCallAssistantEvent, label: String? = null) {
        trackFirebaseEvent(event.eventName, label)
    }

    /**
     * Full report events with an optional label and value.
     */
    fun trackFullReportEvent(event: FullReportEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackSmartCloudSuccessEvent(api: String) {
        // The api string itself becomes the event name, rewritten like any other name before it is
        // logged.
        trackFirebaseEvent(api)
    }

    /**
     * Purchase tracking failures. trackPurchaseTrackingEvent can attach extra data as the label.
     */
    enum class PurchaseTrackingErrorEvent(val eventName: String) {
        PURCHASE_NOT_VALIDATED_ON_SERVER("purchase_not_validated_on_server"),
        PURCHASE_NOT_FETCHED_FROM_GOOGLE("purchase_not_fetched_from_google")
    }

    fun trackPromoEvent(promoEvent: PromoEvent) {
        // Sends a promo event with no parameters.
        trackFirebaseEvent(promoEvent.eventName)
    }

    fun trackPurchaseTrackingEvent(purchaseTrackingErrorEvent: PurchaseTrackingErrorEvent, extraData: String?) {
        // extraData becomes ITEM_NAME. A null value sends the event without parameters.
        trackFirebaseEvent(purchaseTrackingErrorEvent.eventName, extraData)
    }

    /**
     * Promotion events sent through trackPromoEvent.
     */
    enum class PromoEvent(val eventName: String) {
        INVITATION_PREMIUM_FREE_TRIAL_ENDING_SOON_NOTIFICATION_APPEARED("promo__notif_premium_free_trial_end_soon"),

        NOT_REGISTERED_NOTIFICATION_PRESSED("promo__not_registered_notification_click"),

        GOOGLE_SIGN_IN_PROMOTION_ACTIVITY__SHOWN("promo__google_sign_in_promo_shown"),
        GOOGLE_SIGN_IN_PROMOTION_ACTIVITY__CHOSEN_TO_LOGIN("promo__google_sign_in_promo_login_click"),
        GOOGLE_SIGN_IN_PROMOTION_ACTIVITY__SUCCEEDED_TO_LOGIN("promo__google_sign_in_promo_login_done"),

        CLICKED_ON_DRAWER_APP_PROMOTION_ITEM("taps_calendar_promo_side_menu"),

        TWITTER_SHOWED_PROMOTION_AFTER_LOGIN("twitter_show_promo_after_login"),
        TWITTER_LOGIN_PROMOTION_PRESSED_OK("twitter_promo_pressed_ok"),
        TWITTER_LOGIN_PROMOTION_PRESSED_CANCEL("twitter_promo_pressed_cancel"),

        CLICKED_ON_CONTACTS_FRAGMENT_APP_PROMOTION_LIST_ITEM("taps_calendar_promo_contacts"),
        CLICKED_ON_HISTORY_FRAGMENT_APP_PROMOTION_LIST_ITEM("taps_calendar_promo_call_log");
    }

    /**
     * Call-recording events with an optional label and value.
     */
    fun trackPhoneCallRecordingEvent(event: PhoneCallRecordingEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    /**
     * This method and the next two are marked deprecated. They still send their constants like any
     * other fixed-name method.
     */
    @Deprecated(message = "Deprecation of Messenger ID logic")
    fun trackThirdPartyNotificationsIdentificationServiceCalledWithRelevantData() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_SERVICE_CALLED)
    }

    @Deprecated(message = "Deprecation of Messenger ID logic")
    fun trackThirdPartyNotificationsIdentificationServiceShowResult() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_FOUND_SERVICE)
    }

    @Deprecated(message = "Deprecation of Messenger ID logic")
    fun trackThirdPartyNotificationsIdentificationPressedOnEnableSetting() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_PRESSED_ON_ENABLE_SETTING)
    }

    /**
     * The dialog and permission events from here on are not deprecated and send their constants
     * with no parameters.
     */
    fun trackThirdPartyNotificationsIdentificationPressedOnEnabledInDialog() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_ENABLED_PRESSED)
    }

    fun trackThirdPartyNotificationsIdentificationPressedOnLaterInDialog() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_LATER_PRESSED)
    }

    fun trackThirdPartyNotificationsIdentificationPermissionGrantedFromDialog() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_PERMISSION_GRANTED)
    }

    /**
     * When there is no Bundle, the string template writes null in place of the parameters.
     */
    private fun eventLogMessage(eventName: String, params: Bundle?): String {
        return "trackFirebaseEvent eventName:$eventName params:${params?.toDebugString()}"
    }

    fun trackFirebaseEvent(@androidx.annotation.Size(min = 1, max = 40.toLong()) eventName: String, bundle: Bundle? = null) {
        // listOfNotNull turns the nullable tracker into a list of zero or one element. The body,
        // including the log line, runs only when Firebase started.
        listOfNotNull(firebaseAnalyticsTracker).forEach { trackingInstance ->
            Logger.i(LogTag.ANALYTICS, { eventLogMessage(eventName, bundle) })
            try {
                // Whitespace, commas and colons each become one underscore. For example, sync
                // stage:done is logged as sync_stage_done. No other characters are changed.
                val sanitizedEventName = eventName.replace(Regex("[\\s,:]"), "_")
                // Any Throwable from logEvent is ignored, so no failure in tracking reaches any
                // caller in this object.
                trackingInstance.logEvent(sanitizedEventName, bundle)
            } catch (ignored: Throwable) {
                // analytics failures must not affect the caller
            }
        }
    }

    /**
     * Packs an optional label and an optional value into the standard ITEM_NAME and VALUE
     * parameters. With neither present, no Bundle is built.
     */
    fun trackFirebaseEvent(@Size(min = 1L, max = 40L) eventName: String, label: String? = null, value: Long? = null) {
        if (label == null && value == null) {
            // The cast makes Kotlin pick the Bundle overload. A bare null could also match this
            // overload's label parameter.
            trackFirebaseEvent(eventName, null as Bundle?)
        } else {
            val bundle = Bundle()
            if (label != null) {
                // The label is rewritten the same way as event names, so a label of a b becomes
                // a_b.
                val sanitizedEventLabel = label.replace(Regex("[\\s,:]"), "_")
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sanitizedEventLabel)
            }
            if (value != null) {
                // The value is stored as a Long under FirebaseAnalytics.Param.VALUE, alongside any
                // label.
                bundle.putLong(FirebaseAnalytics.Param.VALUE, value)
            }
            trackFirebaseEvent(eventName, bundle)
        }
    }

    /**
     * Sends string parameters. Both keys and values are rewritten before they are stored in the
     * Bundle.
     */
    fun trackFirebaseEvent(@androidx.annotation.Size(min = 1L, max = 40.toLong()) eventName: String, params: Map<String, String>) {
        // An empty map sends the event with no Bundle rather than with an empty one.
        if (params.isEmpty()) {
            trackFirebaseEvent(eventName)
        } else {
            // Compiled once here and reused for every key and value in this call.
            val regex = Regex("[\\s,:]")

            val bundle = Bundle()
            for ((key, value) in params) {
                // Because keys are rewritten too, keys that differ only in those characters, such
                // as a b and a_b, collapse into one. The entry that comes later in the map's
                // iteration order overwrites the earlier one.
                bundle.putString(key.replace(regex, "_"), value.replace(regex, "_"))
            }
            trackFirebaseEvent(eventName, bundle)
        }
    }

    /**
     * Sends a success flag as a Long parameter named success, 1 for true and 0 for false.
     */
    fun trackFirebaseSuccessfulEvent(@androidx.annotation.Size(min = 1L, max = 40.toLong()) eventName: String, success: Boolean) {
        val bundle = Bundle().apply {
            putLong("success", if (success) 1L else 0L)
        }

        trackFirebaseEvent(eventName, bundle)
    }
}
