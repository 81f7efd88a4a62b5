/*
 * A row of the wrong_match table that can be passed through a Parcel or through Java
 * serialization; its column names match the camelCase property names. Every field except the
 * generated id is a nullable String, so parceling needs no presence flags, because writeString and
 * readString carry null directly. CREATOR rebuilds an instance by reading values in the same order
 * writeToParcel writes them.
 */
package com.dormezo.db.wrong_matches

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

@Entity(tableName = "wrong_match")
class WrongMatchesDTO(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    val id: Long,

    @ColumnInfo(name = "contactKey")
    val contactKey: String?,

    @ColumnInfo(name = "contactId")
    val contactId: String?,

    @ColumnInfo(name = "networkId")
    val networkId: String?,

    @ColumnInfo(name = "networkType")
    val networkType: String?,

    @ColumnInfo(name = "wrongMatchType")
    val wrongMatchType: String?
) : Parcelable, java.io.Serializable {

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR = object : Parcelable.Creator<WrongMatchesDTO> {
            // The read order must mirror writeToParcel. Swapping two reads would silently put,
            // say, networkId into contactId, since all five fields are strings and nothing checks
            // which is which.
            override fun createFromParcel(parcel: Parcel) = WrongMatchesDTO(
                id = parcel.readLong(),
                contactKey = parcel.readString(),
                contactId = parcel.readString(),
                networkId = parcel.readString(),
                networkType = parcel.readString(),
                wrongMatchType = parcel.readString()
            )
            override fun newArray(size: Int): Array<WrongMatchesDTO?> = arrayOfNulls(size)

        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeString(contactKey)
            writeString(contactId)
            writeString(networkId)
            writeString(networkType)
            writeString(wrongMatchType)
        }
    }
}
