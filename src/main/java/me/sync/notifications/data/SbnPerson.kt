/*
 * Describes the sender behind a notification message and can travel both through a Parcel and
 * through Gson JSON. SerializedName fixes the JSON keys, so renaming a property does not change
 * the JSON. buildUpon fills a Builder with every current value, so a changed copy needs only the
 * differing setters before build. writeToParcel and Creator share one field order, and SbnMessage
 * embeds this layout inline inside its own parcel.
 */
package me.sync.notifications.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SbnPerson(
    @SerializedName("name") val name: String? = null,
    @SerializedName("key") val key: String? = null,
    @SerializedName("contentUri") val contentUri: Uri? = null,
    @SerializedName("isBot") val isBot: Boolean = false,
    @SerializedName("isImportant") val isImportant: Boolean = false,
    @SerializedName("phoneNumber") val phoneNumber: String? = null,
    @SerializedName("pkg") val pkg: String? = null,
) : Parcelable {

    fun buildUpon() = Builder()
        .setName(name)
        .setKey(key)
        .setContentUri(contentUri)
        .setBot(isBot)
        .setImportant(isImportant)
        .setPhoneNumber(phoneNumber)
        .setPkg(pkg)

    val hasName: Boolean
        get() = name != null

    val hasPackage: Boolean
        get() = pkg != null

    val hasPhone: Boolean
        get() = phoneNumber != null

    val hasUri: Boolean
        get() = contentUri != null

    /**
     * This tests the same contentUri as hasUri, so the two always agree.
     */
    val isDeviceContact: Boolean
        get() = contentUri != null

    override fun describeContents(): Int = 0

    /**
     * Booleans are stored as the ints 1 or 0 and read back as true for any nonzero value. There
     * are no presence flags here, because writeString and writeParcelable record null strings and
     * Uris themselves.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(key)
        dest.writeParcelable(contentUri, flags)
        dest.writeInt(if (isBot) 1 else 0)
        dest.writeInt(if (isImportant) 1 else 0)
        dest.writeString(phoneNumber)
        dest.writeString(pkg)
    }

    /**
     * The defaults match the constructor defaults: all strings and the Uri are null, and both
     * flags are false.
     */
    class Builder {
        @JvmField var name: String? = null
        @JvmField var key: String? = null
        @JvmField var contentUri: Uri? = null
        @JvmField var isBot: Boolean = false
        @JvmField var isImportant: Boolean = false
        @JvmField var phoneNumber: String? = null
        @JvmField var pkg: String? = null

        fun build() = SbnPerson(
            name = name,
            key = key,
            contentUri = contentUri,
            isBot = isBot,
            isImportant = isImportant,
            phoneNumber = phoneNumber,
            pkg = pkg,
        )

        fun setBot(isBot: Boolean) = apply {
            this.isBot = isBot
        }

        fun setContentUri(contentUri: Uri?) = apply {
            this.contentUri = contentUri
        }

        fun setImportant(isImportant: Boolean) = apply {
            this.isImportant = isImportant
        }

        fun setKey(key: String?) = apply {
            this.key = key
        }

        fun setName(name: String?) = apply {
            this.name = name
        }

        fun setPkg(pkg: String?) = apply {
            this.pkg = pkg
        }

        fun setPhoneNumber(phoneNumber: String?) = apply {
            this.phoneNumber = phoneNumber
        }
    }

    companion object {
        fun newBuilder() = Builder()

        @JvmField
        val CREATOR: Parcelable.Creator<SbnPerson> = Creator()
    }

    /**
     * Fields are read in the writer's order. When SbnMessage.Creator calls this, the parcel
     * position is already past SbnMessage's presence flag for person.
     */
    class Creator : Parcelable.Creator<SbnPerson> {
        override fun createFromParcel(parcel: Parcel) = SbnPerson(
            name = parcel.readString(),
            key = parcel.readString(),
            contentUri = parcel.readParcelable(SbnPerson::class.java.classLoader),
            isBot = parcel.readInt() != 0,
            isImportant = parcel.readInt() != 0,
            phoneNumber = parcel.readString(),
            pkg = parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<SbnPerson>(size)
    }
}
