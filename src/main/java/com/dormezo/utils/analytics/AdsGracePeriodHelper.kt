/*
 * Decides whether ads are still inside an ads-free window counted in whole days since install,
 * using two timestamps kept in a private SharedPreferences file. onReferrerDetails stores the Play
 * install-begin time, onFirstLaunch stores the first-launch time once, and isGracePeriod prefers
 * the first and falls back to the second. The window length comes from remote config on each
 * check, and zero or negative disables it. If neither timestamp has been saved yet, isGracePeriod
 * returns false, so the two setters must run before a check can report a grace period.
 */
package com.dormezo.utils.analytics

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.android.installreferrer.api.ReferrerDetails
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug

/**
 * Helper for managing the initial grace period for showing ads.
 *
 * Supports two modes:
 * - Referrer mode: uses real install timestamp from PlayInstallReferrer
 * - Fallback mode: uses timestamp of first app launch (if referrer is unavailable)
 */
object AdsGracePeriodHelper {
    private const val TAG = "AdsGracePeriodHelper"
    private const val PREFS_NAME = "InitializeAppUseCase"
    /**
     * Created lazily on first use, so App.instance must already exist before any method here reads
     * or writes preferences.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    private val KEY_FIRST_INSTALL_TIMESTAMP = "first_install_timestamp"
    private val KEY_INSTALL_TIMESTAMP = "referrer_install_timestamp"

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private val MILLIS_IN_DAY = 24L * 60 * 60 * 1000

    private val adsFreeDays: Int get() = ConfigsRemoteFile.adsFreeDays
    private val context: Context get() = App.instance.applicationContext
    /**
     * Integer division truncates, so 47 hours gives 1 day; a current time earlier than the
     * timestamp gives a negative count.
     */
    private fun daysSince(timestampMs: Long): Long {
        return (System.currentTimeMillis() - timestampMs) / MILLIS_IN_DAY
    }

    fun isGracePeriod(): Boolean {
        val freeDays = adsFreeDays
        if (freeDays <= 0) {
            Debug.Log.v(TAG, "isGracePeriod: Ads free days is zero or negative, no grace period")
            return false
        }
        Debug.Log.v(TAG, "isGracePeriod: Ads free days : $freeDays")

        val installTimestampMs = prefs.getLong(KEY_INSTALL_TIMESTAMP, 0L)

        if (installTimestampMs <= 0L) {
            Debug.Log.v(TAG, "isGracePeriod: No valid referrer timestamp, using fallback")
            return isGracePeriodFallback()
        }

        val days = daysSince(installTimestampMs)
        // Inclusive: with freeDays 3, counts 0 through 3 are in grace, so ads return only once 4
        // full days (96 hours) have passed.
        val inGrace = days <= freeDays

        Debug.Log.v(TAG, "isGracePeriod: $days days since install, inGrace=$inGrace")
        return inGrace
    }

    /**
     * Writes only when nothing positive is stored, so repeated calls keep the earliest recorded
     * launch time.
     */
    fun onFirstLaunch() {
        val existing = prefs.getLong(KEY_FIRST_INSTALL_TIMESTAMP, 0L)
        if (existing <= 0L) {
            val now = System.currentTimeMillis()
            prefs.edit {
                putLong(KEY_FIRST_INSTALL_TIMESTAMP, now)
            }
            Debug.Log.v(TAG, "onFirstLaunch: Saved first install timestamp = $now")
        }
    }

    private fun isGracePeriodFallback(): Boolean {
        val firstLaunchMs = prefs.getLong(KEY_FIRST_INSTALL_TIMESTAMP, 0L)

        if (firstLaunchMs <= 0L) {
            Debug.Log.v(TAG, "isGracePeriodFallback: No valid first install timestamp found")
            return false
        }

        val days = daysSince(firstLaunchMs)
        // Reads adsFreeDays again and applies the same inclusive rule as the referrer path.
        val inGrace = days <= adsFreeDays

        Debug.Log.v(TAG, "isGracePeriodFallback: $days days since first install, inGrace=$inGrace")

        return inGrace
    }

    fun onReferrerDetails(referrerDetails: ReferrerDetails?) {
        try {
            // A null details object and a missing or zero timestamp both become 0, and nothing is
            // saved.
            val serverSeconds = referrerDetails?.installBeginTimestampSeconds ?: 0L
            if (serverSeconds <= 0L) {
                Debug.Log.v(TAG, "onReferrerDetails: No valid referrer install time")
                return
            }
            // The referrer reports seconds; for example 1,000 s becomes 1,000,000 ms, the unit
            // daysSince expects.
            val realInstallMs = serverSeconds * 1000L
            // Unlike onFirstLaunch, this overwrites any earlier referrer timestamp on every valid
            // call.
            prefs.edit { putLong(KEY_INSTALL_TIMESTAMP, realInstallMs) }

            Debug.Log.v(TAG, "onReferrerDetails: Saved install timestamp = $realInstallMs")
        } catch (t: Throwable) {
            Debug.Log.e(TAG, "onReferrerDetails: Error processing referrer details", t)
        }
    }
}
