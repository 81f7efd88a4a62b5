package unnamed

import android.content.Context
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

/**
 * Show condition check.
 *
 * Shows only when enabled in the remote config, the dialer role is not held,
 * enough calls have passed since the last show and the app is not the default dialer.
 */
class ShowConditionCheck : PromoRule() {

    override fun shouldShow(
        promoState: PromoState,
        triggerContext: TriggerContext,
        context: Context,
    ): Boolean {
        if (!ConfigsRemoteFile.isDefaultDialerEnabled) {
            return false
        }

        // Check if dialer role is already granted
        if (PermissionManager.isRoleHeld(context, RoleType.ROLE_DIALER)) {
            return false
        }

        // Check if enough calls have passed since last show
        val lastShownAtCallNumber = promoState.lastPromoCounter?.get() ?: 0
        // When call recording is supported, the interval is fixed at 2 and the remote setting is
        // ignored.
        val nth = if (SettingsStore.isCallRecordingSupported(App.INSTANCE))
                2
            else ConfigsRemoteFile.afterCallDialerBannerShowEveryNthCalls // show every N calls
        // Example: last shown at call 5 with nth 3. Call 7 gives a gap of 2 and is skipped, while
        // call 8 qualifies.
        if (triggerContext.totalCalls - lastShownAtCallNumber < nth) {
            return false
        }

        val isDefaultDialer = DialerRoleHelper.isDefaultDialer(context)

        return !isDefaultDialer
    }
}
