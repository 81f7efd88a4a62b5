package unnamed

/**
 * Promo item fixed to the BANNER_CALL_HISTORY_TELEGRAM_SYNC type.
 */
class CallHistoryTelegramSyncBannerRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.BANNER_CALL_HISTORY_TELEGRAM_SYNC, frequencyRule, acceptanceRule, stateManager)
