/*
 * Contract for handling call notifications: detecting outgoing calls, blocking or allowing them,
 * wiring an optional handler, logger and listener, and shutting down.
 */
package unnamed

import me.sync.notifications.data.CidSbnNotificationFull

interface NotificationCallListener {
    fun isOutgoingCall(sbn: CidSbnNotificationFull, currentCallState: CallState? = null): Boolean
    fun blockNotification(sbn: CidSbnNotificationFull, shouldBeBlocked: Boolean)
    fun setHandler(handler: VoipCallListener?)
    fun setLogger(logger: ((String, Boolean) -> Unit)?)
    fun applyBlocking(sbn: CidSbnNotificationFull, checkIdle: Boolean, shouldBeBlocked: Boolean)
    fun setOnNotificationCallListener(listener: NotificationCallListener2?)
    fun shutdown()
}
