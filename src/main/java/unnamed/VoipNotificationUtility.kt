/*
 * Treats a call app's notification that is removed and then quickly posted again as a repost. Each
 * post and removal is timestamped under one lock, and a removal is published only after a delay of
 * timeWindowMs, during which a matching post cancels it. Keys match when they are equal or when
 * all '|'-separated fields except index 2 agree. Posts are published at once through onPublish
 * with a cloned notification, and callers pass the window, the cleanup threshold, the logger and
 * the callbacks on each call. isValidCallNotification decides which notifications qualify.
 */
package unnamed

import android.service.notification.StatusBarNotification
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Named
import kotlin.concurrent.withLock
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VoipNotificationUtility @Inject constructor(
    private val spamBlockerChecker: SpamBlockerChecker,
    private val notificationChanges: NotificationCache,
    @param:Named("handlersScope") private val scope: ResettableScope
) {
    /**
     * Guards both timestamp maps and pendingRemovals.
     */
    private val lock = ReentrantLock()

    /**
     * Holds the last post time in ms for each notification key; old entries are pruned on each
     * post.
     */
    private val postTimestamps = mutableMapOf<String, Long>()
    /**
     * Holds the last removal time for each key; old entries are pruned on each removal.
     */
    private val removeTimestamps = mutableMapOf<String, Long>()

    /**
     * Pending removals by notification key, guarded by lock.
     */
    private val pendingRemovals = mutableMapOf<String, Job>()

    companion object {
        // The comparison is strict: with a 5000 ms threshold, an entry 5000 ms old is kept and one
        // 5001 ms old is dropped.
        private fun isExpired(
            currentTime: Long,
            cleanupThresholdMs: Long,
            entry: MutableMap.MutableEntry<String, Long>
        ): Boolean = currentTime - entry.value > cleanupThresholdMs

        private fun matchesNotificationKey(
            utility: VoipNotificationUtility,
            notification: StatusBarNotification,
            s: String,
        ) = utility.keysMatch(s, notification.key)
    }

    private fun MutableMap<String, Long>.removeExpired(
        currentTime: Long,
        cleanupThresholdMs: Long
    ) {
        // removeAll on the entry set removes entries from the map itself.
        this.entries.removeAll { entry ->
            isExpired(
                currentTime = currentTime,
                cleanupThresholdMs = cleanupThresholdMs,
                entry = entry
            )
        }
    }

    private fun findMatchingTimestamp(
        sbn: StatusBarNotification,
        timestamps: MutableMap<String, Long>
    ): Long? {
        // Returns the first match in iteration order, which for mutableMapOf is insertion order.
        return timestamps.entries.firstOrNull { (key, _) ->
            key == sbn.key || keysMatch(key, sbn.key)
        }?.value
    }

    fun onNotificationPosted(
        sbn: StatusBarNotification,
        packageName: String,
        timeWindowMs: Long,
        cleanupThresholdMs: Long,
        logger: Logger2,
        onPublish: (CidSbnNotification) -> Unit,
        extractCallDetails: (StatusBarNotification) -> Unit
    ) {
        lock.withLock {
            val currentTime = System.currentTimeMillis()
            // The current key is recorded before pruning with an age of zero, so pruning keeps it
            // for any non-negative threshold.
            postTimestamps[sbn.key] = currentTime
            postTimestamps.removeExpired(
                currentTime = currentTime,
                cleanupThresholdMs = cleanupThresholdMs
            )

            // A post shortly after a matching removal is a repost: the pending removal is cancelled.
            val removeTimestamp = findMatchingTimestamp(sbn, removeTimestamps)
            // With a 2000 ms window and a removal at t=10000, a post at t=11500 gives 1500 ≤ 2000
            // and counts as a repost; a post at t=12500 gives 2500 and does not.
            if (removeTimestamp != null && (currentTime - removeTimestamp) <= timeWindowMs) {
                // The predicate selects stored keys that match sbn.key under keysMatch.
                notificationChanges.renameKeys(sbn.key) {
                    matchesNotificationKey(this, sbn, it)
                }
                logger.debug("Ignoring reposted notification within ${timeWindowMs}ms: key=${sbn.key}")
                // Clearing the matching removal times means a second post inside the same window
                // is no longer treated as a repost.
                removeMatching(sbn, removeTimestamps)
                // filter copies the matching keys before removal, so the map is not changed while
                // it is iterated; cancel stops the delayed removal from publishing.
                pendingRemovals.keys.filter { key ->
                    key == sbn.key || keysMatch(key, sbn.key)
                }.forEach { key -> pendingRemovals.remove(key)?.cancel() }
            }
        }

        // Logging and publishing run outside the lock, and a post is published even when it was
        // judged a repost.
        logger.debug("$packageName call notification posted: id=${sbn.id}, groupKey=${sbn.groupKey}, key=${sbn.key}")
        logger.info(
            "Notification details: " +
                "package=${sbn.packageName}, " +
                CallStateFormatter.formatAny(sbn)
        )

        extractCallDetails(sbn)

        onPublish(
            CidSbnNotification(
                sbn = sbn.clone()
            )
        )
    }

    fun onNotificationRemoved(
        sbn: StatusBarNotification,
        packageName: String,
        timeWindowMs: Long,
        cleanupThresholdMs: Long,
        logger: Logger2,
        onPublish: (CidSbnNotification) -> Unit
    ) {
        logger.debug("$packageName call notification removed: id=${sbn.id}, groupKey=${sbn.groupKey}, key=${sbn.key}")
        logger.info(
            "Notification details: " +
                "package=${sbn.packageName}, " +
                CallStateFormatter.formatAny(sbn)
        )

        lock.withLock {
            val currentTime = System.currentTimeMillis()
            removeTimestamps[sbn.key] = currentTime
            removeTimestamps.removeExpired(
                currentTime = currentTime,
                cleanupThresholdMs = cleanupThresholdMs
            )

            val postTimestamp = findMatchingTimestamp(sbn, postTimestamps)
            // When a removal follows a post within the window, the matching post times are
            // cleared, but the removal still goes on to schedule its delayed publish.
            if (postTimestamp != null && (currentTime - postTimestamp) <= timeWindowMs) {
                logger.debug("Ignoring removed notification within ${timeWindowMs}ms: key=${sbn.key}")
                removeMatching(sbn, postTimestamps)
            }
        }

        // The removal is published after the time window, so a quick repost can still cancel it.
        val job = scope.launch {
            try {
                delay(timeWindowMs)
                runOnDispatcherC {
                    onPublish(
                        CidSbnNotification(
                            sbn = sbn.clone()
                        )
                    )
                }
            } catch (e: CancellationException) {
                // A cancelled wait ends here and is only logged; the exception is not rethrown.
                logger.debug("Removal handling cancelled for: ${sbn.key}")
            }
        }
        // The job is registered under the lock after launch, and a later removal with the same key
        // replaces this entry.
        lock.withLock { pendingRemovals[sbn.key] = job }
        job.invokeOnCompletion {
            // The identity check removes only this job's own entry, so a newer job stored under
            // the same key stays in place.
            lock.withLock { if (pendingRemovals[sbn.key] === job) pendingRemovals.remove(sbn.key) }
        }
    }

    /**
     * With flags 0b0110 and flag 0b0010, the AND gives 2, which is not 0, so the result is true; a
     * flag of 0 always gives false.
     */
    fun hasFlag(flags: Int, flag: Int): Boolean =
        (flags and flag) != 0

    private fun fieldsMatch(
        a: String,
        b: String,
        ignoreIndices: List<Int>
    ): Boolean {
        // Both keys are split on a literal '|', and keys with different field counts never match.
        val partsA = a.split("|")
        val partsB = b.split("|")
        if (partsA.size != partsB.size) return false
        // For example, "0|pkg|1|tag" and "0|pkg|7|tag" match because they differ only at index 2,
        // while a difference at index 3 makes them fail.
        return partsA.indices.all { index ->
            index in ignoreIndices || partsA[index] == partsB[index]
        }
    }

    // Keys are '|'-separated; the field at index 2 is not compared.
    private fun keysMatch(a: String, b: String): Boolean =
        fieldsMatch(a, b, listOf(2))

    private fun removeMatching(sbn: StatusBarNotification, timestamps: MutableMap<String, Long>) {
        val keysToRemove = timestamps.keys.filter { key ->
            key == sbn.key || keysMatch(key, sbn.key)
        }
        keysToRemove.forEach { timestamps.remove(it) }
    }

    fun shutDown(
        logger: Logger2
    ) {
        logger.debug("VoipNotificationUtility: ${hashCode()} :: shutDown")

        // Only the shared scope is reset; the timestamp maps and pendingRemovals are left
        // unchanged here.
        scope.reset()
    }

    /**
     * Codes outside 1–3 are shown with the raw number, so 5 becomes "unknown(5)".
     */
    fun callTypeToString(callType: Int): String = when (callType) {
        1 -> "incoming"
        2 -> "ongoing"
        3 -> "outgoing"
        else -> "unknown($callType)"
    }

    fun isValidCallNotification(
        sbn: StatusBarNotification,
        packageName: String,
        logger: Logger2
    ): Boolean {
        logger.debug("Checking notification: package=${sbn.packageName}, key=${sbn.key}")

        // The checks run in order and the first failure returns false, so a disabled spam blocker
        // rejects before the package is compared.
        if (spamBlockerChecker.isSpamBlockerDisabledByUser()) {
            logger.debug("Spam blocker disabled, rejecting")
            return false
        }

        if (sbn.packageName != packageName) {
            logger.info("Not $packageName package (${sbn.packageName}), rejecting")
            return false
        }

        val notification = sbn.notification ?: run {
            logger.debug("Notification is null, rejecting")
            return false
        }

        // Android's PRIORITY_LOW is -1 and PRIORITY_MIN is -2, so only PRIORITY_MIN or lower is
        // rejected.
        if (notification.priority < -1) {
            logger.debug("Priority too low (${notification.priority}), rejecting")
            return false
        }

        return true
    }

    /**
     * A logging sink passed on each call to the posting, removal, validation and shutdown methods.
     */
    interface Logger2{
        fun info(message: String)
        fun debug(message: String)
    }
}
