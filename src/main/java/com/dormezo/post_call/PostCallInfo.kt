/*
 * Holds the outcome of one finished call and implements Parcelable by hand, so it can travel
 * inside an Intent or Bundle.
 */
package com.dormezo.post_call

import android.os.Parcel
import android.os.Parcelable
import unnamed.CallDisconnectCause
import unnamed.CallLogType

data class PostCallInfo(
    val number: String,
    val disconnectCause: CallDisconnectCause,
    val duration: Int,
    val type: CallLogType
) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel: number, cause name, duration,
     * type name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(number)
            writeString(disconnectCause.name)
            writeInt(duration)
            writeString(type.name)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PostCallInfo> {
        /**
         * valueOf throws IllegalArgumentException if a written name no longer matches any
         * constant, and !! throws on a null string.
         */
        override fun createFromParcel(parcel: Parcel): PostCallInfo {
            return PostCallInfo(
                number = parcel.readString()!!,
                disconnectCause = CallDisconnectCause.valueOf(parcel.readString()!!),
                duration = parcel.readInt(),
                type = CallLogType.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<PostCallInfo?> {
            return arrayOfNulls(size)
        }
    }

}
