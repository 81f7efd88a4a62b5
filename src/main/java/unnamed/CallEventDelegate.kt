package unnamed

/** The delegate that hears call events: [NotificationCallStateDelegate]. */
typealias CallEventDelegate = NotificationCallStateDelegate
