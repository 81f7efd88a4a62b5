package unnamed

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.CheckBox
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.launchIo
import kotlin.system.exitProcess

private val appScope = ReusableAppScope.create()

private fun onBackendPreferenceChanged(
    context: Context,
    fragment: DebugSettingsFragment,
    preference: ListPreference,
    pref: Preference,
    newValue: Any?
): Boolean {
    // Any value that is not a String is rejected and nothing changes.
    val endpoint = newValue as? String ?: return false
    // Choosing the endpoint that is already selected opens no dialog.
    if (endpoint == ApiEndpoint.endpointOrDefault(context)) return false

    // Offer to also clear local data (purchases, sync state, caller ID cache).
    val checkPxSize = (16 * fragment.resources.displayMetrics.density).toInt()
    val optionClearData = CheckBox(fragment.requireContext()).apply {
        text = "Also wipe local data: purchases, sync state, caller ID cache"
        setPadding(checkPxSize, checkPxSize, checkPxSize, checkPxSize)
    }
    AlertDialog.Builder(fragment.requireContext())
        .setTitle("Switch backend?")
        .setMessage("The app will switch to\n$endpoint\n\nYour registration on the current backend will be cleared and the app will restart, so you will register again.")
        .setView(optionClearData)
        .setPositiveButton("Switch & restart") { _, _ ->
            switchBackend(context, endpoint, optionClearData.isChecked)
        }
        .setNegativeButton(android.R.string.cancel) { _, _ ->
            updateServerSummary(context, preference)
        }
        .setOnDismissListener {
            // Runs on every close, including after the positive button, so the list shows the
            // stored endpoint again rather than the tapped one.
            updateServerSummary(context, preference)
        }
        .show()
    // Always false, so the ListPreference never applies the value itself; the switch happens only
    // from the dialog's positive button.
    return false
}

fun DebugSettingsFragment.setupServerEndpointPreference() {
    // The application context outlives this fragment, which is gone by the time the switch
    // finishes and the app restarts.
    val context = requireContext().applicationContext
    val preference =
        findPreferenceByKeyRes(R.string.pref_debug__server_endpoint) as ListPreference

    // Not persisted under its own key; the selection is stored and read through ApiEndpoint.
    preference.setPersistent(false)
    // Each entry shows only the host, e.g. "Production (api.service.example)".
    preference.entries = arrayOf(
        "Production (" + hostOf("https://api.service.example/api") + ")",
        "Admin (" + hostOf("https://admin.service.example/api") + ")",
    )
    // Must stay in the same order as the entries above, since the two arrays are matched by index.
    preference.entryValues = arrayOf("https://api.service.example/api", "https://admin.service.example/api")
    updateServerSummary(context, preference)

    preference.setOnPreferenceChangeListener { pref, newValue ->
        onBackendPreferenceChanged(context, this, preference, pref, newValue)
    }
}

private fun updateServerSummary(context: Context, preference: ListPreference) {
    val selected = ApiEndpoint.endpointOrDefault(context)
    preference.value = selected
    // True when the selected endpoint is the one this process already uses; otherwise it applies
    // only after a restart.
    val isPinned = selected == ApiEndpoint.getEndpointUrl()
    preference.summary = buildString {
        append("Active: ").append(ApiEndpoint.getEndpointUrl())
        if (ApiEndpoint.isCustomEndpoint()) {
            append(" ⚠ NOT the flavor default (").append(ApiEndpoint.getDefaultEndpoint()).append(")")
        }
        if (!isPinned) append("\nSelected: ").append(selected).append(" — restart to apply")
        append("\nSwitching clears the registration and restarts the app.")
    }
}

/**
 * Persist [endpoint], clear the registration state (and the local data if [wipeLocalData] is set),
 * then restart the app from the main thread.
 */
private fun switchBackend(context: Context, endpoint: String, wipeLocalData: Boolean) {
    // Runs off the main thread. The endpoint is saved before the session is reset, and preferences
    // are committed before the restart kills the process.
    appScope.launchIo {
        ApiEndpoint.setEndpoint(context, endpoint)
        resetSession(context)
        if (wipeLocalData) clearLocalData(context)
        clearPreferences(context)
        ThreadUtils.runOnMainThread { restartApp(context) }
    }
}

/**
 * Clear the cached registration state (access token and registration flag).
 */
private fun resetSession(context: Context) {
    PrefsStore.setServerAccessToken(context, null)
    PrefsStore.isRegistered = false
}

/** Clear the sync state and the caller ID cache. */
private suspend fun clearLocalData(context: Context) {
    PrefsStore.lastSyncDate = null
    PrefsStore.hasSynced = false
    PrefsStore.isSkippedSync = false
    CallerIdDBManager.clearCacheAsync()
    onLocalDataCleared()
}

/** Hook run after the local data has been cleared; currently does nothing. */
private suspend fun onLocalDataCleared() {
}

/**
 * Last step before restart: commit the preference files so pending writes reach disk before the
 * process is killed.
 */
private fun clearPreferences(context: Context) {
    SharedPreferencesProvider.getPreferences(context).edit().commit()
    SessionPreferences.getPreferences(context).edit().commit()
}

/**
 * Relaunch the app via its launcher activity and kill the process.
 */
private fun restartApp(context: Context) {
    val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        ?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    if (launchIntent != null) {
        App.getInstance().startActivity(launchIntent)
    }
    // The process exits even when no launch intent was found.
    exitProcess(0)
}

/** Strip the scheme and path from a URL, leaving the host. */
private fun hostOf(url: String): String =
    url.removePrefix("https://").substringBefore('/')
