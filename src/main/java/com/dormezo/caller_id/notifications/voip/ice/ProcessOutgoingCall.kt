package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import unnamed.PersonResolver
import unnamed.PhoneHelper.PhoneNumberEx

/**
 * Shows the local contact first, so the screen updates without waiting on the server. Remote
 * details are fetched only if a server search is allowed. Lookups run on IO and UI work on main.
 */
private suspend fun BaseVoipICEManager.processOutgoingCall(
    contactStateHandler: ICEContactStateHandler,
    callerPackageName: String,
    callerPhoneEx: PhoneNumberEx,
) {
    // Try to get the contact from the system
    val contact = withIoContext {
        contactStateHandler.localContact
    }

    val sbnPerson = withIoContext { PersonResolver.resolvePerson(sbnCache, callerPackageName, callerPhoneEx.normalizedPhoneNumber) }

    withMainContext {
        updateContactAndPerson(contact, contactStateHandler, sbnPerson, callerPackageName)
    }

    //stop unless searching the server for person details is allowed
    if (!BaseVoipICEManager.isAllowedToSearchForPersonDetailsViaServer(contact)) return

    //get the contact state with details from the server
    val callerContact = withIoContext {
        contactStateHandler.remoteContact
    }

    // Resolved a second time, after the remote fetch, rather than reusing sbnPerson.
    val personWithServerData = withIoContext { PersonResolver.resolvePerson(sbnCache, callerPackageName, callerPhoneEx.normalizedPhoneNumber) }

    withMainContext {
        finishOutgoingCall(callerContact, contactStateHandler, personWithServerData, callerPackageName)
    }
}
