/*
 * Runs the after-call actions once shouldProcessAfterCall approves. A missed incoming call whose
 * contact is not flagged as a big spammer first requests an auto-reply, then the after-call ad is
 * handled.
 */
package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.missed_call_assistant.MissedCallAutoReplyHelper
import me.sync.notifications.data.SbnPerson

internal fun BaseICEManager.proceedAfterCallOnMainContext(
    newHandler: ICEContactStateHandler,
    phoneNumber: String,
    finalContact: ICEContact,
    sbnPerson: SbnPerson?
) {
    // Falls back to the call's own number when the contact has none.
    val contactPhoneNumber = finalContact.contactPhoneNumber ?: phoneNumber

    if (shouldProcessAfterCall(newHandler, contactPhoneNumber)) {
        if (newHandler.isMissedIncomingCall && !finalContact.isBigSpammer && contactPhoneNumber != null) {
            MissedCallAutoReplyHelper.requestAutoReply(context, contactPhoneNumber)
        }

        handleAfterCallAd(
            contact = finalContact,
            handler = newHandler,
            sbnPerson = sbnPerson
        )
    }
}
