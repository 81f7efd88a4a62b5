package unnamed

/**
 * Promo item fixed to the BANNER_CALL_HISTORY_FREE_GIFT type.
 */
class CallHistoryGiftBannerRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.BANNER_CALL_HISTORY_FREE_GIFT, frequencyRule, acceptanceRule, stateManager)
