package unnamed

/**
 * Promo item fixed to the NOTIFICATION_VOIP_NOTIFICATION_ACCESS type.
 */
class VoipNotificationAccessNotificationRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.NOTIFICATION_VOIP_NOTIFICATION_ACCESS, frequencyRule, acceptanceRule, stateManager)
