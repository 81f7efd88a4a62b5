/*
 * Enum of pinnable shortcuts. Each constant bundles resource ids for the shortcut id, labels and
 * icon, plus an optional hook that adds extras to the launch intent built in createPinnedShortcut.
 */
package com.dormezo.activities.main_activity.shortcut

import android.content.Intent

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.dormezo.syncmeapp.R

enum class ShortcutType(@StringRes val shortcutId: Int, @StringRes val shortcutShortLabel: Int, @StringRes val shortcutLongLabel: Int, @DrawableRes val shortcutIcon: Int, val enrichExtras: ((Intent)->Unit)? = null) {
  OPEN_CALL_HISTORY_SCREEN(R.string.history_shortcut_id, R.string.shortcut_short_label, R.string.shortcut_long_label, R.mipmap.ic_shortcut_call_history, { intent ->
    intent.putExtra("last_selected_fragment", "HISTORY")
  })
}
