/*
 * Passes the handler, local ICE contact, notification person and package name unchanged, in the
 * same order, to the manager's outgoing local-contact handling.
 */
package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler

import me.sync.notifications.data.SbnPerson

internal fun BaseVoipICEManager.handleOutgoingLocalContact(
    handler: ICEContactStateHandler,
    localContact: ICEContact,
    sbnPerson: SbnPerson,
    pkg: String,
) {
    handleLocalContactOutgoing(handler, localContact, sbnPerson, pkg)
}
