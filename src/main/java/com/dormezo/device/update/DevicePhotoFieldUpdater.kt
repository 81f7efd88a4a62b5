/*
 * Writes a contact photo straight to the Contacts Provider instead of returning batch operations,
 * and isHeavy reports true. The image bytes come from a file supplied through ExtraProvidedData.
 * getContentValues reads and then deletes that file, getRawNumber looks for an existing photo row
 * of the target raw contact, and insertOrUpdate either updates that row by _id or inserts a new
 * one. Deletion is the only path returned as a ContentProviderOperation.
 */
package com.dormezo.device.update

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.provider.ContactsContract
import com.dormezo.device.update.ContactUpdater.ExtraProvidedData
import com.dormezo.device.update.ContactUpdater.RawContactIds
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.syncmeapp.App
import org.apache.commons.lang3.NotImplementedException
import kotlin.io.readBytes

class DevicePhotoFieldUpdater : DeviceFieldUpdater<PhotoSyncField> {

    override fun isHeavy() = true

    /**
     * Returns null, so nothing gets written, when there is no image file or reading it throws.
     * Otherwise it returns a complete photo row for insert or update.
     */
    private fun getContentValues(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extra: ExtraProvidedData): ContentValues? {
        extra.getImageFile() ?: return null
        val buffer: ByteArray
        try {
            // Loads the whole file into memory; use closes the stream even when reading throws.
            extra.getImageFile()!!.inputStream().use { input ->
                buffer = input.readBytes()
            }

            // The file is consumed by this call. If the read throws, the catch returns null before
            // this line runs and the file is kept.
            extra.getImageFile()!!.delete()
        } catch (e: Exception) {
            return null
        }
        val values = ContentValues()
        // Uses the same raw id choice as getRawNumber, so the lookup and the write target one raw
        // contact.
        values.put(ContactsContract.Data.RAW_CONTACT_ID, if (rawContactIds.photoRawId != 0L) rawContactIds.photoRawId else rawContactIds.defaultRawId)
        // A value of 1 marks this photo as the primary one for the aggregate contact.
        values.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, buffer)
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
        return values
    }

    /** Returns the _id of the existing photo data row of the raw contact, or -1 if there is none. */
    private fun getRawNumber(rawContactIds: RawContactIds): Int {
        val queryBuilder = StringBuilder()
        // The lookup uses photoRawId, or defaultRawId when photoRawId is 0, as the write does. If
        // several photo rows match, the first row's _id is returned.
        queryBuilder.append(ContactsContract.CommonDataKinds.Photo.RAW_CONTACT_ID + " = " + (if (rawContactIds.photoRawId != 0L) rawContactIds.photoRawId else rawContactIds.defaultRawId))
        queryBuilder.append(" AND ${ContactsContract.CommonDataKinds.Photo.MIMETYPE}='${ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}'")

        // A null cursor, like an empty one, yields -1 and so leads to an insert.
        App.getInstance().contentResolver.query(ContactsContract.Data.CONTENT_URI, null, queryBuilder.toString(), null, null)
                ?.use { cursor ->
                    return if (cursor.moveToFirst()) {
                        cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo._ID))
                    } else -1
                }
        return -1
    }

    private fun insertOrUpdate(rawContactIds: RawContactIds, updateValues: List<PhotoSyncField>, extra: ExtraProvidedData) {
        // The values are built first, so a missing or unreadable file ends the call before any
        // query or write.
        val updatedValues = getContentValues(rawContactIds, updateValues, extra) ?: return

        val rawNumber = getRawNumber(rawContactIds)

        // E.g. a found photo row with _id 7 is updated in place where _id = 7; a result of -1
        // inserts a fresh photo row.
        if (rawNumber >= 0) { //record exists
            App.getInstance().contentResolver.update(ContactsContract.Data.CONTENT_URI, updatedValues, "${ContactsContract.Data._ID} = $rawNumber", null)
        } else { //new insert
            App.getInstance().contentResolver.insert(ContactsContract.Data.CONTENT_URI, updatedValues)
        }
    }

    override fun getDeleteOperation(contactId: Long): List<ContentProviderOperation> {
        val deletePhotos = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
        // Removes every photo row of the aggregate contact, across all of its raw contacts.
        deletePhotos.withSelection(
                "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
                arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE))
        return listOf(deletePhotos.build())
    }

    override fun getInsertOperation(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData): List<ContentProviderOperation> {
        throw NotImplementedException("")
    }

    override fun insertImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        insertOrUpdate(rawContactIds, syncField, extraProvidedData)
    }

    override fun getUpdateOperation(contactId: Long, rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData): List<ContentProviderOperation> {
        throw NotImplementedException("")
    }

    override fun updateImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        insertOrUpdate(rawContactIds, syncField, extraProvidedData)
    }
}
