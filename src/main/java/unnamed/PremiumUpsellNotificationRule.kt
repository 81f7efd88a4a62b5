/*
 * Promotion rule binding the premium upsell notification type to its given rules.
 */
package unnamed

class PremiumUpsellNotificationRule(
  frequencyRule: FrequencyRule,
  acceptanceRule: PromoRule,
  stateManager: PromoItem2
) : PromoItem(
  PromotionType.NOTIFICATION_PREMIUM_UPSELL,
  frequencyRule,
  acceptanceRule,
  stateManager
)
