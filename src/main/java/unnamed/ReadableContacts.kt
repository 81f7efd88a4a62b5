/*
 * Adds no members of its own to NotificationCallStateDelegate.
 */
package unnamed

interface ReadableContacts : NotificationCallStateDelegate
