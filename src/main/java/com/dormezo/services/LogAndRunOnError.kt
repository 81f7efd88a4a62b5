/*
 * Error handler for Rx subscriptions that reports the throwable to Crashlytics, then runs the
 * given runnable.
 */
package com.dormezo.services

import unnamed.CrashlyticsHelper

internal class LogAndRunOnError(private val runnable: Runnable) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CrashlyticsHelper.recordException(throwable)
        runnable.run()
    }
}
