package com.dormezo.activities.sync.fragment.fragment_contacts_matcher.inner_fragments

import android.os.Bundle
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.activities.sync.fragment.fragment_single_contact_matcher.SingleContactMatcherFragment
import com.dormezo.activities.sync.list_adapters.ContactExtraData
import com.dormezo.utils.analytics.FireBaseAnalytics

/**
 * Lists contacts with conflicts and shows question-mark placeholders instead of initials. A click
 * opens SingleContactMatcherFragment for the contact, with the flag set to true, inside the host
 * SyncActivity. The screen-reached analytics event is sent on the first onStart only. The flag is
 * kept through onSaveInstanceState and restored in onCreate, so a recreated fragment does not send
 * it again.
 */
class ConflictsListFragment : BaseMatchListFragment() {
    private var hasReportedAboutReachingScreen: Boolean = false

    override val useInitialWhenNoImageFound: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasReportedAboutReachingScreen =
            savedInstanceState?.getBoolean(SAVED_STATE_REPORTED_REACHING_SCREEN) ?: false
    }

    /**
     * The host activity must be a SyncActivity, or the cast throws.
     */
    override fun onItemClick(item: ContactExtraData) {
        (activity!! as SyncActivity).showFragment(
            SingleContactMatcherFragment()
                .setContact(item, true),
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(SAVED_STATE_REPORTED_REACHING_SCREEN, hasReportedAboutReachingScreen)
    }

    override fun onStart() {
        super.onStart()
        // Set right after tracking, so later onStart calls for this instance send nothing.
        if (!hasReportedAboutReachingScreen) {
            FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.REACHED_RESOLVE_CONFLICTS_FRAGMENT)
            hasReportedAboutReachingScreen = true
        }
    }

    companion object {
        private const val SAVED_STATE_REPORTED_REACHING_SCREEN =
            "SAVED_STATE_REPORTED_REACHING_SCREEN"
    }
}
