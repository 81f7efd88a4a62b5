package unnamed

/**
 * Event types of the contacts sync with the social networks: its stages, background and manual
 * runs, and the manual matching screen.
 */
enum class SyncEventType : EventType {
    SYNC_STARTED,
    SYNC_CONNECTING_STARTED,
    SYNC_MATCH_STARTED,
    SYNC_NEW_MATCHES_FOUND,
    SYNC_RETRIEVING_STARTED,
    SYNC_SYNCING_STARTED,
    SYNC_CONTACT_SYNCED,
    SYNC_SYNCING_FINISHED,
    SYNC_ERROR,
    SYNC_MANUAL_MATCHING_DONE,
    SYNC_MANUAL_MATCHING_BACK_BUTTON,
    STARTED_BACKGROUND_SYNC,
    FINISHED_BACKGROUND_SYNC,
    STARTED_MANUAL_SYNC,
    FACEBOOK_LOGIN_CHANGED,
    INVALID_ACCESS_TOKEN,
}
