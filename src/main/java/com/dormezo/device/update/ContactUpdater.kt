/*
 * Applies one contact's pending field changes to the Android contacts provider and keeps a JSON
 * metadata row of a custom MIME type beside them. update() chooses between two paths by a stored
 * preference. The older path has per-type device field updaters build delete, insert and update
 * operations and applies them in one batch. The newer path edits the contact's own raw contact in
 * three separate passes (deletes, then inserts, then updates) and then upserts the metadata row.
 * When the contact has no raw contact, it creates one under the app's account and joins it to an
 * existing raw contact. The image file held in extraProvidedData is the only photo source;
 * updatePhoto reads it and then deletes it, and getRawContactIds maps each kind of data row to the
 * raw contact that holds it.
 */
package com.dormezo.device.update

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import com.google.gson.GsonBuilder
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sync.sync_model.AddressSyncField
import com.dormezo.sync.sync_model.BirthdateSyncField
import com.dormezo.sync.sync_model.CompanySyncField
import com.dormezo.sync.sync_model.EmailSyncField
import com.dormezo.sync.sync_model.JobTitleSyncField
import com.dormezo.sync.sync_model.PhoneSyncField
import com.dormezo.sync.sync_model.SyncContactHolder
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SyncField
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.sync.sync_model.WebsiteSyncField
import com.dormezo.sync.sync_model.gson_adapters.SocialNetworkTypeAdapter
import com.dormezo.sync.sync_model.gson_adapters.SyncFieldGsonAdapter
import com.dormezo.syncmeapp.App
import unnamed.AppLogger
import unnamed.DateUtils2
import unnamed.ErrorLogger
import unnamed.FileDownloader
import unnamed.LogTag
import unnamed.PhoneHelper
import unnamed.PrefsStore
import java.io.File
import java.io.FileInputStream

/**
 * contactHolder supplies the contact's ids and current values; updatesHolder supplies the deletes,
 * added, updates, collectionUpdates and collectionsToDelete lists that every pass reads.
 */
class ContactUpdater(@JvmField val contactHolder: SyncContactHolder, @JvmField val updatesHolder: ContactUpdatesHolder) {
    /**
     * Both paths pass this holder to the photo code, so an image must be set on it before update()
     * for any photo change to be written.
     */
    @JvmField
    val extraProvidedData = ExtraProvidedData()

    /**
     * Returns true when no exception reaches this level. Each pass on the new path catches and
     * logs its own batch failure, and so does the metadata block. A failed pass therefore still
     * yields true, and the passes already applied stay committed.
     */
    fun update(): Boolean {
        if (PrefsStore.isUseOldSync) {
            return oldUpdate()
        } else {
            try {
                // The message is built in a lambda, so the string is only formatted when the
                // logger asks for it.
                AppLogger.logMessage(LogTag.CONTACTS, { "ContactUpdater.update: name=${contactHolder.contact.displayName} contactId=${contactHolder.contact.id} rawContactId=${contactHolder.contact.rawContactId}" })
                // Declared var because the metadata write below may redirect it to the raw contact
                // that already holds the metadata row.
                var rawContactId = contactHolder.contact.rawContactId
                // A positive id means a raw contact already exists and is edited in place; 0 or a
                // negative id creates a new raw contact instead.
                if (rawContactId > 0L) {
                    // Order matters: collection rows in collectionsToDelete are removed before
                    // insertFieldsToExistingRawContact adds the new collection rows, so the fresh
                    // rows are not deleted.
                    deleteFieldsInRawContact(rawContactId)
                    insertFieldsToExistingRawContact(rawContactId)
                    updateFieldsInRawContact(rawContactId)

                    try {
                        val operations = ArrayList<ContentProviderOperation>()
                        // The metadata is built only after the three field passes have been
                        // applied. The two registered adapters serialize the SyncField and
                        // SocialNetworkType values it contains.
                        val contactMetaData = MetadataHelper.updateMetaData(contactHolder, updatesHolder)
                        val gsonBuilder = GsonBuilder()
                        gsonBuilder.registerTypeAdapter(SyncField::class.java, SyncFieldGsonAdapter())
                        gsonBuilder.registerTypeAdapter(SocialNetworkType::class.java, SocialNetworkTypeAdapter())
                        val json = gsonBuilder.create().toJson(contactMetaData)

                        // The contact id is passed as null when it is missing or not numeric. The
                        // fallback copy is saved before the provider write, so it exists even if
                        // that write throws.
                        MetadataHelper.saveFallbackMetaData(contactHolder.contact.id?.toLongOrNull(), json)

                        // The metadata row may belong to a different raw contact than the one just
                        // edited. When a dormezo row exists, it is targeted instead, so that a
                        // second metadata row is not created.
                        val metadataRawId = contactHolder.contact.id?.toLongOrNull()?.let { contactId -> getRawContactIds(contactId).metadataRawId } ?: 0L
                        if (metadataRawId > 0L) rawContactId = metadataRawId
                        // Upsert: update the existing dormezo row first, and insert one only when
                        // no row matched.
                        val updatedRows = App.getInstance().contentResolver.update(
                                ContactsContract.Data.CONTENT_URI,
                                ContentValues().apply {
                                    put(ContactsContract.Data.DATA1, json)
                                },
                                "${ContactsContract.Data.RAW_CONTACT_ID}= ? AND ${ContactsContract.Data.MIMETYPE}= ?",
                                arrayOf(rawContactId.toString(), "vnd.android.cursor.item/dormezo"))
                        // updatedRows counts the existing metadata rows on rawContactId that
                        // received the new JSON.
                        AppLogger.logMessage(LogTag.CONTACTS, { "Metadata update for ${contactHolder.contact.displayName}: rawId=$rawContactId updatedRows=$updatedRows" })

                        // Example: with no metadata row on the contact, metadataRawId is 0 and
                        // rawContactId stays at, say, 42. The update matches 0 rows, so one insert
                        // on raw contact 42 is batched and applied.
                        if (updatedRows <= 0) {
                            operations.add(
                                    ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                            .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                            .withValue(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/dormezo")
                                            .withValue(ContactsContract.Data.DATA1, json)
                                            .build()
                            )
                            App.getInstance().contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
                        }
                    } catch (t: Exception) {
                        // Metadata failures are only logged. The field changes above are already
                        // committed, and update() still returns true.
                        ErrorLogger.logThrowable(t)
                    }

                } else {
                    // insertFieldsToNewRawContact catches its own failures, so this branch also
                    // reaches the true return below.
                    insertFieldsToNewRawContact()
                }
                return true
            } catch (t: Exception) {
                ErrorLogger.logThrowable(t)
            }
            // Reached only when an exception escapes the steps above, for example from a pass that
            // reads an empty inner collection list.
            return false
        }
    }

    /*
    For updating the contact we perform some steps:
    1. Delete - delete fields which are missing in the new version.
    2. Insert - insert new fields which were added to the updated contact.
    3. Update - update fields in contact which values are different from original.
    4. Collection Update - update collections like phones, emails, addresses.
    5. Collection Delete - delete collections like phones, emails, addresses.
    6. Update metadata.
     */
    private fun oldUpdate(): Boolean {
        // Every operation is collected into one list and applied in a single applyBatch call.
        // Heavy updaters are the exception: they write immediately while the list is being built,
        // so their writes happen before the batch and do not depend on it.
        try {
            val contactId = contactHolder.contact.id
            // A non-numeric id throws here, and the catch below turns that into a false return
            // before anything is written.
            val longId = contactId.toLong()
            // Looked up once and shared by the insert and update builders, which use it to choose
            // the raw contact for each new row.
            val rawContactIds = getRawContactIds(longId)


            val updateOperations = ArrayList<ContentProviderOperation>()

            // The list order fixes the order inside the batch: deletes, additions, single-field
            // updates, collection replacements, collection deletes, then the metadata operation.
            updateOperations.addAll(buildDeleteOperations(updatesHolder.deletes, longId))
            updateOperations.addAll(buildNewAddedOperations(updatesHolder.added, rawContactIds))
            updateOperations.addAll(buildUpdateOperations(updatesHolder.updates, longId, rawContactIds))
            updateOperations.addAll(buildCollectionUpdateOperations(updatesHolder.collectionUpdates, longId, rawContactIds))
            updateOperations.addAll(buildCollectionDeleteOperations(updatesHolder.collectionsToDelete, longId))

            //update meta data on device
            val metadataFieldUpdater = MetadataFieldUpdater()
            if (contactHolder.matchedMap.isEmpty()) {
                // An empty matchedMap removes the metadata row through defaultRawId instead of
                // writing one.
                updateOperations.add(metadataFieldUpdater.getDeleteOperation(rawContactIds.defaultRawId))
            } else {
                // No dormezo row was found, so a new one is inserted on defaultRawId, which may be
                // 0 if every row matched a listed type.
                if (rawContactIds.metadataRawId == 0L) {
                    rawContactIds.defaultRawId.let { rawId ->
                        updateOperations.add(metadataFieldUpdater.getInsertOperation(rawId, MetadataHelper.updateMetaData(contactHolder, updatesHolder)))
                    }
                } else {
                    try {
                        // A failure while building the update operation is logged and only drops
                        // the metadata step; the field operations already collected are still
                        // applied.
                        updateOperations.add(metadataFieldUpdater.getUpdateOperation(longId, rawContactIds.metadataRawId, MetadataHelper.updateMetaData(contactHolder, updatesHolder)))
                    } catch (t: Exception) {
                        ErrorLogger.logThrowable(t)
                    }

                }
            }

            // An empty list skips the provider call entirely.
            if (updateOperations.isNotEmpty()) {
                App.getInstance().contentResolver.applyBatch(ContactsContract.AUTHORITY, updateOperations)
            }
            return true
        } catch (t: Exception) {
            ErrorLogger.logThrowable(t)
            return false
        }
    }

    // Finds the raw contact to join with: a Google account one if present, else any other
    private fun getMainRawContact(): Long {
        // -1 is the "no raw contact" result. It is returned when the query gives a null cursor or
        // when anything throws before a row is read, and the caller joins raw contacts only when
        // the id is above -1.
        var firstId = -1L
        try {
            val cursor = App.getInstance().contentResolver.query(
                    ContactsContract.RawContacts.CONTENT_URI,
                    arrayOf(ContactsContract.RawContacts._ID, ContactsContract.RawContacts.ACCOUNT_NAME, ContactsContract.RawContacts.ACCOUNT_TYPE),
                    ContactsContract.RawContacts.CONTACT_ID + "=?",
                    arrayOf(contactHolder.contact.id),
                    null)
                    ?: return firstId
            // use closes the cursor on the early returns inside the block as well.
            cursor.use {
                // Keyed by account type, so when several raw contacts share a type, the last one
                // read is kept. HashMap order is unspecified, so with several non-Google types,
                // the entry that first() returns is not fixed.
                val actIdToIdMap = HashMap<String, Long>()
                val idx = cursor.getColumnIndex(ContactsContract.RawContacts._ID)
                val accIdx = cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE)

                while (cursor.moveToNext()) {
                    firstId = cursor.getLong(idx)
                    // A row with a null account type is skipped, but its id is already in firstId.
                    val type = cursor.getString(accIdx) ?: continue
                    if (type == "com.google") return firstId
                    actIdToIdMap[type] = firstId
                }
                // If no row had a type, the map is empty, first() throws NoSuchElementException
                // and the empty catch lets the method return the last id read. Example: rows 5 and
                // 7, both without a type, give 7.
                return actIdToIdMap.values.first()
            }
        } catch (e: Exception) {
        }
        return firstId
    }

    /**
     * Each field's type supplies its own device field updater. The deletes are scoped by contact
     * id, not by raw contact id.
     */
    private fun buildDeleteOperations(deletes: MutableList<SyncField>, contactId: Long): List<ContentProviderOperation> {
        val deleteOperations = ArrayList<ContentProviderOperation>()

        deletes.forEach {
            val deviceFieldUpdater = it.type.getDeviceFieldUpdater()
            val operations = deviceFieldUpdater.getDeleteOperation(contactId)
            deleteOperations.addAll(operations)
        }

        return deleteOperations
    }

    /**
     * Every field stays 0 when no data row of that kind was found. getRawContactIds fills the
     * fields, and the last row of a kind overwrites earlier ones.
     */
    class RawContactIds {
        @JvmField
        var defaultRawId = 0L
        @JvmField
        var organizationRawId = 0L
        @JvmField
        var phoneRawId = 0L
        @JvmField
        var emailRawId = 0L
        @JvmField
        var websiteRawId = 0L
        @JvmField
        var addressRawId = 0L
        @JvmField
        var birthdateRawId = 0L
        @JvmField
        var photoRawId = 0L
        var metadataRawId = 0L
    }

    class ExtraProvidedData {
        private var imageFile: File? = null

        fun getImageFile(): File? = imageFile

        /**
         * Returns the same holder so the call can be chained.
         */
        fun setImageFile(imageFile: File?): ExtraProvidedData {
            this.imageFile = imageFile
            return this
        }
    }

    /**
     * Only the first element of each inner list is read, and only to choose the updater, which
     * deletes every row of that type for the contact. An empty inner list throws
     * IndexOutOfBoundsException.
     */
    private fun buildCollectionDeleteOperations(collectionDeletes: MutableList<MutableList<SyncField>>, contactId: Long): MutableList<ContentProviderOperation> {
        val deleteOperations = ArrayList<ContentProviderOperation>()

        //check what exactly do we need to delete
        collectionDeletes.forEach {
            val deviceFieldUpdater = it[0].type.getDeviceFieldUpdater()
            val operations = deviceFieldUpdater.getDeleteOperation(contactId)
            deleteOperations.addAll(operations)
        }

        return deleteOperations
    }

    /**
     * A collection is replaced, not merged: all of the contact's rows of that type are deleted,
     * then the whole new list is inserted. The delete comes first in the batch so the inserted
     * rows survive.
     */
    private fun buildCollectionUpdateOperations(collectionUpdates: MutableList<MutableList<SyncField>>, contactId: Long, rawContactIds: RawContactIds): MutableList<ContentProviderOperation> {
        val updateOperations = ArrayList<ContentProviderOperation>()

        collectionUpdates.forEach {

            //we simply delete using delete fields updater and after that, we add fields using insert operations batch.
            val deviceFieldUpdater = it[0].type.getDeviceFieldUpdater()
            val deleteOperations = deviceFieldUpdater.getDeleteOperation(contactId)
            updateOperations.addAll(deleteOperations)

            val operations = deviceFieldUpdater.getInsertOperation(rawContactIds, it, extraProvidedData)
            updateOperations.addAll(operations)
        }

        return updateOperations
    }

    /**
     * Each field takes one of three routes: a heavy updater writes at once, an aggregated type is
     * collected for later, and anything else becomes its own update operations right away.
     */
    private fun buildUpdateOperations(updates: MutableList<SyncField>, contactId: Long, rawContactIds: RawContactIds): List<ContentProviderOperation> {
        val aggregationHandler = AggregationHandler()

        val insertOperations = ArrayList<ContentProviderOperation>()

        updates.forEach {
            val deviceFieldUpdater = it.type.getDeviceFieldUpdater()

            //if value updater is heavy - we run all functions synchronous in this thread.
            if (deviceFieldUpdater.isHeavy()) {
                // The cast expects heavy updaters only for PhotoSyncField values; any other field
                // type would throw ClassCastException here, which oldUpdate catches.
                deviceFieldUpdater.updateImmediately(rawContactIds, listOf(it as PhotoSyncField), extraProvidedData)
                return@forEach
            }

            if (aggregationHandler.shouldBeAggregated(it.type)) {
                // The !! relies on getUpdater returning an updater for every type that
                // shouldBeAggregated accepts.
                aggregationHandler.getUpdater(it.type)!!.addField(it)
            } else {
                val operations = deviceFieldUpdater.getUpdateOperation(contactId, rawContactIds, listOf(it), extraProvidedData)
                insertOperations.addAll(operations)
            }
        }

        // Aggregated fields are turned into operations only after every field has been seen, and
        // only by updaters that report shouldRun().
        aggregationHandler.allUpdaters
                .filter { it.shouldRun() }
                .forEach {
                    insertOperations.addAll(it.getUpdateOperation(rawContactIds))
                }
        return insertOperations
    }

    /**
     * Same routing as buildUpdateOperations, but it produces insert operations for fields that are
     * new to the contact.
     */
    private fun buildNewAddedOperations(added: MutableList<SyncField>, rawContactIds: RawContactIds): List<ContentProviderOperation> {
        val aggregationHandler = AggregationHandler()

        val insertOperations = ArrayList<ContentProviderOperation>()

        added.forEach {
            val deviceFieldUpdater = it.type.getDeviceFieldUpdater()

            //if value updater is heavy - we run all functions synchronous in this thread.
            if (deviceFieldUpdater.isHeavy()) {
                deviceFieldUpdater.insertImmediately(rawContactIds, listOf(it as PhotoSyncField), extraProvidedData)
                return@forEach
            }

            if (aggregationHandler.shouldBeAggregated(it.type)) {
                aggregationHandler.getUpdater(it.type)!!.addField(it)
            } else {
                val operations = deviceFieldUpdater.getInsertOperation(rawContactIds, listOf(it), extraProvidedData)
                insertOperations.addAll(operations)
            }
        }

        aggregationHandler.allUpdaters
                .filter { it.shouldRun() }
                .forEach {
                    insertOperations.addAll(it.getInsertOperation(rawContactIds))
                }
        return insertOperations
    }

    /**
     * Every operation here is scoped to the one raw contact, not to the whole aggregated contact.
     * The batch is applied before the insert and update passes run.
     */
    private fun deleteFieldsInRawContact(rawContactId: Long) {
        val deletesList = arrayListOf<ContentProviderOperation>()

        //--- simple deletes, we just delete field by field
        var deleteCompany = false
        var deleteJobTitle = false

        updatesHolder.deletes.forEach {  deleteOp ->
            when (deleteOp.type) {
                SyncFieldType.PHOTO -> {
                    deletesList.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                            .withSelection(
                                    ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                                    arrayOf(rawContactId.toString(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE))
                            .build())
                }
                SyncFieldType.BIRTHDATE -> {
                    // Only birthday events are removed, because DATA2 must equal TYPE_BIRTHDAY;
                    // other event rows on the raw contact are kept.
                    deletesList.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                            .withSelection(
                                    ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.DATA2 + "=?",
                                    arrayOf(rawContactId.toString(), ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY.toString()))
                            .build())
                }
                SyncFieldType.COMPANY -> {
                    deleteCompany = true
                }
                SyncFieldType.JOB_TITLE -> {
                    deleteJobTitle = true
                }
                else -> {}
            }
        }

        val selection = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?"

        // A single update clears whichever of the two columns was flagged.
        if (deleteCompany || deleteJobTitle) {
            val builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
            builder.withSelection(selection, arrayOf(rawContactId.toString(), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE))
            if (deleteCompany) builder.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, "")
            if (deleteJobTitle) builder.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, "")
            deletesList.add(builder.build())
        }

        // first() is called outside any try, so an empty inner list throws NoSuchElementException
        // out to update(), which then returns false.
        updatesHolder.collectionsToDelete.forEach { deleteCollection ->
            when (deleteCollection.first().type) {
                SyncFieldType.PHONE -> {
                    deletesList.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                            .withSelection(selection, arrayOf(rawContactId.toString(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
                            .build())
                }
                SyncFieldType.EMAIL -> {
                    deletesList.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                            .withSelection(selection, arrayOf(rawContactId.toString(), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE))
                            .build())
                }
                SyncFieldType.ADDRESS -> {
                    deletesList.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                            .withSelection(selection, arrayOf(rawContactId.toString(), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE))
                            .build())
                }
                SyncFieldType.WEBSITE -> {
                    deletesList.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                            .withSelection(selection, arrayOf(rawContactId.toString(), ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE))
                            .build())
                }
                else -> {}
            }
        }

        // A failed batch is logged and not rethrown, so the insert and update passes still run
        // afterwards.
        try {
            App.getInstance().contentResolver.applyBatch(ContactsContract.AUTHORITY, deletesList)
        } catch (e: Exception) {
            ErrorLogger.logThrowable(e)
        }

    }

    /**
     * Despite the parameter name, the value is matched against RAW_CONTACT_ID. Returns the _id of
     * the first photo data row on that raw contact, or -1 when there is none or the query gives a
     * null cursor.
     */
    private fun getRawNumber(contactId: Long): Int {
        var number = -1
        val selection = ContactsContract.Data.RAW_CONTACT_ID + " = " + contactId + " AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'"
        val cursor = App.getInstance().contentResolver.query(ContactsContract.Data.CONTENT_URI, null, selection, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex("_id")
                number = cursor.getInt(columnIndex)
            }
        }

        return number
    }

    /**
     * Only existing rows are updated here. A birthdate update with no birthday row on the raw
     * contact matches nothing and adds no row.
     */
    private fun updateFieldsInRawContact(rawContactId: Long) {
        val deletesList = arrayListOf<ContentProviderOperation>()

        //--- simple updates, we just update field by field
        var companyToUpdate: CompanySyncField? = null
        var jobTitleToUpdate: JobTitleSyncField? = null

        var isUpdatePhoto = false

        // If the list holds several company or job title entries, the last one read is the one
        // written.
        updatesHolder.updates.forEach {  deleteOp ->
            when (deleteOp.type) {
                SyncFieldType.PHOTO -> isUpdatePhoto = true
                SyncFieldType.BIRTHDATE -> {
                    val eventMimeType = ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                    deletesList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                            .withSelection(
                                    ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?" + " AND " + ContactsContract.Data.DATA2 + "=?",
                                    arrayOf(rawContactId.toString(), eventMimeType, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY.toString()))
                            .withValue(ContactsContract.CommonDataKinds.Event.DATA1, DateUtils2.formatDate(App.getInstance(), (deleteOp as BirthdateSyncField).birthdate))
                            .build())
                }
                SyncFieldType.COMPANY -> {
                    companyToUpdate = deleteOp as CompanySyncField
                }
                SyncFieldType.JOB_TITLE -> {
                    jobTitleToUpdate = deleteOp as JobTitleSyncField
                }
                else -> {}
            }
        }

        if (companyToUpdate != null || jobTitleToUpdate != null) {
            // The one update writes only the columns that changed, so a lone job title change
            // leaves COMPANY untouched.
            val builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                    .withSelection(ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?", arrayOf(rawContactId.toString(), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE))
            companyToUpdate?.let { builder.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, it.company) }
            jobTitleToUpdate?.let { builder.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, it.jobTitle) }
            deletesList.add(builder.build())
        }

        if (isUpdatePhoto) {
            // The photo is written directly, before the batch is applied and independently of it.
            updatePhoto(rawContactId)
        }

        // When only the photo changed, applyBatch receives an empty list.
        if (isUpdatePhoto || deletesList.isNotEmpty()) {
            try {
                App.getInstance().contentResolver.applyBatch(ContactsContract.AUTHORITY, deletesList)
            } catch (e: Exception) {
                ErrorLogger.logThrowable(e)
            }

        }
    }

    /**
     * Adds new fields to an existing raw contact. Company and job title are inserted or updated as
     * a pair, depending on the contact's current values.
     */
    private fun insertFieldsToExistingRawContact(rawContactId: Long) {
        val insertList = arrayListOf<ContentProviderOperation>()

        //--- simple inserts, we just update field by field or create if it does not exist
        var companyToInsert: CompanySyncField? = null
        var jobTitleToInsert: JobTitleSyncField? = null

        var isInsertPhoto = false


        updatesHolder.added.forEach {  deleteOp ->
            when (deleteOp.type) {
                SyncFieldType.PHOTO -> isInsertPhoto = true
                SyncFieldType.BIRTHDATE -> {
                    val birthdateMimeType = ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                    insertList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                            .withValue(ContactsContract.Data.MIMETYPE, birthdateMimeType)
                            .withValue(ContactsContract.CommonDataKinds.Event.DATA1, DateUtils2.formatDate(App.getInstance(), (deleteOp as BirthdateSyncField).birthdate))
                            .withValue(ContactsContract.CommonDataKinds.Event.DATA2, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
                            .build())
                }
                SyncFieldType.COMPANY -> {
                    companyToInsert = deleteOp as CompanySyncField
                }
                SyncFieldType.JOB_TITLE -> {
                    jobTitleToInsert = deleteOp as JobTitleSyncField
                }
                else -> {}
            }
        }

        if (companyToInsert != null || jobTitleToInsert != null) {
            // The choice uses the values held in contactHolder, not a provider query. Example: a
            // contact with a company but no title that gains a job title gets an update that sets
            // only TITLE on its Organization row.
            if (contactHolder.contact.company == null && contactHolder.contact.jobTitle == null) {
                //fields do not exist, need to insert new one
                val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                companyToInsert?.let { builder.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, it.company) }
                jobTitleToInsert?.let { builder.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, it.jobTitle) }
                insertList.add(builder.build())
            } else {
                //company or job title already exists, need to update it
                val selection = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?"
                val builder = ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                        .withSelection(selection, arrayOf(rawContactId.toString(), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE))
                companyToInsert?.let { builder.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, it.company) }
                jobTitleToInsert?.let { builder.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, it.jobTitle) }
                insertList.add(builder.build())
            }
        }

        // This pass only inserts. Old rows of a collection are removed in deleteFieldsInRawContact
        // for types listed in collectionsToDelete, which update() runs first.
        updatesHolder.collectionUpdates.forEach { insertCollection ->
            when (insertCollection.first().type) {
                SyncFieldType.PHONE -> {
                    insertCollection.forEach {
                        // The formatted number is stored, and no phone TYPE column is set on these
                        // rows.
                        val number = PhoneHelper.formatNumber((it as PhoneSyncField).phone.number)
                        insertList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                                .build())
                    }
                }
                SyncFieldType.EMAIL -> {
                    insertCollection.forEach {
                        val sf = it as EmailSyncField
                        insertList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, sf.email.type.emailTypeNum)
                                .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, sf.email.address)
                                .build())
                    }
                }
                SyncFieldType.ADDRESS -> {
                    insertCollection.forEach {
                        val sf = it as AddressSyncField
                        // An entry with no address is skipped, and only the parts that are present
                        // are written.
                        val address = sf.address ?: return@forEach
                        val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)

                        address.country?.let { builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, it) }
                        address.city?.let { builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, it) }
                        address.state?.let { builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, it) }
                        address.street?.let { builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, it) }

                        insertList.add(builder.build())
                    }
                }
                SyncFieldType.WEBSITE -> {
                    insertCollection.forEach {
                        val sf = it as WebsiteSyncField
                        insertList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                                .withValue(ContactsContract.CommonDataKinds.Website.URL, sf.website.address)
                                .withValue(ContactsContract.CommonDataKinds.Website.TYPE, sf.website.type.websiteTypeNum)
                                .build())
                    }
                }
                else -> {}
            }
        }

        if (isInsertPhoto) {
            updatePhoto(rawContactId)
        }

        // The photo has already been written by updatePhoto, so the batch can be empty here.
        if (isInsertPhoto || insertList.isNotEmpty()) {
            try {
                App.getInstance().contentResolver.applyBatch(ContactsContract.AUTHORITY, insertList)
            } catch (e: Exception) {
                ErrorLogger.logThrowable(e)
            }

        }
    }

    /**
     * Writes in two batches. The first creates the raw contact under the app account with a
     * display name. The second adds the other fields, the metadata row and the aggregation join.
     */
    private fun insertFieldsToNewRawContact() {
        AppLogger.logMessage(LogTag.CONTACTS, { "ContactUpdater.insertFieldsToNewRawContact! name=${contactHolder.contact.displayName} contactId=${contactHolder.contact.id} contactKey=${contactHolder.contact.contactKey}" })

        val syncContact = contactHolder.contact
        val operations = ArrayList<ContentProviderOperation>()
        // Looked up before the new raw contact exists, so the new one cannot be picked as its own
        // join target.
        val mainRawContact = getMainRawContact()

        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, "Sync.ME")
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.dormezo.contacts")
                .build())

        // The back reference takes RAW_CONTACT_ID from the result of operation 0 in this same
        // batch, the raw contact inserted just above.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, syncContact.displayName)
                .build())

        //apply name
        try {
            val contentProviderResults = App.getInstance().contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
            // Result 0 belongs to the raw contact insert. Its id is also stored on the contact, so
            // later code sees a positive rawContactId.
            val addedRawContactUri = contentProviderResults[0].uri

            val rawContactId = ContentUris.parseId(addedRawContactUri)
            syncContact.rawContactId = rawContactId

            // The first batch is already applied, so from here on a failure leaves a raw contact
            // that has only a name. A contact with no phones gets no phone row.
            operations.clear()

            //numbers set
            val addedPhoneNumbers = HashSet<String>()

            //--- phone number
            val syncPhone = syncContact.phones?.firstOrNull()
            // Only the first phone is written with its type. Both its raw and formatted forms are
            // recorded so that repeats in the phone collection are skipped.
            if (syncPhone != null) {
                val phoneNumber = syncPhone.phone.number
                val formattedNumber = PhoneHelper.formatNumber(phoneNumber)
                addedPhoneNumbers.add(phoneNumber)
                if (formattedNumber != null) addedPhoneNumbers.add(formattedNumber)

                operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, syncPhone.phone.type.phoneTypeNum)
                        .build())
            }

            //--- insert other non-collections fields
            var companyField: CompanySyncField? = null
            var jobTitleField: JobTitleSyncField? = null

            var isSavePhoto = false

            updatesHolder.added.forEach { addedField ->
                when (addedField.type) {
                    SyncFieldType.PHOTO -> isSavePhoto = true
                    SyncFieldType.COMPANY -> companyField = addedField as CompanySyncField
                    SyncFieldType.JOB_TITLE -> jobTitleField = addedField as JobTitleSyncField
                    SyncFieldType.BIRTHDATE -> {
                        val birthdateMimeType = ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE
                        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                .withValue(ContactsContract.Data.MIMETYPE, birthdateMimeType)
                                .withValue(ContactsContract.CommonDataKinds.Event.DATA1, DateUtils2.formatDate(App.getInstance(), (addedField as BirthdateSyncField).birthdate))
                                .withValue(ContactsContract.CommonDataKinds.Event.DATA2, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
                                .build())
                    }
                    else -> {}
                }
            }

            if (companyField != null || jobTitleField != null) {
                //fields do not exist, need to insert new one
                val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                companyField?.let { builder.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, it.company) }
                jobTitleField?.let { builder.withValue(ContactsContract.CommonDataKinds.Organization.TITLE, it.jobTitle) }
                operations.add(builder.build())
            }

            //--- update collection fields
            updatesHolder.collectionUpdates.forEach { insertCollection ->
                when (insertCollection.first().type) {
                    SyncFieldType.PHONE -> {
                        insertCollection.forEach {
                            // Example: the first phone "555 0100" formats to "5550100", and both
                            // forms are in the set. A collection item "5550100" fails the first
                            // add and is skipped. An item "555-0100" passes the first add, but its
                            // formatted form is already present, so it is skipped too. A number
                            // that formats to null is also dropped.
                            val phoneNumber = (it as PhoneSyncField).phone.number ?: return@forEach
                            if (!addedPhoneNumbers.add(phoneNumber)) return@forEach
                            val number = PhoneHelper.formatNumber(phoneNumber) ?: return@forEach
                            if (number != phoneNumber && !addedPhoneNumbers.add(number)) return@forEach

                            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                                    .build())
                        }
                    }
                    SyncFieldType.EMAIL -> {
                        insertCollection.forEach {
                            val sf = it as EmailSyncField
                            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, sf.email.type.emailTypeNum)
                                    .withValue(ContactsContract.CommonDataKinds.Email.ADDRESS, sf.email.address)
                                    .build())
                        }
                    }
                    SyncFieldType.ADDRESS -> {
                        insertCollection.forEach {
                            val sf = it as AddressSyncField
                            val address = sf.address ?: return@forEach
                            val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)

                            address.country?.let { builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY, it) }
                            address.city?.let { builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, it) }
                            address.state?.let { builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, it) }
                            address.street?.let { builder.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET, it) }

                            operations.add(builder.build())
                        }
                    }
                    SyncFieldType.WEBSITE -> {
                        insertCollection.forEach {
                            val sf = it as WebsiteSyncField
                            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                                    .withValue(ContactsContract.CommonDataKinds.Website.URL, sf.website.address)
                                    .withValue(ContactsContract.CommonDataKinds.Website.TYPE, sf.website.type.websiteTypeNum)
                                    .build())
                        }
                    }
                    else -> {}
                }
            }

            //--- insert the photo if it is set
            val photoUri = if (isSavePhoto) updatePhoto(rawContactId) else null

            AppLogger.logMessage(LogTag.CONTACTS, { "insertFieldsToNewRawContact: name=${contactHolder.contact.displayName} newRawId=$rawContactId isSavePhoto=$isSavePhoto operationList=${operations.size} collectionUpdates=${updatesHolder.collectionUpdates.size} added=${updatesHolder.added.size}" })
            //if we have no operations - just return.
            if (!isSavePhoto && operations.isEmpty()) return

            // photoUri is passed on so the metadata can refer to the photo row just created.
            val contactMetaData = MetadataHelper.updateMetaData(contactHolder, updatesHolder, photoUri)
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(SyncField::class.java, SyncFieldGsonAdapter())
            gsonBuilder.registerTypeAdapter(SocialNetworkType::class.java, SocialNetworkTypeAdapter())
            val json = gsonBuilder.create().toJson(contactMetaData)
            MetadataHelper.saveFallbackMetaData(contactHolder.contact.id?.toLongOrNull(), json)

            AppLogger.logMessage(LogTag.CONTACTS, { "insertFieldsToNewRawContact: writing MIMETYPE_DORMEZO for name=${contactHolder.contact.displayName} rawId=$rawContactId prevName=${contactMetaData.header?.previousDisplayName}" })
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                    .withValue(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/dormezo")
                    .withValue(ContactsContract.Data.DATA1, json)
                    .build())


            //if it main raw id is set
            if (mainRawContact > -1) {
                // Join main raw contact and current.
                operations.add(ContentProviderOperation.newUpdate(ContactsContract.AggregationExceptions.CONTENT_URI)
                        .withValue(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER)
                        .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, mainRawContact)
                        .withValue(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2, rawContactId)
                        .build())
            }

            // One batch writes the remaining fields and the dormezo metadata row, plus, when a main
            // raw contact was found, a KEEP_TOGETHER aggregation exception so the provider keeps
            // both raw contacts merged.
            App.getInstance().contentResolver.applyBatch(ContactsContract.AUTHORITY, operations)
        } catch (e: Exception) {
            ErrorLogger.logThrowable(e)
        }
    }

    /**
     * Returns the Uri only when a new photo row was inserted through insert(); every other outcome
     * returns null. The file is deleted after it is read, so a second call in the same update
     * finds no file, the read throws, and nothing is written.
     */
    private fun updatePhoto(rawContactId: Long): Uri? {
        val imageFile = extraProvidedData.getImageFile() ?: return null

        var fis: FileInputStream? = null
        val imageBytes: ByteArray = try {
            fis = FileInputStream(imageFile)
            val b = fis.readBytes()
            // The result of delete() is not checked; the bytes are already in memory.
            imageFile.delete()
            b
        } catch (t: Exception) {
            // On a read failure, the stream is closed and no photo is written.
            FileDownloader.closeQuietly(fis)
            return null
        }

        val values = ContentValues().apply {
            put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            // IS_SUPER_PRIMARY set to 1 marks this photo as the primary photo for the aggregated
            // contact.
            put(ContactsContract.Data.IS_SUPER_PRIMARY, 1)
            put(ContactsContract.CommonDataKinds.Photo.PHOTO, imageBytes)
            put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
        }

        FileDownloader.closeQuietly(fis)

        val rawNumber = getRawNumber(rawContactId)
        // An existing photo row is overwritten by its _id. A successful overwrite returns null, so
        // callers cannot tell it apart from no photo.
        if (rawNumber >= 0 && App.getInstance().contentResolver.update(
                        ContactsContract.Data.CONTENT_URI, values, "_id = $rawNumber", null) > 0) {
            return null
        }

        // With no row to overwrite, a new photo data row is inserted.
        val insert = App.getInstance().contentResolver.insert(ContactsContract.Data.CONTENT_URI, values)
        if (insert != null) {
            return insert
        } else {
            // If the insert returns null, the bytes are written through the raw contact's
            // display-photo asset instead.
            val photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId), ContactsContract.RawContacts.DisplayPhoto.CONTENT_DIRECTORY)
            val fd = App.getInstance().contentResolver.openAssetFileDescriptor(photoUri, "rw")
            fd?.use {
                it.createOutputStream().use { os ->
                    os.write(imageBytes)
                }
            }

            return null
        }
    }

    companion object {
        /**
         * One query reads every data row of the contact. Each row's MIME type sets the matching
         * field, so a later row of the same kind overwrites an earlier one. defaultRawId takes the
         * first raw id seen on a row of an unlisted kind, such as a structured name. Example: rows
         * (10, name), (10, phone), (11, metadata) give defaultRawId 10, phoneRawId 10 and
         * metadataRawId 11.
         */
        fun getRawContactIds(contactId: Long): RawContactIds {
            val response = RawContactIds()

            // Phone.RAW_CONTACT_ID and Phone.CONTACT_ID name the same columns as on any Data row,
            // so rows of every MIME type are returned.
            val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, ContactsContract.Data.MIMETYPE)

            App.getInstance().contentResolver
                    .query(ContactsContract.Data.CONTENT_URI, projection, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= ?", arrayOf(contactId.toString()), null)
                    ?.use { cursor ->
                        val rawIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID)
                        val typeIdx = cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)

                        // On an empty cursor, moveToFirst fails, isAfterLast is true and the loop
                        // never runs, so every id stays 0.
                        cursor.moveToFirst()
                        while (!cursor.isAfterLast) {
                            val rawId = cursor.getLong(rawIdx)
                            // A zero raw id, which is also what a null column reads as, is skipped
                            // so that it cannot fill a field.
                            if (rawId == 0L) {
                                cursor.moveToNext()
                                continue
                            }
                            val fieldProcessed = when (cursor.getString(typeIdx)) {
                                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                                    response.organizationRawId = rawId; true
                                }
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                                    response.phoneRawId = rawId; true
                                }
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                                    response.emailRawId = rawId; true
                                }
                                ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE -> {
                                    response.websiteRawId = rawId; true
                                }
                                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE -> {
                                    response.addressRawId = rawId; true
                                }
                                ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE -> {
                                    response.birthdateRawId = rawId; true
                                }
                                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE -> {
                                    response.photoRawId = rawId; true
                                }
                                "vnd.android.cursor.item/dormezo" -> {
                                    response.metadataRawId = rawId; true
                                }
                                else -> false
                            }

                            if (!fieldProcessed && response.defaultRawId == 0L) response.defaultRawId = rawId
                            cursor.moveToNext()
                        }
                    }

            return response
        }
    }

}
