/*
 * Carries the sender name, message text and phone number of a notification ticker as a Parcelable.
 * Its equality, hashing and toString are written out by hand over those three fields.
 */
package me.sync.notifications.data

import android.os.Parcel
import android.os.Parcelable

data class SbnTickerInfo(
    val senderName: String?,
    val message: String?,
    val phoneNumber: String?,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SbnTickerInfo) return false

        if (senderName != other.senderName) return false
        if (message != other.message) return false
        if (phoneNumber != other.phoneNumber) return false

        return true
    }

    /**
     * A null field contributes 0, so an instance with all three fields null hashes to 0. The
     * multiplier 31 makes the field order matter.
     */
    override fun hashCode(): Int {
        var result = senderName?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SbnTickerInfo(senderName=$senderName, message=$message, phoneNumber=$phoneNumber)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(senderName)
        dest.writeString(message)
        dest.writeString(phoneNumber)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unmarshalling looks up. createFromParcel reads the three strings in the order writeToParcel
     * wrote them.
     */
    companion object CREATOR : Parcelable.Creator<SbnTickerInfo> {
        override fun createFromParcel(parcel: Parcel): SbnTickerInfo {
            return SbnTickerInfo(
                senderName = parcel.readString(),
                message = parcel.readString(),
                phoneNumber = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SbnTickerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
