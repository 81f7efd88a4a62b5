/*
 * Parses a bundled raw JSON array of country dialing data into a map keyed by phone prefix,
 * caching it in a volatile field with double-checked locking. It also fetches an IP-based
 * geolocation and stores latitude, longitude and region code in PrefsStore. doGetCountry makes
 * that web call on a background executor and reports to its listener on the main handler.
 * fetchRegion makes the same call synchronously on the caller's worker thread. The remaining
 * helpers wrap libphonenumber for turning a region into a calling code and Locale for localized
 * country names.
 */
package com.dormezo.utils

import android.content.Context

import androidx.annotation.AnyThread
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.web_services.smartcloud.geolocation.response.DCGetGeoLocationResponse

import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import unnamed.BackgroundExecutors
import unnamed.CrashlyticsHelper
import unnamed.EntryPointAccess
import unnamed.GeoLocationCallback
import unnamed.PrefsStore
import unnamed.logThrowable

object CountryResolvingHelper {

    @Volatile
    private var countriesByPhonePrefixMap: ConcurrentHashMap<String, CountryMetaData>? = null

    /**
     * Gson fills these fields from short JSON keys; each field is nullable because an entry may
     * omit its key.
     */
    data class CountryMetaData(
        @SerializedName("code")
        val countryPhonePrefix: String?,
        @SerializedName("cntry")
        val countryCode: String?,
        @SerializedName("rng")
        val region: String?,
        @SerializedName("subrgn")
        val subRegion: String?,
        @SerializedName("trunk")
        val trunk: String?
    )

    @AnyThread
    private fun processGeoLocationResult(geoLocationResponse: DCGetGeoLocationResponse) {
        geoLocationResponse.latitude?.let {
            PrefsStore.setUserLatitude(it.toString())
        }
        geoLocationResponse.longitude?.let {
            PrefsStore.setUserLongitude(it.toString())
        }
        /**
         * Unlike latitude and longitude, the region code is written even when it is null, which
         * replaces any earlier stored value.
         */
        PrefsStore.regionCode = geoLocationResponse.regionCode
    }

    fun doGetCountry(listener: GeoLocationCallback?) {
        BackgroundExecutors.backgroundExecutor.execute {
            // Any exception becomes null, so the posted block always runs and the listener still
            // gets onFailure.
            val geoLocationResponse: DCGetGeoLocationResponse? = try {
                EntryPointAccess.get(App.getInstance()).webServices().geoLocationWebService.getGeoLocation(PhoneUtil.getIPAddress(true))
            } catch (e: Exception) {
                e.logThrowable()
                null
            }

            // The preference writes and the listener callbacks both happen on the main thread.
            BackgroundExecutors.mainHandler.post {
                if (geoLocationResponse != null) {
                    processGeoLocationResult(geoLocationResponse)
                    listener?.onLocationReceived(geoLocationResponse)
                } else {
                    listener?.onFailure()
                }
            }
        }
    }

    @WorkerThread
    fun fetchRegion() {
        try {
            val geoLocationResponse =
                EntryPointAccess.get(App.getInstance()).webServices().geoLocationWebService.getGeoLocation(PhoneUtil.getIPAddress(true))
            processGeoLocationResult(geoLocationResponse)
        } catch (e: Exception) {
            e.logThrowable()
        }
    }

    fun getCountryCodeForRegion(region: String): String? {
        try {
            val phoneUtil = PhoneNumberUtil.getInstance()
            // An unsupported region returns null without calling getCountryCodeForRegion. For
            // example, "US" gives "1".
            if (phoneUtil.supportedRegions.contains(region)) {
                return phoneUtil.getCountryCodeForRegion(region).toString()
            } else {
                return null
            }
        } catch (e: Exception) {
            CrashlyticsHelper.recordError("Could not find country code for region: $region", e)
            return null
        }
    }

    @UiThread
    fun getCountryLocalizedNameByCountryCode(countryCode: String?) =
            if (countryCode != null) (Locale(
                    "",
                    countryCode
            )).displayCountry else null

    @WorkerThread
    fun getCountryMapping(context: Context): Map<String, CountryMetaData> {
        // This is a lock-free fast path once the cache is set.
        countriesByPhonePrefixMap?.let { return it }
        return synchronized(this) {
            // The second check inside the lock lets only one thread parse. Because synchronized is
            // inline, this return leaves getCountryMapping directly.
            countriesByPhonePrefixMap?.let { return it }
            try {
                context.resources
                        .openRawResource(R.raw.countries)
                        .use {
                            val reader = InputStreamReader(it)
                            val jsonReader = JsonReader(reader)
                            val gson = Gson()
                            ConcurrentHashMap<String, CountryMetaData>()
                                    .apply {
                                        // The array is streamed one element at a time instead of
                                        // being read into memory whole.
                                        jsonReader.beginArray()
                                        while (jsonReader.hasNext()) {
                                            val countryMetadata = gson.fromJson<CountryMetaData>(
                                                    jsonReader,
                                                    CountryMetaData::class.java
                                            ).let {
                                                // An empty trunk, "x" in any case, or a trunk equal
                                                // to the prefix becomes null. For example, prefix
                                                // "1" with trunk "1" is stored with a null trunk.
                                                if (it.trunk.isNullOrEmpty() || it.trunk.equals("x", true) || it.trunk == it.countryPhonePrefix)
                                                    it.copy(trunk = null)
                                                else it
                                            }

                                            // Entries without a prefix are dropped, and a later
                                            // entry with the same prefix overwrites an earlier
                                            // one.
                                            countryMetadata.countryPhonePrefix?.let {
                                                put(it, countryMetadata)
                                            }
                                        }
                                        jsonReader.endArray()

                                        // The cache is set only after a full successful parse. On
                                        // failure it stays null, so the next call tries again.
                                        countriesByPhonePrefixMap = this
                                    }
                        }
            } catch (e: Exception) {
                e.logThrowable()
                // The empty map is returned to this caller only and is never cached.
                emptyMap()
            }

        }
    }
}
