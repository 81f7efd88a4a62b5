package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson

/**
 * Step: handle the local contact for an outgoing call.
 */
@JvmName("runLocalContactOutgoing")
internal suspend fun BaseICEManager.runLocalContactOutgoing(
    handler: ICEContactStateHandler,
    localContact: ICEContact,
    sbnPerson: SbnPerson?,
) = handleLocalContactOutgoing(
    handler,
    localContact,
    sbnPerson,
)
