/*
 * Keeps short-lived records of notifications by key, so callers can look up the current full
 * notification, its change history, raw copies, its block mark and recent removals. Each public
 * method locks on the instance, so the five caches and lastRemoved change together; anyMatching
 * takes the same lock through synchronized(this). Data comes in through saveNotification and
 * saveRawNotification and leaves through removeNotification and removeRawNotification. renameKeys
 * moves records to a new key. findFirstMatch searches the full notifications first, then the raw
 * copies, then removals from the last 8 seconds.
 */
package unnamed

import android.service.notification.StatusBarNotification
import me.sync.common.debug.Debug
import me.sync.notifications.data.CidSbnNotificationFull
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationCache @Inject constructor(
    private val rawFilter: RawNotificationFilter,
    private val helper: NotificationPhoneExtractor
) {

    /**
     * Key and time of the latest removeNotification call; clear leaves it set.
     */
    private var lastRemoved: LastRemoved? = null

    /**
     * Every cache except recentlyRemoved gets TTL_MS; recentlyRemoved is pruned by
     * evictExpiredRemoved instead.
     */
    private val notifications =
        TtlLruCache<String, CidSbnNotificationFull>(100, ttlMs = TTL_MS)

    /**
     * Per key, the save history in order, capped at 20 by saveNotification.
     */
    private val entries =
        TtlLruCache<String, ArrayList<NotificationChange>>(100, ttlMs = TTL_MS)

    /**
     * Per key, cloned raw notifications that passed rawFilter, capped at 15 by
     * saveRawNotification.
     */
    private val rawNotifications =
        TtlLruCache<String, ArrayList<StatusBarNotification>>(30, ttlMs = TTL_MS)

    private val recentlyRemoved =
        TtlLruCache<String, RemovedNotification>(30)

    /**
     * Filled by setBlocked; isBlocked only checks whether the key is present.
     */
    private val blocked =
        TtlLruCache<String, CidSbnNotificationFull>(100, ttlMs = TTL_MS)


    @Synchronized
    fun setBlocked(notification: CidSbnNotificationFull) {
        log("setBlocked: $notification")
        blocked[notification.sbn.key] = notification
    }

    @Synchronized
    fun renameKeys(newKey: String, oldKey: (String) -> Boolean) {
        notifications.entries
            .filter { oldKey(it.key) }
            .forEach {
                notifications.remove(it.key)
                notifications[newKey] = it.value
            }

        entries.entries
            .filter { oldKey(it.key) }
            .forEach {
                entries.remove(it.key)
                entries[newKey] = it.value
            }

        blocked.entries
            .filter { oldKey(it.key) }
            .forEach {
                blocked.remove(it.key)
                blocked[newKey] = it.value
            }

        rawNotifications.entries
            .filter { oldKey(it.key) }
            .forEach {
                rawNotifications.remove(it.key)
                rawNotifications[newKey] = it.value
            }

        // The old timestamp is kept, so getTimeSinceRemoved still measures from the original
        // removal.
        lastRemoved?.run {
            if (oldKey(key)) {
                lastRemoved = LastRemoved(newKey, timeStamp)
            }
        }
    }

    @Synchronized
    fun clear() {
        log("clear")
        notifications.clear()
        entries.clear()
        blocked.clear()
        rawNotifications.clear()
        recentlyRemoved.clear()
    }

    @Synchronized
    fun findFirstMatch(
        packages: Set<String>,
        activePredicate: (String?) -> Boolean,
        removedPredicate: (timestamp: Long, phone: String?) -> Boolean,
    ): StatusBarNotification? {
        // 1. CidSbnNotificationFull — access packageName via sbn
        val fromFull = getNotificationsForPackages(packages)
            .firstOrNull { activePredicate(it.phone) }
            ?.sbn
        if (fromFull != null) {
            return fromFull
        }

        // 2. rawNotifications — access packageName directly
        val fromRaw = rawNotifications.values.asSequence()
            .flatMap { it.asSequence() }
            .filter { it.packageName in packages }
            .firstOrNull { activePredicate(helper.findPhone(it)) }
        if (fromRaw != null) {
            return fromRaw
        }

        // 3. RemovedNotification — access packageName via notification
        evictExpiredRemoved()
        val fromRemoved = recentlyRemoved.values
            .filter { it.notification.packageName in packages }
            .firstOrNull { removedPredicate(it.timeStamp, helper.findPhone(it.notification)) }
            ?.notification

        return fromRemoved
    }

    @Synchronized
    private fun getNotificationsForPackages(packages: Set<String>): List<CidSbnNotificationFull> {
        if (packages.isEmpty()) return emptyList()
        return notifications.values.filter { it.sbn.packageName in packages }
    }

    fun anyMatching(
        sbn: CidSbnNotificationFull,
        filter: (CidSbnNotificationFull) -> Boolean) : Boolean
    {
        // This is the same monitor the @Synchronized methods use, and it is reentrant, so
        // containsSameKey can call this while already holding it. Returns false when the key has
        // no history.
        synchronized(this) {
            return getNotificationsFor(sbn)?.any(filter) ?: false
        }
    }

    @Synchronized
    fun getLastRemoved(): LastRemoved? = lastRemoved

    @Synchronized
    fun getTimeSinceRemoved(sbn: CidSbnNotificationFull): Long? {
        val lastRemoved = getLastRemoved() ?: return null
        return if (sbn.sbn.key == lastRemoved.key)
            System.currentTimeMillis() - lastRemoved.timeStamp
        else null
    }

    @Synchronized
    fun getRawNotifications(sbn: StatusBarNotification): List<StatusBarNotification> =
        rawNotifications[sbn.key]?.toList() ?: emptyList()

    @Synchronized
    fun getRawNotificationsFor(sbn: CidSbnNotificationFull): List<StatusBarNotification> =
        rawNotifications[sbn.sbn.key]?.toList() ?: emptyList()

    @Synchronized
    fun getNotificationsByKey(sbn: StatusBarNotification): List<CidSbnNotificationFull>? =
        entries[sbn.key]?.map { it.sbn }

    @Synchronized
    fun getNotificationsFor(sbn: CidSbnNotificationFull): List<CidSbnNotificationFull>? =
        getNotificationsByKey(sbn.sbn)

    @Synchronized
    fun getEntries(sbn: StatusBarNotification): List<NotificationChange>? =
        entries[sbn.key]

    @Synchronized
    fun getEntriesFor(sbn: CidSbnNotificationFull): List<NotificationChange>? =
        getEntries(sbn.sbn)

    @Synchronized
    fun getNotification(sbn: StatusBarNotification): CidSbnNotificationFull? =
        notifications[sbn.key]

    @Synchronized
    fun getNotificationFor(sbn: CidSbnNotificationFull): CidSbnNotificationFull? =
        getNotification(sbn.sbn)

    @Synchronized
    fun containsSameKey(sbn: CidSbnNotificationFull): Boolean {
        return anyMatching(sbn) { it.sbn.key == sbn.sbn.key }
    }

    @Synchronized
    fun isBlocked(sbn: CidSbnNotificationFull): Boolean {
        val isKeyBlocked = blocked.containsKey(sbn.sbn.key)
        log("isBlocked : ${sbn.sbn.key} - $isKeyBlocked")
        return isKeyBlocked
    }

    private fun log(msg: String) {
        Debug.Log.logVerbose("NotificationChanges", "${hashCode()}: $msg")
    }

    // Drops removed notifications older than 8 seconds.
    private fun evictExpiredRemoved() {
        if (recentlyRemoved.isEmpty()) return
        val now = System.currentTimeMillis()
        val iter = recentlyRemoved.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            // The test is strictly greater, so an entry exactly 8,000 ms old survives. This method
            // takes no lock itself and is called only from synchronized methods.
            if (now - entry.value.timeStamp > 8_000L) iter.remove()
        }
    }

    @Synchronized
    fun removeNotification(sbn: CidSbnNotificationFull) {
        val key = sbn.sbn.key
        log("removeNotification: $key")
        notifications.remove(key)
        entries.remove(key)
        blocked.remove(key)
        lastRemoved = LastRemoved(key, System.currentTimeMillis())
    }

    @Synchronized
    fun removeRawNotification(sbn: StatusBarNotification) {
        val key = sbn.key
        log("removeRawNotification: $key")
        rawNotifications.remove(key)
        // A clone is stored with the current time; findFirstMatch matches against it for 8
        // seconds.
        recentlyRemoved[key] = RemovedNotification(sbn.clone(), System.currentTimeMillis())
        evictExpiredRemoved()
    }

    @Synchronized
    fun saveNotification(
        sbn: CidSbnNotificationFull,
        shouldBlock: Boolean) {
        val key = sbn.sbn.key
        val resolvedPackage = sbn.sbn.packageName
        val resolvedPhone = sbn.phone
        val resolvedPerson = sbn.sbnPerson
        log("saveNotification: $key :: VOIP_KEY store pkg=$resolvedPackage, phone=$resolvedPhone, person=${resolvedPerson?.name}")

        // If a different call already occupies this key (with a different phone), drop its
        // stale data instead of merging two calls into one record.
        notifications[key]?.let { existing ->
            if (NotificationPhoneResolver.isDifferentPhone(existing.phone, sbn.phone)) {
                val newPhone = sbn.phone
                val existPhone = existing.phone
                val existPerson = existing.sbnPerson
                NotificationPhoneResolver.logVoip(
                    "STALE key $key reused for phone=$newPhone while phone=$existPhone (person=${existPerson?.name}) was still stored — dropping the previous call's data"
                )
                entries.remove(key)
                blocked.remove(key)
            }
        }

        // The previous notification is overwritten either way; only the history and the block mark
        // are dropped when the phone changed.
        notifications[key] = sbn

        if (!entries.containsKey(key))
            entries[key] = arrayListOf()

        val item = NotificationChange(sbn, shouldBlock)
        entries[key]?.run {
            add(item)
            // Keeps the newest 20, so the 21st save removes the oldest entry.
            if (size > 20) {
                removeAt(0)
            }
        }
    }

    @Synchronized
    fun saveRawNotification(sbn: StatusBarNotification) {
        val key = sbn.key
        log("saveRawNotification: $key")

        // The log line above runs before this check, so rejected notifications are logged too.
        if (!rawFilter.accept(sbn))
            return

        rawNotifications.getOrPut(key) { arrayListOf() }.run {
            add(sbn.clone())
            // Keeps the newest 15 copies per key, so the 16th add drops the oldest.
            if (size > 15) {
                removeAt(0)
            }
        }
    }

    companion object {
        /**
         * 3 × 60 × 60 × 1000 = 10,800,000 ms, which is three hours.
         */
        private const val TTL_MS = 3 * 60 * 60 * 1000L
    }
}
