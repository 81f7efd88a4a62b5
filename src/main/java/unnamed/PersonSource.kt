package unnamed

import me.sync.notifications.data.SbnPerson

/**
 * Stores the person a messaging app's call notification showed, per app package and phone number,
 * so later events of the same call can name the caller.
 */
interface PersonSource {
    suspend fun getPerson(pkg: String, phone: String): SbnPerson?

    suspend fun savePerson(pkg: String, phone: String, value: SbnPerson)

    suspend fun findPerson(pkg: String, phone: String): SbnPerson? = getPerson(pkg, phone)
}
