/*
 * An enum with three constants naming kinds of call service.
 */
package unnamed

enum class CallServiceKind {
    CallScreeningService,
    CallStateManger,
    NotificationListenerService,
}
