/*
 * Stores SbnPerson records by phone number in an encrypted LRU cache kept in the file
 * sbn_cache.dat. Lookups and saves both normalize the phone first, so inputs that normalize to the
 * same number share one entry.
 */
package unnamed

import android.content.Context
import me.sync.notifications.data.SbnPerson
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SbnPersonCache2 @Inject constructor(
    private val context: Context,
    private val phoneNumberHelper: PhoneNumberHelper2
) : SbnPersonRepository {

    private val personCache = EncryptedLruCache(
        context,
        SbnPerson::class.java,
        "sbn_cache.dat",
        200,
        1_000
    )

    override suspend fun findPersonByPhone(phone: String): SbnPerson? {
        return personCache.get(normalizePhone(phone))
    }

    override suspend fun savePersonByPhone(phone: String, value: SbnPerson) {
        personCache.put(normalizePhone(phone), value)
    }

    private fun normalizePhone(phone: String): String = phoneNumberHelper.normalizeNumber(phone)
}
