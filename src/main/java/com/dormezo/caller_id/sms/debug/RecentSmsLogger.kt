/*
 * Gathers the recent SMS block list's debug logging under one tag and one switch. It offers eager
 * messages, lazily supplied messages, errors, and permission and toggle state hooks.
 */
package com.dormezo.caller_id.sms.debug

import android.content.Context

/** Debug logging hooks for the recent SMS block list; currently no-ops. */
object RecentSmsLogger {
    const val TAG = "RecentSmsBlockList"
    const val ENABLED = false

    fun d(message: String) {
    }

    fun dLazy(messageProvider: () -> String) {
    }

    fun e(message: String, throwable: Throwable? = null) {
    }

    fun logSmsPermissionStateOnAppStart(context: Context) {
    }

    fun logSmsToggleState(
        origin: String,
        context: Context,
        checkboxEnabled: Boolean,
        checkboxChecked: Boolean,
        allSmsPermissionsGranted: Boolean,
    ) {
    }
}
