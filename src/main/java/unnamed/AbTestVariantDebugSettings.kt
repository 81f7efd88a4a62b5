/*
 * Connects a debug list preference to a stored override for the notification-listener A/B test
 * variant. On setup, the list shows the saved override. Each new selection either removes or
 * writes that override key and confirms the change with a short toast.
 */
package unnamed

import android.widget.Toast
import androidx.core.content.edit
import androidx.preference.ListPreference
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.syncmeapp.R

fun DebugSettingsFragment.setupVariantPreference() {
    val variantPreference =
        findPreferenceByResId(R.string.pref_debug__notification_listener_ab_test_variant) as ListPreference
    val prefs = SharedPreferencesProvider.getPreferences(requireContext())

    val savedOverride = prefs.getString(
        "pref_notification_listener_ab_test_variant_debug_override",
        null
    )
    // A missing key and an empty stored string both show as the empty value, so "no override" has
    // a single representation in the list.
    variantPreference.value = savedOverride?.takeIf { it.isNotEmpty() } ?: ""

    variantPreference.setOnPreferenceChangeListener { _, newValue ->
        val value = newValue as String
        // An empty choice removes the key instead of storing "", so the key is either absent or
        // holds a non-empty variant.
        if (value.isEmpty()) {
            SharedPreferencesProvider.getPreferences(requireContext()).edit {
                remove("pref_notification_listener_ab_test_variant_debug_override")
            }
            Toast.makeText(
                activity,
                "Variant override cleared. Using remote config value.",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            SharedPreferencesProvider.getPreferences(requireContext()).edit {
                putString("pref_notification_listener_ab_test_variant_debug_override", value)
            }
            Toast.makeText(
                activity,
                "Variant override set to: $value",
                Toast.LENGTH_SHORT
            ).show()
        }
        // Returning true accepts the change, so the list preference also updates its own value.
        true
    }
}
