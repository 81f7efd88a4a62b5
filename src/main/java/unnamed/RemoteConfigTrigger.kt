/*
 * Accepts the promo only when the remote SMS-fraud banner flag is on and the Gnote feature flag is
 * off, ignoring state and both contexts.
 */
package unnamed

import android.content.Context
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

class RemoteConfigTrigger : AcceptanceRule() {

    override fun shouldShow(state: PromoState, triggerContext: PromoContext, context: Context): Boolean {
        return ConfigsRemoteFile.isBannerEnableSmsFraudEnabled && !FeatureFlags.isGnoteEnabled
    }

}
