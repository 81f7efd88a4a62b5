/*
 * Runs the handler's local contact lookup inside the IO context.
 */
package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.utils.withIoContext

internal suspend fun ICEContactStateHandler.fetchLocalContactInIo(): ICEContact {
    return withIoContext { fetchLocalContact() }
}
