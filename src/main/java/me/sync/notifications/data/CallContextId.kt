/*
 * Pairs a nullable phone number with a nullable package name as a Parcelable data class, so
 * equality and hashing cover both fields. writeToParcel stores the two strings in order, and
 * CREATOR reads them back in that same order, keeping nulls.
 */
package me.sync.notifications.data

import android.os.Parcel
import android.os.Parcelable

data class CallContextId(
    val phoneNumber: String?,
    val pkg: String?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CallContextId> {
            override fun createFromParcel(parcel: Parcel): CallContextId {
                return CallContextId(
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<CallContextId?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeString(pkg)
    }

}
