/*
 * Lists the home-screen shortcuts the app can pin. Each entry holds resource IDs for its ID
 * string, labels and icon, plus an optional hook that adds extras to the shortcut's launch intent.
 */
package com.dormezo.utils

import android.content.Intent
import com.dormezo.syncmeapp.R

enum class ShortcutType(val shortcutId: Int,
                        val shortcutShortLabel: Int,
                        val shortcutLongLabel: Int,
                        val shortcutIcon: Int,
                        val enrichExtras: ((intent: Intent) -> Unit)? = null) {

    OPEN_CALL_HISTORY_SCREEN(
            shortcutId = R.string.history_shortcut_id,
            shortcutShortLabel = R.string.shortcut_short_label,
            shortcutLongLabel = R.string.shortcut_long_label,
            shortcutIcon = R.mipmap.ic_shortcut_call_history,
            enrichExtras = { intent ->
                intent.putExtra("last_selected_fragment", "HISTORY")
            }),

}
