/*
 * Suspends while the handler's persist call runs in the IO context.
 */
package com.dormezo.caller_id.ice

import com.dormezo.utils.withIoContext

internal suspend fun ICEContactStateHandler.persistHandlerInIo() {
    withIoContext {
        persist()
    }
}
