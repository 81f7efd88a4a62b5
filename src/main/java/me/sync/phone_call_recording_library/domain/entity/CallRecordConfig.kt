/*
 * Describes one device's call-recording setup: its report status, manufacturer, model, SDK level
 * and audio source. It can be passed by Parcel or by Java serialization.
 */
package me.sync.phone_call_recording_library.domain.entity

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import unnamed.ReportStatus

data class CallRecordConfig(
    val id: Long,
    val reportedState: ReportStatus,
    val manufacturer: String,
    val model: String,
    val osSdk: Int,
    val audioSource: Int

) : Serializable, Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // The status is stored by enum name, so renaming a ReportStatus constant breaks valueOf
        // when older parcels are read back.
        parcel.writeString(reportedState.name)
        parcel.writeString(manufacturer)
        parcel.writeString(model)
        parcel.writeInt(osSdk)
        parcel.writeInt(audioSource)
    }

    companion object {
        /**
         * A fixed version id keeps the Java-serialized form readable while the fields stay the
         * same.
         */
        private const val serialVersionUID = -10918L
        @JvmField val CREATOR: Parcelable.Creator<CallRecordConfig> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CallRecordConfig> {
        override fun createFromParcel(parcel: Parcel): CallRecordConfig {
            // Reads the fields in the exact order writeToParcel wrote them, since any mismatch
            // shifts every later value.
            return CallRecordConfig(
                parcel.readLong(),
                ReportStatus.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CallRecordConfig?> {
            return arrayOfNulls(size)
        }
    }
}
