package com.dormezo.caller_id.notifications

import unnamed.CallNotificationHost

/**
 * One part of what SystemNotificationsService does with other apps' notifications: the callbacks
 * of a notification listener host, plus init, which starts the part.
 */
interface INotificationListenerDelegate : CallNotificationHost {
    fun init()
}
