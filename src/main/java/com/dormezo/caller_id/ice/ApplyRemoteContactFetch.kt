package com.dormezo.caller_id.ice

import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson

/**
 * Applies the outcome of the remote contact fetch:
 *  - if blockParams != null -> marks the handler as blocked and calls onBlocked()
 *  - else -> reports the fetched remote contact together with the handler's state
 */
internal fun BaseICEManager.applyRemoteContactFetch(
    blockParams: Blocker.BlockParams?,
    remoteContact: ICEContact,
    handler: ICEContactStateHandler,
    sbnPerson: SbnPerson
) {
    if (blockParams != null) {
        // Stored before onBlocked() runs, so the handler is already marked blocked when it is
        // called.
        handler.setBlocked(blockParams)
        onBlocked()
    } else {
        // A blocked contact is never reported here as fetched.
        onRemoteContactFetchedIncoming(
            remoteContact,
            handler.contact,
            handler.isCallFinished,
            handler.callType,
            sbnPerson
        )
    }
}
