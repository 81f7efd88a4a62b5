package unnamed

import android.content.Context
import javax.inject.Inject

/**
 * Answers the permission and role questions of the call handling code.
 */
class CheckPermissionUseCase @Inject constructor(private val context: Context) {

    fun hasPermission(permission: String): Boolean = PermissionManager.isPermissionGranted(context, permission)

    fun hasDialerRole(): Boolean = DialerRoleHelper.isDefaultDialer(context)
}
