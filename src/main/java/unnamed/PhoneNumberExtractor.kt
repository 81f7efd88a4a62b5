/*
 * Resolves one phone number for a status bar notification by trying a fixed chain of sources and
 * stopping at the first non-null. The chain checks the mapped notification, then cached raw
 * notifications with the same package and key, then cached changes for that key. After those come
 * the active call state, the telephony call state, digits in the title, and finally the detected
 * and last-known numbers. The winning value is trimmed and normalized by the formatter, and a
 * blank at either stage means null. Each fallback logs which source supplied the number through
 * the shared LOG.
 */
package unnamed

import android.app.Notification
import android.service.notification.StatusBarNotification
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.CidSbnNotificationMapper

/**
 * Resolves a normalized phone number for a notification.
 * The extractor tries multiple sources in priority order and falls back to the next one when a source yields nothing.
 */
@Singleton
class PhoneNumberExtractor @Inject constructor(
    val notificationMapper: CidSbnNotificationMapper,
    val notificationChanges: NotificationCache,
    val callStateManager: CallStateManager,
    val detectedPhoneNumberProvider: DetectedPhoneNumberProvider,
    val phoneNumberHelper: PhoneNumberFormatter2,
) {

    /**
     * Attempts to resolve a phone number from all available sources.
     * Pass mapped when the notification has already been mapped to reuse that result.
     */
    fun extractPhoneNumber(
        sbn: StatusBarNotification,
        mapped: CidSbnNotificationFull?,
        providerPackage: String,
    ): String? {

        // A clone of sbn is mapped only when no mapped result was passed in; extractFromTitle
        // later reads whichever result is used here.
        val resolvedMapped = mapped ?: notificationMapper.mapNotification(
            CidSbnNotification(sbn.clone()),
        )

        var resolved = resolvedMapped.phone

        if (resolved == null) {
            // Only raw notifications from providerPackage with the same key are checked, and the
            // first one that yields a phone number wins.
            resolved = notificationChanges.getRawNotifications(sbn)
                .asSequence()
                .filter { it.packageName == providerPackage && it.key == sbn.key }
                .firstNotNullOfOrNull { notificationMapper.getSbnPhoneNumber(it) }
                ?.also { LOG.log("extractPhone: phone resolved from raw history: $it") }
        }

        if (resolved == null) {
            resolved = notificationChanges.getNotificationsByKey(sbn)
                ?.firstNotNullOfOrNull { it.phone }
                ?.also { LOG.log("extractPhone: phone resolved from change log: $it") }
        }

        if (resolved == null) {
            // A state other than Active gives null here.
            resolved = (callStateManager.getState(null) as? CallStateManager3.CallState.Active)?.phone
                ?.also { LOG.log("extractPhone: phone resolved from the active call state: $it") }
        }

        if (resolved == null) {
            // Blank telephony numbers are skipped, so the chain moves on to the title.
            resolved = callStateManager.getCallStates().value?.phoneNumber
                ?.takeIf { it.isNotBlank() }
                ?.also { LOG.log("extractPhone: phone resolved from telephony CallState: $it") }
        }

        if (resolved == null) {
            resolved = extractFromTitle(resolvedMapped)
                ?.also { LOG.log("extractPhone: phone resolved from notification title: $it") }
        }

        if (resolved == null) {
            resolved = detectedPhoneNumberProvider.detectedPhoneNumber
                ?.takeIf { it.isNotBlank() }
                ?.also { LOG.log("extractPhone: phone resolved from PhoneBroadcastReceiver: $it") }
        }

        if (resolved == null) {
            resolved = detectedPhoneNumberProvider.lastKnownPhoneNumber
                ?.takeIf { it.isNotBlank() }
                ?.also { LOG.log("extractPhone: phone resolved from lastKnownPhoneNumber: $it") }
        }

        // Normalization can itself return a blank string, which is also treated as no number.
        val normalized = resolved
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.let { phoneNumberHelper.normalizeNumber(it) }
            ?.takeIf { it.isNotBlank() }

        if (normalized != null) {
            LOG.log("extractPhone: normalized phone resolved: $normalized")
        }

        return normalized
    }

    fun extractFromTitle(mapped: CidSbnNotificationFull): String? {
        val notification = mapped.sbn.notification ?: return null
        val extras = notification.extras ?: return null
        val title = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: return null
        // Keeps only digits and plus signs; for example, "Call +1 (555) 123-4567" becomes
        // "+15551234567", which is 12 characters and passes the check below, while "Room 12"
        // becomes "12" and is rejected.
        val digits = title.replace(Regex("[^0-9+]"), "")
        if (digits.length < 7) return null
        return phoneNumberHelper.normalizeNumber(digits).takeIf { it.isNotBlank() }
    }

    /**
     * Sends each message to Debug.Logger2.logDebug under the tag given at construction.
     */
    class DebugLogger(val tag: String) {
        fun log(msg: String) {
            Debug.Logger2.logDebug(tag, msg)
        }
    }

    companion object {
        val LOG = DebugLogger("PhoneExtractor")
    }
}
