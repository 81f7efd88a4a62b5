package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import me.sync.notifications.data.CallContext
import unnamed.PersonResolver

/** Loads the local contact and the notification person off the main thread, then shows them on it. */
suspend fun BaseVoipICEManager.handleIncomingCall(
    handler: ICEContactStateHandler,
    call: CallContext,
) {
    val localContact = withIoContext { handler.fetchLocalContact() }
    // Runs only after the contact fetch finishes, so both results exist before the main-thread
    // step.
    val sbnPerson = withIoContext { PersonResolver.resolvePersonForCall(sbnCache, call) }
    withMainContext { handleLocalContactIncoming(handler, localContact, sbnPerson, call.pkg) }
}
