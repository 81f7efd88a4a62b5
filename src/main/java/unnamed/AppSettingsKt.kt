package unnamed

import android.content.Context

/**
 * notGranted is always false here; notificationAccessNotGranted receives
 * the negation of NotificationAccess.isEnabled(context).
 */
fun PermissionChecker.toSettings(context: Context) = CidCallerIdPermissionState(
    notGranted = false,
    hasPermission = isGranted(),
    allowed = isAllowed(),
    shouldShowRequestPermissionRationale = shouldShowRationale(),
    limited = isLimited(),
    denied = isDenied(),
    permanentlyDenied = isPermanentlyDenied(),
    notificationAccessNotGranted = !NotificationAccess.isEnabled(context)
)
