/*
 * Decides whether to show the default-dialer prompt: only when the remote toggle is on, the app is
 * neither role holder nor default dialer, and enough calls were made.
 */
package unnamed

import android.content.Context
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

class DialerPromptTrigger : PromoRule() {

    override fun shouldShow(
        state: PromoState,
        triggerContext: TriggerContext,
        context: Context,
    ): Boolean {
        // check dynamic toggle for default dialer
        if (!ConfigsRemoteFile.isDefaultDialerEnabled) return false
        if (PermissionManager.isRoleHeld(context, RoleType.ROLE_DIALER)) return false
        // Recording support lowers the bar from 10 calls to 2, so 5 calls pass with support and
        // fail without it.
        val threshold = if (SettingsStore.isCallRecordingSupported(App.INSTANCE)) 2 else 10
        if (triggerContext.totalCalls < threshold) return false
        if (DialerRoleHelper.isDefaultDialer(context)) return false
        return true
    }

    companion object
}
