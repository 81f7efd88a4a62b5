package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson

/**
 * Handles an incoming call for which a local contact exists:
 *      handleLocalContactIncoming(handler, localContact, sbnPerson)
 */
internal fun BaseICEManager.handleIncomingLocalContact(
    handler: ICEContactStateHandler,
    localContact: ICEContact,
    sbnPerson: SbnPerson
) {
    // Plain delegation with no extra checks; arguments are passed through in the same order.
    handleLocalContactIncoming(handler, localContact, sbnPerson)
}
