/*
 * Fixes the after-call default-dialer banner type onto a generic promo item.
 */
package unnamed

class DefaultDialerBannerPromo(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.BANNER_AFTER_CALL_DEFAULT_DIALER, frequencyRule, acceptanceRule, stateManager)
