package com.dormezo.syncmeapp.config.categories.impl

import com.dormezo.general.enums.NotificationListenerABTestVariant
import unnamed.PrefsStore

/**
 * Stored state of the main screen's prompts: the notification-identification (social apps) dialog,
 * the Telegram promo and the home-screen shortcut suggestion. The A/B values come from the same
 * preferences that NotificationListenerABTestUtil reads.
 */
object ShortcutPromptConfig {
    private const val KEY_SOCIAL_APPS_PROMPT_SHOWN = "pref_social_apps_prompt_shown"
    private const val KEY_TELEGRAM_PROMO_VISIBLE = "pref_telegram_promo_visible"
    private const val KEY_TELEGRAM_PROMO_COUNT = "pref_telegram_promo_count"
    private const val KEY_SHORTCUT_SUGGESTION_DONT_ASK_AGAIN = "pref_shown_shortcut_suggestion_dont_ask_again"
    private const val KEY_FULL_DATA_PHONE_NUMBER = "pref_full_data_phone_number"

    private val prefs get() = PrefsStore.prefs

    fun notificationListenerVariant(): NotificationListenerABTestVariant = PrefsStore.notificationListenerAbTestVariant

    fun abTestCounter(): Int = PrefsStore.notificationListenerAbTestSessionsSinceAssignment

    /** The app's version code, which the existing-user A/B checks compare with the assigned one. */
    fun existingUserFlag(): Int = PrefsStore.versionCode

    fun isPromptShown(): Boolean = prefs.getBoolean(KEY_SOCIAL_APPS_PROMPT_SHOWN, false)

    fun setSocialAppsPromptShown(shown: Boolean) {
        prefs.edit().putBoolean(KEY_SOCIAL_APPS_PROMPT_SHOWN, shown).apply()
    }

    /** How many times the main screen was shown; the prompt waits for the second time. */
    fun getPromptCount(): Int = PrefsStore.numberOfMainActivityShown.toInt()

    fun isTelegramPromoEnabled(): Boolean = prefs.getBoolean(KEY_TELEGRAM_PROMO_VISIBLE, true)

    fun setTelegramPromoVisible(visible: Boolean) {
        prefs.edit().putBoolean(KEY_TELEGRAM_PROMO_VISIBLE, visible).apply()
    }

    fun telegramPromoCount(): Int = prefs.getInt(KEY_TELEGRAM_PROMO_COUNT, 0)

    fun setTelegramPromoCount(count: Int) {
        prefs.edit().putInt(KEY_TELEGRAM_PROMO_COUNT, count).apply()
    }

    fun setShownShortcutSuggestionDontAskAgain(dontAskAgain: Boolean) {
        prefs.edit().putBoolean(KEY_SHORTCUT_SUGGESTION_DONT_ASK_AGAIN, dontAskAgain).apply()
    }

    /** Digits of a phone number whose look-ups show full data; none unless one was stored. */
    fun getFullDataPhoneNumber(): String? = prefs.getString(KEY_FULL_DATA_PHONE_NUMBER, null)
}
