/*
 * Promo rule that decides whether to show a default-dialer prompt. Checks run in order and the
 * first failing one rejects with a reason. The remote flag must be on, the dialer role must not be
 * held, the call-screening role must be held, and the app must not currently be the default
 * dialer. Only then does the stored last-granted flag decide.
 */
package unnamed

import android.content.Context
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

internal class DefaultDialerTrigger() : PromoRule() {

    override fun shouldShow(
        state: PromoState,
        triggerContext: PromoContext,
        context: Context
    ): Boolean {

        if (!ConfigsRemoteFile.isDefaultDialerEnabled) {
            return reject("default dialer feature is disabled in remote config")
        }

        val roleHelper = PermissionManager
        if (roleHelper.isRoleHeld(context, RoleType.ROLE_DIALER)) {
            return reject("app already holds ROLE_DIALER")
        }

        if (!roleHelper.isRoleHeld(context, RoleType.ROLE_CALL_SCREENING)) {
            return reject("app does not hold ROLE_CALL_SCREENING")
        }

        val dialerRoleHelper = DialerRoleHelper
        if (dialerRoleHelper.isDefaultDialer(context)) {
            return reject("app is already the default dialer")
        }

        // Show only if the app was the default dialer before but isn't anymore
        val isDefaultDialer = dialerRoleHelper.isDefaultDialer(context)
        // For example, a stored flag of true while the app is not the default dialer gives
        // shouldShow true, and a stored flag of false gives false.
        val wasDefaultBefore = PrefsStore.lastDefaultDialerRoleGranted
        val shouldShow = wasDefaultBefore && !isDefaultDialer

        return check(
            shouldShow,
            "app was never the default dialer before " +
                "(wasDefaultBefore = $wasDefaultBefore, isDefaultNow = $isDefaultDialer)"
        )
    }
}
