/*
 * Callback run when the launcher reports that a requested pinned shortcut was created.
 */
package com.dormezo.activities.main_activity.shortcut

interface OnShortcutPinnedCallback {
    fun onShortcutPinned()
}
