/*
 * Looks up the SBN person for a number from the manager's cache inside the IO context.
 */
package com.dormezo.caller_id.ice

import com.dormezo.utils.withIoContext
import me.sync.notifications.data.SbnPerson

internal suspend fun BaseICEManager.fetchSbnPersonInIo(phoneNumber: String): SbnPerson? {
    return withIoContext { sbnCache.findPersonByPhone(phoneNumber) }
}
