/*
 * Finds GoogleMeet actions for one contact by reading contact data rows of a given MIME type and
 * turning each row into an action keyed by its normalized phone number. The three MIME type
 * properties name the Meet message, video call and voice call row kinds, and loadActions queries
 * whichever one it is given. The contact and raw contact ids come from the constructor. Actions
 * are built through createAction and grouped through groupActionsByNumber, both inherited from
 * PhoneAppActions.
 */
package unnamed

import android.content.Context
import android.provider.ContactsContract

class MeetContactPhoneSource(
    phoneNumbers: Collection<String>,
    contactId: Long?,
    rawContactId: Long?
) : PhoneAppActions(phoneNumbers, contactId, rawContactId) {

    override val app: ConnectedApp
        get() = type

    private val type = ConnectedApp.GoogleMeet

    override val messageMimeType =
        "vnd.android.cursor.item/com.google.android.apps.tachyon.phone.message"
    override val videoCallMimeType =
        "vnd.android.cursor.item/com.google.android.apps.tachyon.phone"
    override val voiceCallMimeType =
        "vnd.android.cursor.item/com.google.android.apps.tachyon.phone.audio"

    override fun loadActions(
        context: Context,
        mimeType: String
    ): Map<String, List<ConnectedAppAction>> {
        val actions = mutableListOf<Pair<String, ConnectedAppAction>>()

        // Any exception from the query or the cursor is swallowed, and the pairs gathered before
        // it are still grouped and returned.
        try {
            // The selection args fill the three placeholders in order: contact id, raw contact id,
            // then MIME type. A null cursor skips the loop and leaves the list empty.
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(
                    ContactsContract.Data._ID,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Data.DATA5
                ),
                "${ContactsContract.Data.CONTACT_ID} = ? AND " +
                        "${ContactsContract.Data.RAW_CONTACT_ID} = ? AND " +
                        "${ContactsContract.Data.MIMETYPE} = ?",
                arrayOf(
                    contactId.toString(),
                    rawContactId.toString(),
                    mimeType
                ),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // A row missing its _ID, DATA5 or number is skipped by continue. The _ID is
                    // kept as mimeTypeId and DATA5 as the action type.
                    val mimeTypeId = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID)
                        .let { if (cursor.isNull(it)) null else cursor.getString(it) } ?: continue
                    val type = cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA5)
                        .let { if (cursor.isNull(it)) null else cursor.getString(it) } ?: continue
                    val number = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)
                        .let { if (cursor.isNull(it)) null else cursor.getString(it) } ?: continue
                    // Only digits are kept before normalizing, so "+1 (555) 010-2000" is passed as
                    // "15550102000". A row whose number normalizes to null is dropped.
                    val normalizedNumber = PhoneHelper.normalizePhone(number.filter { it.isDigit() }) ?: continue

                    // When createAction returns null, the row adds nothing.
                    createAction(mimeType, mimeTypeId, normalizedNumber, type)?.let { action ->
                        actions.add(Pair(normalizedNumber, action))
                    }
                }
            }
        } catch (e: Exception) {
            // Ignore errors
        }

        // Grouping uses the same mimeType that filtered the query.
        return groupActionsByNumber(actions, mimeType)
    }
}
