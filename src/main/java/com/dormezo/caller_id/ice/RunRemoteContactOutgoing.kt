package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson

/**
 * Step: notify the manager that the remote contact for an outgoing call was fetched.
 */
@JvmName("runRemoteContactOutgoing")
internal suspend fun BaseICEManager.runRemoteContactOutgoing(
    remoteContact: ICEContact,
    handler: ICEContactStateHandler,
    sbnPerson: SbnPerson?,
) = onRemoteContactFetchedOutgoing(
    remoteContact,
    handler.contact,
    handler.isCallFinished,
    sbnPerson,
)
