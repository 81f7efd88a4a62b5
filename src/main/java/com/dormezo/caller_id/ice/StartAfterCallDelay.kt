package com.dormezo.caller_id.ice

import unnamed.delay

/**
 * Suspends for delayMs milliseconds before returning.
 */
internal suspend fun waitForAfterCallDelay(delayMs: Long) {
    delay(delayMs)
}
