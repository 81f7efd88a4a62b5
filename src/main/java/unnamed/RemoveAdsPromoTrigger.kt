/*
 * Lets the remove-ads promo show only when remote config enables the free-gift banner and the user
 * is not premium, has not removed ads and is not subscribed. Promo state and context are not
 * consulted.
 */
package unnamed

import android.content.Context
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

class RemoveAdsPromoTrigger : AcceptanceRule() {

    override fun shouldShow(state: PromoState, triggerContext: TriggerContext, context: Context): Boolean {
        if (!ConfigsRemoteFile.isBannerFreeGiftEnabled) {
            return false
        }

        if (FeatureFlags.isPremium()) {
            return false
        }
        if (FeatureFlags.hasRemovedAds()) {
            return false
        }
        if (FeatureFlags.isSubscribed()) {
            return false
        }
        return true
    }
}
