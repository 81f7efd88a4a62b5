/*
 * Declares the analytics events for messaging: conference and call type, the messaging-app hint
 * and menu, chosen messaging apps, dialer and dialpad choices, and a finished call session's ad
 * state. Implementations decide where each event is sent.
 */
package unnamed

interface MessagingAnalyticsTracker {

    fun trackAddConference()
    fun trackCallType(callDirection: String)

    fun onUnavailableMessagesAppClick(messagesApp: String, reason: String)
    fun onFirstCallMessageAppsHintSuppressed(reason: String)
    fun onFirstCallMessageAppsHintShown(socialApps: List<String>, callDirection: String)
    fun onFirstCallMessageAppsHintInteracted(action: String, option: String)

    fun onMessageAppsMenuShown(messageApps: List<String>)
    fun onMessagesAppSelected(messagesApp: String, isDefault: Boolean)

    fun messageCLick(messenger: String)
    fun onDefaultDialerOptionSelected(type: VendorType)
    fun onDialpadOptionSelected(type: Option)
    fun onCustomizationDialpadOptionSelected(type: Option)
    fun onCustomizationDefaultDialerOptionSelected(type: VendorType)
    /**
     * Takes five separate flags that record how far the session's ad got, from load request to
     * display, plus whether loading was disabled.
     */
    fun onCallSessionEnded(
        adLoadRequested: Boolean,
        adLoadStarted: Boolean,
        adLoaded: Boolean,
        adShown: Boolean,
        adLoadDisabled: Boolean
    )
}
