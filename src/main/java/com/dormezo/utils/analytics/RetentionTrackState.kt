/*
 * Reports app-retention milestones to analytics from the number of whole days since installation.
 * trackRetention compares today's day count with the last day stored in shared preferences and
 * sends an event for every milestone crossed since then. It then stores the new count, so later
 * calls skip those milestones for as long as the stored value survives.
 */
package com.dormezo.utils.analytics

import android.content.Context
import android.content.SharedPreferences
import android.text.format.DateUtils
import androidx.core.content.edit
import com.dormezo.syncmeapp.App
import unnamed.ActivityUtils
import unnamed.EntryPointAccess
import unnamed.LogLevel
import unnamed.Logger
import unnamed.SharedPreferencesProvider

class RetentionTrackState(context: Context) {
    companion object {
        private const val TRACKED_DAY = "retention_tracked_day"
        /**
         * Each of these days produces one generic retention event tagged like "30_day"; days 2 and
         * 3 also send their own dedicated events.
         */
        private val trackDays = setOf(1L, 2L, 3L, 7L, 30L, 45L, 60L, 90L, 120L, 150L, 180L, 210L, 240L, 270L, 300L, 330L, 360L)
        /**
         * Day-to-event pairs sent as separate events; 14 is listed here but not in trackDays, so
         * day 14 sends only retention_14.
         */
        val retentionEvents = listOf(3L to EventToProvider.retention_3, 7L to EventToProvider.retention_7, 14L to EventToProvider.retention_14, 30L to EventToProvider.retention_30)

        private fun describeRetentionDay(days: Long) = "Retention day = $days"
        private fun RetentionTrackState.describeAlreadyTracked() = "Retention already tracked up to = ${this.lastTrackedDay}, nothing to do"
    }

    private val analytics = EntryPointAccess.getEntryPoint(context).analytics()
    private val sharedPreferences = SharedPreferencesProvider.getPreferences(context)

    /**
     * Highest day count already reported, read from or written to preferences on each access; 0
     * until something is stored.
     */
    private var lastTrackedDay: Long
        get() = sharedPreferences.getLong(TRACKED_DAY, 0)
        set(value) = sharedPreferences.edit { putLong(TRACKED_DAY, value) }

    fun trackRetention() {
        App.getAppContext().let {
            val installationTime = ActivityUtils.getInstallationTime(it)
            // An installation time that is zero or negative skips tracking and leaves the stored
            // day unchanged.
            if (installationTime > 0) {
                val s = System.currentTimeMillis()
                // whole days elapsed since installation
                val retentionDays = (s - installationTime) / DateUtils.DAY_IN_MILLIS
                Logger.log(LogLevel.DEBUG, description = { describeRetentionDay(retentionDays) })

                // Day 0, less than 24 hours after install, sends nothing and stores nothing.
                if (retentionDays > 0) {
                    if (retentionDays <= lastTrackedDay) {
                        Logger.log(LogLevel.DEBUG, description = { describeAlreadyTracked() })
                        return
                    }

                    // Picks every milestone in (lastTrackedDay, retentionDays], so days missed
                    // between launches are sent now: with stored 2 and current 8, retention_3 and
                    // retention_7 go out.
                    retentionEvents.map { it.first }.toSet()
                            .filter { lastTrackedDay + 1 <= it && it <= retentionDays }
                            .sorted()
                            .forEach { day ->
                                retentionEvents.firstOrNull { it.first == day }?.second?.let {
                                    analytics.track(it)
                                }
                            }

                    trackDays
                            .filter { lastTrackedDay + 1 <= it && it <= retentionDays }
                            .sorted()
                            .forEach { day ->
                                analytics.track(EventToProvider.retention, mapOf("retention_period" to "${day}_day"))
                                if (day==3L)
                                    analytics.track(EventToProvider.retention_day_3)
                                if (day==2L)
                                    analytics.track(EventToProvider.retention_day_2)
                            }

                    // Saved only after both loops, so the next call starts from the day after this
                    // count.
                    lastTrackedDay = retentionDays
                }
            }
        }
    }
}
