/*
 * Maps one call-history record to the Room table contact_id_caller_history, holding every
 * ContactIdEntity field plus the blocked, incoming, missed and remote-caller-id flags. Constructor
 * properties become columns. The four body properties are marked @Ignore, so Room neither stores
 * nor reads them, and they return to their defaults whenever a row is loaded.
 */
package com.dormezo.caller_id.db.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import unnamed.GeoLocation2

/**
 * The phone_number index speeds up lookups by number. It is not unique, so several history rows
 * may share one number.
 */
@Entity(
    tableName = "contact_id_caller_history",
    indices = [Index(value = ["phone_number"], name = "contact_id_caller_history_phone_number_idx")]
)
/**
 * id defaults to 0, which autoGenerate treats as unset and replaces with a new key on insert. A
 * nonzero id targets that exact row.
 */
data class CallerIdEntity(
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) override val id: Long = 0,
    @ColumnInfo(name = "is_blocked") var isBlocked: Boolean = false,
    @ColumnInfo(name = "is_incoming_call") var isIncoming: Boolean = false,
    @ColumnInfo(name = "is_missed") var isMissed: Boolean = false,
    @ColumnInfo(name = "contact_key") override var contactKey: String? = null,
    @ColumnInfo(name = "is_device_contact") override var isDeviceContact: Boolean = false,
    @ColumnInfo(name = "is_fetch_retry") override var isFetchRetry: Boolean = false,
    @ColumnInfo(name = "reached_at") override var reachedAt: Long = 0,
    @ColumnInfo(name = "is_big_spammer") override var isBigSpammer: Boolean = false,
    @ColumnInfo(name = "name") override var name: String? = null,
    @ColumnInfo(name = "phone_number") override var phoneNumber: String? = null,
    @ColumnInfo(name = "photo_path") override var photoPath: String? = null,
    @ColumnInfo(name = "reported_as_spam") override var reportedAsSpam: Int = 0,
    @ColumnInfo(name = "thumbnail_path") override var thumbnailPath: String? = null,

    // extended AI fields
    @ColumnInfo(name = "company_domain") override var companyDomain: String? = null,
    @ColumnInfo(name = "website_domain") override var websiteDomain: String? = null,
    @ColumnInfo(name = "is_business") override var isBusiness: Boolean = false,
    @ColumnInfo(name = "job_title") override var jobTitle: String? = null,
    @ColumnInfo(name = "company") override var company: String? = null,
    @ColumnInfo(name = "is_fraud") override var isFraud: Boolean = false,

    @ColumnInfo(name = "has_remote_caller_id") var hasRemoteCallerId: Boolean = false,
) : ContactIdEntity {
    // Declared in the body, these fields are left out of equals, hashCode, toString and copy, so
    // copy() drops them.
    @Ignore override var geoLocation: GeoLocation2? = null
    @Ignore override var socialNetworks: List<SocialNetworkEntity>? = null
    @Ignore override var isNameSuggested: Boolean = false
    @Ignore override var premiumMetadataEntity: PremiumMetadataEntity? = null
}
