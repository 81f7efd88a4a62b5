/*
 * Reads Telegram-specific rows for one contact from the system Contacts data table and turns them
 * into connected-app actions keyed by normalized phone number. The MIME type properties supply the
 * row types that PhoneAppActions asks about. loadActions keeps only rows that have an id and a
 * number that normalizes, builds an action for each, and passes the pairs to groupActionsByNumber.
 */
package unnamed

import android.content.Context
import android.provider.ContactsContract

/**
 * Telegram contact source for extracting custom actions from system Contacts provider data.
 */
class TelegramContactSource(
    phoneNumbers: Collection<String>,
    contactId: Long?,
    rawContactId: Long?
) : PhoneAppActions(phoneNumbers, contactId, rawContactId) {

    // MIME base yang dipakai oleh Telegram
    private val profileMimeType: String
        get() = "vnd.android.cursor.item/vnd.org.telegram.messenger.android.profile"

    private val callMimeType: String
        get() = "vnd.android.cursor.item/vnd.org.telegram.messenger.android.call"

    /**
     * Appends .video to the call MIME type, so voice and video calls share one base string.
     */
    override val videoCallMimeType: String
        get() = "$callMimeType.video"

    override val app: ConnectedApp = ConnectedApp.Telegram

    override val messageMimeType: String
        get() = profileMimeType

    override val voiceCallMimeType: String
        get() = callMimeType

    /**
     * Ambil action Telegram untuk mimeType yang diberikan dari ContactsContract.Data.
     */
    override fun loadActions(context: Context, mimeType: String): Map<String, List<ConnectedAppAction>> {
        val actionsByNumber = mutableListOf<Pair<String, ConnectedAppAction>>()

        // Any exception from the query or cursor is swallowed, so a failure still returns whatever
        // pairs were collected before it, possibly none.
        try {
            context.contentResolver.query(
                ContactsContract.Data.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Note._ID,
                    ContactsContract.CommonDataKinds.Note.DATA3,
                ),
                "${ContactsContract.CommonDataKinds.Note.CONTACT_ID} = ? AND " +
                        "${ContactsContract.CommonDataKinds.Note.RAW_CONTACT_ID} = ? AND " +
                        "${ContactsContract.CommonDataKinds.Note.MIMETYPE} = ?",
                arrayOf(contactId.toString(), rawContactId.toString(), mimeType),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // A row with a null id or a null DATA3 is skipped with continue instead of
                    // failing the whole query.
                    val actionId = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Note._ID)
                        .let { if (cursor.isNull(it)) null else cursor.getString(it) } ?: continue

                    val rawNumber = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Note.DATA3)
                        .let { if (cursor.isNull(it)) null else cursor.getString(it) } ?: continue

                    // Ambil hanya digit dari data3 (nomor telepon Telegram)
                    val numericNumber = rawNumber.filter { it.isDigit() }.ifEmpty { null } ?: continue

                    // A null from normalizePhone also skips the row.
                    val formatted = PhoneHelper.normalizePhone(numericNumber) ?: continue

                    // Passes the unfiltered DATA3 value alongside the normalized number; a null
                    // action drops the row.
                    val action = createAction(mimeType, actionId, formatted, rawNumber) ?: continue
                    actionsByNumber.add(formatted to action)
                }
            }
        } catch (_: Exception) {
            // ignore
        }

        return groupActionsByNumber(actionsByNumber, mimeType)
    }
}
