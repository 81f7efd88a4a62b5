/*
 * Holds a latitude, a longitude and three place-name strings, which Gson fills from the JSON keys
 * named in the annotations. The object can travel by Java serialization or as an Android Parcel.
 * The parcel layout is defined twice, in writeToParcel and in Creator.createFromParcel, and both
 * must list the fields in the same order with the same flag scheme, or later values are read from
 * the wrong bytes.
 */
package com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.JvmField

data class GeoLocation(
    @SerializedName("latitude")
    var latitude: Double? = null,
    
    @SerializedName("longitude")
    var longitude: Double? = null,
    
    @SerializedName("country")
    var country: String? = null,

    @SerializedName("country_code")
    var countryCode: String? = null,

    @SerializedName("region")
    var region: String? = null,
) : Serializable, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Each nullable double is preceded by a presence flag (1 = present, 0 = null)
            latitude?.let { writeInt(1); writeDouble(it) } ?: writeInt(0)
            longitude?.let { writeInt(1); writeDouble(it) } ?: writeInt(0)
            // Strings need no presence flag because Parcel.writeString accepts null and readString
            // returns it.
            writeString(country)
            writeString(countryCode)
            writeString(region)
        }
    }

    class Creator : Parcelable.Creator<GeoLocation> {
        override fun createFromParcel(parcel: Parcel): GeoLocation {
            // Reads in write order; a null latitude was written as a single 0, so readInt returns
            // 0 and no double is consumed.
            return GeoLocation(
                latitude = if (parcel.readInt() != 0) parcel.readDouble() else null,
                longitude = if (parcel.readInt() != 0) parcel.readDouble() else null,
                country = parcel.readString(),
                countryCode = parcel.readString(),
                region = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<GeoLocation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeoLocation> = Creator()

        private const val serialVersionUID = -718040294565478349L
    }
}
