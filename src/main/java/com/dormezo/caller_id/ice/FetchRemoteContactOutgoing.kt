package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher

/**
 * Step: fetch remote contact with CallerIdAction.OUTGOING_CALL via [handler].
 */
@JvmName("fetchRemoteContactOutgoing")
internal suspend fun fetchRemoteContactOutgoing(
    handler: ICEContactStateHandler,
): ICEContact? =
    handler.fetchRemoteContact(ICEContactFetcher.CallerIdAction.OUTGOING_CALL)
