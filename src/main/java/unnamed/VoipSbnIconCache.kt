package unnamed

import android.graphics.Bitmap

/**
 * Contact photos taken from VoIP call notifications, keyed by the messenger's package and the
 * caller's phone number.
 */
interface VoipSbnIconCache {

    suspend fun loadIcon(pkg: String, phone: String): Bitmap?

    suspend fun saveIcon(pkg: String, phone: String, value: Bitmap)

    suspend fun removeIcon(pkg: String, phone: String)
}
