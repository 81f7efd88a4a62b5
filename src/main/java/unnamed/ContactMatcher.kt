/*
 * Checks whether a contact exists, by key and id or by phone number, through ContactsHelper.
 */
package unnamed

import android.content.Context

object ContactMatcher {
    fun isContactMatch(context: Context, contactKey: String?, contactId: String?): Boolean {
        return ContactsHelper.contactExists(context, contactKey, contactId)
    }

    fun isPhoneNumberContact(context: Context, contactPhoneNumber: String): Boolean {
        // Any returned cursor means true, and use closes it; a null cursor means false.
        return ContactsHelper.findPhoneLookupCursor(context, contactPhoneNumber, null, null, null, null)?.use { true } ?: false
    }
}
