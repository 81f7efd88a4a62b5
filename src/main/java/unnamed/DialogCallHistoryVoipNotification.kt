/*
 * Passes a fixed promotion type plus the given rules and state manager to PromoItem.
 */
package unnamed

class DialogCallHistoryVoipNotification(
    frequencyRule: FrequencyRule,
    acceptanceRule: AcceptanceRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_AFTER_CALL, frequencyRule, acceptanceRule, stateManager)
