/*
 * Maps each match kind to its stored string; lookup ignores case and returns null when nothing
 * matches.
 */
package com.dormezo.entities

enum class WrongMatchType(
    val dbValue: String,
) {
    MANUAL("conflicted"),
    AUTOMATIC("automatic")
    ;

    companion object {
        fun getTypeByDBValue(dbValue: String?): WrongMatchType? = entries.find { it.dbValue.equals(dbValue, ignoreCase = true) }
    }
}
