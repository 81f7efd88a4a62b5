/*
 * Gson model that reads the data array as a nullable integer list.
 */
package com.dormezo.web_services.third_party.deep_ai.reponses

import com.google.gson.annotations.SerializedName

data class DCTaxonomyResponse(@SerializedName("data") val attrs: List<Int>?)
