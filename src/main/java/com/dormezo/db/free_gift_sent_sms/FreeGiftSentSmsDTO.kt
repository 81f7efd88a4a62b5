package com.dormezo.db.free_gift_sent_sms

import android.os.Parcel
import android.os.Parcelable
import android.provider.BaseColumns

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlin.jvm.JvmField

@Entity(tableName = FreeGiftSentSmsDTO.TABLE_NAME)
data class FreeGiftSentSmsDTO(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = COLUMN_ID)   var id: Long,
    @ColumnInfo(name = COLUMN_PHONE_NUMBER)                                           var phoneNumber: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(phoneNumber)
    }

    companion object {
        const val TABLE_NAME = "free_gift_sent_sms"

        const val COLUMN_ID = BaseColumns._ID
        const val COLUMN_PHONE_NUMBER = "phone_number"

        @JvmField
        val CREATOR: Parcelable.Creator<FreeGiftSentSmsDTO> = object : Parcelable.Creator<FreeGiftSentSmsDTO> {
            override fun createFromParcel(parcel: Parcel): FreeGiftSentSmsDTO {
                // The !! makes a parcel whose string slot holds null throw here instead of
                // building an object.
                return FreeGiftSentSmsDTO(parcel.readLong(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FreeGiftSentSmsDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
