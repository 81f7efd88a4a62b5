/*
 * Wires three debug preferences to the fragment's logRecorder: a switch that starts and stops
 * recording, a send action that packs logs into a zip and opens a share chooser, and a clear
 * action. Each reports its result with a toast. Packing runs in a coroutine tied to the fragment's
 * lifecycle.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.syncmeapp.R
import com.dormezo.utils.getFileProviderAuthority
import kotlinx.coroutines.launch

/** Debug preferences for recording logs, sharing them and clearing them. */
internal fun DebugSettingsFragment.bindLogPreferences() {
    (findPreferenceById(R.string.pref_debug__logs_record) as SwitchPreference).apply {
        // The switch is set from the recorder's state, not from the stored preference value.
        isChecked = logRecorder.isRecording.value
        setOnPreferenceChangeListener { _, enabled ->
            if (enabled == true) {
                logRecorder.start()
                    .onSuccess { Toast.makeText(activity, "Recording logs to file", Toast.LENGTH_SHORT).show() }
                    .onFailure { Toast.makeText(activity, "Could not start: ${it.message}", Toast.LENGTH_LONG).show() }
                // The returned value accepts or rejects the change, so the switch turns on only if
                // the recorder reports recording after start.
                logRecorder.isRecording.value
            } else {
                logRecorder.stop()
                Toast.makeText(activity, "Stopped. ${collectedSizeText()} collected", Toast.LENGTH_SHORT).show()
                true
            }
        }
    }

    findPreferenceById(R.string.pref_debug__logs_send).apply {
        setOnPreferenceClickListener {
            packAndShareLogs(this)
            true
        }
    }

    findPreferenceById(R.string.pref_debug__logs_clear).apply {
        setOnPreferenceClickListener {
            logRecorder.clear()
            Toast.makeText(activity, "Collected logs cleared", Toast.LENGTH_SHORT).show()
            true
        }
    }
}

/** Packs the recorded logs into a zip and opens a share chooser for it. */
private fun DebugSettingsFragment.packAndShareLogs(sendPref: Preference) {
    // Disabled while packing so a second tap cannot start another pack; both outcomes re-enable
    // it.
    sendPref.isEnabled = false
    val originalSummary = sendPref.summary
    sendPref.summary = "Packing…"
    lifecycleScope.launch {
        logRecorder.packageForSharing()
            .onSuccess { zip ->
                sendPref.isEnabled = true
                val ctx = requireContext()
                sendPref.summary = "Last packed: ${zip.length() / 1024} KB zip, ${collectedSizeText()} of recorded logs"
                // The zip is shared as a FileProvider URI with a read grant so the receiving app
                // can open it.
                val uri = FileProvider.getUriForFile(ctx, ctx.getFileProviderAuthority(), zip)
                val send = Intent(Intent.ACTION_SEND).setType("application/zip")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .putExtra(Intent.EXTRA_SUBJECT, "Contoso logs — ${Build.MODEL}")
                    .putExtra(Intent.EXTRA_TEXT, logRecorder.deviceInfo())
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(send, "Send logs"))
            }
            .onFailure {
                sendPref.isEnabled = true
                // On failure the summary goes back to what it was before packing.
                sendPref.summary = originalSummary
                Toast.makeText(activity, "Could not pack logs: ${it.message}", Toast.LENGTH_LONG).show()
            }
    }
}

private fun DebugSettingsFragment.collectedSizeText(): String {
    val bytes = logRecorder.collectedSizeBytes()
    // Integer division truncates: 524288 bytes show as 512 KB, 1572864 bytes as 1 MB, and anything
    // under 1024 bytes as 0 KB.
    return if (bytes < 1024 * 1024) "${bytes / 1024} KB" else "${bytes / (1024 * 1024)} MB"
}
