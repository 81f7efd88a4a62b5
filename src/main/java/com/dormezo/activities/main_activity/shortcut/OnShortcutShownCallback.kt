/*
 * Single-method callback that createPinnedShortcut invokes right after sending the pin request.
 */
package com.dormezo.activities.main_activity.shortcut

fun interface OnShortcutShownCallback {
    fun onDialogShown()
}
