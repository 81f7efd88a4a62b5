/*
 * Describes a downloadable theme: text metadata, a premium flag and four media resources, the last
 * of them optional. writeToParcel lays the fields out in a fixed sequence, and createFromParcel
 * reads them back in that same sequence. Each resource is handed to ThemeResource's own parcel
 * code, so adding or reordering a field means changing both methods together.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.os.Parcel
import android.os.Parcelable

data class RemoteTheme(
        val id: String,
        val title: String,
        val category: String,
        val isPremium: Boolean,

        val thumbnail: ThemeResource,
        val full: ThemeResource,
        val previewImage: ThemeResource,
        val previewVideo: ThemeResource?
) : Theme(), Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(category)
        // The Boolean is stored as an int: true becomes 1, and any nonzero int reads back as true.
        parcel.writeInt(if (isPremium) 1 else 0)

        thumbnail.writeToParcel(parcel, flags)
        full.writeToParcel(parcel, flags)
        previewImage.writeToParcel(parcel, flags)

        // Null is marked by a lone 0; otherwise a 1 comes before the resource's fields, and the
        // reader checks this flag before reading any of them.
        if (previewVideo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            previewVideo.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<RemoteTheme> {
        override fun createFromParcel(parcel: Parcel): RemoteTheme {
            return RemoteTheme(
                    id = parcel.readString()!!,
                    title = parcel.readString()!!,
                    category = parcel.readString()!!,
                    isPremium = parcel.readInt() != 0,
                    thumbnail = ThemeResource.CREATOR.createFromParcel(parcel),
                    full = ThemeResource.CREATOR.createFromParcel(parcel),
                    previewImage = ThemeResource.CREATOR.createFromParcel(parcel),
                    previewVideo = if (parcel.readInt() == 0) null else ThemeResource.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RemoteTheme?> {
            return arrayOfNulls(size)
        }
    }

}
