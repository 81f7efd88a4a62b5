package com.dormezo.caller_id.sms.after_sms.spam_filter

import android.Manifest
import android.content.Context
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import java.util.Locale
import javax.inject.Inject
import unnamed.PermissionManager
import unnamed.PrefsStore

/**
 * Returns the set of ISO-3166 country codes that the SMS spam filter should consult,
 * gathering every locale-tied signal we can find.
 *
 * Order of resolution (each source contributes):
 *  1. SIM country (`simCountryIso`) and network country (`networkCountryIso`).
 *  2. On API 29+ with READ_PHONE_STATE: all active subscriptions' `countryIso` (dual-SIM users).
 *  3. UserPrefs country (`PrefsStore.countryName`).
 *  4. Every configured locale plus the default one: its country and the language-derived country (`he` → `IL`).
 *
 * Each lookup is wrapped in runCatching; a source that fails is skipped.
 */
class SmsSpamFilterCountryResolver @Inject constructor(
    private val context: Context
) {

    /** Two-letter upper-case country codes, in the order they were found. */
    fun resolve(): Set<String> = buildSet {
        // The result keeps insertion order, so this call order sets the order of codes; a code
        // found twice keeps its first position.
        addTelephonyCountries()
        addSimSubscriptionCountries()
        addCode(PrefsStore.countryName)
        addLocaleCountriesAndLanguages()
    }

    private fun MutableSet<String>.addTelephonyCountries() {
        val tm = runCatching {
            // The !! turns a missing service into an exception, so a null service and a failed
            // lookup both end this step.
            ContextCompat.getSystemService(context.applicationContext, TelephonyManager::class.java)!!
        }.getOrNull()
                ?: return
        // Each property is read in its own runCatching so a failing SIM lookup still lets the
        // network country be added.
        runCatching { tm.simCountryIso }.getOrNull()?.let { addCode(it) }
        runCatching { tm.networkCountryIso }.getOrNull()?.let { addCode(it) }
    }

    private fun MutableSet<String>.addSimSubscriptionCountries() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) return

        val sm = runCatching {
            ContextCompat.getSystemService(context.applicationContext, SubscriptionManager::class.java)!!
        }.getOrNull() ?: return

        // A null or failing list ends this step; each subscription is read separately so one bad
        // entry skips only itself.
        val subs = runCatching { sm.activeSubscriptionInfoList }.getOrNull() ?: return
        subs.forEach { sub ->
            runCatching { sub.countryIso }.getOrNull()?.let { addCode(it) }
        }
    }

    private fun MutableSet<String>.addLocaleCountriesAndLanguages() {
        // Examine every locale in the runtime list (multi-locale users get all of them).
        val appLocales = runCatching {
            ConfigurationCompat.getLocales(context.resources.configuration)
        }.getOrNull()
        val locales = buildList {
            appLocales?.let { all ->
                for (i in 0 until all.size()) {
                    all.get(i)?.let { add(it) }
                }
            }
            // The default locale is added even when it repeats a configured one; the set drops the
            // duplicate codes.
            add(Locale.getDefault())
        }
        locales.forEach { locale ->
            addCode(locale.country)
            // Map keys are lower-case; Locale.US keeps the lower-casing independent of the device
            // locale.
            LANGUAGE_TO_COUNTRY[locale.language.lowercase(Locale.US)]?.let { addCode(it) } // language fallback
        }
    }

    private fun MutableSet<String>.addCode(raw: String?) {
        val code = raw?.trim()?.uppercase(Locale.US) ?: return
        // Only two-letter codes are kept: " il " becomes "IL", while an empty country or a numeric
        // region such as "419" is dropped.
        if (code.length == 2) add(code)
    }

    companion object {
        /**
         * Language codes mapped to the country that is added for a locale of that language.
         */
        val LANGUAGE_TO_COUNTRY = mapOf(
            "he" to "IL", "iw" to "IL", "it" to "IT", "ro" to "RO",   // Hebrew, Italian, Romanian
            "en" to "US", "es" to "ES", "fr" to "FR", "de" to "DE",   // major Latin
            "pt" to "PT", "zh" to "CN", "vi" to "VN",
            "ja" to "JP", "ko" to "KR", "ru" to "RU", "uk" to "UA",
            "be" to "BY", "kk" to "KZ", "ky" to "KG",
            "hi" to "IN", "ur" to "PK", "bn" to "BD", "ne" to "NP",
            "si" to "LK", "ta" to "LK",
            "ar" to "AE",                                             // Arabic
            "tr" to "TR", "id" to "ID", "in" to "ID", "ms" to "MY",
            "th" to "TH", "tl" to "PH", "fil" to "PH",
            "nl" to "NL", "sv" to "SE", "no" to "NO", "nb" to "NO", "nn" to "NO",
            "da" to "DK", "fi" to "FI", "is" to "IS",
            "pl" to "PL", "el" to "GR", "hu" to "HU", "cs" to "CZ",
            "sk" to "SK", "hr" to "HR", "sr" to "RS", "sl" to "SI",
            "bg" to "BG",
        )
    }
}
