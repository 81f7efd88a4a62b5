package unnamed

import me.sync.notifications.data.CidSbnNotificationFull

/** A full notification, as the notification pipeline passes it on. */
typealias NotificationEvent = CidSbnNotificationFull
