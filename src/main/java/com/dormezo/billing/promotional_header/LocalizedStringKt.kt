@file:JvmName("LocalizedStringKt")

package com.dormezo.billing.promotional_header

import java.util.Locale

/**
 * Resolves a string for [locale] or returns `null` when there's no non-empty value.
 */
fun LocalizedString?.resolveNullable(locale: Locale = Locale.getDefault()): String? =
    this?.resolve(locale)?.takeIf { it.isNotEmpty() }
