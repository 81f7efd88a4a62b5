/*
 * A row of the remind_me_later table that can also be sent inside a Parcel, for example as an
 * Intent extra. Room maps each property to the column named in its annotation, and autoGenerate
 * lets SQLite assign id when a row is inserted with id 0. CREATOR and writeToParcel must keep the
 * same field order, because a Parcel is read back strictly in sequence.
 */
package com.dormezo.db.remind_me_later

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

@Entity(tableName = "remind_me_later")
data class RemindMeLaterDTO(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long,

    @ColumnInfo(name = "contact_key")
    val contactKey: String?,

    @ColumnInfo(name = "display_name")
    val displayName: String?,

    @ColumnInfo(name = "phone_number")
    val phoneNumber: String?,

    @ColumnInfo(name = "remind_time")
    var remindTime: Long?
) : Parcelable {

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemindMeLaterDTO> {
            // Reads id, the three strings and the reminder in the same order writeToParcel wrote
            // them. A leading int of 0 means there is no reminder time and no long follows.
            override fun createFromParcel(parcel: Parcel) = RemindMeLaterDTO(
                id = parcel.readLong(),
                contactKey = parcel.readString(),
                displayName = parcel.readString(),
                phoneNumber = parcel.readString(),
                remindTime = parcel.readInt().let { if (it == 0) null else parcel.readLong() }
            )
            override fun newArray(size: Int): Array<RemindMeLaterDTO?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeString(contactKey)
            writeString(displayName)
            writeString(phoneNumber)
            // A nullable Long has no direct Parcel form, so a presence flag comes first: null
            // writes only 0, while a remindTime of 1500 writes 1 and then 1500.
            remindTime.let {
                if (it == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(it)
                }
            }
        }
    }
}
