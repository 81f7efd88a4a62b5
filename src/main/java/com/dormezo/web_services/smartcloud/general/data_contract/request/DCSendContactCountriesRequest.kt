/*
 * Gson request body that wraps a non-null list of CountryObject under the countries key.
 */
package com.dormezo.web_services.smartcloud.general.data_contract.request

import com.google.gson.annotations.SerializedName
import com.dormezo.general.objects.CountryObject

data class DCSendContactCountriesRequest(@SerializedName("countries")
                                         val countries: List<CountryObject>)
