/*
 * Extends the notification-listener delegate contract with one new entry point, onStartService,
 * which receives the context and start intent. Every other member overrides a parent member; all
 * of them are left abstract except onCreate. Its default body only forwards to the parent
 * implementation, so implementers need not override it.
 */
package com.dormezo.caller_id.notifications.decorator

import unnamed.CidNotificationListenerConfig
import android.content.Context
import android.content.Intent
import android.service.notification.NotificationListenerService
import unnamed.NotificationCallListener2
import unnamed.VoipCallListener
import com.dormezo.caller_id.notifications.INotificationListenerDelegate

interface ISMCallerIdNotificationListenerDelegate : INotificationListenerDelegate {
    override var onNotificationCallListener: NotificationCallListener2?
    override var onVoipNotificationCallListener: VoipCallListener?

    override fun onListenerConnected(notificationListenerService: NotificationListenerService)
    override fun onListenerDisconnected()

    override fun isConnected(): Boolean
    override fun isConnectedAndHasNoActiveCallNotification(): Boolean
    override fun hasActiveCallNotification(): Boolean
    override fun init()

    override fun onCreate(service: CidNotificationListenerConfig) {
        super.onCreate(service)
    }

    fun onStartService(context: Context, intent: Intent)

    override fun shutdown()
}
