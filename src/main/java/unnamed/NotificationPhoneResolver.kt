/*
 * Recovers the phone number or person for a notification when the notification itself lacks them,
 * falling back to entries kept in NotificationCache. Each lookup checks the notification first,
 * then the cached entry matching it, then the newest non-null value among all cached entries for
 * it. The removal lookup reverses this order and prefers the stored phone. Numbers are compared by
 * their trailing digits, and persistence and dismissibility are derived from the cached entries.
 */
package unnamed

import android.service.notification.StatusBarNotification
import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationFull
import me.sync.notifications.data.SbnPerson

internal object NotificationPhoneResolver {
    fun personOf(entry: CidSbnNotificationFull): SbnPerson? = entry.sbnPerson

    fun phoneOf(entry: CidSbnNotificationFull): String? = entry.phone

    fun phoneOfCurrent(entry: CidSbnNotificationFull): String? = entry.phone

    fun phoneOfNotification(entry: CidSbnNotificationFull): String? = entry.phone

    fun samePhoneNumber(stored: String?, current: String?): Boolean {
        return !isDifferentPhone(stored, current)
    }

    /**
     * Walks the list from its end, so the last element with a non-null selected value wins; an
     * empty list or all-null values give null.
     */
    private fun <T> List<CidSbnNotificationFull>.selectLatest(
        select: (CidSbnNotificationFull) -> T?
    ): T? {
        for (n in asReversed()) {
            val result = select(n)
            if (result != null) return result
        }
        return null
    }

    private fun logDebug(message: String) {
        Debug.Logger2.logVerbose(
            tag = "NotificationChanges",
            message = "VOIP_KEY $message"
        )
    }

    fun logVoip(message: String) {
        logDebug(message)
    }

    fun getPhone(cache: NotificationCache, sbn: CidSbnNotificationFull): String? {
        sbn.phone?.let { return it }
        val byIdentity = cache.getNotificationFor(sbn)
        var resolved = byIdentity?.phone
        if (resolved == null) {
            resolved = cache.getNotificationsFor(sbn)?.selectLatest(::phoneOfNotification)
        }
        if (resolved != null) logDebug("getPhone: no phone on the notification, using stored phone=$resolved for key=${sbn.sbn.key}")
        return resolved
    }

    /**
     * The mapper's result wins; otherwise the cached entry for this notification is used, then the
     * latest phone among entries under its key.
     */
    fun getPhone(cache: NotificationCache, sbn: StatusBarNotification, mapper: (StatusBarNotification) -> String?): String? {
        val fromMap = mapper(sbn)
        fromMap?.let { return it }
        val fromCache = cache.getNotification(sbn)?.phone
            ?: cache.getNotificationsByKey(sbn)?.selectLatest(::phoneOf)
        fromCache?.let { logDebug("getPhone(mapper): mapper found nothing, using stored phone=$it for key=${sbn.key}") }
        return fromCache
    }

    /**
     * The stored phone comes first here, so removal uses the number recorded earlier even when the
     * notification now shows a different one; the current phone is used only when nothing was
     * stored.
     */
    fun getPhoneForRemoval(cache: NotificationCache, sbn: CidSbnNotificationFull): String? {
        val cachedEntry = cache.getNotificationFor(sbn)
        var stored = cachedEntry?.phone
        if (stored == null) stored = cache.getNotificationsFor(sbn)?.selectLatest(::phoneOfCurrent)
        if (stored != null && sbn.phone != null && stored != sbn.phone) {
            logDebug("getPhoneForRemoval: preferring stored phone=$stored over current=${sbn.phone} for key=${sbn.sbn.key}")
        }
        return stored ?: sbn.phone
    }

    fun resolvePerson(cache: NotificationCache, sbn: CidSbnNotificationFull): SbnPerson? {
        sbn.sbnPerson?.let { return it }
        val byIdentity = cache.getNotificationFor(sbn)
        var resolved = byIdentity?.sbnPerson
        if (resolved == null) {
            resolved = cache.getNotificationsFor(sbn)?.selectLatest(::personOf)
        }
        if (resolved != null) logDebug("sbnPerson: no person on the notification, using stored person=${resolved.name}, phone=${resolved.phoneNumber} for key=${sbn.sbn.key}")
        return resolved
    }

    // Compares the last (up to 9) digits of both numbers; true when they differ.
    fun isDifferentPhone(stored: String?, current: String?): Boolean {
        // Missing, blank or digit-less input counts as not different, so samePhoneNumber returns
        // true for it.
        if (stored.isNullOrBlank() || current.isNullOrBlank()) return false
        val digits1 = stored.filter(Char::isDigit)
        val digits2 = current.filter(Char::isDigit)
        if (digits1.isEmpty() || digits2.isEmpty()) return false
        // Example: "+1 (555) 123-4567" vs "555-123-4567" gives 15551234567 and 5551234567, len =
        // min(11, 10, 9) = 9, and both end in 551234567, so the result is false.
        val len = minOf(digits1.length, digits2.length, 9)
        return digits1.takeLast(len) != digits2.takeLast(len)
    }

    /**
     * True if the notification or any cached entry for it was detected as an incoming call through
     * remote view actions.
     */
    fun isPersistent(cache: NotificationCache, sbn: CidSbnNotificationFull): Boolean {
        if (sbn.isIncomingCallByRemoteViewActions) return true
        cache.getNotificationFor(sbn)?.let { if (it.isIncomingCallByRemoteViewActions) return true }
        return cache.getNotificationsFor(sbn)?.any { it.isIncomingCallByRemoteViewActions } == true
    }

    fun isDismissible(cache: NotificationCache, sbn: CidSbnNotificationFull): Boolean {
        // Only the first entry is checked. No entries, or a first entry whose shouldBlock is not
        // true, count as dismissible.
        return cache.getEntriesFor(sbn)?.getOrNull(0)?.shouldBlock != true
    }

    fun resolvePersonFromSbn(cache: NotificationCache, sbn: CidSbnNotificationFull): SbnPerson? {
        return resolvePerson(cache, sbn)
    }

    fun resolvePersonOrNull(cache: NotificationCache, sbn: CidSbnNotificationFull): SbnPerson? {
        return resolvePerson(cache, sbn)
    }
}
