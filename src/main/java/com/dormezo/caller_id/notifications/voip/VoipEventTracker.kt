package com.dormezo.caller_id.notifications.voip

import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Helper class for tracking VoIP-specific analytics events.
 *
 * This tracker provides a centralized way to log VoIP call events with proper
 * provider identification for analytics and debugging.
 *
 * Supported VoIP providers:
 * - WhatsApp (com.whatsapp)
 * - Telegram (org.telegram.messenger)
 * - Viber (com.viber.voip)
 * - Signal (org.thoughtcrime.securesms)
 */
@Singleton
class VoipEventTracker @Inject constructor(
    private val analytics: Analytics,
) {
    companion object {
        private const val TAG = "VoipEventTracker"

        // VoIP package names
        private const val WHATSAPP_PACKAGE = "com.whatsapp"
        private const val TELEGRAM_PACKAGE = "org.telegram.messenger"
        private const val VIBER_PACKAGE = "com.viber.voip"
        private const val SIGNAL_PACKAGE = "org.thoughtcrime.securesms"

        // All known VoIP packages
        private val VOIP_PACKAGES = setOf(
            WHATSAPP_PACKAGE,
            TELEGRAM_PACKAGE,
            VIBER_PACKAGE,
            SIGNAL_PACKAGE
        )
    }

    /**
     * Check if the given package name belongs to a known VoIP application.
     *
     * @param packageName The package name to check
     * @return true if this is a known VoIP package, false otherwise
     */
    fun isVoipPackage(packageName: String): Boolean {
        // Exact, case-sensitive match against the four listed packages only.
        return packageName in VOIP_PACKAGES
    }

    /**
     * Track when a VoIP call ends.
     *
     * @param packageName The VoIP application package name
     * @param durationMillis Optional call duration in milliseconds
     */
    fun trackVoipCallEnded(packageName: String, durationMillis: Long? = null) {
        val voipProvider = getVoipProviderName(packageName)
        // getVoipProviderName returns null for unknown packages, which are logged and produce no
        // analytics event.
        if (voipProvider.isNullOrEmpty()) {
            Debug.Log.w(TAG, "Unknown VoIP package: $packageName")
            return
        }

        Debug.Log.d(TAG, "VoIP call ended: provider=$voipProvider, duration=${durationMillis}ms")

        // The map is mutable so duration_ms is added only when known; a null duration omits the
        // key rather than sending null. For example, 65000 gives duration_ms=65000.
        val params = mutableMapOf<String, Any>("voip_provider" to voipProvider)
        if (durationMillis != null) {
            params["duration_ms"] = durationMillis
        }

        analytics.track(EventToProvider.voip_call_ended, params)
    }

    /**
     * Track when a VoIP call starts.
     *
     * @param packageName The VoIP application package name
     * @param isOutgoing true for outgoing calls, false for incoming
     */
    fun trackVoipCallStarted(packageName: String, isOutgoing: Boolean) {
        val voipProvider = getVoipProviderName(packageName)
        if (voipProvider.isNullOrEmpty()) {
            Debug.Log.w(TAG, "Unknown VoIP package: $packageName")
            return
        }

        Debug.Log.d(TAG, "VoIP call started: provider=$voipProvider, isOutgoing=$isOutgoing")

        // call_direction is always either "outgoing" or "incoming".
        val params = mapOf(
            "voip_provider" to voipProvider,
            "call_direction" to if (isOutgoing) "outgoing" else "incoming"
        )

        analytics.track(EventToProvider.voip_call_started, params)
    }

    /**
     * Convert package name to human-readable provider name.
     *
     * @param packageName The VoIP application package name
     * @return Provider name (e.g., "whatsapp", "telegram") or null if unknown
     */
    private fun getVoipProviderName(packageName: String): String? {
        // This mapping and VOIP_PACKAGES are separate lists; a package added to only one passes
        // isVoipPackage but is still dropped by the track methods.
        return when (packageName) {
            WHATSAPP_PACKAGE -> "whatsapp"
            TELEGRAM_PACKAGE -> "telegram"
            VIBER_PACKAGE -> "viber"
            SIGNAL_PACKAGE -> "signal"
            else -> null
        }
    }
}
