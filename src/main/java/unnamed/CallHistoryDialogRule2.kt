/*
 * Binds the given frequency rule, acceptance rule and state manager to one fixed promotion type in
 * PromoItem.
 */
package unnamed

class CallHistoryDialogRule2(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(
    type = PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_INCOMING,
    frequencyRule = frequencyRule,
    acceptanceRule = acceptanceRule,
    stateManager = stateManager
)
