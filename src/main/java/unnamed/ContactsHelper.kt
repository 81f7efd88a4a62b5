/*
 * Reads and writes device contacts through the contacts content provider. Most methods first check
 * READ_CONTACTS or WRITE_CONTACTS and return null, 0, false, an empty map or nothing when it is
 * missing. openContactPhoto has no such check and instead turns any failure into null. Writes go
 * through applyBatch, and successful inserts and deletes are reported to ContactChangeNotifier.
 * The Cursor extensions at the end resolve columns by name and give null for an absent column, and
 * the query methods rely on that to skip or default values.
 */
package unnamed

import android.Manifest
import android.accounts.Account
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.Context
import android.content.OperationApplicationException
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.RemoteException
import android.provider.ContactsContract
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream
import kotlin.collections.isNullOrEmpty

/** Utility helpers for reading from and writing to contacts via the content provider. */
object ContactsHelper {

    /**
     * Inserts a new contact with the specified data. If no fields are given at all, no contact will be saved.
     *
     * @param account The account to insert the contact into.
     * @param phoneNumber An optional phone number belonging to the contact.
     * @param contactName An optional name of the contact.
     * @param emailAddress An optional email address belonging to the contact.
     * @param bitmap An optional photo of the contact.
     * @return The contact lookup URI, or the raw contact URI if no lookup URI could be resolved.
     */
    @Throws(SecurityException::class, RemoteException::class, OperationApplicationException::class)
    fun insertContact(context: Context, account: Account?,
                      phoneNumber: String?, contactName: String?, emailAddress: String?,
                      bitmap: Bitmap?): Uri? {
        // A missing permission returns null instead of throwing, so callers see the same result as
        // for all-empty input.
        if (!hasWriteContactsPermission(context)) {
            return null
        }
        // Blank strings count as absent here, so a name of "   " with no other field saves
        // nothing.
        if ((contactName.isNullOrBlank()) && phoneNumber.isNullOrBlank() &&
            emailAddress.isNullOrBlank() && bitmap == null) {
            return null
        }

        // The raw contact insert must stay at index 0, because every data row below uses
        // withValueBackReference(..., 0) to take the new raw contact's id from the first result.
        val operations = ArrayList<ContentProviderOperation>()
        // A null account writes null for both the account type and the account name.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account?.type)
            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account?.name)
            .build())
        // The stored name is trimmed, so "  Ann " is saved as "Ann".
        if (!contactName.isNullOrBlank()) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contactName.trim())
                .build())
        }
        // The trimmed number is always stored with type TYPE_MOBILE, whatever kind of number it
        // is.
        if (!phoneNumber.isNullOrBlank()) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber.trim())
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build())
        }
        // The email is always stored with type TYPE_HOME.
        if (!emailAddress.isNullOrBlank()) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.CommonDataKinds.Email.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, emailAddress.trim())
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME)
                .build())
        }
        // A recycled bitmap is skipped without error and does not stop the other rows from being
        // saved.
        if (bitmap != null && !bitmap.isRecycled) {
            val photoStream = ByteArrayOutputStream()
            try {
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, photoStream)
                // IS_SUPER_PRIMARY set to 1 marks this photo as the default one for the contact.
                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.CommonDataKinds.Photo.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photoStream.toByteArray())
                    .withValue(ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1)
                    .build())
            } finally {
                // Closing a ByteArrayOutputStream releases nothing. closeQuietly is used here only
                // so that a close can never throw out of the finally block.
                photoStream.closeQuietly()
            }
        }
        // Exceptions from applyBatch are not caught and reach the caller, as the @Throws
        // annotation declares.
        val results = context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(operations))
        // The first result belongs to the raw contact insert at index 0. If it is missing, nothing
        // is reported to the notifier.
        val rawContactUri = results.firstOrNull()?.uri
        if (rawContactUri == null) {
            Logger.info(LogCategory.CONTACTS, {
                "[SMA-2826] addContact: applyBatch returned no raw-contact uri, results=${results.size}"
            })
            return null
        }
        // The lookup URI can be null, in which case the method returns the raw contact URI
        // instead.
        val lookupUri = ContactsContract.RawContacts.getContactLookupUri(
            context.contentResolver, rawContactUri)
        Logger.info(LogCategory.CONTACTS, {
            "[SMA-2826] addContact: inserted rawContactUri=$rawContactUri, returning contactLookupUri=" +
                (lookupUri ?: "null (falling back to raw-contact uri)")
        })
        // The notifier gets the phone number as the caller passed it: untrimmed, and possibly
        // null.
        ContactChangeNotifier.notifyContactAdded(phoneNumber)
        return lookupUri ?: rawContactUri
    }


    /**
     * Deletes contacts by lookup key and returns the total number of rows the provider reports as
     * deleted. The result is 0 for a null or empty collection, a missing permission, or any
     * failure.
     */
    fun deleteContacts(context: Context, contactsKeysToDelete: Collection<String>?): Int {
        if (contactsKeysToDelete.isNullOrEmpty() || !hasWriteContactsPermission(context)) {
            return 0
        }
        // Each key becomes its own delete on CONTENT_LOOKUP_URI/<key>, all applied in one batch.
        val operations = contactsKeysToDelete.map {
            ContentProviderOperation.newDelete(Uri.withAppendedPath(
                ContactsContract.Contacts.CONTENT_LOOKUP_URI, it)).build()
        }
        try {
            val deleted = context.contentResolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(operations))
            var deletedCount = 0
            // A null count adds nothing. For example, three keys whose results report counts 1, 1
            // and 0 return 2.
            deleted.forEach { result: ContentProviderResult -> deletedCount += result.count ?: 0 }
            // The notifier receives every requested key, including keys whose delete matched no
            // rows.
            ContactChangeNotifier.notifyContactsRemoved(contactsKeysToDelete)
            return deletedCount
        } catch (e: Exception) {
            ErrorLogger.logError("Failed to delete contacts", e)
            return 0
        }
    }

    /**
     * Sets STARRED to 1 or 0 on the given URI. Failures are logged and swallowed, so callers
     * cannot tell whether the update took effect.
     */
    fun setStarred(context: Context, uri: Uri, star: Boolean) {
        if (!hasWriteContactsPermission(context)) {
            return
        }
        try {
            context.contentResolver.applyBatch(ContactsContract.AUTHORITY, arrayListOf(
                ContentProviderOperation.newUpdate(uri)
                    .withValue(ContactsContract.Contacts.STARRED, if (star) 1 else 0)
                    .build()))
        } catch (e: Exception) {
            ErrorLogger.logError("Failed to set starred", e)
        }
    }

    /** Returns the ids of contacts that have a phone number and a photo. */
    fun getPhotoContactIds(context: Context): Set<Long>? {
        // Returns null, not an empty set, so callers can tell a missing permission apart from "no
        // matches".
        if (!hasReadContactsPermission(context)) {
            return null
        }
        val photoIds = mutableSetOf<Long>()
        // Matches photo data rows whose contact has a phone number. The flag is passed as the
        // string "1" because selection arguments are strings.
        val where = "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.Contacts.HAS_PHONE_NUMBER} = ?"
        val whereArgs = arrayOf(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE, "1")
        // If the query returns a null cursor, the method returns an empty set.
        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.Data.CONTACT_ID),
            where, whereArgs, null)?.use { photoCursor ->
            while (photoCursor.moveToNext()) {
                // Several photo rows for one contact collapse into one id, since the result is a
                // set. Rows without the column are skipped.
                val photoId = photoCursor.getLongColumn(ContactsContract.Data.CONTACT_ID)
                if (photoId != null) {
                    photoIds.add(photoId)
                }
            }
        }
        return photoIds
    }

    /**
     * Reads the photo bytes behind the given thumbnail URI, first through a query and, if that yields
     * no row, by reading the URI's stream directly.
     */
    @JvmStatic
    fun getPhotoThumbnail(context: Context, photoThumbnailUri: Uri): ByteArray? {
        // Without read permission the method returns null, and neither the query nor the stream
        // fallback is tried.
        if (!hasReadContactsPermission(context)) {
            return null
        }
        context.contentResolver.query(
            photoThumbnailUri, arrayOf(ContactsContract.CommonDataKinds.Photo.PHOTO),
            null, null, null)?.use { photoCursor ->
            if (photoCursor.moveToFirst()) {
                // If a row is found, its blob is returned even when it is null, and the stream
                // fallback is not tried.
                return photoCursor.getBlobColumn(ContactsContract.CommonDataKinds.Photo.PHOTO)
            }
        }
        // This runs only when the query gave a null cursor or no rows. Any exception while opening
        // or reading the stream becomes null, and readBytes loads the whole stream into memory.
        return runCatching {
            context.contentResolver.openInputStream(photoThumbnailUri)?.use { it.readBytes() }
        }.getOrNull()
    }

    /**
     * Returns false unless at least one of lookupKey or contactId is non-blank; only then is
     * ContactUriLookup called.
     */
    fun contactExists(context: Context, lookupKey: String?, contactId: String? = null): Boolean {
        if (!hasReadContactsPermission(context)) {
            return false
        }
        return (!lookupKey.isNullOrBlank() || !contactId.isNullOrBlank()) &&
            ContactUriLookup.lookupContactUri(context, lookupKey, contactId) != null
    }

    /**
     * Looks the number up through the phone lookup filter, retrying with a leading "+" if the
     * number has none. Returns the first non-empty cursor.
     */
    fun findPhoneLookupCursor(context: Context, phoneNumber: String?, projection: Array<String>?,
                         selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        // A null or blank number, or a missing permission, returns null without querying.
        if (phoneNumber.isNullOrBlank() || !hasReadContactsPermission(context)) {
            return null
        }
        // For example, "15551234" is tried as is and then as "+15551234", while "+15551234" is
        // tried only once. The sequence is lazy, so the second query runs only if the first yields
        // nothing.
        val candidates = sequenceOf(phoneNumber) +
            if (phoneNumber.startsWith("+")) emptySequence() else sequenceOf("+$phoneNumber")
        return candidates.mapNotNull { number ->
            val lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            // The returned cursor stays open, and the caller must close it.
            val cursor = context.contentResolver.query(lookupUri, projection, selection, selectionArgs, sortOrder)
            if (cursor != null && cursor.count > 0) {
                cursor
            } else {
                // Empty cursors are closed here so that only the returned cursor stays open.
                cursor?.close()
                null
            }
        }.firstOrNull()
    }

    /**
     * Returns the trimmed note from the first matching note row. It returns null for a blank id, a
     * missing permission, a null cursor, no row, or a missing column.
     */
    fun getContactNote(context: Context, contactId: String): String? {
        if (!hasReadContactsPermission(context) || contactId.isBlank()) {
            return null
        }
        val where = "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?"
        val whereArgs = arrayOf(contactId, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
        return context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI, arrayOf(ContactsContract.CommonDataKinds.Note.NOTE),
            where, whereArgs, null)?.use { noteCursor ->
            if (noteCursor.moveToFirst()) {
                noteCursor.getStringColumn(ContactsContract.CommonDataKinds.Note.NOTE)?.trim()
            } else {
                null
            }
        }
    }

    /**
     * Only a blank key is checked. Any exception from building the URI or opening the photo,
     * including a SecurityException, becomes null.
     */
    fun openContactPhoto(context: Context, contactKey: String, isFullDisplayImage: Boolean): InputStream? {
        if (contactKey.isBlank()) {
            return null
        }
        return runCatching {
            val contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contactKey)
            ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, contactUri, isFullDisplayImage)
        }.getOrNull()
    }

    fun hasReadContactsPermission(context: Context): Boolean {
        return PermissionManager.hasPermissions(context, Manifest.permission.READ_CONTACTS)
    }

    fun hasWriteContactsPermission(context: Context): Boolean {
        return PermissionManager.hasPermissions(context, Manifest.permission.WRITE_CONTACTS)
    }

    /** Returns the contacts whose phone number matches (exactly or as a substring), keyed by number. */
    fun findContactsByPhone(context: Context, phoneNumber: String, searchExactQuery: Boolean): Map<String, DeviceContactHeader> {
        // Returns an empty map for a missing permission or a blank number.
        if (!hasReadContactsPermission(context) || phoneNumber.isBlank()) {
            return emptyMap()
        }
        // In exact mode the stored number must equal the input. Otherwise the input is wrapped for
        // LIKE, so "555" matches any number containing 555.
        val where = "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.Phone.NUMBER} " +
            if (searchExactQuery) "= ?" else "LIKE ?"
        val whereArgs = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            if (searchExactQuery) phoneNumber else "%$phoneNumber%")
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone._ID)
        // Keys are the numbers exactly as stored. A LinkedHashMap keeps the provider's row order,
        // and when two rows share a number, the later row replaces the earlier one.
        val contacts = LinkedHashMap<String, DeviceContactHeader>()
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
            where, whereArgs, null)?.use { phoneCursor ->
            while (phoneCursor.moveToNext()) {
                // Rows without a number or lookup key are skipped. A missing display name becomes
                // "" and a missing id becomes 0.
                val number = phoneCursor.getStringColumn(ContactsContract.CommonDataKinds.Phone.NUMBER) ?: continue
                val lookupKey = phoneCursor.getStringColumn(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY) ?: continue
                contacts[number] = DeviceContactHeader.newBuilder()
                    .withDisplayName(phoneCursor.getStringColumn(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ?: "")
                    .withContactKey(lookupKey)
                    .withId(phoneCursor.getLongColumn(ContactsContract.CommonDataKinds.Phone._ID) ?: 0L)
                    .build()
            }
        }
        return contacts
    }

    /**
     * getColumnIndex returns -1 for an absent column, and these helpers turn that into null
     * instead of letting the getter fail.
     */
    fun Cursor.getLongColumn(column: String): Long? {
        val index = getColumnIndex(column)
        return if (index >= 0) getLong(index) else null
    }

    fun Cursor.getStringColumn(column: String): String? {
        val index = getColumnIndex(column)
        return if (index >= 0) getString(index) else null
    }

    fun Cursor.getBlobColumn(column: String): ByteArray? {
        val index = getColumnIndex(column)
        return if (index >= 0) getBlob(index) else null
    }

    /**
     * Swallows every Throwable from close, including errors.
     */
    fun Closeable.closeQuietly() {
        try {
            this.close()
        } catch (_: Throwable) { }
    }
}
