package com.dormezo.device.update

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.SyncField
import com.dormezo.sync.sync_model.gson_adapters.SocialNetworkTypeAdapter
import com.dormezo.sync.sync_model.gson_adapters.SyncFieldGsonAdapter
import com.google.gson.GsonBuilder

/**
 * Writes the app's metadata of a contact (its matches and synced fields, as JSON) into the contact's
 * own data row, the row that ContactPhotoProvider.getAllCustomData reads back.
 */
class MetadataFieldUpdater {
    private val gson = GsonBuilder().apply {
        registerTypeAdapter(SyncField::class.java, SyncFieldGsonAdapter())
        registerTypeAdapter(SocialNetworkType::class.java, SocialNetworkTypeAdapter())
    }.create()

    fun getDeleteOperation(rawContactId: Long): ContentProviderOperation =
        ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
            .withSelection(SELECTION, arrayOf(rawContactId.toString(), MIME_TYPE))
            .build()

    fun getInsertOperation(rawContactId: Long, metadata: DeviceCustomData): ContentProviderOperation =
        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
            .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            .withValue(ContactsContract.Data.MIMETYPE, MIME_TYPE)
            .withValue(ContactsContract.Data.DATA1, gson.toJson(metadata))
            .build()

    /**
     * The JSON is also kept in the contact's fallback file, read when the row cannot be parsed.
     */
    fun getUpdateOperation(contactId: Long, metadataRawId: Long, metadata: DeviceCustomData): ContentProviderOperation {
        val json = gson.toJson(metadata)
        MetadataHelper.saveFallbackMetaData(contactId, json)
        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            .withSelection(SELECTION, arrayOf(metadataRawId.toString(), MIME_TYPE))
            .withValue(ContactsContract.Data.DATA1, json)
            .build()
    }

    private companion object {
        const val MIME_TYPE = "vnd.android.cursor.item/dormezo"
        const val SELECTION = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?"
    }
}
