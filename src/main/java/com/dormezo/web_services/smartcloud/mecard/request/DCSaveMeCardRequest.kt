/*
 * Wraps one MeCardEntity as the request body under the JSON key "data".
 */
package com.dormezo.web_services.smartcloud.mecard.request

import com.google.gson.annotations.SerializedName
import com.dormezo.entities.MeCardEntity

data class DCSaveMeCardRequest(@SerializedName("data") val meCard: MeCardEntity)
