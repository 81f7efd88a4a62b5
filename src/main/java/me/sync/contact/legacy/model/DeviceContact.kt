/*
 * Models one device contact as an immutable data class whose fields all have defaults, plus a
 * mutable Builder for assembling one step by step. Callers fill the Builder through its setters or
 * by assigning its public fields, then call build(), which hands the Builder to the secondary
 * constructor. That constructor reads each value back through the suffixed read-only properties
 * and forwards them positionally to the primary constructor. A Builder with nothing set yields the
 * same values as DeviceContact(): zero ids, null strings and lists, false flags.
 */
package me.sync.contact.legacy.model

import androidx.annotation.Keep
import unnamed.Address2
import unnamed.EmailAddress2
import unnamed.Event3
import unnamed.PhoneNumberInfo
import unnamed.WebsiteAddress

@Keep
data class DeviceContact(
    val id: Long = 0L,
    val thumbnail: String? = null,
    val contactKey: String? = null,
    val displayName: String? = null,
    val phones: List<PhoneNumberInfo>? = null,
    val emails: List<EmailAddress2>? = null,
    val websites: List<WebsiteAddress>? = null,
    val addresses: List<Address2>? = null,
    val events: List<Event3>? = null,
    val company: String? = null,
    val jobTitle: String? = null,
    val isPhotoExists: Boolean = false,
    val isStarred: Boolean = false,
    val isSimContact: Boolean = false,
    val rawAccountId: Long = 0L
) {
    /**
     * Arguments are positional, so their order must match the primary constructor's parameters;
     * list references are passed as they are, not copied.
     */
    constructor(builder: Builder) : this(
        builder.id2,
        builder.thumbnail2,
        builder.contactKey2,
        builder.displayName2,
        builder.phones2,
        builder.emails2,
        builder.websites2,
        builder.addresses2,
        builder.events2,
        builder.company2,
        builder.jobTitle2,
        builder.isPhotoExists2,
        builder.isStarred2,
        builder.isSimContact2,
        builder.rawAccountId2,
    )

    /**
     * Reusable: build() can be called again, and each call produces a new contact from the fields'
     * current values.
     */
    class Builder {
        // @JvmField exposes these as plain public fields with no generated accessors, which lets
        // the hand-written setX methods below exist without a JVM signature clash.
        @JvmField
        var id: Long = 0L

        @JvmField
        var thumbnail: String? = null

        @JvmField
        var contactKey: String? = null

        @JvmField
        var displayName: String? = null

        @JvmField
        var phones: List<PhoneNumberInfo>? = null

        @JvmField
        var emails: List<EmailAddress2>? = null

        @JvmField
        var websites: List<WebsiteAddress>? = null

        @JvmField
        var addresses: List<Address2>? = null

        @JvmField
        var events: List<Event3>? = null

        @JvmField
        var company: String? = null

        @JvmField
        var jobTitle: String? = null

        @JvmField
        var isPhotoExists: Boolean = false

        @JvmField
        var isStarred: Boolean = false

        // isSimContact and rawAccountId have no setter method; they change only when the field is
        // assigned directly.
        @JvmField
        var isSimContact: Boolean = false

        @JvmField
        var rawAccountId: Long = 0L

        fun setId(id: Long) {
            this.id = id
        }

        fun setThumbnail(thumbnail: String?) {
            this.thumbnail = thumbnail
        }

        fun setContactKey(contactKey: String?) {
            this.contactKey = contactKey
        }

        fun setDisplayName(displayName: String?) {
            this.displayName = displayName
        }

        fun setPhones(phones: List<PhoneNumberInfo>?) {
            this.phones = phones
        }

        fun setEmails(emails: List<EmailAddress2>?) {
            this.emails = emails
        }

        fun setWebsites(websites: List<WebsiteAddress>?) {
            this.websites = websites
        }

        fun setAddresses(addresses: List<Address2>?) {
            this.addresses = addresses
        }

        fun setEvents(events: List<Event3>?) {
            this.events = events
        }

        fun setCompany(company: String?) {
            this.company = company
        }

        fun setJobTitle(jobTitle: String?) {
            this.jobTitle = jobTitle
        }

        // The method name drops the "is" prefix of the field it writes, as setStarred does.
        fun setPhotoExists(photoExists: Boolean) {
            isPhotoExists = photoExists
        }

        fun setStarred(starred: Boolean) {
            isStarred = starred
        }

        fun build(): DeviceContact {
            return DeviceContact(this)
        }

        // The secondary constructor reads these; each returns its field unchanged.
        val id2: Long
            get() = id

        val thumbnail2: String?
            get() = thumbnail

        val contactKey2: String?
            get() = contactKey

        val displayName2: String?
            get() = displayName

        val phones2: List<PhoneNumberInfo>?
            get() = phones

        val emails2: List<EmailAddress2>?
            get() = emails

        val websites2: List<WebsiteAddress>?
            get() = websites

        val addresses2: List<Address2>?
            get() = addresses

        val events2: List<Event3>?
            get() = events

        val company2: String?
            get() = company

        val jobTitle2: String?
            get() = jobTitle

        val rawAccountId2: Long
            get() = rawAccountId

        val isPhotoExists2: Boolean
            get() = isPhotoExists

        val isStarred2: Boolean
            get() = isStarred

        val isSimContact2: Boolean
            get() = isSimContact
    }
}
