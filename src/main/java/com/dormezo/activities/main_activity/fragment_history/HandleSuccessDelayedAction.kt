package com.dormezo.activities.main_activity.fragment_history

import unnamed.CoroutineContextProvider
import kotlinx.coroutines.delay

internal class HandleSuccessDelayedAction(private val historyFragment: HistoryFragment, private val result: RecentResult.Success) : suspend (CoroutineContextProvider) -> Unit {
    override suspend fun invoke(scope: CoroutineContextProvider) {
        // The first-user experience appears only after this 1200 ms pause.
        delay(1200L)
        historyFragment.showFirstUserExp(result, false)
    }
}
