/*
 * A promo for the Telegram call-history sync dialog. It adds its own gating on top of the
 * PromoItem check, comparing the last completed sync time from PrefsStore with the promo state's
 * last-shown timestamp.
 */
package unnamed

import android.content.Context
import com.dormezo.general.enums.social_networks.SocialNetworkType
import kotlin.jvm.JvmField

class TelegramSyncPromo(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(
    PromotionType.DIALOG_CALL_HISTORY_TELEGRAM_SYNC,
    frequencyRule,
    acceptanceRule,
    stateManager
) {


    override fun isReadyToShow(promoTrigger: TriggerContext, context: Context): Boolean {
        // When the base check passes, the promo shows only if Telegram is inactive and the
        // rules below pass.
        if (super.isReadyToShow(promoTrigger, context)) {
            val state = stateManager.promoState

            val lastSyncCompletedAt = PrefsStore.lastSyncCompletedAt
            val lastPromoShownAt = state.timestamp.get()

            // && short-circuits, so the acceptance and frequency rules run only after the network
            // and time checks pass. Example: a sync at 500 and a promo shown at 700 give false. A
            // later sync at 900 makes the promo eligible again.
            val isReadyToShow = !SocialNetworkManagers.isNetworkActive(SocialNetworkType.TELEGRAM) &&
                lastSyncCompletedAt > 0L &&
                lastSyncCompletedAt > lastPromoShownAt &&
                acceptanceRule.shouldShow(state, promoTrigger, context) &&
                frequencyRule.canShow(state)

            return isReadyToShow
        }
        return false
    }
}
