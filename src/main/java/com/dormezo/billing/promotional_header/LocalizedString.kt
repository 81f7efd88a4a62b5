package com.dormezo.billing.promotional_header

import java.util.Locale

/**
 * Holds a multi-locale string map.
 *
 * The JSON field can be either:
 * - A plain string: `"title": "Some text"` → `translations = { "en": "Some text" }`
 * - A locale map: `"title": { "en": "English", "he": "עברית", "ar": "عربي" }`
 *
 * Resolution order: exact locale (e.g. `"he-IL"`) → language only (e.g. `"he"`) → language alias → `"en"` → first available.
 */
data class LocalizedString(
    val translations: Map<String, String> = emptyMap()
) {
    /** Convenience constructor for single English text. */
    constructor(text: String) : this(mapOf("en" to text))

    /**
     * Resolves the string for the given [locale].
     *
     * Lookup order:
     * 1. Exact locale match  (e.g. `"he-IL"`, `"ja-JP"`)
     * 2. Language-only match (e.g. `"he"`, `"ja"`)
     * 3. Well-known alias, in both directions: `iw`↔`he` and `in`↔`id`
     * 4. English fallback (`"en"`)
     * 5. First available value, or empty string
     */
    fun resolve(locale: Locale = Locale.getDefault()): String {
        // Some runtimes report Hebrew and Indonesian under the legacy codes iw and in, so the
        // alias step below matches either spelling.
        val language = locale.language
        val country = locale.country
        val candidates = buildList {
            // Tags use a hyphen, so a key written as he_IL never matches.
            if (country.isNotEmpty()) add("$language-$country")
            add(language)
            when (language) {
                "he" -> add("iw")
                "iw" -> add("he")
                "in" -> add("id")
                "id" -> add("in")
            }
        }
        for (tag in candidates) {
            // A present but empty value still wins here; it does not fall through to English.
            translations[tag]?.let { return it }
        }
        return translations["en"] ?: translations.values.firstOrNull() ?: ""
    }
}
