package com.dormezo.db.pending_missed_call_auto_reply

import android.os.Parcel
import android.os.Parcelable
import android.provider.BaseColumns

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlin.jvm.JvmField

@Entity(tableName = PendingMissedCallAutoReplyDTO.TABLE_NAME)
data class PendingMissedCallAutoReplyDTO(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = COLUMN_ID)     var id: Long,
    @ColumnInfo(name = COLUMN_PHONE_NUMBER)                                              var phoneNumber: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(phoneNumber)
    }

    companion object {
        /**
         * The SQL table is named pending_auto_reply, so hand-written queries must use this name
         * and not the class or package name.
         */
        const val TABLE_NAME = "pending_auto_reply"

        const val COLUMN_ID = BaseColumns._ID
        const val COLUMN_PHONE_NUMBER = "phone_number"

        @JvmField
        val CREATOR: Parcelable.Creator<PendingMissedCallAutoReplyDTO> = object : Parcelable.Creator<PendingMissedCallAutoReplyDTO> {
            override fun createFromParcel(parcel: Parcel): PendingMissedCallAutoReplyDTO {
                return PendingMissedCallAutoReplyDTO(parcel.readLong(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PendingMissedCallAutoReplyDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
