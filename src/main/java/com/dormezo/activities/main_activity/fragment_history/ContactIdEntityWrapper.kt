/*
 * Wraps a caller-ID database entity together with an optional synced device contact and
 * display-ready strings for one history list item. Derived properties use the device contact's
 * values first and fall back to the entity's own. Copies go through Builder: buildUpon seeds it
 * from an existing wrapper, one setter replaces a field, and build creates a new instance.
 */
package com.dormezo.activities.main_activity.fragment_history

import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.caller_id.db.room.entity._id
import com.dormezo.caller_id.db.room.entity.timestamp
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.utils.glide.ContactPhotoVersion
import com.dormezo.utils.types.PhoneTypeUtils

/**
 * photoVersion and deviceDisplayName default from deviceContact, but the Builder does not carry
 * them, so every rebuilt copy recomputes both from its deviceContact.
 */
data class ContactIdEntityWrapper(
    val contactIdEntity: ContactIdEntity,
    val deviceContact: SyncDeviceContact?,
    val formattedDate: String? = null,
    val formattedPhoneNumber: String? = null,
    val phoneType: PhoneTypeUtils.PhoneType? = null,
    val photoVersion: Long = ContactPhotoVersion.versionFrom(deviceContact?.bigPhoto?.crc),
    val deviceDisplayName: String? = deviceContact?.displayName
) {
    val id = contactIdEntity._id
    val timestamp = contactIdEntity.timestamp
    /**
     * A missing device contact counts as not starred.
     */
    val isStarred = deviceContact?.isStarred ?: false
    /**
     * The device display name wins; for example, a null deviceContact gives the entity's stored
     * name.
     */
    val name = deviceContact?.displayName ?: contactIdEntity.name
    /**
     * The key follows the same rule: device contact first, then entity.
     */
    val contactKey = deviceContact?.contactKey ?: contactIdEntity.contactKey

    fun buildUpon() = Builder(this)

    /**
     * Each copyWith method changes one field and keeps all the others, including deviceContact.
     */
    fun copyWithFormattedDate(newFormattedDate: String?) = buildUpon()
        .formattedDate(newFormattedDate)
        .build()

    fun copyWithFormattedPhoneNumber(newFormattedPhoneNumber: String?) = buildUpon()
        .formattedPhoneNumber(newFormattedPhoneNumber)
        .build()

    fun copyWithPhoneType(newPhoneType: PhoneTypeUtils.PhoneType?) = buildUpon()
        .phoneType(newPhoneType)
        .build()

    class Builder {
        private var contactIdEntity: ContactIdEntity? = null
        private var deviceContact: SyncDeviceContact? = null
        private var formattedDate: String? = null
        private var formattedPhoneNumber: String? = null
        private var phoneType: PhoneTypeUtils.PhoneType? = null

        // An empty builder; contactIdEntity must be set before build.
        constructor()

        constructor(source: ContactIdEntityWrapper) {
            contactIdEntity = source.contactIdEntity
            deviceContact = source.deviceContact
            formattedDate = source.formattedDate
            formattedPhoneNumber = source.formattedPhoneNumber
            phoneType = source.phoneType
        }

        // Throws IllegalArgumentException when contactIdEntity was never set, as with only the
        // no-argument constructor.
        fun build() = ContactIdEntityWrapper(
            contactIdEntity = requireNotNull(contactIdEntity) { "contactIdEntity is required" },
            deviceContact = deviceContact,
            formattedDate = formattedDate,
            formattedPhoneNumber = formattedPhoneNumber,
            phoneType = phoneType
        )

        // Each setter returns this builder so that calls can be chained.
        fun contactIdEntity(contactIdEntity: ContactIdEntity) = apply {
            this.contactIdEntity = contactIdEntity
        }

        fun deviceContact(deviceContact: SyncDeviceContact?) = apply {
            this.deviceContact = deviceContact
        }

        fun formattedDate(formattedDate: String?) = apply {
            this.formattedDate = formattedDate
        }

        fun formattedPhoneNumber(formattedPhoneNumber: String?) = apply {
            this.formattedPhoneNumber = formattedPhoneNumber
        }

        fun phoneType(phoneType: PhoneTypeUtils.PhoneType?) = apply {
            this.phoneType = phoneType
        }
    }
}
