package unnamed

import android.content.Context

/**
 * notGranted is always false here; notificationAccessNotGranted receives
 * NotificationAccess.isEnabled(context) unchanged.
 */
fun PermissionChecker.toSettings(context: Context) = CidCallerIdPermissionState(
    notGranted = false,
    hasPermission = isGranted(),
    allowed = isAllowed(),
    shouldShowRequestPermissionRationale = shouldShowRationale(),
    limited = isLimited(),
    denied = isDenied(),
    permanentlyDenied = isPermanentlyDenied(),
    notificationAccessNotGranted = NotificationAccess.isEnabled(context)
)
