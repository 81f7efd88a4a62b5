/*
 * Keeps per-contact metadata beside the device address book in three forms: a name history table
 * that records when display names change, a DeviceCustomData record built from a
 * ContactUpdatesHolder, and a JSON fallback file on disk named by contact id.
 * detectAndSaveNameChanges compares incoming contacts with the stored history rows and writes only
 * the rows that changed. The timestamp lookups read those rows back. updateMetaData reuses or
 * creates the header, applies deletions before writes into one SyncFieldsContainer, then
 * recomputes the photo CRC. An atomic flag stops a second name-change pass from starting while one
 * is running in this process.
 */
package com.dormezo.device.update

import android.annotation.SuppressLint
import android.net.Uri
import android.provider.ContactsContract
import com.google.gson.Gson
import com.dormezo.db.DBProvider
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.sync.sync_model.SyncField
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.sync.sync_model.SyncFieldsContainer
import com.dormezo.sync.sync_model.extractors.ISyncFieldCollectionExtractor
import com.dormezo.sync.sync_model.extractors.ISyncFieldExtractor
import com.dormezo.syncmeapp.App
import com.dormezo.utils.images.StreamCRCHelper
import java.io.File
import java.io.InputStream
import java.util.Calendar
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ContactNameHistory
import unnamed.ContactPhotoProvider
import unnamed.Logger as ExceptionLogger
import unnamed.FileDownloader
import unnamed.LogTag
import unnamed.Logger

object MetadataHelper {

    /**
     * Set by compareAndSet; a caller that finds it already set returns at once instead of waiting,
     * so its contacts are not checked on that call.
     */
    private val isDetectingNameChanges = AtomicBoolean(false)

    private fun getMetaDataDir() = File(App.getInstance().filesDir, "metadata")

    /**
     * Integer division truncates, e.g. 1999 ms gives 1 s.
     */
    fun convertMillisToUtcSeconds(millis: Long): Long = millis / 1000

    data class NameHistoryTimestampMaps(
        val byContactId: Map<String, Long>,
        val byContactKey: Map<String, Long>
    )

    /**
     * When rows share an id or key, toMap keeps the last one in getAll order; rows without a
     * timestamp are left out of both maps, and rows without a key are left out of the key map
     * only.
     */
    fun getNameHistoryTimestampMap(): NameHistoryTimestampMaps {
        val all = DBProvider.getInstance().getContactNameHistoryDao().getAll()
        return NameHistoryTimestampMaps(
            byContactId = all.mapNotNull { h -> h.lastUpdateTimestamp?.let { h.contactId to it } }.toMap(),
            byContactKey = all.mapNotNull { h -> h.contactKey?.let { key -> h.lastUpdateTimestamp?.let { key to it } } }.toMap()
        )
    }

    fun detectAndSaveNameChanges(contacts: List<SyncDeviceContact>) {
        if (!isDetectingNameChanges.compareAndSet(false, true)) {
            Logger.logMessage(LogTag.CONTACTS, { "detectAndSaveNameChanges: skipping, already in progress" })
            return
        }
        // The flag is cleared in finally, so a DAO exception cannot block every later pass.
        try {
            detectAndSaveNameChangesInternal(contacts)
        } finally {
            isDetectingNameChanges.set(false)
        }
    }

    private fun detectAndSaveNameChangesInternal(contacts: List<SyncDeviceContact>) {
        val dao = DBProvider.getInstance().getContactNameHistoryDao()
        val histories = dao.getAll()
        val histById = histories.associateBy { it.contactId as String? }
        val histByKey = histories.mapNotNull { h -> h.contactKey?.let { it to h } }.toMap()

        val records = mutableListOf<ContactNameHistory>()
        val staleContactIds = mutableSetOf<String>()
        for (contact in contacts) {
            val id = contact.id ?: continue
            val key = contact.contactKey
            val currentName = contact.displayName
            // A key match wins over an id match, so a contact whose id changed but whose key
            // stayed the same is still found and flagged as idChanged.
            val stored = if (key != null) histByKey[key] else null
            val hist = stored ?: histById[id]
            val prevName = hist?.displayName

            val idChanged = hist != null && hist.contactId != id
            val keyChanged = hist?.contactKey != key
            val nameChanged = currentName != prevName

            // Contacts with the same id, key and name produce no write.
            if (!idChanged && !keyChanged && !nameChanged) continue

            // A fresh time is stamped only when a known previous name differs. A first-seen
            // contact or an id or key change keeps the old timestamp: old name "A" and new "B"
            // gives now, no history row gives null.
            val ts = when {
                nameChanged && prevName != null -> System.currentTimeMillis()
                else -> hist?.lastUpdateTimestamp
            }
            if (idChanged) {
                // hist is non-null here because idChanged requires it; the row under the old id is
                // queued for removal so the contact is not stored under both ids.
                staleContactIds.add(hist!!.contactId)
            }
            records.add(ContactNameHistory(id, key, currentName, ts))

            Logger.logMessage(LogTag.CONTACTS, {
                "detectAndSave: '$prevName' → '$currentName' contactId=$id prevId=${hist?.contactId} contactKey=$key ts=$ts"
            })
        }

        // Deletion runs before insertion, so a new record whose id is also in the stale set is not
        // removed afterwards.
        if (staleContactIds.isNotEmpty()) {
            dao.deleteByContactIds(staleContactIds.toList())
        }

        if (records.isNotEmpty()) {
            dao.insertAll(records)
            Logger.logMessage(LogTag.CONTACTS, { "detectAndSave: saved ${records.size} name changes, deleted=${staleContactIds.size}" })
        }
    }

    fun getNameHistoryTimestamp(contactId: String?, contactKey: String?): Long? {
        val dao = DBProvider.getInstance().getContactNameHistoryDao()
        // The key is tried first; the id is used only when the key is null or has no stored
        // timestamp.
        if (contactKey != null) {
            val fromKey = dao.getLastUpdateByContactKey(contactKey)
            if (fromKey != null) return fromKey
        }
        if (contactId != null) {
            return dao.getLastUpdateByContactId(contactId)
        }
        return null
    }

    /**
     * When the contact already has metadata with a header, that same object is changed in place
     * and returned. Each field's handler class is created by reflection, so its instantiation
     * exceptions can propagate.
     */
    @SuppressLint("MissingPermission")
    @JvmOverloads
    @Throws(InstantiationException::class, IllegalAccessException::class)
    fun updateMetaData(syncContactHolder: SyncContactHolder, contactUpdatesHolder: ContactUpdatesHolder, androidCursorContactPhotoUri: Uri? = null): DeviceCustomData {
        var deviceCustomData = syncContactHolder.contact.metadata
        var header = deviceCustomData?.header

        // If metadata exists but its header is null, a whole new DeviceCustomData is made and any
        // stored container is dropped.
        if (deviceCustomData == null || header == null) {
            deviceCustomData = DeviceCustomData()
            header = DeviceCustomData.Header()
            header.internalId = UUID.randomUUID().toString()
        }

        // Set only once, from the first known display name, and never overwritten afterwards.
        if (header.previousDisplayName == null)
            syncContactHolder.contact.displayName?.let { header.previousDisplayName = it }

        deviceCustomData.header = header.apply {
            // The update date and the change holder are recorded only when something changed;
            // matches is refreshed on every call.
            if (contactUpdatesHolder.isAnyChange()) {
                setSyncDataDateUpdated(Calendar.getInstance().timeInMillis)
                setSyncUpdatesHolder(contactUpdatesHolder)
            }
            matches = syncContactHolder.matchedNetworks
        }

        val syncFieldsContainer = deviceCustomData.syncFieldsContainer ?: SyncFieldsContainer()

        // Deletions clear values with null before adds and updates run, so a field of the same
        // type that is deleted and then re-added ends up with the new value.
        contactUpdatesHolder.deletes.forEach { c ->
            (c.type.syncFieldHandlerClass.newInstance() as ISyncFieldExtractor<SyncField>).setValue(syncFieldsContainer, null)
        }

        contactUpdatesHolder.collectionsToDelete.forEach {
            (it[0].type.syncFieldHandlerClass.newInstance() as ISyncFieldCollectionExtractor<SyncField>).setValue(syncFieldsContainer, null)
        }

        contactUpdatesHolder.added.forEach {
            (it.type.syncFieldHandlerClass.newInstance() as ISyncFieldExtractor<SyncField>).setValue(syncFieldsContainer, it)
        }

        contactUpdatesHolder.updates.forEach {
            (it.type.syncFieldHandlerClass.newInstance() as ISyncFieldExtractor<SyncField>).run {
                // Updates whose source is the address book are not written into the container.
                if (it.dataSource != DataSource.ADDRESS_BOOK) setValue(syncFieldsContainer, it)
            }
        }

        // Lists are merged by type so that each type's collection extractor is called once with
        // items from both sources. Every list must be non-empty, because its first element decides
        // the type.
        val collections = HashMap<SyncFieldType, MutableList<SyncField>>()

        contactUpdatesHolder.collectionUpdates.forEach { list ->
            val tagType = list[0].type
            val newList = collections[tagType] ?: mutableListOf()
            newList.addAll(list)
            collections[tagType] = newList
        }

        contactUpdatesHolder.newNotAllowedToBeUpdatedCollections.forEach { list ->
            val tagType = list[0].type
            val newList = collections[tagType] ?: mutableListOf()
            newList.addAll(list)
            collections[tagType] = newList
        }

        collections.forEach { (tagType, list) ->
            (tagType.syncFieldHandlerClass.newInstance() as ISyncFieldCollectionExtractor<SyncField>).setValue(syncFieldsContainer, list)
        }

        // These fields are written after every other change.
        contactUpdatesHolder.notAllowedFields.forEach {
            (it.type.syncFieldHandlerClass.newInstance() as ISyncFieldExtractor<SyncField>).setValue(syncFieldsContainer, it)
        }

        // The CRC is recomputed only when the photo changed and the container holds a big photo.
        if (contactUpdatesHolder.isFieldUpdated(SyncFieldType.PHOTO)) {
            syncFieldsContainer.bigPhoto?.let { bigPhoto: PhotoSyncField ->
                var photoStream: InputStream? = null
                try {
                    // A null contactKey throws here; the catch below logs it and leaves
                    // bigPhoto.crc unchanged.
                    photoStream = ContactPhotoProvider.openPhotoStream(syncContactHolder.contact.contactKey!!, false)
                    var crc: ByteArray? = photoStream?.let { StreamCRCHelper.getCRC(it) }

                    // No stored photo stream: fall back to the photo blob behind the given uri
                    if (photoStream == null && androidCursorContactPhotoUri != null) {
                        App.getInstance().contentResolver.query(androidCursorContactPhotoUri, arrayOf(ContactsContract.CommonDataKinds.Photo.PHOTO), null, null, null)?.use { crs ->
                            if (crs.moveToFirst()) {
                                // An empty cursor leaves crc null.
                                crc = StreamCRCHelper.getCRC(crs.getBlob(0))
                            }
                        }
                    }

                    // If neither source produced data, null replaces any earlier CRC.
                    bigPhoto.crc = crc
                } catch (exception: Exception) {
                    ExceptionLogger.logException(exception)
                } finally {
                    FileDownloader.closeStream(photoStream)
                }
            }
        }

        deviceCustomData.syncFieldsContainer = syncFieldsContainer

        return deviceCustomData
    }

    /**
     * Reads filesDir/metadata/<id> as JSON. A null id, a missing or unreadable file, or a parse
     * failure gives null; exceptions are only printed.
     */
    fun getFallbackMetadata(contactId: Long?, gson: Gson) : DeviceCustomData? {
        try {
            if(contactId == null){
                return null
            }
            val metaDataFolder = getMetaDataDir()
            val metaDataFile = File(metaDataFolder, "$contactId")
            if (metaDataFile.exists() && metaDataFile.canRead())
                return gson.fromJson(metaDataFile.readText(), DeviceCustomData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * The file is deleted and recreated, so the JSON replaces the old content completely. A null
     * id writes nothing, and failures are only printed.
     */
    fun saveFallbackMetaData(contactId: Long?, jsonString: String) {
        try {
            if(contactId == null){
                return
            }
            val metaDataFolder = getMetaDataDir()
            if (!metaDataFolder.exists()) {
                metaDataFolder.mkdirs()
            }
            val metaDataFile = File(metaDataFolder, "$contactId")
            if (metaDataFile.exists()) {
                metaDataFile.delete()
            }
            metaDataFile.createNewFile()
            metaDataFile.writeText(jsonString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
