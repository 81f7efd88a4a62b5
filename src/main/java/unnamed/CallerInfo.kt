package unnamed

/**
 * Which part of the caller-ID pipeline asks CallScreener to screen a call.
 */
enum class CallerInfo {
    CallStateManger,
    NotificationListenerService,
}
