/*
 * Key-value color storage: colors are written as Long and read back as nullable Color.
 */
package unnamed

import androidx.compose.ui.graphics.Color

interface ColorStore {
    fun putColor(key: String, color: Long)
    fun getColor(key: String): Color?
}
