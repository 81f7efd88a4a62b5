/*
 * Converts device contacts into SyncDeviceContact objects and merges stored metadata over them.
 * Each DeviceContact property is wrapped in a sync field marked with DataSource.ADDRESS_BOOK.
 * toSyncDeviceContactWithMetadata then calls mergeMetadata with the contact's customData. The
 * loaders and finders fetch DeviceContacts from ContactPhotoProvider and send each one through
 * that path. getAllContacts wraps the Result that loadAllContacts returns and can replace a
 * failure with an empty list.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.annotation.RequiresPermission
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.dormezo.device.update.MetadataHelper
import com.dormezo.sync.sync_model.AddressSyncField
import com.dormezo.sync.sync_model.BirthdateSyncField
import com.dormezo.sync.sync_model.CompanySyncField
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.sync.sync_model.EmailSyncField
import com.dormezo.sync.sync_model.JobTitleSyncField
import com.dormezo.sync.sync_model.PhoneSyncField
import com.dormezo.sync.sync_model.PhotoSyncField
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.sync.sync_model.SyncField
import com.dormezo.sync.sync_model.SyncFieldType
import com.dormezo.sync.sync_model.SyncFieldsContainer
import com.dormezo.sync.sync_model.WebsiteSyncField
import com.dormezo.sync.sync_model.extractors.ISyncFieldCollectionExtractor
import com.dormezo.sync.sync_model.extractors.ISyncFieldExtractor
import com.dormezo.syncmeapp.App
import com.dormezo.utils.Debug
import com.dormezo.utils.images.StreamCRCHelper
import unnamed.ContactsHelper.closeQuietly
import java.util.concurrent.CopyOnWriteArrayList

/**
 * This Object is just a mapper between device contacts and SyncContacts
 *
 */
@StabilityInferred(parameters = 1)
object ContactSyncMapper {

    /**
     * Returns an empty list, never null, when addresses is null or empty. Each address becomes one
     * field, in the same order.
     */
    fun DeviceContact.toAddressSyncFields(): List<AddressSyncField> = mutableListOf<AddressSyncField>().also { list ->
        addresses?.takeIf { it.isNotEmpty() }?.forEach { list += AddressSyncField(true, DataSource.ADDRESS_BOOK, it) }
    }

    @SuppressLint("SimpleDateFormat")
    fun DeviceContact.toBirthdateSyncField(): BirthdateSyncField? {
        return null
    }

    fun DeviceContact.toCompanySyncField(): CompanySyncField? {
        // A null company name and an empty one both give no field, so an empty CompanySyncField is
        // never created.
        return if (companyName.isNullOrEmpty()) {
            null
        } else CompanySyncField(true, DataSource.ADDRESS_BOOK, companyName)
    }

    /**
     * The id is stored as a string. nameTimestamp, when present, is treated as milliseconds and
     * converted to UTC seconds, while creationTimestamp is passed through unchanged.
     */
    fun DeviceContact.toSyncDeviceContact(): SyncDeviceContact = SyncDeviceContact().also {
        it.setId(id.toString())
        it.setContactKey(contactKey)
        it.displayName = displayName
        it.setBigPhoto(toPhotoSyncField())
        it.setBirthdate(toBirthdateSyncField())
        it.setCompany(toCompanySyncField())
        it.setJobTitle(toJobTitleSyncField())
        it.setPhones(toPhoneSyncFields())
        it.setEmails(toEmailSyncFields())
        it.setWebsites(toWebsiteSyncFields())
        it.setAddresses(toAddressSyncFields())
        it.isStarred = isStarred
        it.isSimContact = isSimContact
        it.rawContactId = rawContactId
        it.setNameUpdateTimestamp(this.nameTimestamp?.let { millis -> MetadataHelper.convertMillisToUtcSeconds(millis.toLong()) })
        it.setContactCreationTimestamp(creationTimestamp)
    }

    fun DeviceContact.toEmailSyncFields(): List<EmailSyncField> = mutableListOf<EmailSyncField>().also { list ->
        emails?.takeIf { it.isNotEmpty() }?.forEach { list += EmailSyncField(true, DataSource.ADDRESS_BOOK, it) }
    }

    fun DeviceContact.toJobTitleSyncField(): JobTitleSyncField? {
        return if (jobTitle.isNullOrEmpty()) {
            null
        } else JobTitleSyncField(true, DataSource.ADDRESS_BOOK, jobTitle)
    }

    /**
     * Only the first five phones are kept. For example, seven phones give five fields, and the
     * phones at index 5 and 6 are dropped.
     */
    fun DeviceContact.toPhoneSyncFields(): List<PhoneSyncField> = mutableListOf<PhoneSyncField>().also { list ->
        phones?.takeIf { it.isNotEmpty() }?.let { if (it.size > 5) it.subList(0, 5) else it }?.forEach { list += PhoneSyncField(true, DataSource.ADDRESS_BOOK, it) }
    }

    /**
     * Returns null in three cases: hasPhoto is false, no stream could be opened, or computing the
     * CRC throws. Otherwise the returned field carries only the CRC of the photo stream.
     */
    fun DeviceContact.toPhotoSyncField(): PhotoSyncField? {
        if (!hasPhoto) return null

        val photoSyncField = PhotoSyncField(true, DataSource.ADDRESS_BOOK)

        ContactPhotoProvider.openPhotoStream(contactKey, false).let { inputStream ->
            if (inputStream == null) return null
            try {
                photoSyncField.setCRC(StreamCRCHelper.getCRC(inputStream))
            } catch (e: Exception) {
                Logger13.logThrowable(e)
                return null
            } finally {
                // This runs on both the success path and the early null return in the catch block,
                // so the stream is closed either way.
                inputStream.closeQuietly()
            }
            return photoSyncField
        }
    }

    fun DeviceContact.toWebsiteSyncFields(): List<WebsiteSyncField> = mutableListOf<WebsiteSyncField>().also { list ->
        websites?.takeIf { it.isNotEmpty() }?.forEach { list += WebsiteSyncField(true, DataSource.ADDRESS_BOOK, it) }
    }

    /**
     * A null receiver yields null, which lets the finders chain directly onto provider lookups
     * that may find nothing. When customData exists, it is attached as metadata and its field
     * container is merged over the freshly mapped fields.
     */
    fun DeviceContact?.toSyncDeviceContactWithMetadata(): SyncDeviceContact? {
        if (this == null) return null
        val contact = toSyncDeviceContact()
        val metaData = customData

        if (metaData != null) {
            contact.metadata = metaData
            mergeMetadata(contact, customData!!.syncFieldsContainer)
        }

        return contact
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun getAllContacts(isOnlyPhoneNumbers: Boolean, fallbackToEmpty: Boolean = false): CopyOnWriteArrayList<SyncDeviceContact> {
        val result = loadAllContacts(App.getAppContext(), isOnlyPhoneNumbers)
        result.exceptionOrNull()?.let {
            Debug.Log.e("Error", "getAllContacts : $it")
        }

        // Falls back to an empty list only when loading failed
        return if (fallbackToEmpty && result.isFailure) {
            CopyOnWriteArrayList()
        } else {
            // Without the fallback, getOrThrow rethrows the stored failure. For example, a
            // SecurityException is rethrown when the permission is missing and fallbackToEmpty is
            // false.
            result.getOrThrow()
        }
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    fun loadAllContacts(context: Context, isOnlyPhoneNumbers: Boolean): Result<CopyOnWriteArrayList<SyncDeviceContact>> {
        // The permission is checked explicitly so that a missing permission comes back as a failed
        // Result instead of an exception thrown by the provider.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return Result.failure(SecurityException("READ_CONTACTS permission is not granted"))
        }

        return try {
            // Contacts whose conversion returns null are skipped by mapNotNull. Any exception
            // thrown while reading or mapping is caught and returned as a failure, so no partial
            // list is produced.
            Result.success(
                CopyOnWriteArrayList(
                    ContactPhotoProvider.readAllContacts(isOnlyPhoneNumbers).mapNotNull { it.toSyncDeviceContactWithMetadata() }
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    fun findContact(contactKey: String?, contactId: String?): SyncDeviceContact? = ContactPhotoProvider.getDeviceContactByKey(contactKey, contactId).toSyncDeviceContactWithMetadata()

    fun findContactByPhone(context: Context, phoneNumber: String?): SyncDeviceContact? = ContactPhotoProvider.getDeviceContactByPhone(context, phoneNumber).toSyncDeviceContactWithMetadata()

    /**
     * Same lookup as findContactByPhone, but it uses the application context.
     */
    fun findContactByPhoneNumber(phoneNumber: String?): SyncDeviceContact? = findContactByPhone(App.getAppContext(), phoneNumber)

    fun findContactByUri(contactUri: Uri?): SyncDeviceContact? = ContactPhotoProvider.getDeviceContactByUri(contactUri).toSyncDeviceContactWithMetadata()

    /**
     * For each SyncFieldType, the handler class is instantiated reflectively to read the field
     * from both the contact and the metadata. A single exception is logged and stops the loop,
     * leaving only the types processed before it merged.
     */
    fun mergeMetadata(syncDeviceContact: SyncDeviceContact, metadata: SyncFieldsContainer?) {
        if (metadata == null) return

        try {
            for (syncFieldType in SyncFieldType.entries) {
                if (syncFieldType.details.isCollection) {

                    @Suppress("UNCHECKED_CAST") val syncFieldCollectionExtractor =
                        syncFieldType.syncFieldHandlerClass.newInstance() as ISyncFieldCollectionExtractor<SyncField>
                    val realSyncFields = syncFieldCollectionExtractor.getValue(syncDeviceContact)
                    val metadataSyncFields = syncFieldCollectionExtractor.getValue(metadata)

                    // If the metadata has no collection for this type, the contact's own
                    // collection is left unchanged.
                    if (metadataSyncFields != null) {

                        val mergedList = mutableListOf<SyncField>()
                        val metaDataSyncFieldsList = ArrayList(metadataSyncFields)
                        // Each device field is replaced by the first equal metadata field that is
                        // allowed to be saved in the device. That metadata field is removed from
                        // the working copy so it cannot match a second device field. Example:
                        // device [A, B] and metadata [A2 allowed and equal to A, C not allowed]
                        // give [A2, B, C]. An allowed metadata field that matches no device field
                        // is dropped. A null device collection is treated as empty.
                        outerLoop@ for (realField in realSyncFields.orEmpty()) {
                            val iterator = metaDataSyncFieldsList.iterator()
                            while (iterator.hasNext()) {
                                val it = iterator.next()
                                if (realField.isEquals(it) && it.isAllowedToBeSavedInDevice) {
                                    mergedList += it
                                    iterator.remove()
                                    continue@outerLoop
                                }
                            }

                            mergedList += realField
                        }

                        // Metadata fields that may not be saved in the device are always appended,
                        // because they cannot exist among the device fields.
                        for (field in metadataSyncFields) {
                            if (!field.isAllowedToBeSavedInDevice) {
                                mergedList += field
                            }
                        }

                        syncFieldCollectionExtractor.setValue(syncDeviceContact, mergedList)
                    }
                } else {

                    @Suppress("UNCHECKED_CAST") val syncFieldExtractor =
                        syncFieldType.syncFieldHandlerClass.newInstance() as ISyncFieldExtractor<SyncField?>
                    val realSyncField = syncFieldExtractor.getValue(syncDeviceContact)
                    val metadataSyncField = syncFieldExtractor.getValue(metadata)
                    // A present device field is swapped for the metadata version only when the two
                    // are equal. An absent device field is filled from metadata only when that
                    // metadata field may not be saved in the device.
                    if (realSyncField != null) {
                        if (realSyncField.isEquals(metadataSyncField)) {
                            syncFieldExtractor.setValue(syncDeviceContact, metadataSyncField)
                        }
                    } else if (metadataSyncField != null && !metadataSyncField.isAllowedToBeSavedInDevice) {
                        syncFieldExtractor.setValue(syncDeviceContact, metadataSyncField)
                    }
                }
            }
        } catch (e: Exception) {
            Logger13.logThrowable(e)
        }
    }

    @SuppressLint("MissingPermission")
    fun searchContactsByPhone(phoneNumber: String, searchExactQuery: Boolean): Map<String, DeviceContactHeader>? {
        return ContactPhotoProvider.getContactsByPhoneNumber(phoneNumber, searchExactQuery)
    }
}
