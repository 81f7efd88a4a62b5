package me.sync.contact

import android.os.Parcel
import android.os.Parcelable

class Geospace(val country: String?, val region: String?) : Parcelable {
    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of writeToParcel(android.os.Parcel, int),
     * the return value of this method must include the
     * CONTENTS_FILE_DESCRIPTOR bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Geospace) return false
        if (country != other.country) return false
        if (region != other.region) return false
        return true
    }

    override fun hashCode(): Int {
        // Either part may be null and then counts as 0. For example, Geospace("a", null) gives 97
        // * 31 + 0 = 3007.
        var result = country?.hashCode() ?: 0
        result = 31 * result + (region?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Geospace(country=$country, region=$region)"
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [.PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order is country then region, and createFromParcel reads the two strings in this
        // order. Contact embeds these two entries inline in its own parcel.
        dest.writeString(country)
        dest.writeString(region)
    }

    class GeospaceCreator : Parcelable.Creator<Geospace> {
        override fun createFromParcel(parcel: Parcel): Geospace {
            return Geospace(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Geospace?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Geospace> = GeospaceCreator()
    }
}
