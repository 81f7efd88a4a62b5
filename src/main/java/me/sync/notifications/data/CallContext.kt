/*
 * Holds the details of one call (number, optional subscription id, optional SbnPerson, video flag,
 * integer type and package) as a Parcelable so it can be passed between components. Instances come
 * from the constructor, the empty and ofPhoneNumber shortcuts, or the Builder. writeToParcel and
 * CREATOR must handle fields in the same order, with a 0/1 flag written before each nullable
 * non-string field.
 */
package me.sync.notifications.data

import android.os.Parcel
import android.os.Parcelable

data class CallContext(
    val phoneNumber: String?,
    val subscriptionId: Int?,
    val sbnPerson: SbnPerson?,
    val isVideo: Boolean,
    val type: Int,
    val pkg: String?
) : Parcelable {

    companion object {
        /**
         * Every field is null, false or 0; ofPhoneNumber differs from this only in the number.
         */
        fun empty(): CallContext = CallContext(null, null, null, false, 0, null)

        fun ofPhoneNumber(phoneNumber: String?): CallContext {
            return CallContext(phoneNumber, null, null, false, 0, null)
        }


        fun newBuilder() = Builder()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CallContext> {
            override fun createFromParcel(parcel: Parcel): CallContext {
                // Kotlin evaluates these arguments left to right, so the reads follow
                // writeToParcel's order. A flag of 0 yields null without reading a value; any
                // other flag reads the value that follows. Example: subscriptionId 2 is stored as
                // 1, 2 and read back as 2.
                return CallContext(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else SbnPerson.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<CallContext?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(phoneNumber)
        // A nullable Int cannot go through writeInt directly, so a 1 marker precedes the value and
        // a lone 0 stands for null.
        subscriptionId.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(it)
            }
        }
        sbnPerson.let {
            if (it == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // SbnPerson is written inline with no class header, which is why createFromParcel
                // reads it through SbnPerson.CREATOR rather than readParcelable.
                it.writeToParcel(dest, flags)
            }
        }
        dest.writeInt(if (isVideo) 1 else 0)
        dest.writeInt(type)
        dest.writeString(pkg)
    }

    /**
     * Fields start at the same defaults as empty(). Setters return this for chaining, and each
     * build call makes a new CallContext from the current values.
     */
    class Builder {
        private var phoneNumber: String? = null
        private var subscriptionId: Int? = null
        private var sbnPerson: SbnPerson? = null
        private var isVideo: Boolean = false
        private var type: Int = 0
        private var pkg: String? = null

        fun setPhoneNumber(phoneNumber: String?): Builder = apply {
            this.phoneNumber = phoneNumber
        }

        fun setSbnPerson(sbnPerson: SbnPerson?): Builder = apply {
            this.sbnPerson = sbnPerson
        }

        fun setVideo(video: Boolean): Builder = apply {
            this.isVideo = video
        }

        fun setType(type: Int): Builder = apply {
            this.type = type
        }

        fun setPkg(pkg: String?): Builder = apply {
            this.pkg = pkg
        }

        fun build(): CallContext {
            return CallContext(
                phoneNumber = phoneNumber,
                subscriptionId = subscriptionId,
                sbnPerson = sbnPerson,
                isVideo = isVideo,
                type = type,
                pkg = pkg
            )
        }
    }
}
