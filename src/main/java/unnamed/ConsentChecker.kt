package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.preference.PreferenceManager
import java.util.concurrent.TimeUnit

/**
 * Reads the ad consent that the consent form stores in the default preferences under the IAB TCF
 * v2 keys (IABTCF_*). Without stored consent, GDPR counts as not applying.
 */
object ConsentChecker {

    enum class ConsentStatus { ALL, PARTIAL, NONE }

    private const val GDPR_APPLIES = "IABTCF_gdprApplies"
    private const val PURPOSE_CONSENTS = "IABTCF_PurposeConsents"
    private const val PURPOSE_LEGITIMATE_INTERESTS = "IABTCF_PurposeLegitimateInterests"
    private const val TC_STRING = "IABTCF_TCString"
    private const val PURPOSE_COUNT = 10

    /** A TC string older than this (13 months) is no longer valid. */
    private val CONSENT_MAX_AGE_MS = TimeUnit.DAYS.toMillis(13 * 30L)

    private fun prefs(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    fun isGdprApplicable(context: Context): Boolean = prefs(context).getInt(GDPR_APPLIES, 0) == 1

    fun hasAnyConsent(context: Context): Boolean = purposeConsents(context).contains('1')

    /** Purposes 1 (store and access) given, and 2, 7, 9, 10 given or allowed by legitimate interest. */
    fun hasBasicAdsConsent(context: Context): Boolean {
        val consents = purposeConsents(context)
        val interests = prefs(context).getString(PURPOSE_LEGITIMATE_INTERESTS, "").orEmpty()
        return consents.isGiven(1) && listOf(2, 7, 9, 10).all { consents.isGiven(it) || interests.isGiven(it) }
    }

    /** Basic ads plus purposes 3 and 4 (personalised ads profile and selection). */
    fun hasPersonalizedAdsConsent(context: Context): Boolean {
        val consents = purposeConsents(context)
        return hasBasicAdsConsent(context) && consents.isGiven(3) && consents.isGiven(4)
    }

    fun getConsentStatus(context: Context): ConsentStatus {
        val consents = purposeConsents(context)
        return when {
            (1..PURPOSE_COUNT).all { consents.isGiven(it) } -> ConsentStatus.ALL
            consents.contains('1') -> ConsentStatus.PARTIAL
            else -> ConsentStatus.NONE
        }
    }

    /**
     * Drops the stored consent once its TC string was last updated more than 13 months ago, so the
     * consent form asks again.
     */
    fun clearExpiredConsent(context: Context) {
        val prefs = prefs(context)
        val tcString = prefs.getString(TC_STRING, null) ?: return
        val lastUpdatedMs = lastUpdatedMillis(tcString) ?: return
        if (System.currentTimeMillis() - lastUpdatedMs > CONSENT_MAX_AGE_MS) {
            val editor = prefs.edit()
            prefs.all.keys.filter { it.startsWith("IABTCF_") }.forEach { editor.remove(it) }
            editor.apply()
        }
    }

    private fun purposeConsents(context: Context): String =
        prefs(context).getString(PURPOSE_CONSENTS, "").orEmpty()

    private fun String.isGiven(purpose: Int): Boolean = length >= purpose && this[purpose - 1] == '1'

    /**
     * The core segment of a TC string starts with a 6-bit version, then Created and LastUpdated,
     * each 36 bits of deciseconds since the epoch.
     */
    private fun lastUpdatedMillis(tcString: String): Long? {
        val core = tcString.substringBefore('.')
        val bytes = try {
            Base64.decode(core, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            return null
        }
        if (bytes.size * 8 < 6 + 36 + 36) return null
        var deciseconds = 0L
        for (bit in 42 until 78) {
            val set = (bytes[bit / 8].toInt() shr (7 - bit % 8)) and 1
            deciseconds = (deciseconds shl 1) or set.toLong()
        }
        return deciseconds * 100
    }
}
