package com.dormezo.syncmecore.utils

import java.util.Calendar

/** Calendar helpers for comparing dates by day. */
object TimeDiffUtils {

    /** Sets each of [fields] of [calendar] to [value], e.g. 0 for the time of day. */
    @JvmStatic
    fun clearTimeFields(calendar: Calendar, value: Int, vararg fields: Int) {
        for (field in fields) {
            calendar.set(field, value)
        }
    }
}
