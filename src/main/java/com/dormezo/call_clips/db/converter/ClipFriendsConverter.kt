/*
 * Lets requery persist a list of strings as one JSON text column through Gson and rebuild the list
 * on read.
 */
package com.dormezo.call_clips.db.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.requery.Converter

import java.util.ArrayList

class ClipFriendsConverter : Converter<ArrayList<String>, String> {

    /**
     * The TypeToken's raw type drops the element type, so this holds the plain ArrayList class;
     * the unchecked cast only matches the declared mapped type.
     */
    private var listType = object : TypeToken<ArrayList<String>>() {}.rawType as Class<ArrayList<String>>
    private val gson = Gson()

    override fun getMappedType() = listType

    override fun getPersistedType() = String::class.java

    override fun getPersistedSize(): Int? = null

    override fun convertToPersisted(value: ArrayList<String>): String = gson.toJson(value)

    /**
     * Parses into the type requery passes in; JSON string elements come back as String values.
     */
    override fun convertToMapped(type: Class<out ArrayList<String>>?, value: String?): ArrayList<String> =
            gson.fromJson(value, type)

}
