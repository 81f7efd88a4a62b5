package unnamed

/** The caller ID's permission state, as [PermissionChecker] reports it (see [toSettings]). */
data class CidCallerIdPermissionState(
    val notGranted: Boolean,
    val hasPermission: Boolean,
    val allowed: Boolean,
    val shouldShowRequestPermissionRationale: Boolean,
    val limited: Boolean,
    val denied: Boolean,
    val permanentlyDenied: Boolean,
    val notificationAccessNotGranted: Boolean,
)
