/*
 * Picks a repeatable avatar background color by hashing the first usable identifying text into a
 * color array read once from resources. resolveDisplayName chooses that text, and pickColor maps
 * its hash onto the array.
 */
package unnamed

import android.content.Context
import androidx.annotation.ColorInt
import com.bralero.call.master.dial.contacts.R
import kotlin.math.abs

object ContactAvatarColors {
    @ColorInt
    fun pickColor(
        context: Context,
        displayName: String?,
        phoneNumber: String?,
        contactKey: String? = null,
        contactPhotoUrl: String? = null,
    ): Int {
        val baseText = resolveDisplayName(displayName, phoneNumber, contactKey, contactPhotoUrl)
        val colors = getColors(context)
        // For text hashing to -7 with five colors, abs gives 7 and 7 % 5 selects index 2.
        return colors[abs(baseText.hashCode()) % colors.size]
    }

    @Volatile
    private var colorCache: IntArray? = null

    /**
     * Concurrent first calls may each read the array; the last write to the cache is kept.
     */
    private fun getColors(context: Context): IntArray =
        colorCache ?: context.resources
            .getIntArray(R.array.com_dormezo_contacts_text_background_colors)
            .also { colorCache = it }

    fun resolveDisplayName(
        displayName: String?,
        phoneNumber: String?,
        contactKey: String?,
        contactPhotoUrl: String?,
    ): String {
        val trimmedName = displayName?.trim()?.takeIf { it.isNotEmpty() }
        if (trimmedName != null) return trimmedName

        // Keeps only digits, so "+1 (555) 010" gives "1555010"; a number with no digits falls
        // through to the contact key.
        val digitsOnly =
            phoneNumber
                ?.let { raw -> buildString(raw.length) { raw.forEach { if (it.isDigit()) append(it) } } }
                ?.takeIf { it.isNotEmpty() }
        if (digitsOnly != null) return digitsOnly

        val normalizedContactKey = contactKey?.takeIf { it.isNotEmpty() }
        if (normalizedContactKey != null) return normalizedContactKey

        return contactPhotoUrl ?: ""
    }
}
