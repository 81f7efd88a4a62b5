/*
 * Limits how often a repeated ad-consent dialog may be shown, using two PrefsStore values: a
 * lifetime count, and a JSON map from calendar day to the number of shows that day.
 * requestToShowNaggingDialog decodes the map with a Gson instance that handles dates through
 * LocalDateConverter. It checks both limits and, when the show is allowed, records it before
 * returning true.
 */
package com.dormezo.ads.ad_consent

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAccessor
import java.util.HashMap
import unnamed.PrefsStore

object AutomaticAdConsentBug {

    private const val MAX_DAILY_TIMES_TO_SHOW_NAGGING_AD_CONSENT_DIALOG = 2
    private const val MAX_TOTAL_TIMES_TO_SHOW_NAGGING_AD_CONSENT_DIALOG = 5

    // Logic:
    // Don't show the dialog more than X=2 times per day.
    // and don't show it more than Y=5 times overall.
    /**
     * @return true if the request to show dialog is allowed and must be fulfilled, false if it is not allowed
     */
    fun requestToShowNaggingDialog(): Boolean {
        val totalTimesDialogShown = PrefsStore.totalTimesNaggingAdConsentDialogShown
        if (totalTimesDialogShown >= MAX_TOTAL_TIMES_TO_SHOW_NAGGING_AD_CONSENT_DIALOG) {
            return false
        }

        val prevTimesDialogShownMapAsJson = PrefsStore.adConsentNaggingDays

        val dateToNaggingCountMapType = object : TypeToken<Map<LocalDate?, Int?>?>() {}.type

        val gson = GsonBuilder()
            .registerTypeAdapter(object : TypeToken<LocalDate?>() {}.type, LocalDateConverter())
            .create()

        // Missing stored JSON gives an empty map. Entries for earlier days are kept and are
        // dropped only when the lifetime limit is reached.
        val naggingTimesPerDayMap: HashMap<LocalDate, Int> = prevTimesDialogShownMapAsJson
            ?.let {
                gson.fromJson<Map<LocalDate, Int>>(it, dateToNaggingCountMapType)
                    .let(::HashMap)
            }
            ?: HashMap()

        // LocalDate.now uses the device's default time zone, so the daily limit resets at local
        // midnight.
        val today = LocalDate.now()
        val totalTimesNaggingDialogShownToday = naggingTimesPerDayMap[today] ?: 0

        // A refused request writes nothing, so it counts toward neither limit.
        if (totalTimesNaggingDialogShownToday >= MAX_DAILY_TIMES_TO_SHOW_NAGGING_AD_CONSENT_DIALOG) {
            return false
        }

        PrefsStore.totalTimesNaggingAdConsentDialogShown = totalTimesDialogShown + 1
        // For example, with 4 earlier shows this is the fifth: the total becomes 5, and the day
        // map is cleared because the check at the top now refuses every later call.
        if (totalTimesDialogShown + 1 >= MAX_TOTAL_TIMES_TO_SHOW_NAGGING_AD_CONSENT_DIALOG) {
            PrefsStore.adConsentNaggingDays = null
            return true
        }

        // Otherwise today's count goes up, for example from 1 to 2, after which further requests
        // today return false.
        naggingTimesPerDayMap[today] = totalTimesNaggingDialogShownToday + 1
        val updatedMapAsJson = gson.toJson(naggingTimesPerDayMap, dateToNaggingCountMapType)
        PrefsStore.adConsentNaggingDays = updatedMapAsJson

        return true
    }

    /**
     * Converts LocalDate to and from ISO yyyy-MM-dd text; deserialize throws
     * DateTimeParseException for text in any other format.
     */
    class LocalDateConverter : JsonSerializer<LocalDate?>, JsonDeserializer<LocalDate?> {
        override fun serialize(
            src: LocalDate?,
            type: Type?,
            jsonSerializationContext: JsonSerializationContext?
        ): JsonElement {
            return JsonPrimitive(DateTimeFormatter.ISO_LOCAL_DATE.format(src))
        }

        @Throws(JsonParseException::class)
        override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): LocalDate {
            return DateTimeFormatter.ISO_LOCAL_DATE
                .parse(json.asString) { temporal: TemporalAccessor? ->
                    LocalDate.from(
                        temporal
                    )
                }
        }
    }
}
