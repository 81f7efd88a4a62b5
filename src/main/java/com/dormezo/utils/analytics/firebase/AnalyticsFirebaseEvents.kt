/*
 * Defines the fixed event-name strings for analytics logging, all as compile-time constants in one
 * object, with two source-only marker annotations that tag each name. Every constant here carries
 * SuccessfulEvent, while StringsMapEvent tags a subset, mainly the verification, backup-button,
 * missed-call, revenue and after-call names. Because the values are const, the compiler copies
 * them into each caller, so callers must be rebuilt after a value changes.
 */
package com.dormezo.utils.analytics.firebase

import kotlin.annotation.AnnotationRetention

/**
 * The string value, not the constant's name, is what gets recorded, and the two often differ
 * (REGISTRATION__USER_SET_AS_DIALER holds "registration_dialer_default_permission"). Renaming a
 * constant therefore leaves reports unchanged, while editing a value starts a new event series.
 */
object AnalyticsFirebaseEvents {
    /**
     * SOURCE retention keeps this marker out of the compiled output, so runtime reflection cannot
     * see it and only source-level tools can read it.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class StringsMapEvent

    /**
     * Also source-only, like StringsMapEvent; every constant below carries this tag, so it marks
     * no subset within this object.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SuccessfulEvent

    /**
     * These four registration names have only SuccessfulEvent and no StringsMapEvent, unlike the
     * verification entries that follow.
     */
    @SuccessfulEvent
    const val REGISTRATION__USER_GRANTED_NOTIFICATION_PERMISSION = "registration_notifications_permission"

    @SuccessfulEvent
    const val REGISTRATION__USER_GRANTED_NOTIFICATION_LISTENER_PERMISSION =
        "registration_notification_listener_perm"

    @SuccessfulEvent
    const val REGISTRATION__USER_SET_AS_DIALER = "registration_dialer_default_permission"

    @SuccessfulEvent
    const val REGISTRATION__USER_SET_AS_CALLER_ID = "registration_callerid_default_permission"

    /**
     * This is the first name tagged with both markers, and annotation order does not matter: later
     * entries list SuccessfulEvent first.
     */
    @StringsMapEvent
    @SuccessfulEvent
    const val REACHED_VERIFICATION_FRAGMENT = "view_verification_code_screen"

    @StringsMapEvent
    @SuccessfulEvent
    const val STARTED_LOGIN_TO_GOOGLE_FOR_VERIFICATION =
        "view_google_login_screen"


    @SuccessfulEvent
    const val EXACT_ALARM_PERMISSION__REQUESTED_PERMISSION_VIA_DIALOG =
        "view_exact_alarm_permission"

    @SuccessfulEvent
    const val EXACT_ALARM_PERMISSION__DETECTED_PERMISSION_GRANTED =
        "user_granted_exact_alarm_permission"


    /**
     * Only the button-press backup event is tagged StringsMapEvent; the two completion events
     * after it are not.
     */
    @StringsMapEvent
    @SuccessfulEvent
    const val BACKUP__PRESSED_BACKUP_BUTTON = "tap_backup_button"

    @SuccessfulEvent
    const val BACKUP__COMPLETED_MANUAL_BACKUP = "manual_backup_completed"

    @SuccessfulEvent
    const val BACKUP__COMPLETED_AUTOMATIC_BACKUP = "auto_backup_completed"


    /**
     * None of the six ad-consent names carry StringsMapEvent, and their values mix single and
     * double underscores, so keep each value exactly as written.
     */
    @SuccessfulEvent
    const val AD_CONSENT__DIALOG_DISMISSED = "admob_tcf_respond"

    @SuccessfulEvent
    const val AD_CONSENT__DETECTED_PERSONALIZED_ADS_ON_DIALOG_DISMISSED =
        "user_consent_admob_tcf"

    @SuccessfulEvent
    const val AD_CONSENT__LOADED_BANNER_AD_WITHOUT_CONSENT =
        "ad_consent__banner_ad_without_consent"

    @SuccessfulEvent
    const val AD_CONSENT__LOADED_BANNER_AD_WITH_CONSENT =
        "ad_consent__banner_ad_with_consent"

    @SuccessfulEvent
    const val AD_CONSENT__LOADED_NATIVE_AD_WITHOUT_CONSENT =
        "ad_consent__native_ad_without_consent"

    @SuccessfulEvent
    const val AD_CONSENT__LOADED_NATIVE_AD_WITH_CONSENT =
        "ad_consent__native_ad_with_consent"

    /**
     * From here to the end of the object, every constant carries both markers.
     */
    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL = "missed_call"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_WORKER_STARTED_WORK =
        "missed_call_r_w_started_work"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_WORKER_FAILED =
        "missed_call_r_w_failed"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_WORKER_INTERRUPTED =
        "missed_call_r_w_interrupted"

    /**
     * Event names in Firebase Analytics may have at most 40 characters, and several values here
     * come close: "missed_call_r_w_not_allowed_before_show" has 39, so any prefix added to these
     * names would push them past the limit.
     */
    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_WORKER_INTERRUPTED_BEFORE_SHOW_UI =
        "missed_call_r_w_interrupted_before_show"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_WORKER_NOT_ALLOWED_BEFORE_SHOW_UI =
        "missed_call_r_w_not_allowed_before_show"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_WORKER_ADS_NO_WAIT_TIME =
        "missed_call_r_w_ads_no_wait_time"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_WORKER_FEATURE_NOT_ALLOWED =
        "missed_call_r_w_feature_not_allowed"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_WORKER_NO_MISSED_CALLS =
        "missed_call_r_w_no_missed_calls"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_SERVICE_STARTED =
        "missed_call_r_service_started"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_SHOULD_APPEAR =
        "missed_call_r_w_should_appear"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_APPEARED =
        "missed_call_r_w_appeared"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_USER_NOT_READY_FOR_ADS =
        "missed_call_r_user_not_ready_for_ads"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_APPEAR_FAILED =
        "missed_call_r_w_appear_failed"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_CLOSE_REASON_PHONE_CALL =
        "missed_call_r_close_reason_phone_call"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_CLOSE_REASON_AFTER_CALL =
        "missed_call_r_close_reason_after_call"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_CLOSE_REASON_NO_CALLS =
        "missed_call_r_close_reason_no_calls"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER__VIEWED =
        "missed_calls_reminder_viewed"

    /**
     * The value says "status" rather than "toggled", and the prefix "missed_calls" differs from
     * the "missed_call_r" prefix used by most neighbours, so searches should use the value itself.
     */
    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER__TOGGLED_BY_USER =
        "missed_calls_reminder_status"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_REMIND_ME_LATER_CLICK =
        "missed_call_r_remind_me_later_click"

    /**
     * "missed_call_r_remind_me_later_type_click" is exactly 40 characters long, which is the
     * maximum Firebase Analytics allows, so this value cannot gain even one character.
     */
    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_REMIND_ME_LATER_TYPE_CLICK =
        "missed_call_r_remind_me_later_type_click"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_REMIND_ME_LATER_SET =
        "missed_call_r_remind_later_set"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_ALARM_SCHEDULED =
        "missed_call_r_alarm_scheduled"

    @SuccessfulEvent
    @StringsMapEvent
    const val MISSED_CALL_REMINDER_SERVICE_FAILED_TO_START =
        "missed_call_r_service_failed_to_start"


    /**
     * Each revenue constant's value repeats its name in lower case, and entries are kept in
     * declaration order, so match on the exact digit suffix and not on its length.
     */
    @SuccessfulEvent
    @StringsMapEvent
    const val REVENUE_THRESHOLD_001 =
        "revenue_threshold_001"

    @SuccessfulEvent
    @StringsMapEvent
    const val REVENUE_THRESHOLD_0005 =
        "revenue_threshold_0005"

    @SuccessfulEvent
    @StringsMapEvent
    const val REVENUE_THRESHOLD_005 =
        "revenue_threshold_005"

    @SuccessfulEvent
    @StringsMapEvent
    const val REVENUE_THRESHOLD_010 =
        "revenue_threshold_010"

    @SuccessfulEvent
    @StringsMapEvent
    const val REVENUE_THRESHOLD_025 =
        "revenue_threshold_025"

    @SuccessfulEvent
    @StringsMapEvent
    const val REVENUE_THRESHOLD_050 =
        "revenue_threshold_050"

    @SuccessfulEvent
    @StringsMapEvent
    const val REVENUE_THRESHOLD_100 =
        "revenue_threshold_100"

    /**
     * Each messaging-app button gets its own constant, so supporting another app means adding
     * another constant with both markers.
     */
    @SuccessfulEvent
    @StringsMapEvent
    const val AFTER_CALL_VIEWED =
        "after_call_viewed"

    @SuccessfulEvent
    @StringsMapEvent
    const val AFTER_CALL_SIGNAL_BUTTON_PRESSED =
        "after_call_signal_button_pressed"

    @SuccessfulEvent
    @StringsMapEvent
    const val AFTER_CALL_VIBER_BUTTON_PRESSED =
        "after_call_viber_button_pressed"

    @SuccessfulEvent
    @StringsMapEvent
    const val AFTER_CALL_WHATSAPP_BUTTON_PRESSED =
        "after_call_whatsapp_button_pressed"

    /**
     * The object ends here, so new names go above this point and should follow the same
     * lower_snake_case style and the 40-character limit.
     */
    @SuccessfulEvent
    @StringsMapEvent
    const val AFTER_CALL_TELEGRAM_BUTTON_PRESSED =
        "after_call_telegram_button_pressed"
}
