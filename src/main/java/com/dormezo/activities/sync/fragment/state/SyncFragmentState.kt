/*
 * Base for the sync screen's states: each state keeps the fragment and a double-tap component
 * built with three actions (show the tap-again message, stop sync, hide the message), which
 * subclasses may change.
 */
package com.dormezo.activities.sync.fragment.state

import com.dormezo.activities.sync.fragment.fragment_sync.SyncFragment
import com.dormezo.tools.DelayedDoubleTapComponent

abstract class SyncFragmentState(@JvmField val syncFragment: SyncFragment) {
    @JvmField
    val backToExitDelayedDoubleTapComponent: DelayedDoubleTapComponent = DelayedDoubleTapComponent(
            { syncFragment.setShowTapAgainMessage(true) },
            { syncFragment.stopSync() },
            { syncFragment.setShowTapAgainMessage(false) })

    /**
     * Always returns true, so every back press is consumed and only passed to the double-tap
     * component.
     */
    fun onBackPressed(): Boolean {
        backToExitDelayedDoubleTapComponent.onTap()
        return true
    }

    abstract fun onActivityCreated()
    abstract fun applyState()
    abstract fun onSyncButtonSingleTap()
}
