/*
 * Open ListNode subclass that declares no members of its own.
 */
package unnamed

open class DefaultNotificationHandler : ListNode()
