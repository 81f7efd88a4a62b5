/*
 * Suspending save and nullable lookup of SbnPerson values keyed by phone.
 */
package unnamed

import me.sync.notifications.data.SbnPerson

interface SbnPersonRepository {
    suspend fun savePersonByPhone(phone: String, value: SbnPerson)
    suspend fun findPersonByPhone(phone: String): SbnPerson?
}
