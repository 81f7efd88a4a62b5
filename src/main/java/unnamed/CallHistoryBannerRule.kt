/*
 * A PromoItem fixed to the call-history default-dialer banner type, passing its three rules
 * through.
 */
package unnamed

class CallHistoryBannerRule constructor(
    frequencyRule: FrequencyRule,
    acceptanceRule: AcceptanceRule,
    stateManager: PromoItem2
) : PromoItem(
    PromotionType.BANNER_CALL_HISTORY_DEFAULT_DIALER,
    frequencyRule,
    acceptanceRule,
    stateManager
)
