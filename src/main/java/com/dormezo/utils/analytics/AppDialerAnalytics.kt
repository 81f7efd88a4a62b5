/*
 * Translates dialer and messaging-app callbacks from MessagingAnalyticsTracker into analytics
 * events, one analytics.track call per callback with a fixed event constant and a small parameter
 * map. Enum choices are sent as 1-based ordinals and list arguments as comma-joined strings.
 * Paired callbacks for the customization and settings screens send the same event and differ only
 * in sub_screen_name.
 */
package com.dormezo.utils.analytics

import javax.inject.Inject
import unnamed.MessagingAnalyticsTracker
import unnamed.Option
import unnamed.VendorType

class AppDialerAnalytics @Inject constructor(private val analytics: Analytics) : MessagingAnalyticsTracker {

    override fun messageCLick(messenger: String) {
        analytics.track(
            EventToProvider.message_click_in_dialer,
            mapOf("messenger" to messenger)
        )
    }

    /**
     * Sends all five ad-load flags as Booleans in one event, so a single call describes the whole
     * ad lifecycle of the session.
     */
    override fun onCallSessionEnded(
        adLoadRequested: Boolean,
        adLoadStarted: Boolean,
        adLoaded: Boolean,
        adShown: Boolean,
        adLoadDisabled:Boolean
    ) {
        analytics.track(
            EventToProvider.call_session_ended,
            mapOf(
                "ad_load_requested" to adLoadRequested,
                "ad_load_started" to adLoadStarted,
                "ad_loaded" to adLoaded,
                "ad_shown" to adShown,
                "ad_load_disabled" to adLoadDisabled
            )
        )
    }

    /**
     * The ordinal is shifted by one, so the first VendorType constant is reported as "1";
     * reordering the enum changes the reported values.
     */
    override fun onCustomizationDefaultDialerOptionSelected(type: VendorType) {
        analytics.track(
            EventToProvider.deaful_dialer_option,
            mapOf(
                "sub_screen_name" to "customization",
                "option" to (type.ordinal + 1).toString(),
            )
        )
    }

    /**
     * Shares dialpad_option with onDialpadOptionSelected; only sub_screen_name tells the
     * customization screen apart from settings.
     */
    override fun onCustomizationDialpadOptionSelected(type: Option) {
        analytics.track(
            EventToProvider.dialpad_option,
            mapOf(
                "sub_screen_name" to "customization",
                "option" to (type.ordinal + 1).toString(),
            )
        )
    }

    override fun onDefaultDialerOptionSelected(type: VendorType) {
        analytics.track(
            EventToProvider.deaful_dialer_option,
            mapOf(
                "sub_screen_name" to "settings",
                "option" to (type.ordinal + 1).toString(),
            )
        )
    }

    override fun onDialpadOptionSelected(type: Option) {
        analytics.track(
            EventToProvider.dialpad_option,
            mapOf(
                "sub_screen_name" to "settings",
                "option" to (type.ordinal + 1).toString(),
            )
        )
    }

    /**
     * Both values are forwarded unchanged.
     */
    override fun onFirstCallMessageAppsHintInteracted(action: String, option: String) {
        analytics.track(
            EventToProvider.first_call_hint_interacted,
            mapOf(
                "action" to action,
                "option" to option,
            )
        )
    }

    /**
     * An empty list is sent as an empty string, and names that contain commas cannot be told apart
     * after joining.
     */
    override fun onFirstCallMessageAppsHintShown(socialApps: List<String>, callDirection: String) {
        analytics.track(
            EventToProvider.first_call_hint_shown,
            mapOf(
                "social_available" to socialApps.joinToString(separator = ","),
                "call_direction" to callDirection
            )
        )
    }

    override fun onFirstCallMessageAppsHintSuppressed(reason: String) {
        analytics.track(
            EventToProvider.first_call_hint_suppressed,
            mapOf("reason" to reason)
        )
    }

    /**
     * Uses the same comma-joined encoding as the hint-shown event, under apps_available.
     */
    override fun onMessageAppsMenuShown(messageApps: List<String>) {
        analytics.track(
            EventToProvider.dialer_actions_menu_shown,
            mapOf("apps_available" to messageApps.joinToString(separator = ","))
        )
    }

    /**
     * was_default_action stays a Boolean, unlike the stringified options elsewhere.
     */
    override fun onMessagesAppSelected(messagesApp: String, isDefault: Boolean) {
        analytics.track(
            EventToProvider.dialer_action_selected,
            mapOf(
                "option" to messagesApp,
                "was_default_action" to isDefault
            )
        )
    }

    override fun onUnavailableMessagesAppClick(messagesApp: String, reason: String) {
        analytics.track(
            EventToProvider.dialer_action_unavailable_tapped,
            mapOf(
                "option" to messagesApp,
                "reason" to reason
            )
        )
    }

    /**
     * Sends only the event, with no parameter map.
     */
    override fun trackAddConference() {
        analytics.track(EventToProvider.default_dialer_conference_call)
    }

    override fun trackCallType(callDirection: String) {
        analytics.track(
            EventToProvider.default_dialer_call_session,
            mapOf("call_direction" to callDirection)
        )
    }
}
