/*
 * Delegates to blockSpammerIfNeeded, returning its block parameters, or null, for the parsed
 * number and local contact.
 */
package com.dormezo.caller_id.ice

import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.ICEContact
import unnamed.PhoneHelper.PhoneNumberEx as ParsedPhoneNumber

internal suspend fun Blocker.blockSpammer(
    phNumberExData: ParsedPhoneNumber,
    localContact: ICEContact,
): Blocker.BlockParams? {
    return blockSpammerIfNeeded(phNumberExData, localContact)
}
