/*
 * Suspends for delayMs, then starts the after-call activity in the main context with the given
 * contact, contact state handler, person and package name.
 */
package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import kotlinx.coroutines.delay
import me.sync.notifications.data.SbnPerson

private suspend fun BaseVoipICEManager.startAfterCallActivityWithDelay(
    delayMs: Long,
    callerContact: ICEContact?,
    contactStateHandler: ICEContactStateHandler,
    personWithServerData: SbnPerson,
    callerPackageName: String
) {
    withIoContext {
        // A zero or negative delayMs returns at once, so the activity starts without waiting.
        delay(delayMs)
    }

    withMainContext {
        startAfterCallActivity(callerContact, contactStateHandler, personWithServerData, callerPackageName)
    }
}
