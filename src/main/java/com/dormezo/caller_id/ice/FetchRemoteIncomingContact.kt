package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher

/**
 * Fetches the remote contact through the handler for the INCOMING_CALL action.
 */
internal suspend fun fetchRemoteIncomingContact(
    handler: ICEContactStateHandler
): ICEContact = handler.fetchRemoteContact(ICEContactFetcher.CallerIdAction.INCOMING_CALL)
