/*
 * Maps one row of the contact_id_sender_history table in Room, holding caller details for a phone
 * number. The constructor properties are stored as columns. The four body properties are marked
 * @Ignore and live only in memory, so rows read back from the database carry their default values.
 */
package com.dormezo.caller_id.db.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import unnamed.GeoLocation2

/**
 * The phone_number index is not unique, so several history rows may share one number, and lookups
 * by number avoid a full scan.
 */
@Entity(
    tableName = "contact_id_sender_history",
    indices = [Index(name = "contact_id_sender_history_phone_number_idx", value = ["phone_number"])]
)
/**
 * As a data class, equals, hashCode and copy use only the constructor properties. Copies therefore
 * drop the ignored fields, and two entities differing only in them compare equal.
 */
data class SenderIdEntity(

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    override val id: Long = 0L,

    @ColumnInfo(name = "contact_key")
    override var contactKey: String? = null,

    @ColumnInfo(name = "is_device_contact")
    override var isDeviceContact: Boolean = false,

    @ColumnInfo(name = "is_fetch_retry")
    override var isFetchRetry: Boolean = false,

    @ColumnInfo(name = "reached_at")
    override var reachedAt: Long = 0L,

    @ColumnInfo(name = "is_big_spammer")
    override var isBigSpammer: Boolean = false,

    @ColumnInfo(name = "name")
    override var name: String? = null,

    @ColumnInfo(name = "phone_number")
    override var phoneNumber: String? = null,

    @ColumnInfo(name = "photo_path")
    override var photoPath: String? = null,

    @ColumnInfo(name = "reported_as_spam")
    override var reportedAsSpam: Int = 0,

    @ColumnInfo(name = "thumbnail_path")
    override var thumbnailPath: String? = null,

    @ColumnInfo(name = "company_domain")
    override var companyDomain: String? = null,

    @ColumnInfo(name = "website_domain")
    override var websiteDomain: String? = null,

    @ColumnInfo(name = "is_business")
    override var isBusiness: Boolean = false,

    @ColumnInfo(name = "job_title")
    override var jobTitle: String? = null,

    @ColumnInfo(name = "company")
    override var company: String? = null,

    @ColumnInfo(name = "is_fraud")
    override var isFraud: Boolean = false

) : ContactIdEntity {
    // Not persisted, so it is false after every query.
    @Ignore
    override var isNameSuggested: Boolean = false

    // Not persisted, so it comes back null after loading and must be set again by the caller.
    @Ignore
    override var geoLocation: GeoLocation2? = null

    // This list is not written to this table.
    @Ignore
    override var socialNetworks: List<SocialNetworkEntity>? = null

    // Like the other ignored fields, this is null on entities freshly read from Room.
    @Ignore
    override var premiumMetadataEntity: PremiumMetadataEntity? = null
}
