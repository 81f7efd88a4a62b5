/*
 * Runs on the IO context to clear saved searches and the cache. It then switches to the main
 * context to ask the calls-history widget to refresh, so the widget redraws only after both clears
 * have finished.
 */
package com.dormezo.activities.main_activity.fragment_history.domain

import android.content.Context
import com.dormezo.app_widgets.calls_history.CallsHistoryAppWidgetProvider
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import javax.inject.Inject

class ClearAllRecentUseCase @Inject constructor() {
    private val dbManager = CallerIdDBManager

    suspend operator fun invoke(context: Context) = withIoContext {
        dbManager.clearAllSearches()
        dbManager.clearCache()

        withMainContext {
            CallsHistoryAppWidgetProvider.requestRefresh(context)
        }
    }
}
