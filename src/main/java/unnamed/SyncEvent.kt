/*
 * Fixed set of app event kinds, usable wherever an EventType is expected.
 */
package unnamed

enum class SyncEvent : EventType {
    REGISTERED,
    CONTACT_UPDATED_BY_SYNC_ME,
    PUSH_VERIFICATION_CODE_ARRIVED,
    RECEIVED_PURCHASES_FROM_SERVER_EVENT,
    SMS_RECEIVED,
    INVALID_ACCESS_TOKEN,
    EXITED_PERMISSION_DIALOG_ACTIVITY,
}
