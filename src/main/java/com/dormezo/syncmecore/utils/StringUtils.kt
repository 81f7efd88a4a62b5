package com.dormezo.syncmecore.utils

object StringUtils {

    /** The text of [text] as a String; empty for null. */
    @JvmStatic
    fun toText(text: CharSequence?): String = text?.toString() ?: ""

    /** Whether [text] holds [part], ignoring case; false when either is null. */
    @JvmStatic
    fun containsIgnoreCase(text: String?, part: String?): Boolean =
        text != null && part != null && text.contains(part, ignoreCase = true)

    /** The character at [index] of [text], or [defaultChar] when there is none. */
    @JvmStatic
    fun getCharOrDefault(text: CharSequence?, index: Int, defaultChar: Char): Char =
        if (text != null && index >= 0 && index < text.length) text[index] else defaultChar

    /** Whether [text] holds [part], case sensitive; false when either is null. */
    @JvmStatic
    fun contains(text: String?, part: String?): Boolean = text != null && part != null && text.contains(part)

    /** Orders two names by the app's collation (a null name as empty), optionally ignoring case. */
    @JvmStatic
    fun compareNames(name1: String?, name2: String?, ignoreCase: Boolean): Int =
        unnamed.TextUtils3.compareStrings(name1, name2, ignoreCase)
}
