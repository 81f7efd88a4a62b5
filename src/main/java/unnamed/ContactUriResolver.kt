package unnamed

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract.Contacts

/**
 * Resolves a contact lookup key and contact ID into a contact URI.
 *
 * Resolution order (first success is returned):
 * 1. Contacts.getLookupUri(contactId, lookupKey) → lookupContact()
 * 2. CONTENT_LOOKUP_URI/<lookupKey> → getLookupUri() → lookupContact()
 *
 * Returns null when nothing resolves or a lookup fails.
 */
internal object ContactUriResolver {

  fun resolveContactUri(contactKey: String?, contactId: String?, context: Context): Uri? {
    return try {
      // 1. Try the contact ID / lookup key pair first
      if (contactId != null && !contactId.isBlank()) {
        val tentativeUri = Contacts.getLookupUri(contactId.toLong(), contactKey)
        val uri = Contacts.lookupContact(context.contentResolver, tentativeUri)
        if (uri != null) return uri
      }
      // 2. Fallback: the lookup key alone
      val key = contactKey
      val lookupUri = Uri.withAppendedPath(Contacts.CONTENT_LOOKUP_URI, key)
      val tenativeContact = Contacts.getLookupUri(context.contentResolver, lookupUri)

      if ((tenativeContact != null)) {
        Contacts.lookupContact(context.contentResolver, tenativeContact)
      } else null
    } catch (_: Exception) {
      null
    }
  }
}
