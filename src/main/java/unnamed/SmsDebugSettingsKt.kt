/*
 * Wires the SMS debug screen: two number fields for the verification promo free limit and promo
 * interval, three list preferences for fraud suppression, the spam pre-filter and the
 * trusted-sender skip, and two promo counter buttons. Each handler shows a short toast and
 * rebuilds the matching summary. That summary text comes from the debug config or policy objects,
 * not from the preference itself. The two number fields share one status summary, so a change to
 * either field, or a press of either button, refreshes both.
 */
package unnamed

import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.caller_id.sms.after_sms.domain.SmsVerificationPromoDebugConfig
import com.dormezo.caller_id.sms.after_sms.domain.TrustedSmsSenderPolicy
import com.dormezo.caller_id.sms.after_sms.spam_filter.SmsSpamRegexDebugConfig
import com.dormezo.caller_id.sms.fraud_notification.SmsFraudNotificationPolicy
import com.dormezo.syncmeapp.R

/**
 * Wires the SMS related debug preferences of [DebugSettingsFragment].
 */
internal fun setupDebugPreferences(fragment: DebugSettingsFragment) {
    // These lookups are cast with as, so both number preferences and the three list preferences
    // must exist. The two button lookups further down use ?. and are left unwired when missing.
    val freeLimitPref = fragment.findPreferenceById(R.string.pref_debug__sms_verification_free_limit) as EditTextPreference
    val promoPref = fragment.findPreferenceById(R.string.pref_debug__sms_verification_promo_interval) as EditTextPreference

    // Zero is a valid free limit here. The lambda receives the entered text, which is null or
    // blank when the override is cleared.
    fragment.bindNumberValidationAccepting(freeLimitPref, isZeroAllowed = true) {
        onFreeLimitChanged(fragment, freeLimitPref, promoPref, it)
    }

    // Zero is rejected for the promo interval; a blank entry clears its override.
    fragment.bindNumberValidationAccepting(promoPref, isZeroAllowed = false) {
        onPromoIntervalChanged(fragment, freeLimitPref, promoPref, it)
    }

    // Fills the shared summary at setup so it is current before either field is edited.
    updatePromoSummaries(fragment, freeLimitPref, promoPref)

    val fraudPref = fragment.findPreferenceById(R.string.pref_debug__sms_fraud_notification_suppression) as ListPreference
    fraudPref.setOnPreferenceChangeListener { p, v ->
        onFraudSuppressionChanged(fragment, fraudPref, p, v)
    }
    updateFraudSummary(fraudPref)

    val spamPref = fragment.findPreferenceById(R.string.pref_debug__sms_spam_pre_filter) as ListPreference
    spamPref.setOnPreferenceChangeListener { p, v ->
        onSpamPreFilterChanged(fragment, spamPref, p, v)
    }
    updateSpamPreFilterSummary(spamPref, fragment)

    val trustedPref = fragment.findPreferenceById(R.string.pref_debug__sms_trusted_sender_skip) as ListPreference
    trustedPref.setOnPreferenceChangeListener { p, v ->
        onTrustedSenderSkipChanged(fragment, trustedPref, p, v)
    }
    updateTrustedSkipSummary(trustedPref)

    fragment.bindAfterSmsPreferences()
    fragment.findPreferenceById(R.string.pref_debug__reset_sms_verification_promo_counters)?.setOnPreferenceClickListener { pref ->
        onResetCountersClicked(fragment, freeLimitPref, promoPref, pref)
    }
    fragment.findPreferenceById(R.string.pref_debug__sms_verification_set_at_limit)?.setOnPreferenceClickListener { pref ->
        onSetAtLimitClicked(fragment, freeLimitPref, promoPref, pref)
    }
}

private fun onFreeLimitChanged(
    fragment: DebugSettingsFragment,
    freeLimitPref: EditTextPreference,
    promoPref: EditTextPreference,
    value: String?,
) {
    updatePromoSummaries(fragment, freeLimitPref, promoPref)
    // A cleared override falls back to the remote value, which the toast reports. The summary is
    // rebuilt before the toast.
    val message = if (value.isNullOrBlank()) {
        "Free limit override cleared (remote=${SmsVerificationPromoDebugConfig.remoteFreeLimit()})"
    } else {
        "Free limit override set to $value"
    }
    Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show()
}

private fun onPromoIntervalChanged(
    fragment: DebugSettingsFragment,
    freeLimitPref: EditTextPreference,
    promoPref: EditTextPreference,
    value: String?,
) {
    updatePromoSummaries(fragment, freeLimitPref, promoPref)
    // Same pattern as the free limit, reporting remotePromoInterval when cleared.
    val message = if (value.isNullOrBlank()) {
        "Promo interval override cleared (remote=${SmsVerificationPromoDebugConfig.remotePromoInterval()})"
    } else {
        "Promo interval override set to $value"
    }
    Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show()
}

private fun onResetCountersClicked(
    fragment: DebugSettingsFragment,
    freeLimitPref: EditTextPreference,
    promoPref: EditTextPreference,
    pref: Preference,
): Boolean {
    // The counters are reset in the config, then the shared summary is rebuilt so both fields show
    // the new counts. Returning true marks the click as handled.
    SmsVerificationPromoDebugConfig.resetCounters()
    updatePromoSummaries(fragment, freeLimitPref, promoPref)
    Toast.makeText(fragment.activity, "SMS verification promo counters reset", Toast.LENGTH_SHORT).show()
    return true
}

private fun onSetAtLimitClicked(
    fragment: DebugSettingsFragment,
    freeLimitPref: EditTextPreference,
    promoPref: EditTextPreference,
    pref: Preference,
): Boolean {
    SmsVerificationPromoDebugConfig.setDetectionCountAtLimit()
    updatePromoSummaries(fragment, freeLimitPref, promoPref)
    // Reads getFreeLimit after the count was set, so the toast shows the limit the detection count
    // now equals.
    Toast.makeText(
        fragment.activity,
        "Detection count set to ${SmsVerificationPromoDebugConfig.getFreeLimit()}",
        Toast.LENGTH_SHORT,
    ).show()
    return true
}

private fun updatePromoSummaries(
    fragment: DebugSettingsFragment,
    freeLimitPref: EditTextPreference,
    promoPref: EditTextPreference,
) {
    // One status text from the promo config goes to both fields. requireContext throws if the
    // fragment is detached.
    val summary = SmsVerificationPromoDebugConfig.statusSummary(fragment.requireContext())
    freeLimitPref.summary = summary
    promoPref.summary = summary
}

private fun onFraudSuppressionChanged(
    fragment: DebugSettingsFragment,
    fraudPref: ListPreference,
    pref: Preference,
    newValue: Any?,
): Boolean {
    // A null or non-string value becomes null, which the when treats as clearing the override.
    val newMode = newValue as? String
    val label = when (newMode) {
        "enabled" -> "Fraud SMS suppression force-enabled"
        "disabled" -> "Fraud SMS suppression force-disabled"
        else -> "Fraud SMS suppression override cleared (remote config)"
    }
    Toast.makeText(fragment.activity, label, Toast.LENGTH_SHORT).show()
    // The listener returns false, so the framework does not store the value itself. Writing it
    // here first lets updateFraudSummary read the new mode. A null mode is stored as an empty
    // string, which means no override.
    fraudPref.value = newMode ?: ""
    updateFraudSummary(fraudPref)
    return false
}

private fun updateFraudSummary(fraudPref: ListPreference) {
    val effective = if (SmsFraudNotificationPolicy.isSuppressionFeatureEnabled()) "enabled" else "disabled"
    // Only the exact values enabled and disabled count as an override, and empty or any other
    // value shows remote config. The effective state always comes from the policy.
    val override = when (fraudPref.value) {
        "enabled", "disabled" -> "override"
        else -> "remote config"
    }
    fraudPref.summary = "Effective: $effective ($override) — SMA-2666"
}

private fun onSpamPreFilterChanged(
    fragment: DebugSettingsFragment,
    spamPref: ListPreference,
    pref: Preference,
    newValue: Any?,
): Boolean {
    val newMode = newValue as? String
    // Null, empty and unknown modes all read as cleared.
    val label = when (newMode) {
        "force_enabled" -> "Local regex verification force-enabled"
        "force_disabled" -> "Pre-filter force-disabled (verify all on server)"
        else -> "Pre-filter override cleared (master flag applies)"
    }
    Toast.makeText(fragment.activity, label, Toast.LENGTH_SHORT).show()
    // Stored by hand for the same reason as the fraud preference. The summary is then rebuilt
    // entirely from the spam regex config.
    spamPref.value = newMode ?: ""
    updateSpamPreFilterSummary(spamPref, fragment)
    return false
}

private fun updateSpamPreFilterSummary(spamPref: ListPreference, fragment: DebugSettingsFragment) {
    spamPref.summary = SmsSpamRegexDebugConfig.statusSummary(fragment.requireContext())
}

private fun onTrustedSenderSkipChanged(
    fragment: DebugSettingsFragment,
    trustedPref: ListPreference,
    pref: Preference,
    newValue: Any?,
): Boolean {
    val newMode = newValue as? String
    // Only force_verify counts as an override, and any other value, including null, is reported as
    // cleared.
    val label = when (newMode) {
        "force_verify" -> "Trusted-sender skip disabled (verify everyone)"
        else -> "Trusted-sender skip override cleared (default behaviour)"
    }
    Toast.makeText(fragment.activity, label, Toast.LENGTH_SHORT).show()
    trustedPref.value = newMode ?: ""
    updateTrustedSkipSummary(trustedPref)
    return false
}

private fun updateTrustedSkipSummary(trustedPref: ListPreference) {
    // The summary reflects the policy's debug check, not the stored list value.
    val effective = if (TrustedSmsSenderPolicy.isSkipForceDisabledInDebug()) {
        "verify everyone (override)"
    } else {
        "skip for address-book senders"
    }
    trustedPref.summary = "Effective: $effective — SMA-2801"
}
