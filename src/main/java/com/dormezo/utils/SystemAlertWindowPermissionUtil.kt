package com.dormezo.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * The "display over other apps" (system alert window) permission that the caller ID overlay needs.
 */
object SystemAlertWindowPermissionUtil {

    @JvmStatic
    fun isSystemAlertPermissionGranted(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Opens the overlay permission screen for this app when the permission is missing; the result
     * comes back under [requestCode] to the fragment when given, else to the activity.
     * Returns true when the screen was opened, false when already granted or nothing could open.
     */
    @JvmStatic
    fun requestSystemAlertPermissionIfNeeded(activity: Activity?, fragment: Fragment?, requestCode: Int): Boolean {
        val context: Context = activity ?: fragment?.activity ?: return false
        if (isSystemAlertPermissionGranted(context)) return false
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        return try {
            if (fragment != null) fragment.startActivityForResult(intent, requestCode)
            else activity!!.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
