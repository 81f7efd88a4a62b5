/*
 * Chooses which SMS spam regex config to use and reports where it came from. The first choice is a
 * remote JSON string, then a bundled asset, and last the DISABLED config. Remote parsing is stored
 * against the exact JSON text, so unchanged text is not parsed again. A bundled result is kept
 * only after it parses. Both caches are volatile instance fields, so separate provider instances
 * do not share them.
 */
package com.dormezo.caller_id.sms.after_sms.spam_filter

import android.content.Context

import com.google.gson.Gson
import com.dormezo.utils.Debug

import unnamed.RemoteConfigManager

class SmsSpamRegexConfigProvider(
    private val context: Context,
    private val readRemoteJson: () -> String? = { RemoteConfigManager.getString("sms_spam_regex_rules") },
) {
    enum class Source {
        REMOTE_CONFIG,
        BUNDLED,
        NONE,
    }

    data class Result(
        val config: SmsSpamRegexConfig,
        val source: Source
    )

    @Volatile
    private var bundledCache: SmsSpamRegexConfig? = null

    @Volatile
    private var remoteCache: Pair<String, SmsSpamRegexConfig?>? = null

    private val gson = Gson()

    fun get(): Result {
        // A reader that throws counts as absent, and null becomes blank, which parse turns into
        // null.
        val remoteJson = runCatching { readRemoteJson() }.getOrNull()
        val remoteConfig = parse(remoteJson ?: "", fromRemoteCache = true)
        // A remote config that is explicitly disabled is used as-is, even without rules.
        if (remoteConfig != null && (!remoteConfig.isEnabled || remoteConfig.hasUsableRules)) {
            return Result(remoteConfig, Source.REMOTE_CONFIG)
        }

        val bundledConfig = bundled()
        // Unlike the remote branch, a bundled config must have usable rules; a disabled bundled
        // file falls through to DISABLED with source NONE.
        if (bundledConfig != null && bundledConfig.hasUsableRules) {
            return Result(bundledConfig, Source.BUNDLED)
        }

        return Result(SmsSpamRegexConfig.DISABLED, Source.NONE)
    }

    private fun bundled(): SmsSpamRegexConfig? {
        // A null cache means nothing has parsed yet, so a failed read or parse is attempted again
        // on the next call.
        bundledCache?.let { return it }

        return runCatching {
            context.assets.open(BUNDLED_ASSET_PATH).bufferedReader(Charsets.UTF_8).use { reader ->
                reader.readText()
            }
        }.onFailure { error ->
            Debug.Log.e(LOG_TAG, "Failed to read bundled SMS spam regex rules", error)
        }.getOrNull()?.let { json ->
            parse(json, fromRemoteCache = false).also { bundledCache = it }
        }
    }

    private fun parse(json: String, fromRemoteCache: Boolean): SmsSpamRegexConfig? {
        if (json.isBlank()) return null

        if (fromRemoteCache) {
            remoteCache?.let { (cachedJson, cachedConfig) ->
                if (cachedJson == json) {
                    return cachedConfig
                }
            }
        }

        val config = runCatching {
            gson.fromJson(json, SmsSpamRegexConfig::class.java)
        }.onFailure { error ->
            Debug.Log.e(LOG_TAG, "Failed to parse SMS spam regex config", error)
        }.getOrNull()

        if (fromRemoteCache) {
            // A null result is stored too, matching the comment on the field.
            remoteCache = json to config
        }

        return config
    }

    companion object {
        private const val LOG_TAG = "SmsSpamRegexConfig"
        private const val BUNDLED_ASSET_PATH = "after_sms/sms_spam_regex_default.json"
    }
}
