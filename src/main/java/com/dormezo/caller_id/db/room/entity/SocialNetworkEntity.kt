/*
 * Room entity for one social-network profile row in social_networks, tied to a phone number and
 * contact id; it is Serializable so instances can be passed whole through Java serialization.
 */
package com.dormezo.caller_id.db.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The index speeds queries that filter on phone_number.
 */
@Entity(
    tableName = "social_networks",
    indices = arrayOf(
        Index(
            value = arrayOf("phone_number"),
            name = "social_networks_phone_number_idx"
        )
    )
)
/**
 * An id of 0 lets Room assign a key on insert; idType has no default, and phoneNumber is the only
 * var.
 */
data class SocialNetworkEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long = 0,

    @ColumnInfo(name = "contact_id")
    val contactId: Long = 0L,

    @ColumnInfo(name = "first_name")
    val firstName: String? = null,

    @ColumnInfo(name = "id_type")
    val idType: Int,

    @ColumnInfo(name = "last_name")
    val lastName: String? = null,

    @ColumnInfo(name = "middle_name")
    val middleName: String? = null,

    @ColumnInfo(name = "phone_number")
    var phoneNumber: String? = null,

    @ColumnInfo(name = "profile_url")
    val profileUrl: String? = null,

    @ColumnInfo(name = "sn_id")
    val socialNetworkId: String? = null,

    @ColumnInfo(name = "sn_type")
    val socialNetworkType: String? = null,

    @ColumnInfo(name = "thumbnail")
    val thumbnail: String? = null,

    @ColumnInfo(name = "username")
    val username: String? = null,
): Serializable
