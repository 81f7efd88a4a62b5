/*
 * Pairs a notification with a block flag. The hand-written equals and hashCode compare the same
 * two fields the generated versions would, so two changes match only when both the notification
 * and the flag are equal.
 */
package unnamed

import me.sync.notifications.data.CidSbnNotificationFull

data class NotificationChange(
    val sbn: CidSbnNotificationFull,
    val shouldBlock: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true // fast exit
        if (other !is NotificationChange) return false
        return sbn == other.sbn
                && shouldBlock == other.shouldBlock
    }

    override fun hashCode(): Int {
        var result = sbn.hashCode()
        result = 31 * result + shouldBlock.hashCode()
        return result
    }
}
