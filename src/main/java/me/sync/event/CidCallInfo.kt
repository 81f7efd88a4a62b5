/*
 * Bundles a phone number with up to three optional contacts into a Parcel. Each contact is written
 * behind an int marker: a 1 followed by the contact's own parcel data, or a lone 0.
 * createFromParcel reads the markers in the same order: device, caller info, then contact.
 */
package me.sync.event

import android.os.Parcel
import android.os.Parcelable
import me.sync.contact.Contact

data class CidCallInfo(
    val phoneNumber: String,
    val deviceContact: Contact?,
    val callerInfoContact: Contact?,
    val contact: Contact?,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CidCallInfo> {
        override fun createFromParcel(parcel: Parcel) = CidCallInfo(
            phoneNumber = parcel.readString()!!,
            deviceContact = if (parcel.readInt() == 0) null else Contact.CREATOR.createFromParcel(parcel),
            callerInfoContact = if (parcel.readInt() == 0) null else Contact.CREATOR.createFromParcel(parcel),
            contact = if (parcel.readInt() == 0) null else Contact.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int) = arrayOfNulls<CidCallInfo?>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        deviceContact?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        callerInfoContact?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
        contact?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: run {
            parcel.writeInt(0)
        }
    }
}
