/*
 * Resolves a contact's URI from a lookup key and contact id through the contacts provider, caching
 * found URIs in an LRU cache sized from DeviceInfo.getMaxMemoryMb(). It first tries the combined
 * id-and-key lookup URI, then falls back to the key alone. Exceptions from either attempt are
 * swallowed and treated as a miss, so callers only ever see a URI or null.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract.Contacts
import android.util.LruCache
import androidx.annotation.WorkerThread

object ContactUriLookup {

    // Resolved contact URIs keyed by (lookup key, contact id).
    private val uriCache = LruCache<Pair<String?, String?>, Uri>(DeviceInfo.getMaxMemoryMb().coerceAtMost(Int.MAX_VALUE.toLong()).toInt())

    @JvmStatic
    @WorkerThread
    fun lookupContactUri(context: Context, contactKey: String?, contactId: String?): Uri? {
        if (contactKey == null && contactId == null) {
            return null
        }

        val id = Pair(contactKey, contactId)
        val cachedUri = uriCache[id]
        if (cachedUri != null) {
            return cachedUri
        }
        val contentResolver = context.contentResolver
        var contactUri: Uri? = null
        if (contactId != null && contactKey != null) {
            try {
                val lookupUri = Contacts.getLookupUri(contactId.toLong(), contactKey)
                contactUri = Contacts.lookupContact(contentResolver, lookupUri)
            } catch (e: Exception) {
            }
        }
        // The fallback also handles a null contactId or one that is not a number, because toLong()
        // throws and the catch above leaves contactUri null.
        if (contactUri == null) {
            try {
                contactUri = Contacts.lookupContact(
                    contentResolver,
                    Contacts.getLookupUri(
                        contentResolver,
                        Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, contactKey)
                    )
                )
            } catch (e: Exception) {
            }
        }
        // Misses are not cached, so a contact added later can still be found on a later call with
        // the same pair.
        if (contactUri != null) {
            uriCache.put(id, contactUri)
        }
        return contactUri
    }
}
