/*
 * Asks the handler for the remote contact, tagged with the given caller ID action.
 */
package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher

internal suspend fun ICEContactStateHandler.fetchRemoteContactForCall(action: ICEContactFetcher.CallerIdAction): ICEContact {
    return fetchRemoteContact(callerIdAction = action)
}
