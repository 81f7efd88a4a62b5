package unnamed

import android.service.notification.StatusBarNotification
import me.sync.notifications.data.NotificationData

/**
 * Each method takes the ResettableScope and the flows its listener consumes, and returns an hp7.
 */
interface NotificationListenerFactory {

    /**
     * shouldBlock is a suspend function, so it can only be called from a coroutine.
     */
    fun createNotificationListener(
        scope: ResettableScope,
        onNotificationPosted: LatestValueFlow<CidSbnNotification>,
        onNotificationRemoved: LatestValueFlow<CidSbnNotification>,
        shouldBlock: suspend (String) -> Boolean,
    ): hp7

    fun createServiceListener(
        scope: ResettableScope,
        onStartService: LatestValueFlow<NotificationEngine.OnStartServiceEvent>,
    ): hp7

    fun createPhoneListener(
        scope: ResettableScope,
        onNotificationRemoved: LatestValueFlow<CidSbnNotification>,
        shouldBlock: suspend (String) -> Boolean,
        getPhone: (NotificationData) -> String
    ): hp7

    /**
     * getActiveCallNotification may return null, and both lambdas are plain synchronous calls.
     */
    fun createCallListener(
        scope: ResettableScope,
        onListenerConnected: LatestValueFlow<Unit>,
        getActiveCallNotification: () -> StatusBarNotification?,
        isCallStateIdle: () -> Boolean,
        onNotificationPosted: LatestValueFlow<CidSbnNotification>,
    ): hp7

    fun createSmsListener(
        scope: ResettableScope,
        onSmsNotificationPosted: LatestValueFlow<CidSbnNotification>,
    ): hp7
}
