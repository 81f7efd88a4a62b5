/*
 * Given a phone number, builds one AppInfo per messaging app: the system SMS entry always, and
 * each other MessagingApp entry only if its package is installed. The number is resolved to a
 * contact id through PhoneLookup. For each app, that id leads to a raw contact whose account type
 * equals the app's package name, then to a Data row with the app's message MIME type. That Data
 * row id becomes the AppInfo's second argument. Each lookup returns null when no row matches or
 * any exception is thrown, so missing data gives an entry with null rather than a failure.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import androidx.core.database.getLongOrNull
import androidx.core.database.getStringOrNull
import javax.inject.Inject

class ContactLookup @Inject constructor(
    private val context: Context
) : AsyncExecutor<String, List<AppInfo>> {

    override suspend fun execute(input: String): List<AppInfo> {
        val contactsApps = mutableListOf<AppInfo>()

        // SystemSms skips the package check, and the result keeps the declaration order of the
        // entries.
        val installedMessagingApps = AppInfo.MessagingApp.entries.filter { messagingApp ->
            if (messagingApp == AppInfo.MessagingApp.SystemSms) {
                true
            } else {
                isPackageInstalled(context, messagingApp.packageName)
            }
        }

        // Looked up once and shared by every app below.
        val contactId = findContactId(input)

        installedMessagingApps.forEach { messagingApp ->
            if (messagingApp == AppInfo.MessagingApp.SystemSms) {
                contactsApps.add(AppInfo.SystemSmsInstance)
            } else {
                when {
                    // No matching contact still yields an entry for the app, with null data.
                    contactId == null -> AppInfo(messagingApp, null)
                    else -> {
                        // The app's package name is used as the raw contact's account type.
                        val rawContactId = findRawContactId(contactId, messagingApp.packageName)
                        // Ids are turned into strings because selectionArgs only take strings.
                        val dataId = findDataId(
                            contactId.toString(),
                            rawContactId.toString(),
                            messagingApp.messageMimeType
                        )
                        val contactIntentData = dataId

                        AppInfo(messagingApp, contactIntentData)
                    }
                }.run {
                    // The receiver is the AppInfo produced by whichever branch ran.
                    contactsApps.add(this)
                }
            }
        }

        return contactsApps
    }

    private fun findRawContactId(contactId: Long, accountType: String): Long? {
        return try {
            val uri = ContactsContract.RawContacts.CONTENT_URI
            val projection = arrayOf(ContactsContract.RawContacts._ID)
            val selection =
                "${ContactsContract.RawContacts.CONTACT_ID} = ? AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} = ?"
            val selectionArgs = arrayOf(contactId.toString(), accountType)

            // A null cursor yields null, use closes the cursor, and only the first matching row is
            // read.
            context.contentResolver.query(uri, projection, selection, selectionArgs, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val idIdx = cursor.getColumnIndexOrThrow(ContactsContract.RawContacts._ID)
                        cursor.getLongOrNull(idIdx)
                    } else {
                        null
                    }
                }
        } catch (e: Exception) {
            null
        }
    }

    private fun findContactId(phoneNumber: String): Long? {
        val fixedPhoneNumber = phoneNumber
        return try {
            // Uri.encode escapes characters such as + or # so the number forms a single path
            // segment of the filter URI.
            val uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(fixedPhoneNumber)
            )
            val projection = arrayOf(ContactsContract.PhoneLookup._ID)

            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val idIdx =
                        cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID)
                    cursor.getLong(idIdx)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun findDataId(contactId: String, rawContactId: String, mimeType: String): String? {
        return try {
            val uri = ContactsContract.Data.CONTENT_URI
            val projection = arrayOf(ContactsContract.Data._ID)
            val selection =
                "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.RAW_CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?"
            val selectionArgs = arrayOf(contactId, rawContactId, mimeType)

            context.contentResolver.query(uri, projection, selection, selectionArgs, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val idIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID)
                        // The row id is read as text because it is handed on as a string.
                        cursor.getStringOrNull(idIdx)
                    } else {
                        null
                    }
                }
        } catch (e: Exception) {
            null
        }
    }
}
