/*
 * A promo item fixed to the premium-churned notification type, with caller-supplied rules and
 * state manager.
 */
package unnamed

class PremiumChurnedRule(frequencyRule: FrequencyRule, acceptanceRule: PromoRule, stateManager: PromoItem2) :
        PromoItem(PromotionType.NOTIFICATION_PREMIUM_CHURNED, frequencyRule, acceptanceRule, stateManager)
