/*
 * Returns the handler's locally fetched contact for the current call.
 */
package com.dormezo.caller_id.ice

import com.dormezo.caller_id.ICEContact

internal fun ICEContactStateHandler.fetchLocalContactForCall(): ICEContact {
    return fetchLocalContact()
}
