/*
 * Stores SbnPerson values in an encrypted LRU cache and serves them through PersonSource. Reads
 * and writes build the same key: the package, a colon, and the normalized number. Any two numbers
 * that normalizeNumber maps to the same string share one entry.
 */
package unnamed

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.notifications.data.SbnPerson

@Singleton
class SbnPersonCache @Inject constructor(
    private val context: Context,
    private val phoneNumberHelper: PhoneNumberHelper2
) : PersonSource {

    /**
     * Capacity is 300 entries in memory and 1500 on disk. The file name is fixed.
     */
    private val cache = EncryptedLruCache(
        context = context,
        entryType = SbnPerson::class.java,
        cacheFileName = "vsbn_cache.dat",
        maxMemorySize = 300,
        maxDiskSize = 1500
    )

    override suspend fun getPerson(pkg: String, phone: String): SbnPerson? =
        cache.get(cacheKey(pkg, phone))

    override suspend fun savePerson(pkg: String, phone: String, value: SbnPerson) {
        cache.put(cacheKey(pkg, phone), value)
    }

    /**
     * Example: package "a.b" with a phone that normalizes to "123" gives the key "a.b:123".
     */
    private fun cacheKey(pkg: String, phone: String): String = pkg + ":" + phone.normalizedPhone()

    private fun String.normalizedPhone(): String = phoneNumberHelper.normalizeNumber(this)
}
