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
}
