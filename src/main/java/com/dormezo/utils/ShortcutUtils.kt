/*
 * Helpers for pinning app shortcuts to the launcher and for checking whether one is already
 * pinned. createPinnedShortcut takes a ShortcutType, turns its resources into a ShortcutInfo and
 * asks the launcher to pin it. The existence check and the shortcut itself use the same ID string,
 * so a pinned shortcut is found again. After each request, the shortcut prompt config's
 * don't-ask-again flag is reset.
 */
package com.dormezo.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import androidx.core.content.ContextCompat
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ShortcutPromptConfig

object ShortcutUtils {

    const val TAG = "ShortcutPrefs"
    const val PREF_SHOW_SHORTCUT_PROPOSITION_COUNT = "prefShowShortcutPropositionCount"
    const val PREF_LAST_SHOWN_TIMESTAMP = "prefLastShownTimestamp"

    val shortcutRedisplayByShownTimePeriod = listOf(0, 3, 7, 7, 14)

    fun createPinnedShortcut(context: Context,
                             type: ShortcutType,
                             ignoreExistChecking: Boolean = false,
                             onShowDialogCallback: (() -> Unit)? = null) {
        val shortcutManager = ContextCompat.getSystemService(context, ShortcutManager::class.java)
        // Pinning requests exist only from API 26 (O), so older devices return silently.
        if (shortcutManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return

        // ignoreExistChecking lets callers request a pin even when the same ID is already pinned.
        if (!ignoreExistChecking && isPinnedShortcutExists(context, context.getString(type.shortcutId)))
            return

        if (!shortcutManager.isRequestPinShortcutSupported)
            return

        val pinShortcutInfo: ShortcutInfo = ShortcutInfo.Builder(context, context.getString(type.shortcutId))
                .setShortLabel(context.getString(type.shortcutShortLabel, context.getString(R.string.app_name)))
                .setLongLabel(context.getString(type.shortcutLongLabel))
                .setIcon(Icon.createWithResource(context, type.shortcutIcon))
                .setIntent(Intent(context, MainActivity::class.java).apply {
                    // ShortcutInfo requires the intent to have an action, so ACTION_VIEW is set
                    // before the extras are added.
                    action = Intent.ACTION_VIEW
                    type.enrichExtras?.invoke(this)
                })
                .build()

        // With a null callback intent, the result is never reported back, so the code cannot tell
        // whether the user accepted.
        shortcutManager.requestPinShortcut(pinShortcutInfo, null)
        // The callback runs right after the request is sent, not after the user decides.
        onShowDialogCallback?.invoke()
        ShortcutPromptConfig.setShownShortcutSuggestionDontAskAgain(false)
    }

    /**
     * Returns true when at least one activity handles MAIN with the HOME category, meaning a
     * launcher is installed.
     */
    fun hasHomeScreen(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val homeScreenList = context.packageManager.queryIntentActivities(intent, 0)
        return homeScreenList.isNotEmpty()
    }

    fun isPinnedShortcutExists(context: Context, shortcutId: String): Boolean {
        val shortcutManager = context.getSystemService(ShortcutManager::class.java)
        // getShortcuts with FLAG_MATCH_PINNED is used from API 30 (R); older versions read the
        // pinnedShortcuts list instead.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            shortcutManager.pinnedShortcuts.any { it.id == shortcutId }
        } else {
            shortcutManager.getShortcuts(ShortcutManager.FLAG_MATCH_PINNED).any { it.id == shortcutId }
        }
    }
}
