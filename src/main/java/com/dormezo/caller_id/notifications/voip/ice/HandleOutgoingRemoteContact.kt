/*
 * Forwards a fetched remote ICE contact to the manager's outgoing remote-contact handling, along
 * with the handler's contact and finished-call flag.
 */
package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler

import me.sync.notifications.data.SbnPerson

internal fun BaseVoipICEManager.handleOutgoingRemoteContact(
    remoteContact: ICEContact,
    handler: ICEContactStateHandler,
    sbnPerson: SbnPerson,
    pkg: String,
) {
    // Both handler values are read when this runs, not captured earlier.
    onRemoteContactFetchedOutgoing(
        remoteContact,
        handler.getContact(),
        handler.isCallFinished(),
        sbnPerson,
        pkg,
    )
}
