/*
 * Room row for table premium_metadata, one per phone number, holding Int counts per data category
 * and Boolean flags for dob and gender; every field but the number defaults to zero or false, so a
 * row can be built from the number alone.
 */
package com.dormezo.caller_id.db.room.entity

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * SQL queries must use the column names rather than the property names, so addresses is read and
 * written as address.
 */
@StabilityInferred(parameters = 0)
@Entity(tableName = "premium_metadata")
data class PremiumMetadataEntity (
    @PrimaryKey @ColumnInfo(name = "phone_number") var phoneNumber:String,

    @ColumnInfo(name = "emails") var emails: Int = 0,
    @ColumnInfo(name = "social_networks") var socialNetworks: Int = 0,

    @ColumnInfo(name = "jobs") var jobs:Int = 0,
    @ColumnInfo(name = "address") var addresses:Int = 0,
    @ColumnInfo(name = "phones") var phones:Int = 0,
    @ColumnInfo(name = "educations") var educations:Int = 0,

    @ColumnInfo(name = "languages") var languages:Int = 0,
    @ColumnInfo(name = "names") var names:Int = 0,

    @ColumnInfo(name = "dob") var dob:Boolean = false,
    @ColumnInfo(name = "gender") var gender:Boolean = false,

    @ColumnInfo(name = "origin_countries") var originCountries:Int = 0
): Serializable
