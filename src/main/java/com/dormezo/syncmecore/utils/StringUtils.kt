package com.dormezo.syncmecore.utils

object StringUtils {

    /** The text of [text] as a String; empty for null. */
    @JvmStatic
    fun toText(text: CharSequence?): String = text?.toString() ?: ""
}
