/*
 * Carries one call log record across Android component or process boundaries by flattening it into
 * a Parcel. writeToParcel emits the fields in a fixed order, and the CREATOR companion reads them
 * back in exactly that order. Any field that is added, removed or reordered must change on both
 * sides together. Strings and enums travel as text and booleans as 0/1 ints. The nullable SIM id
 * uses a presence marker.
 */
package me.sync.controller

import android.os.Parcel
import android.os.Parcelable
import unnamed.CallType

data class CallInfo(
    val uuid: String,
    val phoneNumber: String,
    val formattedPhone: String,
    val normalizedPhone: String,
    val duration: Int,
    val callDate: Long,
    val callType: CallType,
    val thumbnail: String,
    val jobTitle: String,
    val callNotShow: Boolean,
    val simSubscriptionId: Int?,
    val simPhone: String?,
    val deleted: Boolean = false
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CallInfo> {
        /**
         * Rebuilds the record from a parcel. Each required string is asserted non-null, so a null
         * or truncated entry throws. CallType.valueOf also throws if the stored name matches no
         * constant.
         */
        override fun createFromParcel(parcel: Parcel): CallInfo {
            return CallInfo(
                uuid = parcel.readString()!!,
                phoneNumber = parcel.readString()!!,
                formattedPhone = parcel.readString()!!,
                normalizedPhone = parcel.readString()!!,
                duration = parcel.readInt(),
                callDate = parcel.readLong(),
                callType = CallType.valueOf(parcel.readString()!!),
                thumbnail = parcel.readString()!!,
                jobTitle = parcel.readString()!!,
                callNotShow = parcel.readInt() != 0,
                simSubscriptionId = if (parcel.readInt() == 0) null else parcel.readInt(),
                simPhone = parcel.readString(),
                deleted = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CallInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(phoneNumber)
        parcel.writeString(formattedPhone)
        parcel.writeString(normalizedPhone)
        parcel.writeInt(duration)
        parcel.writeLong(callDate)
        // Written as the constant's name, which valueOf on the reading side must resolve.
        parcel.writeString(callType.name)
        parcel.writeString(thumbnail)
        parcel.writeString(jobTitle)
        parcel.writeInt(if (callNotShow) 1 else 0)
        // A present id is written as a 1 marker followed by the value; an absent one as a single 0
        parcel.writeInt(simSubscriptionId?.let {
            parcel.writeInt(1)
            it
        } ?: 0)
        parcel.writeString(simPhone)
        parcel.writeInt(if (deleted) 1 else 0)
    }
}
