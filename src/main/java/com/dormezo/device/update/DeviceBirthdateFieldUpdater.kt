/*
 * Turns a synced birthdate into Contacts Provider operations that the caller applies, rather than
 * writing them itself. Delete and update select rows by aggregate contact id, event mimetype and
 * birthday type, so other event kinds stay untouched. Insert attaches a new row to a raw contact
 * chosen from RawContactIds.
 */
package com.dormezo.device.update

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import com.dormezo.device.update.ContactUpdater.ExtraProvidedData
import com.dormezo.device.update.ContactUpdater.RawContactIds
import com.dormezo.sync.sync_model.BirthdateSyncField
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.syncmeapp.App
import org.apache.commons.lang3.NotImplementedException
import unnamed.DateUtils2

class DeviceBirthdateFieldUpdater : DeviceFieldUpdater<BirthdateSyncField> {

    /**
     * False, which sets birthdates apart from the photo updater, the one that returns true.
     */
    override fun isHeavy() = false

    override fun insertImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }

    override fun getDeleteOperation(contactId: Long): List<ContentProviderOperation> {
        val deleteBirthdate = ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
        // Removes every birthday event row of the aggregate contact, across all of its raw
        // contacts; anniversary and other event types fail the TYPE filter.
        deleteBirthdate.withSelection(
                "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.Event.TYPE}=?",
                arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY.toString()))
        return listOf(deleteBirthdate.build())
    }

    override fun getInsertOperation(rawContactIds: RawContactIds, syncFields: List<BirthdateSyncField>, extraProvidedData: ExtraProvidedData): List<ContentProviderOperation> {
        // Only the first field is read: an empty list throws IndexOutOfBoundsException, and later
        // entries are ignored.
        val year = syncFields[0].birthdate
        // DATA1 receives the text that DateUtils2.formatDate produces with the application
        // context, not the raw birthdate value.
        val birthdate = DateUtils2.formatDate(App.getInstance(), year)
        val insertBirthdate = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
        // A birthdateRawId of 0 means none is set, so the row falls back to defaultRawId; e.g.
        // birthdateRawId 0 and defaultRawId 15 inserts under raw contact 15.
        insertBirthdate.withValue(ContactsContract.Data.RAW_CONTACT_ID, if (rawContactIds.birthdateRawId != 0L) rawContactIds.birthdateRawId else rawContactIds.defaultRawId)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Event.DATA1, birthdate)
                .withValue(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
        return listOf(insertBirthdate.build())
    }

    override fun updateImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }

    override fun getUpdateOperation(contactId: Long, rawContactIds: RawContactIds, syncFields: List<BirthdateSyncField>, extraProvidedData: ExtraProvidedData): List<ContentProviderOperation> {
        val birthdate = syncFields[0].birthdate

        val birthdateStr = DateUtils2.formatDate(App.getInstance(), birthdate)
        val updateBirthdate = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
        // Rewrites DATA1 on every matching birthday row. When the contact has no such row, the
        // update matches nothing and creates nothing, so a missing birthday needs the insert
        // operation.
        updateBirthdate.withSelection(
                "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.Event.TYPE}=?",
                arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY.toString()))
                .withValue(ContactsContract.CommonDataKinds.Event.DATA1, birthdateStr)
        return listOf(updateBirthdate.build())
    }
}
