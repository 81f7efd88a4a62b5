/*
 * Carries one received SMS and its sender details as a Parcelable so it can be passed between
 * Android components. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order. Any field that is added, removed
 * or reordered must be changed on both sides.
 */
package com.dormezo.caller_id.sms.after_sms.ui.entities

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dormezo.caller_id.ICEContact
import me.sync.notifications.data.SbnPerson

data class UISMS(
    val smsText: String,
    val contact: ICEContact,
    val smsTimeMilli: Long,
    val isBlocked: Boolean,
    val isPhoneReal: Boolean,
    val sbnPerson: SbnPerson?,
    val mediaUri: Uri? = null,
    val mediaType: String? = null,
    val notificationKey: String? = null,
    val debugForceServerVerification: Boolean = false,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(smsText)
        // The contact is flattened inline without its class name, so the reader must call
        // ICEContact.CREATOR at this same position.
        contact.writeToParcel(parcel, flags)
        parcel.writeLong(smsTimeMilli)
        // Booleans are written as 1 or 0 and read back with any nonzero value meaning true.
        parcel.writeInt(if (isBlocked) 1 else 0)
        parcel.writeInt(if (isPhoneReal) 1 else 0)
        parcel.writeParcelable(sbnPerson, flags)
        parcel.writeParcelable(mediaUri, flags)
        parcel.writeString(mediaType)
        parcel.writeString(notificationKey)
        parcel.writeInt(if (debugForceServerVerification) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UISMS> {
        override fun createFromParcel(parcel: Parcel): UISMS {
            return UISMS(
                smsText = parcel.readString()!!,
                contact = ICEContact.CREATOR.createFromParcel(parcel),
                smsTimeMilli = parcel.readLong(),
                isBlocked = parcel.readInt() != 0,
                isPhoneReal = parcel.readInt() != 0,
                sbnPerson = parcel.readParcelable(UISMS::class.java.classLoader),
                mediaUri = parcel.readParcelable(UISMS::class.java.classLoader),
                mediaType = parcel.readString(),
                notificationKey = parcel.readString(),
                debugForceServerVerification = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<UISMS?> {
            return arrayOfNulls(size)
        }
    }
}
