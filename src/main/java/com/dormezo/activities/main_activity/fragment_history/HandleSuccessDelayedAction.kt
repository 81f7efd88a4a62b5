/*
 * Coroutine body that waits 1.2 seconds, then asks the history fragment to show the first-use
 * experience for a successful recent result, passing false.
 */
package com.dormezo.activities.main_activity.fragment_history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class HandleSuccessDelayedAction(private val historyFragment: HistoryFragment, private val result: RecentResult.Success) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1200L)
        historyFragment.showFirstUserExp(result, false)
    }
}
