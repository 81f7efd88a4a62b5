package unnamed

/**
 * Promo item fixed to the DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_AFTER_CALL type.
 */
class WhatsAppAfterCallNotificationAccessDialogRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_AFTER_CALL, frequencyRule, acceptanceRule, stateManager)
