/*
 * Converts lists of SIM states to and from JSON text, passing null straight through in both
 * directions.
 */
package me.sync.sim

import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import unnamed.GsJsonUtils

class SimCardStateConverter @Inject constructor(
    val gsJsonUtils: GsJsonUtils
)  {
    fun fromString(value: String?): List<SimCardState>? {
        return value?.let {
            // The TypeToken carries the generic element type that erasure would otherwise drop.
            gsJsonUtils.fromJsonOrNull<List<SimCardState>>(
                it,
                object : TypeToken<List<SimCardState>>() {}
            )
        }
    }

    fun toString(value: List<SimCardState>?): String? {
        return value?.let { gsJsonUtils.toJson(it, object : TypeToken<List<SimCardState>>() {}) }
    }
}
