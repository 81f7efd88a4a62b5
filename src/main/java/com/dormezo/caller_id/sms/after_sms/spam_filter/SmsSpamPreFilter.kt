package com.dormezo.caller_id.sms.after_sms.spam_filter

import com.dormezo.utils.Debug
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * Pure filter over the regex config.
 *
 * Compiled [Pattern] lists are cached and rebuilt only when the [SmsSpamRegexConfig] returned by
 * [SmsSpamRegexConfigProvider] is no longer equal to the one they were built from.
 * Avoids recompiling on every SMS.
 */
internal class SmsSpamPreFilter @Inject constructor(
    private val configProvider: SmsSpamRegexConfigProvider,
) : ISmsSpamPreFilter {

    /**
     * Pre-compiled rules + enabled flag, tied to the [SmsSpamRegexConfig] they were built from.
     * Recompiled only when provider returns a different config.
     */
    class Compiled(
        val enabled: Boolean,
        val globalPatterns: List<Pattern>,
        val patternsByCountry: Map<String, List<Pattern>>,
        val sourceConfig: SmsSpamRegexConfig,
    )

    /**
     * Volatile so a config rebuilt on one thread is seen by others without a lock. Stays null
     * until the first call to compiled().
     */
    @Volatile private var compiled: Compiled? = null

    override val isActive: Boolean
        get() = compiled().enabled

    override fun evaluate(
        body: String,
        countries: Collection<String>,
    ): SmsPreFilterDecision {
        val compiled = compiled()

        if (!compiled.enabled) {
            return SmsPreFilterDecision.SEND_TO_SERVER
        }

        val patterns = mutableListOf<Pattern>()
        patterns.addAll(compiled.globalPatterns)

        countries.forEach { iso ->
            val code = iso.trim().uppercase(Locale.US).takeIf { it.isNotEmpty() } ?: return@forEach
            compiled.patternsByCountry[code]?.let(patterns::addAll)
        }

        // No global rules and no bucket for any resolved country, so nothing can match here.
        if (patterns.isEmpty()) {
            return SmsPreFilterDecision.SEND_TO_SERVER
        }

        // any() stops at the first matching rule. Duplicate countries add the same patterns twice,
        // which does not change the result.
        val isSpam = patterns.any { pattern ->
            try {
                pattern.matcher(body).find()
            } catch (_: Throwable) {
                // A rule that fails while matching is treated as no-match.
                false
            }
        }

        return if (isSpam) SmsPreFilterDecision.LOCALLY_SPAM
        else SmsPreFilterDecision.SEND_TO_SERVER
    }

    /**
     * Return the cached compiled form, rebuilding lazily when provider returns a config that is
     * not equal to the cached one.
     * Swap is lock-free: builds to a local var then publishes via the [compiled] field.
     * Multiple concurrent builds are benign (idempotent) — cheaper than synchronizing the hot path.
     */
    private fun compiled(): Compiled {
        val current = configProvider.get().config
        val existing = compiled
        // SmsSpamRegexConfig is a data class, so an equal config in a new instance reuses the
        // cache.
        if (existing != null && existing.sourceConfig == current) return existing
        val rebuilt = build(current)
        compiled = rebuilt
        return rebuilt
    }

    private fun build(config: SmsSpamRegexConfig): Compiled {
        val globalPatterns = compile(config.globalRules)

        val byCountry = mutableMapOf<String, MutableList<Pattern>>()
        config.countryOverrides?.forEach { (rawIsoList, ruleSet) ->
            val compiledForBucket = compile(ruleSet.usableRules)
            // A bucket whose rules all failed to compile adds no keys, so it cannot make the
            // filter enabled.
            if (compiledForBucket.isEmpty()) return@forEach
            // A key such as "us, ca" registers the same compiled list under "US" and "CA".
            rawIsoList.split(',').forEach { rawIso ->
                val iso = rawIso.trim().uppercase(Locale.US).takeIf { it.isNotEmpty() } ?: return@forEach
                byCountry.getOrPut(iso) { mutableListOf() }.addAll(compiledForBucket)
                // `UK` and `GB` name the same country — register under both keys.
                countryAlias(iso)?.let { alias ->
                    byCountry.getOrPut(alias) { mutableListOf() }.addAll(compiledForBucket)
                }
            }
        }

        // Needs at least one compiled pattern. If every rule is invalid, the filter is inactive
        // even when the config is enabled.
        val enabled = config.isEnabled && (globalPatterns.isNotEmpty() || byCountry.isNotEmpty())

        return Compiled(
            enabled = enabled,
            globalPatterns = globalPatterns,
            patternsByCountry = byCountry,
            sourceConfig = config,
        )
    }

    /**
     * An invalid regex is logged and dropped rather than thrown, so one bad rule leaves the rest
     * usable.
     */
    private fun compile(rules: List<String>): List<Pattern> = rules.mapNotNull { raw ->
        runCatching { Pattern.compile(raw) }
            .onFailure { error ->
                Debug.Log.w(
                    LOG_TAG,
                    "Skipping invalid regex rule: $raw",
                    error,
                )
            }
            .getOrNull()
    }

    private fun countryAlias(code: String): String? = when (code) {
        "UK" -> "GB"
        "GB" -> "UK"
        else -> null
    }

    companion object {
        private const val LOG_TAG = "SmsSpamRegexConfig"
    }
}
