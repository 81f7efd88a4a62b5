package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

/**
 * Gson reading and writing of typed values; unreadable JSON reads as null.
 */
class GsJsonUtils @Inject constructor() {
    private val gson = Gson()

    fun <T> fromJsonOrNull(json: String, type: TypeToken<T>): T? =
        runCatching { gson.fromJson<T>(json, type.type) }.getOrNull()

    fun <T> toJson(value: T, type: TypeToken<T>): String = gson.toJson(value, type.type)
}
