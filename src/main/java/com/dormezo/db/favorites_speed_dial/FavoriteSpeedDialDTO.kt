/*
 * Maps each favorite_speed_dial row, which ties a speed-dial position and an optional phone number
 * to a contact by its key and id. The object is Parcelable, so it can be passed between
 * components.
 */
package com.dormezo.db.favorites_speed_dial

import android.annotation.SuppressLint
import android.os.Parcelable
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity(tableName = "favorite_speed_dial")
@Parcelize
@SuppressLint("ParcelCreator")
data class FavoriteSpeedDialDTO
/**
 * contactKey and contactId are non-null val properties, so both must be known at construction and
 * can't change afterwards. assignedPhoneNumber may be null, which makes its column nullable.
 * Nothing in the schema stops two rows from sharing the same order.
 */
constructor(
        @ColumnInfo(name = DB_COLUMN_ID)
        @PrimaryKey(autoGenerate = true)
        var id : Long,

        /**
         * phone number assigned to this speed dial entry
         */
        @ColumnInfo(name = DB_COLUMN_ASSIGNED_PHONE_NUMBER)
        var assignedPhoneNumber : String?,

        /**
         * order in speed dial
         */
        @ColumnInfo(name = DB_COLUMN_ORDER)
        var order : Int,

        /**
         * the contact key to find the contact
         */
        @NonNull
        @ColumnInfo(name = DB_COLUMN_CONTACT_KEY)
        val contactKey:String,

        /**
         * the contact id to find the contact
         */
        @NonNull
        @ColumnInfo(name = DB_COLUMN_CONTACT_ID)
        val contactId:String

) : Parcelable {
    companion object {
        const val DB_COLUMN_ID = "_id"
        const val DB_COLUMN_ASSIGNED_PHONE_NUMBER = "assigned_phone_number"
        /**
         * ORDER is an SQL keyword, so hand-written queries must quote this column in backticks.
         */
        const val DB_COLUMN_ORDER = "order"
        const val DB_COLUMN_CONTACT_KEY = "contact_key"
        const val DB_COLUMN_CONTACT_ID = "contact_id"
    }
}
