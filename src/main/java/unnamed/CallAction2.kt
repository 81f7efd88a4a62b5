package unnamed

/**
 * The call buttons that CidNotificationActionHandler recognises on another app's notification.
 */
enum class CallAction2 {
    ANSWER_INCOMING_CALL,
    REJECT_INCOMING_CALL,
    DISMISS_ACTIVE_CALL,
}
