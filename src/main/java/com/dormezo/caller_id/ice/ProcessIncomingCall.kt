/*
 * Handles an incoming call in two stages. processIncomingCall gathers the local contact, block
 * parameters and SBN person in the IO context, then hands them to handleIncomingCall on the main
 * context. processIncomingCallBody either applies a block or runs the local and remote contact
 * handling.
 */
package com.dormezo.caller_id.ice

import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson
import unnamed.PhoneHelper.PhoneNumberEx as ParsedPhoneNumber
import com.dormezo.services.ICECallScreeningService
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import unnamed.PhoneHelper

internal suspend fun Blocker.processIncomingCallBody(
    manager: BaseICEManager,
    handler: ICEContactStateHandler,
    phNumberExData: ParsedPhoneNumber,
    localContact: ICEContact,
    sbnPerson: SbnPerson?,
    blockParams: Blocker.BlockParams?,
) {
    if (blockParams != null) {
        handler.setBlocked(blockParams)
        // Only the MUTE method notifies the manager; other block methods just record the block on
        // the handler.
        if (blockParams.blockMethod == Blocker.BlockMethod.MUTE) {
            manager.onMutedBlock(
                localContact = localContact,
                recentCallTimeForPhoneNumberInMs = handler.recentCallTimeForPhoneNumberInMs
            )
        }
    } else {
        // Without a block, local contact handling runs before the remote fetch, which also
        // receives this Blocker.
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

/**
 * Shared logic for processing an incoming call.
 */
internal suspend fun processIncomingCall(
    cachedResult: ICECallScreeningService.BlockingResult?,
    handler: ICEContactStateHandler,
    blocker: Blocker,
    phoneEx: PhoneHelper.PhoneNumberEx,
    manager: BaseICEManager,
) {
    // Fetched first because computing the block parameters needs the local contact.
    val localContact = withIoContext {
        handler.fetchLocalContact()
    }

    // A cached screening result with block parameters skips recomputation; a null result or null
    // parameters falls back to blockParams.
    val blockParams = cachedResult?.blockParams ?: withIoContext {
        blockParams(blocker, phoneEx, localContact)
    }

    // Look up the SBN person for this number
    val sbnPerson = withIoContext {
        manager.getSbnCache().findPersonByPhone(phoneEx.normalizedPhoneNumber)
    }

    withMainContext {
        handleIncomingCall(
            blockParams = blockParams,
            handler = handler,
            manager = manager,
            localContact = localContact,
            foundPersonFromWhatsAppByPhone = sbnPerson,
            phoneEx = phoneEx,
            blocker = blocker,
        )
    }
}
