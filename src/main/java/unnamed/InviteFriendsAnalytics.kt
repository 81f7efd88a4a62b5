package unnamed

import com.dormezo.utils.analytics.FireBaseAnalytics

/** Screen events of the app, reported under their own names. */
enum class AnalyticsEvent {
    invite_friends,
}

/**
 * Analytics of the invite-friends screen: the screen's events and the share target the user
 * picked.
 */
object InviteFriendsAnalytics {
    fun trackEvent(event: AnalyticsEvent) {
        FireBaseAnalytics.track(event.name, null)
    }

    /** position is the index of the picked target in the invite list. */
    fun trackEventInviteFriendsSelectedFriend(position: Int) {
        FireBaseAnalytics.track(
            FireBaseAnalytics.InvitationEvent.CHOSEN_APP_TO_INVITE_FROM_IN_INVITE_FRIENDS_ACTIVITY.eventName,
            mapOf("position" to position),
        )
    }
}
