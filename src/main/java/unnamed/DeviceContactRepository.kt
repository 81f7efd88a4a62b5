/*
 * Looks up device contacts by phone number or by lookup URI through ContactsReader and memoizes
 * the results in two LRU caches of 100 entries each, keyed by the exact input string. Cached
 * values are wrapped in Optional so a not-found result can be stored and told apart from a cache
 * miss, since LruCache cannot hold null and returns null for a missing key. Blank input returns
 * null before any lookup. Lookup failures are logged, return null and are not cached, so the next
 * call tries again.
 */
package unnamed

import android.content.Context
import android.util.LruCache
import javax.inject.Inject
import me.sync.common.debug.Debug
import me.sync.contact.legacy.model.DeviceContact
import unnamed.ContactsReader as DeviceContactsHelper

class DeviceContactRepository @Inject constructor(
    private val context: Context,
) : DeviceContactRepository2 {

    /**
     * No dispatcher switch happens here, so the contacts query runs on whatever thread resumes the
     * coroutine.
     */
    override suspend fun fetchContactByPhone(phoneNumber: String): DeviceContact? {
        return getContactByPhoneCached(phoneNumber)
    }

    override fun findDeviceContactByUri(
        uri: String,
    ): DeviceContact? {
        return getDeviceContactByLookupUri(uri)
    }

    /**
     * Keys are raw strings, so two spellings of the same number are separate entries.
     */
    private val contactsByPhone = LruCache<String, Optional<DeviceContact>>(100)

    private val contactsByUri = LruCache<String, Optional<DeviceContact>>(100)

    fun getContactByPhone(phoneNumber: String, useCache: Boolean): DeviceContact? {
        if (phoneNumber.isBlank()) return null

        // With useCache false the cache is neither read nor written.
        val cached = if (useCache) contactsByPhone[phoneNumber] else null
        val contact = if (cached != null) {
            Debug.Logger2.logDebug(TAG, "getContactByPhone: from cache: $phoneNumber")
            // This return leaves the method early, so a cache hit never rewrites its own entry.
            return cached.value
        } else {
            try {
                DeviceContactsHelper.getContactByPhone(context, phoneNumber)
            } catch (e: Exception) {
                Debug.Logger2.logError("Error", "Got error while getContactByPhone", e)
                return null
            }
        }
        // Results are cached only with contacts permission, so an empty answer obtained without it
        // is not remembered once permission is granted.
        if (useCache && hasContactsPermission()) {
            contactsByPhone[phoneNumber] = Optional.of(contact)
        }
        return contact
    }

    fun getDeviceContactByLookupUri(
        lookupUri: String,
        useCache: Boolean = true,
    ): DeviceContact? {
        if (lookupUri.isBlank()) return null

        val cached = if (useCache) contactsByUri[lookupUri] else null
        val contact = if (cached != null) {
            Debug.Logger2.logDebug(TAG, "getDeviceContactByLookupUri: from cache: $lookupUri")
            return cached.value
        } else {
            try {
                DeviceContactsHelper.getContactByLookupUri(context, lookupUri)
            } catch (e: Exception) {
                Debug.Logger2.logError("Error", "Got error while getDeviceContactByLookupUri", e)
                return null
            }
        }
        if (useCache) {
            contactsByUri[lookupUri] = Optional.of(contact)
        }
        return contact
    }

    fun getContactByPhoneCached(phone: String): DeviceContact? {
        if (phone.isBlank()) return null
        return getContactByPhone(phone, true)
    }

    fun hasContactsPermission(): Boolean {
        return DeviceContactsHelper.hasContactsPermission(context)
    }

    companion object {
        private const val TAG = "DeviceContacts"
    }
}

/** Lets the caches be written with index syntax, as they are read. */
private operator fun <K : Any, V : Any> LruCache<K, V>.set(key: K, value: V) {
    put(key, value)
}
