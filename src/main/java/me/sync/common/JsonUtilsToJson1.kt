package me.sync.common

import com.google.gson.reflect.TypeToken

/**
 * Another empty Gson TypeToken subclass over the type Any.
 */
internal class JsonUtilsToJson1 : TypeToken<Any>()
