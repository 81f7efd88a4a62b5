/*
 * Handles a sync error event by showing a short error snackbar. When the sync fragment is on top,
 * it also hides the fragment's small title, reports the exception to analytics and the error log,
 * and switches the fragment to its error state.
 */
package com.dormezo.activities.sync.event_handlers

import android.util.Log
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment
import com.dormezo.activities.sync.fragment.state.SyncFragmentStateError
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.AnalyticsService
import unnamed.DimensionUtils2
import unnamed.SyncErrorEvent
import unnamed.SyncEvent2
import unnamed.ErrorLogger

/**
 * The parameter is nullable, but a null event throws here.
 */
class UiSyncErrorEventHandler(event: SyncEvent2?) : UiSyncEventHandler(event!!) {


    override fun getUiMessage(activity: SyncActivity): String {
        return activity.getString(R.string.ui_sync_event_handler_sync_error_title)
    }


    override fun handleEvent(syncActivity: SyncActivity) {
        Snackbar.make(syncActivity.findViewById<View>(android.R.id.content), R.string.fragment_sync_crouton_sync_error, Snackbar.LENGTH_SHORT).apply {
            DimensionUtils2.adjustSnackbarView(view)
            show()
        }


        // The snackbar shows whichever fragment is on top; only the steps inside this branch need
        // a SyncFragment.
        val fragment = syncActivity.topFragment
        if (fragment is SyncFragment) {
            val syncFragment = fragment
            syncFragment.binding.fragmentSyncSmallTitle.visibility = View.INVISIBLE
            val event = this.event

            AnalyticsService.trackSyncEvent(AnalyticsService.SyncEvent.SYNC_ERROR, Log.getStackTraceString(event.exception), 0L)
            ErrorLogger.logMessage("UiSyncErrorEventHandler - handleEvent " + event.exception)

            syncFragment.setSyncFragmentState(SyncFragmentStateError(syncFragment, event))
        }
    }

    /**
     * Narrows the event type; any event that is not a SyncErrorEvent throws ClassCastException
     * when this is read.
     */
    override val event: SyncErrorEvent
        get() = super.event as SyncErrorEvent
}
