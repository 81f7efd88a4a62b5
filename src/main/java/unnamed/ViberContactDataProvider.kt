/*
 * Reads Viber mime-typed rows from the Contacts Data table for one contact and raw contact, and
 * turns each into a connected-app action keyed by normalized phone number. The overridden
 * properties give the PhoneAppActions base class the app identity and the mime type for each
 * action kind. loadActions handles one mime type per call, builds actions with createAction and
 * groups them with groupActionsByNumber.
 */
package unnamed

import android.content.Context
import android.provider.ContactsContract

/** An app offers at most a message, a voice call and a video call action. */
private const val MAX_ACTIONS = 3

class ViberContactDataProvider(
    phoneNumbers: Collection<String>,
    contactId: Long?,
    rawContactId: Long?
) : PhoneAppActions(phoneNumbers, contactId, rawContactId) {

    companion object {
        @JvmField
        val DEFAULT_PRIORITY = MAX_ACTIONS
    }

    private val sourceType = ConnectedApp.Viber

    private val viberNumberMessageMimeType = "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_message"

    private val viberNumberCallMimeType = "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_call"

    private val viberOutCallMimeType = "vnd.android.cursor.item/vnd.com.viber.voip.viber_out_call_viber"

    override fun loadActions(context: Context, mimeType: String): Map<String, List<ConnectedAppAction>> {
        val actionsWithNumbers = mutableListOf<Pair<String, ConnectedAppAction>>()
        try {
            // Matches rows on contact id, raw contact id and mime type together; DATA1 is read as
            // the number and DATA3 as the name.
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.StructuredName._ID, // 0
                    ContactsContract.Data.DATA1,                         // 1
                    ContactsContract.Data.DATA3,                         // 2
                ),
                "${ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID} = ? " +
                        "AND ${ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID} = ? AND " +
                        ContactsContract.CommonDataKinds.StructuredName.MIMETYPE + " = ?",
                arrayOf(contactId.toString(), rawContactId.toString(), mimeType),
                null
            )?.use { cur ->
                while (cur.moveToNext()) {
                    val idColumn = cur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName._ID)
                    // Rows missing an id, a name or a usable number are skipped rather than
                    // failing the whole query.
                    val dataRowId = (if (cur.isNull(idColumn)) null else cur.getString(idColumn)) ?: continue
                    val nameColumn = cur.getColumnIndexOrThrow(ContactsContract.Data.DATA3)
                    val name = (if (cur.isNull(nameColumn)) null else cur.getString(nameColumn)) ?: continue
                    val numberColumn = cur.getColumnIndexOrThrow(ContactsContract.Data.DATA1)
                    // Keeps digits only, e.g. "+1 (555) 010-2000" becomes "15550102000"; a value
                    // with no digits is dropped before normalizing.
                    val phoneNumber = (if (cur.isNull(numberColumn)) null else cur.getString(numberColumn))?.filter {
                        it.isDigit()
                    }.takeIf {
                        !it.isNullOrEmpty()
                    }?.let {
                        PhoneHelper.normalizePhone(it)
                    } ?: continue
                    // createAction may decline a row by returning null.
                    val action = createAction(mimeType, dataRowId, phoneNumber, name) ?: continue
                    actionsWithNumbers.add(phoneNumber to action)
                }
            }
        } catch (e: Exception) {
            // Query failures keep whatever was collected so far
        }
        // Also reached after a swallowed query exception, so partial results are still grouped and
        // returned.
        return groupActionsByNumber(actionsWithNumbers, mimeType)
    }

    override val messageMimeType get() = viberNumberMessageMimeType

    override val app get() = sourceType

    override val videoCallMimeType get() = viberOutCallMimeType

    override val voiceCallMimeType get() = viberNumberCallMimeType
}
