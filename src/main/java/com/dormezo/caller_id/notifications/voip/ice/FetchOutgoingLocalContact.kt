/*
 * Returns the local ICE contact straight from the given state handler, adding no other work.
 */
package com.dormezo.caller_id.notifications.voip.ice

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler

internal fun fetchOutgoingLocalContact(handler: ICEContactStateHandler): ICEContact =
    handler.fetchLocalContact()
