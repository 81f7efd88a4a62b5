/*
 * Turns a country name and an optional region into clamped latitude/longitude coordinates on a
 * worker thread. It builds a list of text queries and tries each one with the Android Geocoder. If
 * no query returns an address, it tries the same queries in order with the app's Google Maps web
 * service. The first hit wins, and null means every attempt failed.
 */
package com.dormezo.activities.search

import android.location.Geocoder
import androidx.annotation.WorkerThread
import com.dormezo.syncmeapp.App
import java.io.IOException
import unnamed.EntryPointAccess

object CoordinateFinder {

    @WorkerThread
    fun findCoordinates(geoCoder: Geocoder,
                        country: String,
                        region: String,
                        searchCountryAloneIfNotFoundWithRegion: Boolean): CoordinateFinder.Coordinates? {
        // Nothing is looked up without a country.
        if (country.isEmpty()) return null

        // With country "France", region "Normandy" and the fallback flag set, the queries are
        // "France country , Normandy", "France , Normandy" and "France", from most to least
        // specific. With an empty region the last two queries are the same.
        val searchQueries = run {
            val fullQuery = if (region.isEmpty()) {
                "$country country"
            } else {
                "$country country , $region"
            }

            val countryWithRegionQuery = if (region.isEmpty()) country else "$country , $region"

            if (searchCountryAloneIfNotFoundWithRegion) {
                arrayOf(fullQuery, countryWithRegionQuery, country)
            } else {
                arrayOf(countryWithRegionQuery)
            }
        }

        //first try to get it from android geo coder
        for (query in searchQueries) {
            try {
                // Only one address is requested, because only the first is used.
                val androidResults = geoCoder.getFromLocationName(query, 1)

                if (androidResults != null) {
                    if (androidResults.isNotEmpty()) {
                        val address = androidResults[0]
                        return Coordinates(latitude = address.latitude, longitude = address.longitude)
                    }
                }
            } catch (e: IOException) {
                // move on to the next query
            }

        }

        //try find with web search
        for (query in searchQueries) {
            try {
                // The web fallback runs only after every Geocoder query has failed. Any exception
                // here skips to the next query.
                val res = EntryPointAccess.get(App.getInstance()).getServices().googleMapsWebService.getCoordinates(query)

                val coordinates = res?.result?.get(0)?.geometry?.location?.run { Coordinates(latitude = latitude, longitude = longitude) }
                if (coordinates != null) {
                    return coordinates
                }
            } catch (e: Exception) {
                // move on to the next query
            }
        }

        return null
    }

    class Coordinates(latitude: Double, longitude: Double) {
        val longitude: Double
        val latitude: Double

        init {
            this.longitude = when {
                // Wraps longitude into [-180, 180): 190 gives (10 % 360 + 360) % 360 - 180 = -170,
                // and -190 gives 170.
                longitude < -180.0 || longitude >= 180.0 -> ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0
                else -> longitude
            }
            // Clamps latitude to [-90, 90], so 95 becomes 90.
            this.latitude = (-90.0).coerceAtLeast(90.0.coerceAtMost(latitude))
        }
    }
}
