/*
 * Carries one mediated native ad's unit id, cpm string, price, title, body, call-to-action,
 * advertiser and icon and image Uris, and flattens them into a Parcel so the object can pass
 * between Android components. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package vdo.ai.android.mediation.bidder.nativead

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class MediationNativeAdDto() : Parcelable {
    private val tag = MediationNativeAdDto::class.java.simpleName
    private var adUnitId: String? = ""
    private var cpm: String? = ""
    private var price: Double? = 0.0
    private var title: String? = ""
    private var body: String? = ""
    private var callToAction: String? = ""
    private var advertiser: String? = ""

    private var iconUri: Uri? = null
    private var imageUri: Uri? = null

    /**
     * Field order here must match the constructor exactly, so a field added or moved in one place
     * must change in the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(adUnitId)
            writeString(cpm)
            // writeValue is used instead of writeDouble so that a null price survives the round
            // trip.
            writeValue(price)
            writeParcelable(iconUri,flags)
            writeParcelable(imageUri, flags)
            writeString(title)
            writeString(body)
            writeString(callToAction)
            writeString(advertiser)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        with(parcel) {
            adUnitId = readString()
            cpm = readString()
            // The as? cast turns a null or non-Double value into a null price rather than
            // throwing.
            price = readValue(Double::class.java.classLoader) as? Double
            iconUri = readParcelable(Uri::class.java.classLoader)
            imageUri = readParcelable(Uri::class.java.classLoader)
            title = readString()
            body = readString()
            callToAction = readString()
            advertiser = readString()
        }
    }


    /**
     * Naming the companion CREATOR exposes it as the static field Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<MediationNativeAdDto> {
        override fun createFromParcel(parcel: Parcel): MediationNativeAdDto {
            return MediationNativeAdDto(parcel)
        }

        override fun newArray(size: Int): Array<MediationNativeAdDto?> {
            return arrayOfNulls(size)
        }
    }
}
