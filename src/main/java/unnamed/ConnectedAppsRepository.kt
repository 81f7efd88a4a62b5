package unnamed

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import androidx.annotation.WorkerThread

/**
 * The messaging apps (Telegram, Viber, Meet) that offer actions on a contact's number, read from
 * the rows those apps keep in the address book.
 */
class ConnectedAppsRepository(private val context: Context) {

    /**
     * Each app with the actions it offers for [phoneNumber]; apps with more actions come first.
     * The contact is found from [contactId], else [contactUri] or [contactKey], else the number.
     */
    @WorkerThread
    fun getAppActions(phoneNumber: String?, contactId: Long?, contactKey: String?, contactUri: Uri?): List<PhoneAppActions> {
        val numbers = listOfNotNull(phoneNumber?.let { PhoneHelper.normalizePhone(it) ?: it })
        val id = contactId ?: findContactId(contactUri, contactKey, phoneNumber) ?: return emptyList()
        val rawContactId = findRawContactId(id)
        return listOf(
            TelegramContactSource(numbers, id, rawContactId),
            ViberContactDataProvider(numbers, id, rawContactId),
            MeetContactPhoneSource(numbers, id, rawContactId),
        ).onEach { it.collectActions(context) }
            .sortedByDescending { it.actions.size }
    }

    private fun findContactId(contactUri: Uri?, contactKey: String?, phoneNumber: String?): Long? {
        val uri = contactUri
            ?: contactKey?.let { Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, it) }
            ?: phoneNumber?.takeIf { it.isNotBlank() }
                ?.let { Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(it)) }
            ?: return null
        return queryFirstLong(uri, ContactsContract.Contacts._ID, null, null)
    }

    private fun findRawContactId(contactId: Long): Long? = queryFirstLong(
        ContactsContract.RawContacts.CONTENT_URI,
        ContactsContract.RawContacts._ID,
        "${ContactsContract.RawContacts.CONTACT_ID} = ?",
        arrayOf(contactId.toString())
    )

    /** The first row's value of [column], or null when there is none or it can't be read. */
    private fun queryFirstLong(uri: Uri, column: String, selection: String?, args: Array<String>?): Long? = try {
        context.contentResolver.query(uri, arrayOf(column), selection, args, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        }
    } catch (e: SecurityException) {
        // Without the contacts permission no contact can be found.
        null
    }
}
