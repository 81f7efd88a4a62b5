/*
 * Describes one media file of a theme: its id, remote url, optional local path, kind and optional
 * size. createFromParcel reads the fields back in the order writeToParcel wrote them, and each
 * nullable int is preceded by a presence flag.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.os.Parcel
import android.os.Parcelable
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType

data class ThemeResource(
        val id: Long,
        val url: String,
        val deviceFilePath: String?,
        val type: ResourceType,
        val height: Int? = null,
        val width: Int? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(url)
        parcel.writeString(deviceFilePath)
        // The enum travels by name, and valueOf throws IllegalArgumentException on read if the
        // name is not a ResourceType constant.
        parcel.writeString(type.name)
        // For example, a height of 1080 writes 1 then 1080, while null writes only 0. The reader
        // therefore takes a second int only after it sees 1.
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(height)
        }
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(width)
        }
    }

    companion object CREATOR : Parcelable.Creator<ThemeResource> {
        override fun createFromParcel(parcel: Parcel): ThemeResource {
            return ThemeResource(
                    id = parcel.readLong(),
                    url = parcel.readString(),
                    deviceFilePath = parcel.readString(),
                    type = ResourceType.valueOf(parcel.readString()),
                    height = if (parcel.readInt() == 0) null else parcel.readInt(),
                    width = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ThemeResource?> {
            return arrayOfNulls(size)
        }
    }

}
