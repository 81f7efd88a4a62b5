/*
 * Suspends the calling coroutine for the given number of milliseconds.
 */
package com.dormezo.caller_id.ice

import kotlinx.coroutines.delay

internal suspend fun waitForAfterCallDelay(delayMs: Long) {
    delay(delayMs)
}
