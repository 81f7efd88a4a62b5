/*
 * Maps each row of the Room table app_users_phone_numbers to an object, which is Parcelable so it
 * can travel in a Bundle or Intent.
 */
package com.dormezo.db.app_users_phone_numbers

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity(tableName = "app_users_phone_numbers")
@Parcelize
@SuppressLint("ParcelCreator")
data class AppUsersPhoneNumbersDTO
/**
 * Pass id 0 when inserting, because Room treats 0 as unset and SQLite assigns the next _id.
 * phoneNumber has no unique constraint, so duplicates are allowed.
 */
constructor(
        @ColumnInfo(name = DB_COLUMN_ID)
        @PrimaryKey(autoGenerate = true)
        var id : Long,

        /**
         * app user phone number
         */
        @ColumnInfo(name = DB_COLUMN_PHONE_NUMBER)
        var phoneNumber:String
) : Parcelable {
    companion object {
        const val DB_COLUMN_ID = "_id"
        const val DB_COLUMN_PHONE_NUMBER = "phone_number"
    }
}
