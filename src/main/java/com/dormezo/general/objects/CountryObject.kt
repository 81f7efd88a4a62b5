/*
 * Gson-mapped record pairing a country string with its "contacts" count.
 */
package com.dormezo.general.objects

import com.google.gson.annotations.SerializedName

data class CountryObject(
        @SerializedName("country")
        val country: String,
        @SerializedName("contacts")
        val contactCounter: Int)
