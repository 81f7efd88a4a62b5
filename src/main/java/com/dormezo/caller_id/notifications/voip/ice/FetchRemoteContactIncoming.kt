/*
 * Asks the handler for the remote contact, using the incoming-call caller-id action, and passes on
 * its nullable result.
 */
package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.caller_id.ice.ICEContactStateHandler

internal suspend fun fetchRemoteContactIncoming(
    handler: ICEContactStateHandler,
): ICEContact? = handler.fetchRemoteContact(ICEContactFetcher.CallerIdAction.INCOMING_CALL)
