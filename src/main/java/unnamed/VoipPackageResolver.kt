package unnamed

import android.service.notification.StatusBarNotification
import com.dormezo.caller_id.sms.SMSCallerIdManager
import com.dormezo.utils.Debug
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.abs

@Singleton
class VoipPackageResolver @Inject constructor(
    private val cidNotificationChanges: NotificationCache
) {

    /**
     * Finds the package of a VoIP app notification that matches the given post-call number.
     *
     * Returns null if the number cannot be normalized or no notification matches.
     */
    fun resolveVoipPackage(phoneNumber: String): String? {
        // The target is normalized once. Each candidate phone goes through the same normalization
        // before comparing, so formatting differences do not prevent a match. Input that cannot be
        // normalized is logged and yields null.
        val targetNumber = SMSCallerIdManager.normalizePhoneNumber(phoneNumber)
        if (targetNumber == null) {
            Debug.Log.d("AppLog", "resolveVoipPackageForPostCall: cannot normalize post-call number: $phoneNumber")
            return null
        }

        // One timestamp is used for the whole search, so every candidate is measured against the
        // same instant.
        val now = System.currentTimeMillis()

        val matched: StatusBarNotification? = cidNotificationChanges.findFirstMatch(
            VOIP_PACKAGES,
            { phone ->
                isSameNormalizedPhone(phone, targetNumber)
            },
            { timestampMs, phone ->
                matchesRecentRemoval(timestampMs, now, phone, targetNumber)
            }
        )
        Debug.Log.d("AppLog", "resolveVoipPackageForPostCall: $matched")
        return matched?.packageName
    }

    /** Returns true if [phone] normalizes to [normalizedPostCall]. */
    private fun isSameNormalizedPhone(phone: String?, normalizedPostCall: String): Boolean {
        // A notification change without a phone never matches.
        if (phone == null) return false
        return SMSCallerIdManager.normalizePhoneNumber(phone) == normalizedPostCall
    }

    /** Returns true if the change happened within 6 seconds of [now] and its phone matches. */
    private fun matchesRecentRemoval(
        removedAtMs: Long,
        now: Long,
        phone: String?,
        normalizedPostCall: String,
    ): Boolean {
        // The window is inclusive and applies on both sides. With now = 10000, removals at 4000 or
        // 16000 pass, but 3999 does not.
        if (abs(now - removedAtMs) > 6000L) return false
        return isSameNormalizedPhone(phone, normalizedPostCall)
    }

    companion object {

        /** Known VoIP package names to check */
        @JvmField
        val VOIP_PACKAGES: Set<String> = setOf(
            "com.whatsapp",
        )
    }
}
