/*
 * Allows the banner only while remote config enables the remove-ads banner and the user is neither
 * ad-free nor premium. It ignores the promo state, trigger context and Android context.
 */
package unnamed

import android.content.Context
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

class RemoteConfigAcceptanceRule : AcceptanceRule() {
    override fun shouldShow(
        state: PromoState,
        triggerContext: PromoContext,
        context: Context
    ): Boolean {
        if (!ConfigsRemoteFile.isBannerRemoveAdsEnabled) {
            return false
        }
        if (FeatureFlags.isAdFree()) {
            return false
        }

        return !FeatureFlags.isPremium()
    }
}
