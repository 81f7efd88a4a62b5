package unnamed

/**
 * Promo item fixed to the NOTIFICATION_PREMIUM_INCOMPLETE_PURCHASE type.
 */
class PremiumIncompletePurchaseNotificationRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.NOTIFICATION_PREMIUM_INCOMPLETE_PURCHASE, frequencyRule, acceptanceRule, stateManager)
