package com.dormezo.caller_id.ice

import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson
import unnamed.PhoneNumberParser.ParsedPhoneNumber

internal suspend fun Blocker.processIncomingCallBody(
    manager: BaseICEManager<*>,
    handler: ICEContactStateHandler,
    phNumberExData: ParsedPhoneNumber,
    localContact: ICEContact,
    sbnPerson: SbnPerson?,
    blockParams: Blocker.BlockParams?,
) {
    // Non-null blockParams means the call is blocked and skips all contact handling.
    if (blockParams != null) {
        handler.setBlocked(blockParams)
        // Only muted blocks notify the manager; other block methods just mark the handler.
        if (blockParams.blockMethod == Blocker.BlockMethod.MUTE) {
            manager.onMutedBlock(
                localContact = localContact,
                recentCallTimeForPhoneNumberInMs = handler.recentCallTimeForPhoneNumberInMs
            )
        }
    } else {
        // For an unblocked call, the local contact is handled before the remote fetch.
        manager.handleLocalContactIncoming(
            handler = handler,
            localContact = localContact,
            sbnPerson = sbnPerson,
        )

        manager.handleRemoteContactFetch(
            handler = handler,
            phNumberExData = phNumberExData,
            localContact = localContact,
            blocker = this,
        )
    }
}
