/*
 * Sets up the after-SMS debug settings. Two editable preferences hold a sample SMS text and a
 * sender, and their listeners store each new value and refresh both summaries through
 * updateSummaries. Clicking the check preference clears SmsCheckDebugLog, builds a UISMS with
 * createSms from the typed values (or the defaults when blank) and opens AfterSMSActivity with it.
 * A second preference opens a dialog over SmsCheckDebugLog.formatted(), and its buttons copy,
 * share or clear that log.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.EditTextPreference
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.sms.after_sms.ui.AfterSMSActivity
import com.dormezo.caller_id.sms.after_sms.ui.entities.UISMS
import com.dormezo.caller_id.sms.debug.SmsCheckDebugLog
import com.dormezo.syncmeapp.R

/**
 * Debug settings for the after-SMS server check ("check_sms" log).
 *
 * It lets you:
 *  - type an arbitrary SMS text and an arbitrary sender (phone number or contact name)
 *  - open [AfterSMSActivity] with that SMS to run the server check
 *  - view, copy, share or clear the on-device check_sms log
 */
fun DebugSettingsFragment.bindAfterSmsPreferences() {
    val textPref = findPreferenceByResId(R.string.pref_debug__after_sms_check_text) as EditTextPreference
    val senderPref = findPreferenceByResId(R.string.pref_debug__after_sms_check_sender) as EditTextPreference

    // The listener writes the value itself and returns false so the framework skips its own
    // update. The summary refresh runs after the write so it reads the new text.
    textPref.setOnPreferenceChangeListener { _, newValue ->
        textPref.text = newValue as? String
        updateSummaries(textPref, senderPref)
        false // the text was already set above
    }
    senderPref.setOnPreferenceChangeListener { _, newValue ->
        senderPref.text = newValue as? String
        updateSummaries(textPref, senderPref)
        false
    }
    updateSummaries(textPref, senderPref)

    // launch the server check
    findPreferenceByResId(R.string.pref_debug__show_after_sms_server_check).setOnPreferenceClickListener {
        // A null, empty or whitespace-only field falls back to the default, so an untouched screen
        // still sends a complete sample.
        val smsText = textPref.text?.takeIf { it.isNotBlank() } ?: DEFAULT_AFTER_SMS_TEXT
        val sender = senderPref.text?.takeIf { it.isNotBlank() } ?: DEFAULT_AFTER_SMS_SENDER

        // The log is emptied before the launch, so entries from earlier runs no longer appear next
        // to the new check.
        SmsCheckDebugLog.clear()

        val ctx = requireContext()
        startActivity(AfterSMSActivity.createIntent(ctx, createSms(smsText, sender)))
        Toast.makeText(activity, "Verifying on server — see \"check_sms log\"", Toast.LENGTH_SHORT).show()
        false
    }

    // show (and share) the audit log
    findPreferenceByResId(R.string.pref_debug__show_sms_check_log).setOnPreferenceClickListener {
        showLogDialog()
        true
    }
}

/**
 * Uses the entered value as the summary, or a hint naming the default. The default text is cut to
 * its first 60 characters, and an ellipsis is always appended.
 */
fun updateSummaries(textPref: EditTextPreference, senderPref: EditTextPreference) {
    val text = textPref.text
    textPref.summary = if (text.isNullOrBlank()) {
        "Default sample: \"${DEFAULT_AFTER_SMS_TEXT.take(60)}…\""
    } else {
        text
    }

    val sender = senderPref.text
    senderPref.summary = if (sender.isNullOrBlank()) {
        "Default: $DEFAULT_AFTER_SMS_SENDER"
    } else {
        sender
    }
}

/** view / copy / share / clear the on-device audit log. */
fun DebugSettingsFragment.showLogDialog() {
    // The log is read once, so Copy and Share act on this snapshot and not on entries added while
    // the dialog is open.
    val logText = SmsCheckDebugLog.formatted()
    AlertDialog.Builder(requireContext())
        .setTitle("check_sms log")
        .setMessage(logText)
        .setPositiveButton("Copy") { _, _ -> onCopyClicked(logText) }
        .setNeutralButton("Share") { _, _ -> shareLogText(logText) }
        .setNegativeButton("Clear") { _, _ -> onClearClicked() }
        .show()
}

fun DebugSettingsFragment.onClearClicked() {
    SmsCheckDebugLog.clear()
    Toast.makeText(activity, "check_sms log cleared", Toast.LENGTH_SHORT).show()
}

/**
 * Does nothing when the clipboard service is unavailable. The clip label is fixed and only the
 * text varies.
 */
fun Context.copyToClipboard(text: String) {
    val clipboard = ContextCompat.getSystemService(this, ClipboardManager::class.java)
    clipboard?.setPrimaryClip(ClipData.newPlainText("SmsCheckDebug", text))
}

fun DebugSettingsFragment.onCopyClicked(logText: String) {
    requireContext().copyToClipboard(logText)
    Toast.makeText(activity, "Copied", Toast.LENGTH_SHORT).show()
}

/**
 * Wraps the send intent in a chooser so the user picks the target app on each share.
 */
fun DebugSettingsFragment.shareLogText(logText: String) {
    val sendIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, "After-SMS check_sms log")
        putExtra(Intent.EXTRA_TEXT, logText)
    }
    startActivity(Intent.createChooser(sendIntent, "Share check_sms log"))
}

/**
 * The sender fills exactly one of calledNumber or contactName, decided by isPhoneNumber, and the
 * same flag is passed to UISMS. For example, "+15550000042" would fill calledNumber, while "Bank"
 * would fill contactName. The contact is never marked as a device contact, and the timestamp is
 * the current time.
 */
fun createSms(smsText: String, sender: String): UISMS {
    val isCalledNumberPhone = sender.isPhoneNumber()
    return UISMS(
        smsText,
        ICEContact.Builder().apply {
            calledNumber = if (isCalledNumberPhone) sender else null
            contactName = if (isCalledNumberPhone) null else sender
            isDeviceContact = false
        }.build(),
        System.currentTimeMillis(),
        false,
        isCalledNumberPhone,
        null,
        null,
        null,
        null,
        true,
    )
}

private const val DEFAULT_AFTER_SMS_TEXT =
    "Your parcel is being held at our depot due to unpaid customs fee of 1.99. Confirm your payment details now to avoid return: http://post-delivery-track.co/pay"

private const val DEFAULT_AFTER_SMS_SENDER = "+15550000042"
