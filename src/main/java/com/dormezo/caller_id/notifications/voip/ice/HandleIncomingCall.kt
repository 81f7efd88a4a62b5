package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import me.sync.notifications.data.CallContext
import unnamed.PersonResolver
import unnamed.PhoneHelper.PhoneNumberEx
import unnamed.findSbnPerson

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

internal suspend fun BaseVoipICEManager.handleIncomingCall(
    handler: ICEContactStateHandler,
    pkg: String,
    phoneEx: PhoneNumberEx,
) {
    // Both lookups run on the IO context before anything touches the main context.
    val localContact = withIoContext { handler.fetchLocalContact() }
    // Look up the notification person cached for this package and number
    val sbnPerson = withIoContext { sbnCache.findSbnPerson(pkg, phoneEx.getNumber()) }
    withMainContext {
        handleLocalContactIncoming(handler, localContact, sbnPerson, pkg)
        // Runs after local handling, on main, and reuses the same localContact.
        handleRemoteContactFetch(handler, phoneEx, localContact, pkg)
    }
}
