package com.dormezo.utils

import java.util.regex.Matcher

/**
 * The text of capture group [index], or null when no index is given, the pattern has no such
 * group or the group did not take part in the match.
 */
fun Matcher.getGroupSafe(index: Int?): String? {
    if (index == null || index < 0 || index > groupCount()) {
        return null
    }
    return group(index)
}
