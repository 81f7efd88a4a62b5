/*
 * Carries one text message, its sender details, optional media and a notification key between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order, because a Parcel has no field names. The nullable SbnPerson is
 * preceded by an int flag.
 */
package me.sync.sms

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import me.sync.notifications.data.SbnPerson

data class SmsMessage(
    val phoneNumber: String?,
    val senderAlias: String?,
    val senderName: String?,
    val body: String?,
    val timestamp: Long,
    val sbnPerson: SbnPerson?,
    val mediaUri: Uri? = null,
    val mediaType: String? = null,
    val sbnKey: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        dest.writeString(senderAlias)
        dest.writeString(senderName)
        dest.writeString(body)
        dest.writeLong(timestamp)
        // A 0/1 flag goes before the person so the reader knows whether SbnPerson's own fields
        // follow; a null person writes only the 0.
        if (sbnPerson == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sbnPerson.writeToParcel(dest, flags)
        }
        dest.writeParcelable(mediaUri, flags)
        dest.writeString(mediaType)
        dest.writeString(sbnKey)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmsMessage> = object : Parcelable.Creator<SmsMessage> {
            // Reads fields in exactly the order writeToParcel writes them; moving any line in
            // either method misaligns every field after it.
            override fun createFromParcel(parcel: Parcel): SmsMessage {
                return SmsMessage(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null
                    else SbnPerson.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(SmsMessage::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<SmsMessage?> = arrayOfNulls(size)
        }
    }
}
