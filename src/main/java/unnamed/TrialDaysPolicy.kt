/*
 * Decides the trial length. Because shouldForceTrial always returns false, resolveTrialDays
 * returns actualTrialDays unchanged, including when it is null.
 */
package unnamed

import android.content.Context

internal object TrialDaysPolicy {

    fun shouldForceTrial(context: Context): Boolean {
        return false
    }

    fun resolveTrialDays(context: Context, actualTrialDays: Int?): Int? {
        return if (shouldForceTrial(context) && (actualTrialDays ?: 0) <= 0) {
            7
        } else {
            actualTrialDays
        }
    }
}
