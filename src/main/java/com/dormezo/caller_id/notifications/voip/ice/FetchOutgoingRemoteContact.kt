/*
 * Suspends while the state handler fetches the remote ICE contact, marking the request as an
 * outgoing-call caller-ID action.
 */
package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.caller_id.ice.ICEContactStateHandler

internal suspend fun fetchOutgoingRemoteContact(handler: ICEContactStateHandler): ICEContact =
    handler.fetchRemoteContact(ICEContactFetcher.CallerIdAction.OUTGOING_CALL)
