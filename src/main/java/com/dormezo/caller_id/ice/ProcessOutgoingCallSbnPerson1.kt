/*
 * Finds the cached SbnPerson by normalized number; being private, only this file can call it.
 */
package com.dormezo.caller_id.ice

import me.sync.notifications.data.SbnPerson
import unnamed.PhoneHelper

private suspend fun BaseICEManager.findSbnPersonForOutgoingCall(phoneEx: PhoneHelper.PhoneNumberEx): SbnPerson? {
    return sbnCache.findPersonByPhone(phoneEx.normalizedPhoneNumber)
}
