/*
 * Promo item for NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION; passes its rules and state manager
 * through unchanged.
 */
package unnamed

class SpamProtectionRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2,
) : PromoItem(
    PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION,
    frequencyRule,
    acceptanceRule,
    stateManager,
)
