/*
 * Declares phone-number normalization and formatting operations, with a companion that resolves
 * one implementation through ServiceLocator and caches it.
 */
package unnamed

import android.content.Context

interface PhoneNumberFormatter {
    fun normalize(phoneNumber: String): String
    fun formatNational(phoneNumber: String): String
    fun stripFormatting(phoneNumber: String): String
    fun formatForDisplay(context: Context, phoneNumber: String?): String?

    companion object Provider2 {

        @Volatile
        private var instance: PhoneNumberFormatter? = null

        @Synchronized
        fun getInstance(context: Context): PhoneNumberFormatter {
            // The first call stores the fetched config; later calls return the cached instance and
            // ignore the context passed in.
            return instance ?: ServiceLocator.get(context, LogProvider::class.java).config.also {
                instance = it
            }
        }
    }

}
