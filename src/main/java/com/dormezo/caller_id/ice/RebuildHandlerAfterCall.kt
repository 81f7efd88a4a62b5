/*
 * Gathers contact data for a finished call on the IO context, then passes it to the after-call
 * step on the main context. The local contact is fetched first because it decides whether a server
 * lookup may run.
 */
package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import me.sync.notifications.data.SbnPerson
import unnamed.PhoneHelper

internal suspend fun BaseICEManager.rebuildHandlerAndProceedAfterCall(
    sbnPerson: SbnPerson?,
    phoneEx: PhoneHelper.PhoneNumberEx?,
    isOutgoing: Boolean,
    newHandler: ICEContactStateHandler,
    phoneNumber: String
) {
    val localContact = withIoContext { newHandler.fetchLocalContactForCall() }
    var personFromSbn = sbnPerson
    if (personFromSbn == null) {
        // The cache is searched by the raw number only when the caller supplied no SbnPerson.
        personFromSbn = withIoContext { fetchSbnPersonByPhone(phoneNumber) }
    }
    val finalContact: ICEContact
    // With no parsed number, or when the local contact forbids a search, the handler's current
    // contact is used as is.
    if (phoneEx == null || !BaseICEManager.isAllowedToSearchForPersonDetailsViaServer(localContact)) {
        finalContact = newHandler.contact
    } else {
        var callerIdAction = if (isOutgoing) ICEContactFetcher.CallerIdAction.OUTGOING_CALL else ICEContactFetcher.CallerIdAction.INCOMING_CALL
        // The returned value is discarded; the final contact is read from the handler afterwards.
        withIoContext { newHandler.fetchRemoteContactForCall(callerIdAction) }
        finalContact = newHandler.contact
    }

    withMainContext { proceedAfterCallOnMainContext(newHandler, phoneNumber, finalContact, personFromSbn) }
}
