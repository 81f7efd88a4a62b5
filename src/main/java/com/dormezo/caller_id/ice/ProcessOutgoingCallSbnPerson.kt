/*
 * Finds the cached SbnPerson for an outgoing call using its normalized phone number.
 */
package com.dormezo.caller_id.ice

import me.sync.notifications.data.SbnPerson
import unnamed.PhoneHelper

internal suspend fun BaseICEManager.findSbnPersonForOutgoingCall(phoneEx: PhoneHelper.PhoneNumberEx): SbnPerson? {
    return sbnCache.findPersonByPhone(phoneEx.normalizedPhoneNumber)
}
