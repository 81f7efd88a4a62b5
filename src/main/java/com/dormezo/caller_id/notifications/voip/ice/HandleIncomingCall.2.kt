package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext

import unnamed.PhoneHelper.PhoneNumberEx
import unnamed.findSbnPerson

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
