package me.sync.common

import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken subclass for the type Any, with no members.
 */
internal class JsonUtilsFromJsonOrNull1 : TypeToken<Any>()
