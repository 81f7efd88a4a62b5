/*
 * Exposes the debug preferences XML resource id as a top-level value.
 */
package unnamed

import com.dormezo.syncmeapp.R

val debugPreferencesXml = R.xml.debug_preferences
