package unnamed

import androidx.annotation.StringRes
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import com.dormezo.ab_testing.dormezo_server.ExperimentType
import com.dormezo.ab_testing.dormezo_server.ExperimentsManager
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.syncmeapp.R

/**
 * Fills a debug category's screen with read-only rows (title and value), replacing the rows of an
 * earlier bind.
 */
private fun DebugSettingsFragment.showInfoRows(@StringRes categoryKeyRes: Int, rows: List<Pair<String, String>>) {
    val group = findPreferenceById(categoryKeyRes) as? PreferenceGroup ?: return
    group.removeAll()
    rows.forEach { (title, value) ->
        group.addPreference(Preference(requireContext()).apply {
            this.title = title
            summary = value
            isPersistent = false
            isIconSpaceReserved = false
            layoutResource = R.layout.app_preference_layout
        })
    }
}

/** The server experiments this device takes part in, as loaded from storage. */
internal object ExperimentsDebugSettings {
    fun bindPreferences(fragment: DebugSettingsFragment) {
        fragment.showInfoRows(R.string.pref_debug__category_experiments, ExperimentType.entries.map { type ->
            val experiment = ExperimentsManager.getExperiment(type)
            type.experimentId to (experiment?.let { "variant ${it.variant?.variantId}, version ${it.version}, tag ${it.tag}" } ?: "not loaded")
        })
    }
}

/** What the last contacts sync did. */
internal object SyncDebugSettings {
    fun bindPreferences(fragment: DebugSettingsFragment) {
        fragment.showInfoRows(R.string.pref_debug__category_sync, listOf(
            "Completed manual syncs" to PrefsStore.numberOfSyncs.toString(),
            "Last sync" to PrefsStore.lastSyncDate.toString(),
            "Contacts on last sync" to PrefsStore.contactsAmountOnLastSync.toString(),
            "Matched contacts" to PrefsStore.matchedContactsAmount.toString(),
            "Synced contacts on last sync" to PrefsStore.syncedContactsAmountOnLastSync.toString(),
        ))
    }
}

/** Whether the app's own dialer holds the dialer and call-screening roles. */
internal object DialerDebugSettings {
    fun bindPreferences(fragment: DebugSettingsFragment) {
        val context = fragment.requireContext()
        fragment.showInfoRows(R.string.pref_debug__category_dialer, listOf(
            "Dialer role available" to DialerRoleHelper.isDialerRoleAvailable(context).toString(),
            "Default dialer" to DialerRoleHelper.isDefaultDialer(context).toString(),
            "Call screening role available" to DialerRoleHelper.isCallScreeningRoleAvailable(context).toString(),
        ))
    }
}
