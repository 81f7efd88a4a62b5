package com.dormezo.utils

import android.content.Intent

/** The int extra under [name], or null when the intent has no such extra. */
fun Intent.getIntExtraOrNull(name: String): Int? =
    if (hasExtra(name)) getIntExtra(name, 0) else null
