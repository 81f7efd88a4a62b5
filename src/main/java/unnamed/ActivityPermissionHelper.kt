/*
 * Wraps one activity to check whether a single runtime permission is granted and to request it.
 */
package unnamed

import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class ActivityPermissionHelper(private val activity: Activity) {
    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * The outcome arrives later in the activity's onRequestPermissionsResult, tagged with this
     * requestCode.
     */
    fun requestPermission(permission: String, requestCode: Int) {
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(permission),
            requestCode
        )
    }
}
