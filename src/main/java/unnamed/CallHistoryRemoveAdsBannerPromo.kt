/*
 * Decides whether the call-history remove-ads banner may show. When the remote ad-free override
 * flag is set, it asks only the acceptance rule, using the stored promo state. Otherwise the base
 * promotion check decides.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

@StabilityInferred(parameters = 0)
class CallHistoryRemoveAdsBannerPromo(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2,
) : PromoItem(PromotionType.BANNER_CALL_HISTORY_REMOVE_ADS, frequencyRule, acceptanceRule, stateManager) {

    override fun isReadyToShow(
        promoTrigger: TriggerContext,
        context: Context,
    ): Boolean {
        val isAdFree = ConfigsRemoteFile.isAdFreeOverride
        // The else branch returns straight away, so the state is read only on the override path.
        val state = if (isAdFree) {
            stateManager.promoState
        } else {
            return super.isReadyToShow(promoTrigger, context)
        }
        return acceptanceRule.shouldShow(state, promoTrigger, context)
    }
}
