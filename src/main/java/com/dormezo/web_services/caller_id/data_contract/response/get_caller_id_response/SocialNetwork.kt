/*
 * Holds one social network profile entry parsed by Gson from the response and exposes it through
 * the SocialNetworkWebPageDetails getters, each of which returns one field unchanged. It can be
 * passed as Java Serializable or as an Android Parcel. writeToParcel emits ten values in
 * constructor order, nine strings with the int idType third, and Creator reads them back
 * positionally into the constructor. mPhoneNumber has no SerializedName, so Gson maps it by its
 * own field name under the configured naming policy.
 */
package com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.JvmField
import unnamed.SocialNetworkUtils
import unnamed.SocialNetworkWebPageDetails

data class SocialNetwork(
    @SerializedName("sn_type")
    @JvmField
    var socialNetworkType: String? = null,

    @SerializedName("sn_id")
    @JvmField
    var mSocialNetworkId: String? = null,

    @SerializedName("version")
    @JvmField
    var idType: Int = 0,

    @SerializedName("thumbnail")
    @JvmField
    var thumbnail: String? = null,

    @SerializedName("first_name")
    @JvmField
    var mFirstName: String? = null,

    @SerializedName("middle_name")
    @JvmField
    var mMiddleName: String? = null,

    @SerializedName("last_name")
    @JvmField
    var mLastName: String? = null,

    @SerializedName("profile_url")
    @JvmField
    var profileUrl: String? = null,

    @SerializedName("username")
    @JvmField
    var userName: String? = null,

    var mPhoneNumber: String? = null,
) : Serializable, Parcelable, SocialNetworkWebPageDetails {
    override fun getSocialNetworkTypeStr(): String? = socialNetworkType
    override fun getSocialNetworkId(): String? = mSocialNetworkId

    /**
     * The value reported as API level is the JSON "version" field stored in idType.
     */
    override fun getAPILevel() = idType

    override fun getSmallImageUrl(): String? = thumbnail

    override fun getSocialNetworkUserName(): String? = userName

    override fun getSocialNetworkProfileUrl(): String? = profileUrl

    override fun getFirstName(): String? = mFirstName

    override fun getMiddleName(): String? = mMiddleName

    override fun getLastName(): String? = mLastName

    override fun getPhoneNumber(): String? = mPhoneNumber

    /**
     * Every instance of this class reports itself as a profile.
     */
    override fun isProfile(): Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "$socialNetworkType $mSocialNetworkId ${SocialNetworkUtils.describe(socialNetworkType)}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(socialNetworkType)
        dest.writeString(mSocialNetworkId)
        // idType is the only int and must stay third, matching the readInt call in
        // createFromParcel.
        dest.writeInt(idType)
        dest.writeString(thumbnail)
        dest.writeString(mFirstName)
        dest.writeString(mMiddleName)
        dest.writeString(mLastName)
        dest.writeString(profileUrl)
        dest.writeString(userName)
        dest.writeString(mPhoneNumber)
    }

    class Creator : Parcelable.Creator<SocialNetwork> {
        override fun createFromParcel(parcel: Parcel): SocialNetwork {
            // Arguments are positional, so their order must match both the constructor's parameter
            // order and the write order above; adding a field means updating all three.
            return SocialNetwork(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SocialNetwork?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SocialNetwork> = Creator()

        /**
         * Changing this value makes previously serialized instances fail to deserialize.
         */
        private const val serialVersionUID = -3713075135715325814L
    }
}
