/*
 * Contract for the shortcut prompt manager. It also receives bottom-sheet dismisses and pin
 * confirmations, and by default createPinnedShortcut checks for an existing pin and does not
 * listen for confirmation.
 */
package com.dormezo.activities.main_activity.shortcut

import androidx.appcompat.app.AppCompatActivity

import com.dormezo.activities.main_activity.AppLauncherIconBottomSheetDialog

interface IShortcutDialogManager : AppLauncherIconBottomSheetDialog.OnDismissWithoutDragListener, OnShortcutPinnedCallback {
    fun showShortcutDialog(activity: AppCompatActivity)
    fun createPinnedShortcut(type: ShortcutType, ignoreExistChecking: Boolean = false, listenPinned : Boolean = false, onShown : OnShortcutShownCallback? = null)
    fun isPinnedShortcutExists(shortcutId: String): Boolean
}
