/*
 * Exposes the sync preferences XML resource ID for shared use.
 */
package unnamed

import com.dormezo.syncmeapp.R

object PreferencesResource {
    val syncPreferencesXml = R.xml.sync_preferences
}
