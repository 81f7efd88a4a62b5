package unnamed

import android.content.Context
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

/**
 * Decides whether the "Default Dialer: Spam Protection Disabled" notification is shown.
 *
 * REQUIREMENTS TO SHOW:
 * 1. Default dialer feature enabled in remote config
 * 2. App WITHOUT ROLE_DIALER role and not the default dialer
 * 3. App was the default dialer before
 * 4. Lack Spam blocking capabilities: either no Caller Id role or
 *    missing critical permissions
 */
class DefaultDialerSpamProtectionRule2 : PromoRule() {

    override fun shouldShow(
        state: PromoState,
        triggerContext: TriggerContext,
        context: Context,
    ): Boolean {
        if (!ConfigsRemoteFile.isDefaultDialerEnabled) {
            return reject("default dialer feature is disabled in remote config")
        }

        if (PermissionManager.isRoleHeld(context, RoleType.ROLE_DIALER)) {
            return reject("app already holds ROLE_DIALER")
        }

        if (DialerRoleHelper.isDefaultDialer(context)) {
            return reject("app is already the default dialer")
        }

        val hasCallerIdSpamRole = PermissionManager.isRoleHeld(context, RoleType.ROLE_CALL_SCREENING)

        // Critical permissions needed for spam detection
        val haveCriticalPermissions = CallerIdModule.isSatisfied(context)

        // The check above has already rejected the default dialer, so this is false here and the
        // flag below equals wasDefaultDialer.
        val isDefaultDialer = DialerRoleHelper.isDefaultDialer(context)
        val wasDefaultDialer = PrefsStore.lastDefaultDialerRoleGranted
        val satisfiablePermissionsForDialerNotSatisfied = when {
            wasDefaultDialer
                && !isDefaultDialer
            -> true
            else -> false
        }

        // Example: the app was the default dialer and holds the screening role but lacks the
        // permissions, so the promo shows. With both the role and the permissions present, it does
        // not.
        val shouldShowPromo =
            satisfiablePermissionsForDialerNotSatisfied
                && (!hasCallerIdSpamRole || !haveCriticalPermissions)

        // The "app was default dialer before" label prints the combined flag, not the stored pref
        // alone.
        Logger.info(LogTag.PROMO, {
            "NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION_DISABLED " +
                "Eligibility rule: " +
                "app was default dialer before = $satisfiablePermissionsForDialerNotSatisfied, " +
                "has CallerId Spam role = $hasCallerIdSpamRole, " +
                "have critical permissions = $haveCriticalPermissions, " +
                "should shown = $shouldShowPromo"
        })
        return shouldShowPromo
    }
}
