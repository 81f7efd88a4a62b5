/*
 * Describes one text message: sender details, body, timestamp, an optional SbnPerson, an optional
 * attachment URI and type, and an sbn key. The Builder fills in the timestamp by itself unless one
 * is set. The message crosses components as a Parcelable whose writeToParcel and CREATOR must keep
 * the same field order. hasSender tells whether any sender identity is present.
 */
package me.sync.notifications.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import unnamed.ServerClock.getServerTimeMillis

data class CidSmsMessage(
    val phoneNumber: String?, // Sender phone number
    val senderAlias: String?, // Sender alias
    val senderName: String?, // Sender name
    val body: String?, // Body of the message
    val timestamp: Long, // Timestamp of the message
    val sbnPerson: SbnPerson?, // Sender person
    val mediaUri: Uri?, // Sbn attachment uri
    val mediaType: String?, // Sbn attachment type
    val sbnKey: String?, // Sbn key
) : Parcelable {

    /**
     * True when any of the three sender strings is non-null or the SbnPerson reports a name or
     * phone; a null person counts as false. Body, timestamp and media are ignored, so a message
     * with only a body gives false.
     */
    fun hasSender(): Boolean {
        return phoneNumber != null || senderAlias != null || senderName != null || sbnPerson?.hasName == true || sbnPerson?.hasPhone == true
    }

    companion object {
        fun newBuilder() = Builder()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CidSmsMessage> {
            override fun createFromParcel(parcel: Parcel): CidSmsMessage {
                // Read order must match writeToParcel: four strings, the timestamp, a 0/1 flag
                // before an inline SbnPerson, the Uri via readParcelable, then two strings.
                return CidSmsMessage(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    if (parcel.readInt() == 0) null else SbnPerson.CREATOR.createFromParcel(parcel),
                    parcel.readParcelable(CidSmsMessage::class.java.classLoader),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CidSmsMessage?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        dest.writeString(senderAlias)
        dest.writeString(senderName)
        dest.writeString(body)
        dest.writeLong(timestamp)
        sbnPerson.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            }
        }
        // writeParcelable records the Uri's class name, or a null marker, so readParcelable with
        // this class's loader can rebuild it or return null.
        dest.writeParcelable(mediaUri, flags)
        dest.writeString(mediaType)
        dest.writeString(sbnKey)
    }

    class Builder {
        private var phoneNumber: String? = null
        private var senderAlias: String? = null
        private var senderName: String? = null
        private var body: String? = null
        /**
         * Taken once when the Builder is constructed, not at build(). A builder kept around
         * therefore stamps its messages with its creation time unless setTimestamp overrides it.
         */
        private var timestamp: Long = getServerTimeMillis()
        private var sbnPerson: SbnPerson? = null
        private var mediaUri: Uri? = null
        private var mediaType: String? = null
        private var sbnKey: String? = null

        fun setPhoneNumber(phone: String?): Builder = apply {
            this.phoneNumber = phone
        }

        fun setSenderAlias(alias: String?): Builder = apply {
            this.senderAlias = alias
        }

        fun setSenderName(name: String?): Builder = apply {
            this.senderName = name
        }

        fun setBody(body: String?): Builder = apply {
            this.body = body
        }

        fun setTimestamp(timestamp: Long): Builder = apply {
            this.timestamp = timestamp
        }

        fun setSbnPerson(sbnPerson: SbnPerson?): Builder = apply {
            this.sbnPerson = sbnPerson
        }

        fun setMediaUri(mediaUri: Uri?): Builder = apply {
            this.mediaUri = mediaUri
        }

        fun setMediaType(mediaType: String?): Builder = apply {
            this.mediaType = mediaType
        }

        fun setSbnKey(sbnKey: String?): Builder = apply {
            this.sbnKey = sbnKey
        }

        /**
         * Unset fields stay null. build can be called again after more setters to make another
         * message from the current values.
         */
        fun build(): CidSmsMessage {
            return CidSmsMessage(
                phoneNumber = phoneNumber,
                senderAlias = senderAlias,
                senderName = senderName,
                body = body,
                timestamp = timestamp,
                sbnPerson = sbnPerson,
                mediaUri = mediaUri,
                mediaType = mediaType,
                sbnKey = sbnKey
            )
        }
    }
}
