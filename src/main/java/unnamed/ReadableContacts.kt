package unnamed

/**
 * Declares no members of its own and only extends NotificationCallStateDelegate.
 */
internal interface ReadableContacts : NotificationCallStateDelegate
