/*
 * Decides whether the dialer promotion may be shown, using only remote config and the app's dialer
 * role status.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

@StabilityInferred(parameters = 0)
class DialerPromoTrigger : PromoRule() {


    /**
     * The promo is shown only if the feature is enabled and the app is neither role holder nor
     * default dialer.
     */
    override fun shouldShow(state: PromoState, triggerContext: TriggerContext, context: Context): Boolean {
        val isDefaultDialerFeatureEnabled = ConfigsRemoteFile.isDefaultDialerEnabled
        if(!isDefaultDialerFeatureEnabled) {
            return false
        }
        if (PermissionManager.isRoleHeld(context, RoleType.ROLE_DIALER)) { // the app already holds the dialer role
            return false
        }
        return DialerRoleHelper.isDefaultDialer(context).not()
    }
}
