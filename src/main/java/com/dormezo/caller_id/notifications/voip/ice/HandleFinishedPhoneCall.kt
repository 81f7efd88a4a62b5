/*
 * Finishes a call with the handler removed for its number.
 */
package com.dormezo.caller_id.notifications.voip.ice

import me.sync.notifications.data.CallContext

suspend fun BaseVoipICEManager.handleFinishedPhoneCall(
    phoneToCheck: String?,
    call: CallContext,
) {
    // A null number is looked up as the empty key, and a missing handler ends the call here.
    val handler = phoneHandlers.remove(phoneToCheck.orEmpty()) ?: return
    handleCallFinish(call, handler)
}
