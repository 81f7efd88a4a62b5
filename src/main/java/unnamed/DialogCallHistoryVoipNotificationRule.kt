/*
 * Promotion item that fixes its PromotionType to one constant and passes the three constructor
 * arguments to PromoItem unchanged.
 */
package unnamed

class DialogCallHistoryVoipNotificationRule(
  frequencyRule: FrequencyRule,
  acceptanceRule: PromoRule,
  stateManager: PromoItem2
) : PromoItem(
  type = PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_INCOMING,
  frequencyRule = frequencyRule,
  acceptanceRule = acceptanceRule,
  stateManager = stateManager
) {
}
