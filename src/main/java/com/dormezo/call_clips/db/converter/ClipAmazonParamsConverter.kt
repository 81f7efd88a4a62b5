/*
 * Lets requery store DCAmazonPostParams in a string column by turning it into JSON with Gson and
 * parsing it back on read.
 */
package com.dormezo.call_clips.db.converter

import com.google.gson.Gson
import com.dormezo.web_services.responses.DCAmazonPostParams

import io.requery.Converter

class ClipAmazonParamsConverter : Converter<DCAmazonPostParams, String> {

    val gson = Gson()

    override fun getMappedType() = DCAmazonPostParams::class.java

    override fun getPersistedType() = String::class.java

    override fun getPersistedSize(): Int? = null

    override fun convertToPersisted(value: DCAmazonPostParams?): String = gson.toJson(value)

    override fun convertToMapped(type: Class<out DCAmazonPostParams>?, value: String?): DCAmazonPostParams? {
        // The type argument is ignored and parsing always targets DCAmazonPostParams; a null
        // stored string yields null, as Gson returns null for null input.
        return gson.fromJson(value, DCAmazonPostParams::class.java)
    }

}
