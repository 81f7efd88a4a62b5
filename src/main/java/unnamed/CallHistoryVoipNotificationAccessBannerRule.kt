package unnamed

/**
 * Promo item fixed to the BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS type.
 */
class CallHistoryVoipNotificationAccessBannerRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS, frequencyRule, acceptanceRule, stateManager)
