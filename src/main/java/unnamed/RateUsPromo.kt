/*
 * A promo item fixed to the call-history rate-us type. Its frequency rule, acceptance rule and
 * state manager are passed straight to PromoItem.
 */
package unnamed

class RateUsPromo(
    frequencyRule: FrequencyRule,
    acceptanceRule: AcceptanceRule,
    stateManager: PromoItem2
) : PromoItem(
    type = PromotionType.DIALOG_CALL_HISTORY_RATE_US,
    frequencyRule = frequencyRule,
    acceptanceRule = acceptanceRule,
    stateManager = stateManager
)
