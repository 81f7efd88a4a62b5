package com.dormezo.caller_id.ice

import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.ICEContact
import unnamed.PhoneHelper.PhoneNumberEx

/**
 * Checks if remote contact should be blocked.
 * Returns Blocker.BlockParams when blocked, otherwise null.
 */
internal fun blockParamsForRemoteContact(
    blocker: Blocker,
    phoneEx: PhoneNumberEx,
    remoteContact: ICEContact
): Blocker.BlockParams? {
    // A null result means not blocked; blockSpammerIfNeeded alone decides.
    return blocker.blockSpammerIfNeeded(phoneEx, remoteContact)
}
