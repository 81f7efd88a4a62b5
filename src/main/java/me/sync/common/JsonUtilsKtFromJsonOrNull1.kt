package me.sync.common

import com.google.gson.reflect.TypeToken

/**
 * Gson TypeToken subclass capturing Any; it declares nothing else.
 */
internal class JsonUtilsKtFromJsonOrNull1 : TypeToken<Any>()
