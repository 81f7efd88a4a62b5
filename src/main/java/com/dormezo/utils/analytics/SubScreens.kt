/*
 * String constants naming screens and sub-screens, each value equal to its constant's name and
 * grouped by blank lines. Because the values are plain strings, renaming a constant without also
 * changing its string leaves the two different.
 */
package com.dormezo.utils.analytics

object SubScreens {
    const val search_spammers = "search_spammers"
    const val search_contacts = "search_contacts"
    const val dormezo_search = "dormezo_search"
    const val contact_details = "contact_details"
    const val invite_friends = "invite_friends"
    const val free_gift = "free_gift"
    const val rate_us_popup = "rate_us_popup"
    const val privacy_page = "privacy_page"
    const val go_pro = "go_pro"
    const val profile_page = "profile_page"
    const val onboarding_pro = "onboarding_pro"
    const val duplicates = "duplicates"
    /**
     * premium_sync and call_themes carry the same string values as the like-named constants in
     * PremiumFeature, so a received string alone cannot tell which object produced it.
     */
    const val premium_sync = "premium_sync"

    const val tab_sync = "tab_sync"
    const val tab_blocking = "tab_blocking"
    const val tab_contacts = "tab_contacts"
    const val menu = "menu"
    const val settings = "settings"
    const val themes = "themes"
    const val backup = "backup"
    const val favorites = "favorites"
    const val settings_spam_detector = "settings_spam_detector"
    const val reset = "reset"
    const val customization = "customization"
    const val system = "system"

    const val incoming_call = "incoming_call"
    const val outgoing_call = "outgoing_call"
    const val after_call = "after_call"
    const val after_sms = "after_sms"
    const val missed_incoming_call = "missed_incoming_call"
    const val call_history = "call_history"

    const val promo_notification = "promo_notification"

    const val onboarding_screen = "onboarding_screen"
    const val native_google_popup = "native_google_popup"
    const val slider_screen = "slider_screen"
    const val sms_verification_screen = "sms_verification_screen"
    const val contact_book = "contact_book"
    const val touch_to_sync = "touch_to_sync"
    const val phone_number_sign_in = "phone_number_sign_in"
    const val call_blocker = "call_blocker"
    const val call_recorder = "call_recorder"
    const val call_themes = "call_themes"
}
