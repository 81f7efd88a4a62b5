package com.dormezo.caller_id.notifications

import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import unnamed.CompetitorNotificationListener
import unnamed.NotificationCallListener2
import unnamed.VoipCallListener

/**
 * Hands every listener callback to each delegate in turn, in list order. A listener set here goes
 * to every delegate; reading one gives the first delegate's that is set.
 */
class CompositeNotificationListenerDelegate(
    private val delegates: List<INotificationListenerDelegate>,
) : INotificationListenerDelegate {

    override var onNotificationCallListener: NotificationCallListener2?
        get() = delegates.firstNotNullOfOrNull { it.onNotificationCallListener }
        set(value) = delegates.forEach { it.onNotificationCallListener = value }

    override var onCompetitorNotificationListener: CompetitorNotificationListener?
        get() = delegates.firstNotNullOfOrNull { it.onCompetitorNotificationListener }
        set(value) = delegates.forEach { it.onCompetitorNotificationListener = value }

    override var onVoipNotificationCallListener: VoipCallListener?
        get() = delegates.firstNotNullOfOrNull { it.onVoipNotificationCallListener }
        set(value) = delegates.forEach { it.onVoipNotificationCallListener = value }

    override fun init() = delegates.forEach { it.init() }

    override fun onCreate() = delegates.forEach { it.onCreate() }

    override fun onDestroy() = delegates.forEach { it.onDestroy() }

    override fun isConnected(): Boolean = delegates.any { it.isConnected() }

    override fun hasActiveCallNotification(): Boolean = delegates.any { it.hasActiveCallNotification() }

    override fun isConnectedAndHasNoActiveCallNotification(): Boolean =
        isConnected() && !hasActiveCallNotification()

    override fun onNotificationPosted(sbn: StatusBarNotification) =
        delegates.forEach { it.onNotificationPosted(sbn) }

    override fun onNotificationRemoved(sbn: StatusBarNotification) =
        delegates.forEach { it.onNotificationRemoved(sbn) }

    override fun onListenerConnected(service: NotificationListenerService) =
        delegates.forEach { it.onListenerConnected(service) }

    override fun onListenerDisconnected() = delegates.forEach { it.onListenerDisconnected() }

    override fun shutdown() = delegates.forEach { it.shutdown() }
}
