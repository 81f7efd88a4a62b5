/*
 * Wraps a caller-id state for parceling: a loading flag, the trigger kind, and an optional
 * CidCallInfo nested behind a 1/0 presence marker, all written and read in the same order.
 */
package me.sync.event

import android.os.Parcel
import android.os.Parcelable
import unnamed.AutomationTrigger

data class CidEvent(
    val isLoading: Boolean = false,
    val callType: AutomationTrigger = AutomationTrigger.None,
    val callInfo: CidCallInfo? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CidEvent> {
        override fun createFromParcel(parcel: Parcel) = CidEvent(
            isLoading = parcel.readInt() != 0,
            callType = AutomationTrigger.valueOf(parcel.readString()!!),
            callInfo = if (parcel.readInt() == 0) null else CidCallInfo.createFromParcel(parcel),
        )

        override fun newArray(size: Int) = arrayOfNulls<CidEvent?>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLoading) 1 else 0)
        parcel.writeString(callType.name)
        // The nested info is written inline, so CidCallInfo.createFromParcel continues reading
        // from the same parcel position.
        callInfo?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
    }
}
