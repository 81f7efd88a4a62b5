/*
 * Reads ad-related flags from shared preferences on each property access, using boolean resource
 * defaults when a key is unset; isAlwaysEnabled ignores stored settings and returns true.
 */
package unnamed

import android.content.SharedPreferences
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R

object AdPreferences {
    private val app: App = App.getInstance()
    private val prefs: SharedPreferences = SharedPreferencesProvider.getPreferences(app)
    val isForceApplovinBanner: Boolean
        get() = prefs.getBoolean(
            app.getString(R.string.pref_force_applovin_banner),
            app.resources.getBoolean(
            R.bool.pref_force_applovin_banner__default))
    val isAlwaysEnabled: Boolean
        get() = true
    val isForceDefaultConfigs: Boolean
        get() = prefs.getBoolean(
            app.getString(R.string.pref_force_default_configs),
            app.resources.getBoolean(R.bool.pref_force_default_configs__default)
        )
}
