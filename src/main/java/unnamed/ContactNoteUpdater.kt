/*
 * Writes a contact's note into the contacts provider's Data table, updating a known note row or
 * inserting a new note row.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentValues
import android.provider.ContactsContract
import javax.inject.Inject

class ContactNoteUpdater @Inject constructor(
    @JvmField val resolver: ContentResolver
) : AsyncExecutor<ContactNoteUpdater.Param, Unit> {

    data class Param(
        val contactId: String,
        val noteId: Long,
        val note: String
    )

    override suspend fun execute(input: Param) {
        /**
         * A positive noteId is taken as the _ID of an existing note row. Zero or a negative value
         * means no note row is known yet, so a new one is inserted.
         */
        if (input.noteId > 0) {
            val values = ContentValues().apply {
                put(ContactsContract.CommonDataKinds.Note.NOTE, input.note)
            }
            // Only the row with that _ID is changed; the returned row count is not used.
            resolver.update(
                ContactsContract.Data.CONTENT_URI,
                values,
                ContactsContract.Data._ID + " = ?",
                arrayOf(input.noteId.toString())
            )
        } else {
            val values = ContentValues().apply {
                // contactId goes into RAW_CONTACT_ID, so it must identify a raw contact. MIMETYPE
                // marks the new row as a note.
                put(ContactsContract.Data.RAW_CONTACT_ID, input.contactId)
                put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
                )
                put(ContactsContract.CommonDataKinds.Note.NOTE, input.note)
            }
            resolver.insert(ContactsContract.Data.CONTENT_URI, values)
        }
    }
}
