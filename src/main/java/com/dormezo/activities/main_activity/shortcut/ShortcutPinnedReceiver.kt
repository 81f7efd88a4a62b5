/*
 * Broadcast receiver targeted by the PendingIntent that createPinnedShortcut passes when
 * listenPinned is true. For any non-null intent it calls the injected manager's onShortcutPinned.
 */
package com.dormezo.activities.main_activity.shortcut

import android.content.Context
import android.content.Intent

import com.dormezo.utils.Debug.Log.d
import com.dormezo.utils.getLogInfo

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

/**
 * Receives the callback when a pinned shortcut was created successfully.
 */
@AndroidEntryPoint
class ShortcutPinnedReceiver : Hilt_ShortcutPinnedReceiver() {

    companion object {
        private const val TAG = "ShortcutPinnedReceiver"
    }

    @Inject lateinit var shortcutDialogManager: IShortcutDialogManager

    override fun onReceive(context: Context?, intent: Intent?) {
        // The Hilt-generated base class injects shortcutDialogManager inside onReceive, so this
        // call must come before the field is used.
        super.onReceive(context, intent)
        d(TAG, "onReceive: shortcut pinned : ${intent?.getLogInfo()}")
        intent?.let {
            shortcutDialogManager.onShortcutPinned()
        }
    }
}
