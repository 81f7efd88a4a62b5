/*
 * Builds ContentProvider operations for postal addresses in the Android contacts Data table. An
 * insert produces one StructuredPostal row per field that carries an address, attached to the
 * address raw contact if one is set and to the default raw contact otherwise. A delete removes
 * every postal row of a contact, matched through the companion's selection string.
 */
package com.dormezo.device.update

import android.content.ContentProviderOperation
import android.provider.ContactsContract

import com.dormezo.device.update.ContactUpdater.ExtraProvidedData
import com.dormezo.device.update.ContactUpdater.RawContactIds
import com.dormezo.sync.sync_model.AddressSyncField
import com.dormezo.sync.sync_model.PhotoSyncField

import org.apache.commons.lang3.NotImplementedException

class DeviceAddressesFieldUpdater() : DeviceFieldUpdater<AddressSyncField> {

    override fun isHeavy(): Boolean {
        return false
    }

    override fun insertImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }

    override fun updateImmediately(rawContactIds: RawContactIds, syncField: List<PhotoSyncField>, extraProvidedData: ExtraProvidedData) {
        throw NotImplementedException("")
    }

    private companion object {
        /**
         * Selection with two placeholders, filled in order with the contact id and the
         * StructuredPostal MIME type. Data.CONTACT_ID is the aggregate contact id, so rows under
         * all of its raw contacts match.
         */
        val WHERE_ADDRESSBOOK_IS_EQUAL: String =
                ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE + " = ?"
    }

    /**
     * A single delete operation that removes every postal address of the contact, whatever its
     * source.
     */
    override fun getDeleteOperation(contactId: Long): List<ContentProviderOperation> {
        return listOf(
                ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                        .withSelection(WHERE_ADDRESSBOOK_IS_EQUAL, arrayOf(contactId.toString(), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)).build()
        )
    }

    override fun getUpdateOperation(contactId: Long, rawContactIds: RawContactIds, syncField: List<AddressSyncField>, extra: ExtraProvidedData): List<ContentProviderOperation> {
        throw NotImplementedException("")
    }

    override fun getInsertOperation(rawContactIds: RawContactIds, syncFields: List<AddressSyncField>, extra: ExtraProvidedData): List<ContentProviderOperation> {
        val operations = ArrayList<ContentProviderOperation>(syncFields.size)

        for(field in syncFields) {
            // Fields without an address are skipped, so the result can be shorter than the input.
            val addressData = field.address ?: continue
            val operation = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            // An addressRawId of 0 means none is set, so the row falls back to defaultRawId.
            operation.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactIds.addressRawId.takeIf { it != 0L } ?: rawContactIds.defaultRawId)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
                    .apply {
                        // Null address parts are left out of the row instead of being written as
                        // empty values.
                        addressData.country?.let { withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, it) }
                        addressData.city?.let { withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, it) }
                        addressData.state?.let { withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, it) }
                        addressData.street?.let { withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, it) }
                    }

            operations.add(operation.build())
        }
        return operations
    }
}
