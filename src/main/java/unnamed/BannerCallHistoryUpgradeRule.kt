/*
 * Promotion rule for the call-history banner upgrade offer, built only through PromoItem's
 * constructor with a fixed type.
 */
package unnamed

internal class BannerCallHistoryUpgradeRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: AcceptanceRule,
    stateManager: PromoItem2,
) : PromoItem(
    type = PromotionType.BANNER_CALL_HISTORY_UPGRADE_PRO,
    frequencyRule = frequencyRule,
    acceptanceRule = acceptanceRule,
    stateManager = stateManager
)
