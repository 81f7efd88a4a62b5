package com.dormezo.utils

import java.util.UUID

fun String.generateUUIDv4() : UUID {
    // Deterministic: the UTF-8 bytes of the same string always give the same name-based UUID.
    return UUID.nameUUIDFromBytes(this.toByteArray())
}

/**
 * The number led by a left-to-right mark, so it reads in order inside right-to-left text.
 */
fun String.getUnicodeFormatted(): String = "\u200E$this"
