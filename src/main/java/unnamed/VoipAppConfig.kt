/*
 * Pairs a list of MIME types with a function that reads a phone number from a Cursor row.
 */
package unnamed

import android.database.Cursor

data class VoipAppConfig(
    val mimeTypes: List<String>,
    val phoneExtractor: (Cursor) -> String?
)
