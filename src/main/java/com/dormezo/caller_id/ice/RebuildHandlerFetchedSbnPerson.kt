/*
 * Looks up a cached SbnPerson by the given phone number string.
 */
package com.dormezo.caller_id.ice

import me.sync.notifications.data.SbnPerson

internal suspend fun BaseICEManager.fetchSbnPersonByPhone(phoneNumber: String): SbnPerson? {
    return sbnCache.findPersonByPhone(phoneNumber)
}
