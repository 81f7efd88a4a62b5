package com.dormezo.utils

import android.content.Intent
import android.os.Bundle

/** The value stored under the key, or null when the bundle holds no such key. */
fun Bundle.getLongOrNull(key: String): Long? = if (containsKey(key)) getLong(key) else null

fun Bundle.getIntOrNull(key: String): Int? = if (containsKey(key)) getInt(key) else null

/** The long extra under the key, or null when the intent holds no such extra. */
fun Intent.getLongExtraOrNull(key: String): Long? = if (hasExtra(key)) getLongExtra(key, 0L) else null
