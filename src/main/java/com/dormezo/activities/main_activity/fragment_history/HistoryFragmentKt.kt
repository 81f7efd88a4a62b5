/*
 * Helpers for the history fragment: converting dp to pixels with the system display density, and
 * checking that the fragment is resumed with no progress dialog shown.
 */
@file:JvmName("HistoryFragmentKt")

package com.dormezo.activities.main_activity.fragment_history

import android.content.res.Resources
import androidx.lifecycle.Lifecycle
import unnamed.ActivityUtils

internal val Int.dpToPx: Int
    get() {
        val metrics = Resources.getSystem().displayMetrics
        // The result is truncated, so 3 dp at density 2.75 gives 8 px.
        return (this * metrics.density).toInt()
    }

internal val HistoryFragment.isValidState: Boolean
    get() = !ActivityUtils.isProgressDialogDisplayed(this) &&
            lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
