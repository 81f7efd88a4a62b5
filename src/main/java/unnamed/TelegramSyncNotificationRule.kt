/*
 * Promo item fixed to the NOTIFICATION_TELEGRAM_SYNC type; it passes its three collaborators
 * unchanged to PromoItem.
 */
package unnamed

class TelegramSyncNotificationRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.NOTIFICATION_TELEGRAM_SYNC, frequencyRule, acceptanceRule, stateManager)
