/*
 * Answers a new-matches event by letting the user review matched and conflicted contacts. Both
 * lists are copied from the event and converted to extra-data rows. When both are empty the event
 * is answered at once. Otherwise an EventBus listener is registered and ContactsMatcherFragment is
 * shown. The listener stays registered until a done event or a confirmed stop; each back press
 * opens a stop dialog. setEventResult is the single exit: it sets a null result when stopping, and
 * otherwise returns to the sync fragment and publishes a ManualMatchResult. Analytics steps are
 * tracked only while PrefsStore.hasSynced is false.
 */
package com.dormezo.activities.sync.event_handlers

import unnamed.sizeOrZeroCollection
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.activities.sync.fragment.fragment_contacts_matcher.ContactsMatcherFragment
import com.dormezo.activities.sync.list_adapters.ContactExtraData
import com.dormezo.activities.sync.list_adapters.ContactExtraDataForConflicts
import com.dormezo.activities.sync.list_adapters.ContactExtraDataForMatching
import com.dormezo.activities.sync.list_adapters.ContactExtraDataHelper.convertContactsToExtraData
import com.dormezo.activities.sync.list_adapters.ContactExtraDataHelper.retrieveMatchedContactList
import com.dormezo.db.wrong_matches.WrongMatchesDTO
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.FireBaseAnalytics.trackSyncEvent
import unnamed.BackButtonEvent
import unnamed.BaseDialogFragment
import unnamed.EventBase
import unnamed.EventBus
import unnamed.ManualMatchEvent
import unnamed.ManualMatchResult
import unnamed.MatchingDoneEvent
import unnamed.PrefsStore
import unnamed.SyncEvent2
import unnamed.SyncEventType
import unnamed.sizeOrZero

@SuppressLint("UseRequireInsteadOfGet")
class UiSyncNewMatchesFoundEventHandler(event: SyncEvent2) : UiSyncEventHandler(event) {
    /**
     * Set only after the user confirms stopping; it makes setEventResult send null and skip the
     * sync screen.
     */
    private var isStoppingSync: Boolean = false

    /**
     * Kotlin throws ClassCastException here if the handler was built with an event of another
     * type.
     */
    override val event: ManualMatchEvent
        get() = super.event as ManualMatchEvent

    /**
     * Asks the user to confirm stopping sync. positiveClickRunnable must be set before show;
     * cancel does nothing.
     */
    class SyncStopDialogFragment : BaseDialogFragment() {

        var positiveClickRunnable: Runnable? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Requires the fragment to be attached to an activity when the dialog is built.
            val context = activity!!
            val resources = context.resources

            val builder = AlertDialog.Builder(context)
            builder.setTitle(R.string.dialog_stop_sync_title)
                .setMessage(R.string.dialog_stop_sync_message)
                .setCancelable(true)
                .setPositiveButton(resources.getString(R.string.dialog_option_ok)) { _, _ ->
                    positiveClickRunnable?.run()
                }
                .setNegativeButton(resources.getString(R.string.dialog_option_cancel), null)

            return builder.create()
        }

        companion object {
            val TAG: String = SyncStopDialogFragment::class.java.canonicalName
        }
    }

    /**
     * This handler shows no status message.
     */
    override fun getUiMessage(activity: SyncActivity) = null

    override fun handleEvent(syncActivity: SyncActivity) {

        if (!PrefsStore.hasSynced) {
            trackSyncEvent(FireBaseAnalytics.SyncEvent.MANUAL_MATCH_SCREEN_UI_MATCHES_HANDLER_HANDLE_EVENT_START)
        }

        val matchingEvent = event
        // Copies the event's lists so the conversion below works on its own snapshot.
        val matchedContacts = ArrayList(matchingEvent.matchedContacts())
        val conflictedContacts = ArrayList(matchingEvent.conflictedContacts())

        if (!PrefsStore.hasSynced) {
            trackSyncEvent(FireBaseAnalytics.SyncEvent.MANUAL_MATCH_SCREEN_UI_MATCHES_HANDLER_HANDLE_EVENT_GET_COPY)
        }
        val matchedContactsExtraData = convertContactsToExtraData(matchedContacts, ContactExtraDataForMatching::class.java)
        val conflictsContactsExtraData = convertContactsToExtraData(conflictedContacts, ContactExtraDataForConflicts::class.java)

        if (!PrefsStore.hasSynced) {
            trackSyncEvent(FireBaseAnalytics.SyncEvent.MANUAL_MATCH_DECIDE_HOW_TO_HANDLE_MATCHES)
        }
        // With nothing to review no screen is shown; the user goes straight back to the sync
        // fragment and an empty match list is sent.
        if (matchedContactsExtraData.isEmpty() && conflictsContactsExtraData.isEmpty()) {
            setEventResult(syncActivity, matchedContactsExtraData)
        } else {
            // The listener hears only back-button and done events from the matching screen.
            EventBus.register(object : EventBus.EventListener {
                override fun onEventDispatched(event: EventBase) {
                    val type = event.type
                    if (type == SyncEventType.SYNC_MANUAL_MATCHING_BACK_BUTTON) {
                        val backButtonEvent = event as BackButtonEvent
                        val fragment = backButtonEvent.fragment
                        val stopSyncDialogFragment = SyncStopDialogFragment()
                        stopSyncDialogFragment.positiveClickRunnable = Runnable {
                            // Here this is the listener, so the confirm path can unregister it.
                            handleStopConfirmed(this, stopSyncDialogFragment)
                        }
                        // The listener stays registered, so cancelling the dialog leaves matching
                        // in progress.
                        stopSyncDialogFragment.show(fragment.activity!!, SyncStopDialogFragment.TAG)
                    } else if (type == SyncEventType.SYNC_MANUAL_MATCHING_DONE) {
                        // Unregisters first, so a later done event cannot answer the event a
                        // second time.
                        EventBus.unregister(this)

                        val doneEvent = event as MatchingDoneEvent
                        val fragment = doneEvent.fragment

                        if (!PrefsStore.hasSynced) {
                            trackSyncEvent(if (conflictsContactsExtraData.isEmpty())
                                FireBaseAnalytics.SyncEvent.MANUAL_MATCH_SCREEN_CONFLICTS_EMPTY
                            else
                                FireBaseAnalytics.SyncEvent.RESOLVE_CONFLICTS_SET_RESULT_LISTENER)
                        }

                        // Presized to both counts; the null checks below skip a missing list.
                        // Matched rows come before conflicted ones.
                        val resultContacts = ArrayList<ContactExtraData>(doneEvent.matchedContacts().sizeOrZeroCollection()
                                + doneEvent.conflictedContacts().sizeOrZeroCollection())

                        doneEvent.matchedContacts()?.let { resultContacts.addAll(it) }
                        doneEvent.conflictedContacts()?.let { resultContacts.addAll(it) }

                        setEventResult(fragment.activity!! as SyncActivity, resultContacts)
                    }
                }
            }, SyncEventType.SYNC_MANUAL_MATCHING_BACK_BUTTON, SyncEventType.SYNC_MANUAL_MATCHING_DONE)

            // Shown only after the listener is registered, so the screen's events are not missed.
            val matchesFragment = ContactsMatcherFragment()
            matchesFragment.setData(matchedContactsExtraData, conflictsContactsExtraData)
            syncActivity.showFragment(matchesFragment)
        }
    }

    /**
     * The flag is set before stopSync and setEventResult, so the event receives null instead of
     * matches.
     */
    private fun handleStopConfirmed(listener: EventBus.EventListener, stopSyncDialogFragment: UiSyncNewMatchesFoundEventHandler.SyncStopDialogFragment) {
        EventBus.unregister(listener)

        isStoppingSync = true

        (stopSyncDialogFragment.activity as SyncActivity).stopSync()
        setEventResult(stopSyncDialogFragment.activity as SyncActivity, ArrayList())
    }

    /**
     * Single exit for every path that answers the event, whether it was empty, finished or
     * stopped.
     */
    private fun setEventResult(syncActivity: SyncActivity, matchedContactsExtraData: ArrayList<ContactExtraData>) {
        if (!PrefsStore.hasSynced) {
            trackSyncEvent(FireBaseAnalytics.SyncEvent.MANUAL_MATCH_SCREEN_SET_RESULT)
        }

        if (isStoppingSync) {
            event.setResult(null)
        } else {
            syncActivity.showSyncFragmentAfterDoneMatching()

            val finalContacts = ArrayList<WrongMatchesDTO>()
            // Fills finalContacts from the rows the user left, which become the matches of the
            // result.
            retrieveMatchedContactList(matchedContactsExtraData, finalContacts)

            if (!PrefsStore.hasSynced) {
                trackSyncEvent(FireBaseAnalytics.SyncEvent.MANUAL_MATCH_SCREEN_AFTER_RETRIEVE_CONTACT_MATCHES)
            }

            event.setResult(ManualMatchResult().also { it.setMatches(finalContacts) })
        }
    }
}
