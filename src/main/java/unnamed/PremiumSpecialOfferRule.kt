/*
 * Promo item bound to the premium special offer notification type, passing its rules straight
 * through.
 */
package unnamed

class PremiumSpecialOfferRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2,
) : PromoItem(
    PromotionType.NOTIFICATION_PREMIUM_SPECIAL_OFFER,
    frequencyRule,
    acceptanceRule,
    stateManager,
)
