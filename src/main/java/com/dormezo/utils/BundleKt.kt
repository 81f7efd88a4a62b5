package com.dormezo.utils

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * A bundle of the given pairs, leaving out the pairs whose value is null, so that the OrNull
 * getters read them back as null.
 */
fun bundleOfIgnoreNulls(vararg pairs: Pair<String, Any?>): Bundle =
    bundleOf(*pairs.filter { it.second != null }.toTypedArray())

/** The int stored under [key], or null when the key is absent. */
fun Bundle.getIntOrNull(key: String): Int? = if (containsKey(key)) getInt(key) else null

/** The long stored under [key], or null when the key is absent. */
fun Bundle.getLongOrNull(key: String): Long? = if (containsKey(key)) getLong(key) else null
