package com.dormezo.utils

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * A bundle of the given pairs, leaving out the pairs whose value is null, so that the OrNull
 * getters read them back as null.
 */
fun bundleOfIgnoreNulls(vararg pairs: Pair<String, Any?>): Bundle =
    bundleOf(*pairs.filter { it.second != null }.toTypedArray())
