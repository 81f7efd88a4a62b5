/*
 * Declares builders for five notification-engine listeners (notification, service start, phone,
 * call and SMS).
 */
package unnamed

import android.service.notification.StatusBarNotification
import kotlinx.coroutines.Job
import me.sync.notifications.data.CidSbnNotificationFull

/**
 * Each method takes the ResettableScope and the flows its listener consumes, and returns the Job of the listener it launched in that scope.
 */
interface NotificationListenerFactory {

    /**
     * shouldBlock is a suspending predicate applied to a String the listener supplies.
     */
    fun createNotificationListener(
        scope: ResettableScope,
        onNotificationPosted: LatestValueFlow<CidSbnNotification>,
        onNotificationRemoved: LatestValueFlow<CidSbnNotification>,
        shouldBlock: suspend (String) -> Boolean,
    ): Job

    fun createServiceListener(
        scope: ResettableScope,
        onStartService: LatestValueFlow<NotificationEngine.OnStartServiceEvent>,
    ): Job

    /**
     * getPhone extracts a phone number from a full notification and may return null when none is
     * found.
     */
    fun createPhoneListener(
        scope: ResettableScope,
        onNotificationRemoved: LatestValueFlow<CidSbnNotification>,
        shouldBlock: suspend (String) -> Boolean,
        getPhone: (CidSbnNotificationFull) -> String?
    ): Job

    /**
     * The active call notification and idle state are read through plain functions on demand
     * rather than delivered by a flow.
     */
    fun createCallListener(
        scope: ResettableScope,
        onListenerConnected: LatestValueFlow<Unit>,
        getActiveCallNotification: () -> StatusBarNotification?,
        isCallStateIdle: () -> Boolean,
        onNotificationPosted: LatestValueFlow<CidSbnNotification>,
    ): Job

    fun createSmsListener(
        scope: ResettableScope,
        onSmsNotificationPosted: LatestValueFlow<CidSbnNotification>,
    ): Job
}
