/*
 * Holds one message taken from a status bar notification and passes it between components as a
 * Parcelable. Instances come either from the constructor or from Builder. Builder's setTime passes
 * the value through normalizeToSeconds, while the constructor stores time as given. The parcel
 * carries no field names, so writeToParcel and Creator.createFromParcel must keep the same field
 * order. The nested person is written inline by SbnPerson and read back through SbnPerson.CREATOR.
 */
package me.sync.notifications.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import unnamed.isHiddenNotice
import unnamed.normalizeToSeconds

@Keep
data class SbnMessage(
    val person: SbnPerson? = null,
    val sender: String? = null,
    val text: String? = null,
    val time: Long? = null,
    val phoneNumber: String? = null,
    val ticker: String? = null,
    val smsSenderAlias: String? = null,
    val mediaUri: Uri? = null,
    val mediaType: String? = null,
    val sbnKey: String? = null,
) : Parcelable {

    val hasPhone: Boolean
        get() = phoneNumber != null

    val hasSenderAlias: Boolean
        get() = smsSenderAlias != null

    val hasTicker: Boolean
        get() = ticker != null

    /**
     * Only text is checked, so a message that has a sender, time or media but a null text still
     * counts as empty.
     */
    val isEmpty: Boolean
        get() = text == null

    val isSensitiveContentHiddenMessage: Boolean
        get() = isHiddenNotice(text)

    override fun describeContents(): Int = 0

    /**
     * writeString records null by itself, but person and the Long time need an explicit int flag.
     * Creator reads every value back in exactly this order, so adding or moving a field means
     * changing both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable values are prefixed with a presence flag (0 = null, 1 = present)
        if (person == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The person's fields go straight into this parcel with no length or type marker, so
            // only SbnPerson.CREATOR, called at this same position, can read them back.
            person.writeToParcel(dest, flags)
        }
        dest.writeString(sender)
        dest.writeString(text)
        if (time == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(time)
        }
        dest.writeString(phoneNumber)
        dest.writeString(ticker)
        dest.writeString(smsSenderAlias)
        dest.writeParcelable(mediaUri, flags)
        dest.writeString(mediaType)
        dest.writeString(sbnKey)
    }

    /**
     * Collects the same ten fields as the message. Each setter returns the builder for chaining.
     * build copies the current values into a new SbnMessage, so one builder can produce several
     * messages.
     */
    class Builder {
        @JvmField var person: SbnPerson? = null
        @JvmField var sender: String? = null
        @JvmField var text: String? = null
        @JvmField var time: Long? = null
        @JvmField var phoneNumber: String? = null
        @JvmField var ticker: String? = null
        @JvmField var smsSenderAlias: String? = null
        @JvmField var mediaUri: Uri? = null
        @JvmField var mediaType: String? = null
        @JvmField var sbnKey: String? = null

        fun build() = SbnMessage(
            person = person,
            sender = sender,
            text = text,
            time = time,
            phoneNumber = phoneNumber,
            ticker = ticker,
            smsSenderAlias = smsSenderAlias,
            mediaUri = mediaUri,
            mediaType = mediaType,
            sbnKey = sbnKey,
        )

        fun setMediaType(mediaType: String?) = apply {
            this.mediaType = mediaType
        }

        fun setMediaUri(mediaUri: Uri?) = apply {
            this.mediaUri = mediaUri
        }

        fun setPerson(person: SbnPerson?) = apply {
            this.person = person
        }

        fun setPhoneNumber(phoneNumber: String?) = apply {
            this.phoneNumber = phoneNumber
        }

        fun setSbnKey(sbnKey: String?) = apply {
            this.sbnKey = sbnKey
        }

        fun setSender(sender: String?) = apply {
            this.sender = sender
        }

        fun setSmsSenderAlias(smsSenderAlias: String?) = apply {
            this.smsSenderAlias = smsSenderAlias
        }

        fun setText(text: String?) = apply {
            this.text = text
        }

        fun setTicker(ticker: String?) = apply {
            this.ticker = ticker
        }

        /**
         * The fields are JvmField, so Java code that assigns time directly skips this
         * normalizeToSeconds step. Only this setter applies it, and a null time stays null.
         */
        fun setTime(time: Long?) = apply {
            this.time = time?.normalizeToSeconds()
        }
    }

    companion object {
        fun newBuilder() = Builder()

        @JvmField
        val CREATOR: Parcelable.Creator<SbnMessage> = Creator()
    }

    class Creator : Parcelable.Creator<SbnMessage> {
        /**
         * A presence flag is read before person and before time. A zero yields null and consumes
         * nothing more for that field, which matches the writer.
         */
        override fun createFromParcel(parcel: Parcel) = SbnMessage(
            person = if (parcel.readInt() == 0) null else SbnPerson.CREATOR.createFromParcel(parcel),
            sender = parcel.readString(),
            text = parcel.readString(),
            time = if (parcel.readInt() == 0) null else parcel.readLong(),
            phoneNumber = parcel.readString(),
            ticker = parcel.readString(),
            smsSenderAlias = parcel.readString(),
            mediaUri = parcel.readParcelable(SbnMessage::class.java.classLoader),
            mediaType = parcel.readString(),
            sbnKey = parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<SbnMessage>(size)
    }
}
