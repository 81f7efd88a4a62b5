/*
 * Room entity for a row in spam_numbers that also serves as a ContactIdEntity. Constructor
 * properties are stored columns; the body properties fulfil the rest of the interface but are
 * marked @Ignore, so Room never persists them and a loaded row carries only their defaults until
 * code fills them in.
 */
package com.dormezo.caller_id.db.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import unnamed.GeoLocation

/**
 * The index is on phone_number, not on the separate non-null phone column.
 */
@Entity(tableName = "spam_numbers",
    indices = arrayOf(Index(value = arrayOf("phone_number"), name = "spam_numbers_phone_number_idx"))
)
/**
 * An id of 0 makes Room generate the key on insert.
 */
data class SpamCallEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    override val id: Long = 0,

    @ColumnInfo(name = "phone")
    val phone: String = "",

    //Contact
    @ColumnInfo(name = "contact_key") override var contactKey: String? = null,
    @ColumnInfo(name = "is_device_contact") override var isDeviceContact: Boolean = false,
    @ColumnInfo(name = "is_fetch_retry") override var isFetchRetry: Boolean = false,
    @ColumnInfo(name = "reached_at") override var reachedAt: Long = 0L,
    @ColumnInfo(name = "is_big_spammer") override var isBigSpammer: Boolean = false,
    @ColumnInfo(name = "name") override var name: String? = null,
    @ColumnInfo(name = "phone_number") override var phoneNumber: String? = null,
    @ColumnInfo(name = "photo_path") override var photoPath: String? = null,
    @ColumnInfo(name = "reported_as_spam") override var reportedAsSpam: Int = 0,
    @ColumnInfo(name = "thumbnail_path") override var thumbnailPath: String? = null,
): ContactIdEntity {
    @Ignore override var company: String? = null
    @Ignore override var companyDomain: String? = null
    @Ignore override var isBusiness: Boolean = false
    @Ignore override var isFraud: Boolean = false
    @Ignore override var isNameSuggested: Boolean = false
    @Ignore override var jobTitle: String? = null
    @Ignore override var websiteDomain: String? = null
    @Ignore override var geoLocation: GeoLocation? = null
    @Ignore override var premiumMetadataEntity: PremiumMetadataEntity? = null
    // Social network rows live in their own social_networks table; this list is held only in
    // memory.
    @Ignore override var socialNetworks: List<SocialNetworkEntity>? = null
}
