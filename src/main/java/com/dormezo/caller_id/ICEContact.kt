/*
 * Holds the caller-identification details for one phone number as an immutable data class: name,
 * photo paths, spam and fraud flags, social networks, location, business details and local
 * bookkeeping flags. It can be passed between Android components through a Parcel. writeToParcel
 * and the CREATOR companion's createFromParcel must handle the same fields in the same order, and
 * each nullable non-string field is preceded by an int presence marker (0 absent, 1 present). To
 * change one field, buildUpon seeds a Builder from every field, a setter changes it, and build
 * passes all values back to the constructor. The two formatted strings are computed lazily, at
 * most once per instance, by private helpers in the companion.
 */
package com.dormezo.caller_id

import android.os.Parcel
import android.os.Parcelable

import com.dormezo.web_services.caller_id.data_contract.response.DCPremiumMetadataResponse
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.GeoLocation
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork

import unnamed.ContactDetails
import unnamed.DeviceContactRecord

/**
 * Caller id details
 */
data class ICEContact(
        /**
         * Name of the contact
         */
        val contactName: String?,

        /**
         * The path of caller id photo
         */
        val contactPhotoPath: String?,

        /**
         * The path of a small caller id photo
         */
        val contactPhotoThumbnailPath: String?,
        /**
         * The resource ID of thumbnail photo
         */
        val contactPhotoThumbnailResId: Int,

        /**
         *  The called number
         */
        val calledNumber: String?,

        /**
         * level which indicate number of reports that caller id tagged as spam
         */
        val reportedAsSpam: Int,

        /**
         * Indicate if this caller id saved as a local device contact
         */
        val isDeviceContact: Boolean,

        /**
         * Indicate whether this caller id is a big spammer or not
         */
        val isBigSpammer: Boolean,

        /**
         * @return contact key of device contact
         */
        override val contactKey: String?,

        /**
         * @return social networks linked with caller id
         */
        val socialNetworks: List<SocialNetwork>?,

        /**
         * @return location of caller id
         */
        val geoLocation: GeoLocation?,

        /**
         * @return true if this caller id is fetched from DB and not from remote server
         */
        val isFetchedFromDB: Boolean,

        /**
         * @return true if this caller id should be re-fetched
         */
        val isRetryFetchRequired: Boolean,

        /**
         * @return whether contact name was suggested or not
         */
        val isNameSuggested: Boolean,

        /**
         * @return Premium metadata
         */
        val premiumMetadata: DCPremiumMetadataResponse?,

        /**
         * @return name of the device contact
         */
        val addressBookName: String?,

        /**
         * @return indicate if caller id has remote information or not
         */
        val hasRemoteCallerId: Boolean?,

        /**
         * @return the local ID of the caller id
         */
        val localId: Long?,

        /**
         * @return company domain of the caller id
         */
        val companyDomain: String? = null,

        val websiteDomain: String? = null,

        val isBusiness: Boolean = false,

        val jobTitle: String? = null,

        val company: String? = null,

        val isFraud: Boolean = false,

        val photoVersion: Long = 0) : Parcelable, ContactDetails, DeviceContactRecord {

    val photoPath: String?
        get() = contactPhotoPath

    val photoThumbnailPath: String?
        get() = contactPhotoThumbnailPath

    /**
     * Always a new one-element list, built on each access; a null calledNumber becomes an empty
     * string, so the list is never empty.
     */
    val allPhones: ArrayList<String>
        get() = arrayListOf(calledNumber ?: "")

    /**
     * Computed on first access and then cached; because every constructor field is a val, the
     * cached text cannot go stale for this instance. Lazy properties are not constructor
     * parameters, so they take no part in equals, hashCode or copy.
     */
    val formattedGeoLocation: String? by lazy { formatGeoLocation(this) }

    val formattedExtraData: String? by lazy { formatExtraData(this) }

    /**
     * Every instance reports the same id "0", whatever its number or contact key.
     */
    override val id: String get() = "0"

    /**
     * Prefers the thumbnail path and falls back to the full photo path; null only when both are
     * null.
     */
    override val contactPhotoUrl: String? get() = photoThumbnailPath ?: photoPath

    override val contactPhoneNumber: String? get() = calledNumber

    override val fullName: String? get() = contactName

    /**
     * The write order here is the wire format: createFromParcel reads positionally, so any field
     * added, removed or reordered must change at the same position in both methods, or every later
     * value is misread. Booleans travel as ints, 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contactName)
        dest.writeString(contactPhotoPath)
        dest.writeString(contactPhotoThumbnailPath)
        dest.writeInt(this.contactPhotoThumbnailResId)
        dest.writeString(calledNumber)
        dest.writeInt(this.reportedAsSpam)
        dest.writeInt(if (isDeviceContact) 1 else 0)
        dest.writeInt(if (isBigSpammer) 1 else 0)
        dest.writeString(contactKey)

        // Written as a presence marker, then the count, then each element through its own
        // writeToParcel. For example, two networks give 1, 2, element, element; null gives only 0.
        // An empty list gives 1, 0 and reads back as an empty list, not null.
        if (socialNetworks == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(socialNetworks.size)
            socialNetworks.forEach { it.writeToParcel(dest, flags) }
        }

        // Written as a presence marker followed by the location's own parcel form, which
        // GeoLocation.CREATOR reads back.
        if (geoLocation == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            geoLocation.writeToParcel(dest, flags)
        }

        dest.writeInt(if (isFetchedFromDB) 1 else 0)
        dest.writeInt(if (isRetryFetchRequired) 1 else 0)

        dest.writeInt(if (isNameSuggested) 1 else 0)

        // Uses Java serialization; a null value is written and read back as null, which the
        // nullable cast on the read side accepts.
        dest.writeSerializable(premiumMetadata)

        dest.writeString(addressBookName)

        // Keeps the three states apart: null writes 0, true writes 1 then 1, and false writes 1
        // then 0. Inside the else branch the smart cast lets the Boolean? be used directly.
        when (hasRemoteCallerId) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(if (hasRemoteCallerId) 1 else 0)
            }
        }

        // Written as a presence marker before the long, so a null localId is distinct from 0L. For
        // example, 42 writes 1 then 42, and null writes only 0.
        when (localId) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeLong(localId)
            }
        }

        // Nullable strings need no marker here because writeString and readString carry null
        // themselves.
        dest.writeString(companyDomain)
        dest.writeString(websiteDomain)
        dest.writeInt(if (isBusiness) 1 else 0)
        dest.writeString(jobTitle)
        dest.writeString(company)
        dest.writeInt(if (isFraud) 1 else 0)
        dest.writeLong(photoVersion)
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The Builder receives references to the same list, location and metadata objects, not copies.
     */
    fun buildUpon(): Builder = Builder(this)

    /**
     * Each with* helper returns a new instance with one field changed and leaves this instance
     * unchanged.
     */
    fun withIsDeviceContact(isDeviceContact: Boolean): ICEContact = buildUpon().withIsDeviceContact(isDeviceContact).build()

    fun withContactName(contactName: String?): ICEContact = buildUpon().withContactName(contactName).build()

    fun withContactPhotoThumbnail(contactPhotoThumbnailPath: String?): ICEContact = buildUpon().withContactPhotoThumbnailPath(contactPhotoThumbnailPath).build()

    fun withContactKey(contactKey: String?): ICEContact = buildUpon().withContactKey(contactKey).build()

    fun withBigSpammer(bigSpammer: Boolean): ICEContact = buildUpon().withIsBigSpammer(bigSpammer).build()

    fun withHasRemoteCallerId(hasRemoteCallerId: Boolean?): ICEContact = buildUpon().withHasRemoteCallerId(hasRemoteCallerId).build()

    fun withRetryFetchRequired(retryFetchRequired: Boolean): ICEContact = buildUpon().withIsRetryFetchRequired(retryFetchRequired).build()

    /**
     * Mutable, field-by-field mirror of ICEContact. Each setter returns the same Builder so calls
     * can be chained. The defaults are null, false or 0, which match the constructor's defaults
     * for the trailing parameters.
     */
    class Builder {
        var contactName: String? = null

        var contactPhotoPath: String? = null

        var contactPhotoThumbnailPath: String? = null

        var contactPhotoThumbnailResId: Int = 0

        var calledNumber: String? = null

        var reportedAsSpam: Int = 0

        var isDeviceContact: Boolean = false

        var isBigSpammer: Boolean = false

        var contactKey: String? = null

        var socialNetworks: List<SocialNetwork>? = null

        var geoLocation: GeoLocation? = null

        var isFetchedFromDB: Boolean = false

        var isRetryFetchRequired: Boolean = false

        var isNameSuggested: Boolean = false

        var premiumMetadata: DCPremiumMetadataResponse? = null

        var addressBookName: String? = null

        var hasRemoteCallerId: Boolean? = null

        var localId: Long? = null

        var companyDomain: String? = null

        var websiteDomain: String? = null

        var isBusiness: Boolean = false

        var jobTitle: String? = null

        var company: String? = null

        var isFraud: Boolean = false

        var photoVersion: Long = 0

        // Copies every field of the given contact, so build without any setter gives an instance
        // equal to it.
        constructor(iCallerInfo: ICEContact) {
            this.contactName = iCallerInfo.contactName
            this.contactPhotoPath = iCallerInfo.contactPhotoPath
            this.contactPhotoThumbnailPath = iCallerInfo.contactPhotoThumbnailPath
            this.contactPhotoThumbnailResId = iCallerInfo.contactPhotoThumbnailResId
            this.calledNumber = iCallerInfo.calledNumber
            this.reportedAsSpam = iCallerInfo.reportedAsSpam
            this.isDeviceContact = iCallerInfo.isDeviceContact
            this.isBigSpammer = iCallerInfo.isBigSpammer
            this.contactKey = iCallerInfo.contactKey
            this.socialNetworks = iCallerInfo.socialNetworks
            this.geoLocation = iCallerInfo.geoLocation
            this.isFetchedFromDB = iCallerInfo.isFetchedFromDB
            this.isRetryFetchRequired = iCallerInfo.isRetryFetchRequired
            this.isNameSuggested = iCallerInfo.isNameSuggested
            this.premiumMetadata = iCallerInfo.premiumMetadata
            this.addressBookName = iCallerInfo.addressBookName
            this.hasRemoteCallerId = iCallerInfo.hasRemoteCallerId
            this.localId = iCallerInfo.localId
            this.companyDomain = iCallerInfo.companyDomain
            this.websiteDomain = iCallerInfo.websiteDomain
            this.isBusiness = iCallerInfo.isBusiness
            this.jobTitle = iCallerInfo.jobTitle
            this.company = iCallerInfo.company
            this.isFraud = iCallerInfo.isFraud
            this.photoVersion = iCallerInfo.photoVersion
        }

        // Starts from the defaults; build without any setter yields a contact with no name, number
        // or photo, all flags false and photoVersion 0.
        constructor()

        fun withContactName(contactName: String?): Builder {
            this.contactName = contactName
            return this
        }

        fun withContactPhotoPath(contactPhotoPath: String?): Builder {
            this.contactPhotoPath = contactPhotoPath
            return this
        }

        fun withContactPhotoThumbnailPath(contactPhotoThumbnailPath: String?): Builder {
            this.contactPhotoThumbnailPath = contactPhotoThumbnailPath
            return this
        }

        fun withContactPhotoThumbnailResId(contactPhotoThumbnailResId: Int): Builder {
            this.contactPhotoThumbnailResId = contactPhotoThumbnailResId
            return this
        }

        fun withCalledNumber(calledNumber: String?): Builder {
            this.calledNumber = calledNumber
            return this
        }

        fun withReportedAsSpam(reportedAsSpam: Int): Builder {
            this.reportedAsSpam = reportedAsSpam
            return this
        }

        fun withIsDeviceContact(isDeviceContact: Boolean): Builder {
            this.isDeviceContact = isDeviceContact
            return this
        }

        fun withIsBigSpammer(bigSpammer: Boolean): Builder {
            this.isBigSpammer = bigSpammer
            return this
        }

        fun withContactKey(contactKey: String?): Builder {
            this.contactKey = contactKey
            return this
        }

        fun withSocialNetworks(socialNetworks: List<SocialNetwork>?): Builder {
            this.socialNetworks = socialNetworks
            return this
        }

        fun withGeoLocation(geoLocation: GeoLocation?): Builder {
            this.geoLocation = geoLocation
            return this
        }

        fun withIsFetchedFromDB(isFetchedFromDB: Boolean): Builder {
            this.isFetchedFromDB = isFetchedFromDB
            return this
        }

        fun withIsRetryFetchRequired(isRetryFetchRequired: Boolean): Builder {
            this.isRetryFetchRequired = isRetryFetchRequired
            return this
        }

        fun withIsNameSuggested(isNameSuggested: Boolean): Builder {
            this.isNameSuggested = isNameSuggested
            return this
        }

        fun withPremiumMetadata(premiumMetadata: DCPremiumMetadataResponse?): Builder {
            this.premiumMetadata = premiumMetadata
            return this
        }

        fun withAddressBookName(addressBookName: String?): Builder {
            this.addressBookName = addressBookName
            return this
        }

        fun withHasRemoteCallerId(hasRemoteCallerId: Boolean?): Builder {
            this.hasRemoteCallerId = hasRemoteCallerId
            return this
        }

        fun withLocalId(localId: Long?): Builder {
            this.localId = localId
            return this
        }

        fun withIsFraud(isFraud: Boolean): Builder {
            this.isFraud = isFraud
            return this
        }

        fun withPhotoVersion(photoVersion: Long): Builder {
            this.photoVersion = photoVersion
            return this
        }

        // Arguments are positional and must follow the constructor's parameter order. Many
        // neighbouring parameters share a type, such as String?, so a swap would still compile but
        // would silently put values in the wrong fields.
        fun build(): ICEContact {
            return ICEContact(contactName, contactPhotoPath, contactPhotoThumbnailPath, contactPhotoThumbnailResId, calledNumber, reportedAsSpam, isDeviceContact, isBigSpammer,
                    contactKey, socialNetworks, geoLocation, isFetchedFromDB, isRetryFetchRequired, isNameSuggested, premiumMetadata, addressBookName, hasRemoteCallerId, localId,
                    companyDomain, websiteDomain, isBusiness, jobTitle, company, isFraud, photoVersion)
        }
    }

    /**
     * Named CREATOR because the Parcelable mechanism looks up a static field with that name. It
     * also hosts the formatting helpers behind the lazy properties.
     */
    companion object CREATOR : Parcelable.Creator<ICEContact> {
        /**
         * Returns null only when there is no geoLocation. Otherwise it joins country and region
         * with ", ", adding the separator only if country was appended. For example, both set
         * gives "country, region", only region gives "region", and both null gives an empty string
         * rather than null.
         */
        private fun formatGeoLocation(iceContact: ICEContact): String? {
            iceContact.geoLocation?.let {
                val country = it.country
                val region = it.region

                val builder = StringBuilder()
                if (country != null)
                    builder.append(country)
                if (region != null) {
                    if (builder.isNotEmpty())
                        builder.append(", ")
                    builder.append(region)
                }
                return builder.toString()
            }
            return null
        }

        /**
         * Drops null parts, trims the rest, removes blanks and joins with ", ". For example,
         * jobTitle " Lead ", company "Sales" and both domains null or blank give "Lead, Sales".
         * When nothing is left the result is an empty string, never null.
         */
        private fun formatExtraData(iceContact: ICEContact): String {
            return listOfNotNull(iceContact.jobTitle, iceContact.company, iceContact.companyDomain, iceContact.websiteDomain)
                    .map { it.trim() }
                    .filter { it.isNotBlank() }
                    .joinToString(", ")
        }

        /**
         * Kotlin evaluates named arguments in the order they are written, so each read happens in
         * this sequence, which must match the write order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ICEContact {
            return ICEContact(
                    contactName = parcel.readString(),
                    contactPhotoPath = parcel.readString(),
                    contactPhotoThumbnailPath = parcel.readString(),
                    contactPhotoThumbnailResId = parcel.readInt(),
                    calledNumber = parcel.readString(),
                    reportedAsSpam = parcel.readInt(),
                    isDeviceContact = parcel.readInt() != 0,
                    isBigSpammer = parcel.readInt() != 0,
                    contactKey = parcel.readString(),

                    socialNetworks = when {
                        // A zero marker yields null without reading a count, matching the single
                        // int written for a null list.
                        parcel.readInt() == 0 -> null
                        else -> {
                            val socialNetworksCount = parcel.readInt()
                            // Pre-sized to the stored count; each element is read through
                            // SocialNetwork.CREATOR in the order it was written.
                            val socialNetworks: ArrayList<SocialNetwork> = ArrayList(socialNetworksCount)

                            for (i in 0 until socialNetworksCount)
                                socialNetworks.add(SocialNetwork.CREATOR.createFromParcel(parcel))

                            socialNetworks
                        }
                    },

                    geoLocation = when {
                        // A zero marker means no location bytes follow; otherwise
                        // GeoLocation.CREATOR reads its own data.
                        parcel.readInt() == 0 -> null
                        else -> GeoLocation.CREATOR.createFromParcel(parcel)
                    },

                    isFetchedFromDB = parcel.readInt() != 0,
                    isRetryFetchRequired = parcel.readInt() != 0,
                    isNameSuggested = parcel.readInt() != 0,
                    premiumMetadata = parcel.readSerializable() as DCPremiumMetadataResponse?,
                    addressBookName = parcel.readString(),

                    hasRemoteCallerId = when {
                        // The second int holds the Boolean value and is read only when the
                        // presence marker is non-zero, mirroring the one-int or two-int form on
                        // the write side.
                        parcel.readInt() == 0 -> null
                        else -> parcel.readInt() != 0
                    },

                    localId = when {
                        // The long is read only after a non-zero marker, so a null localId uses up
                        // just the one int.
                        parcel.readInt() == 0 -> null
                        else -> parcel.readLong()
                    },

                    companyDomain = parcel.readString(),
                    websiteDomain = parcel.readString(),
                    isBusiness = parcel.readInt() != 0,
                    jobTitle = parcel.readString(),
                    company = parcel.readString(),
                    isFraud = parcel.readInt() != 0,
                    photoVersion = parcel.readLong()
            )
        }

        /**
         * Returns an array of nulls of the requested size, for the platform to fill when it reads
         * typed arrays.
         */
        override fun newArray(size: Int): Array<ICEContact?> {
            return arrayOfNulls(size)
        }
    }

}
