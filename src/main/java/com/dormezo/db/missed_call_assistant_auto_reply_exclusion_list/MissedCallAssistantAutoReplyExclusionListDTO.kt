package com.dormezo.db.missed_call_assistant_auto_reply_exclusion_list

import android.os.Parcel
import android.os.Parcelable
import android.provider.BaseColumns

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

import kotlin.jvm.JvmField

/**
 * The unique index on phone_number lets the table hold each number at most once, so inserting a
 * number that is already present conflicts with the existing row instead of adding a second one.
 */
@Entity(
    tableName = MissedCallAssistantAutoReplyExclusionListDTO.TABLE_NAME,
    indices = [Index(value = [MissedCallAssistantAutoReplyExclusionListDTO.COLUMN_PHONE_NUMBER], unique = true)])
data class MissedCallAssistantAutoReplyExclusionListDTO(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = COLUMN_ID) var id: Long,
    @ColumnInfo(name = COLUMN_PHONE_NUMBER)var phoneNumber: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(phoneNumber)
    }

    companion object {
        const val TABLE_NAME = "missed_call_assistant_auto_reply_exclusion_list"

        const val COLUMN_ID = BaseColumns._ID
        const val COLUMN_PHONE_NUMBER = "phone_number"

        @JvmField
        val CREATOR: Parcelable.Creator<MissedCallAssistantAutoReplyExclusionListDTO> = object : Parcelable.Creator<MissedCallAssistantAutoReplyExclusionListDTO> {
            override fun createFromParcel(parcel: Parcel): MissedCallAssistantAutoReplyExclusionListDTO {
                // The !! throws if the parcel's string slot was null.
                return MissedCallAssistantAutoReplyExclusionListDTO(parcel.readLong(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<MissedCallAssistantAutoReplyExclusionListDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
