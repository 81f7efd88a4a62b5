/*
 * Turns a string into an o8 value: "app_open_ad" in any letter case gives APP_OPEN, and any other
 * string must match an o8 constant name exactly or valueOf throws IllegalArgumentException.
 */
package unnamed

import ads_mobile_sdk.o8

object AdFormatParser {
    fun parse(value: String): o8 {
        return when (value.lowercase()) {
            "app_open_ad" -> o8.APP_OPEN
            else -> o8.valueOf(value)
        }
    }
}
