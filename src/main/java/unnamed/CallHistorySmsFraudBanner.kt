/*
 * Binds the BANNER_CALL_HISTORY_ENABLE_SMS_FRAUD promotion type to the given frequency rule,
 * acceptance rule and state manager, adding no behavior.
 */
package unnamed

class CallHistorySmsFraudBanner(
    frequencyRule: FrequencyRule,
    acceptanceRule: AcceptanceRule,
    stateManager: PromoItem2,
) : PromoItem(
    type = PromotionType.BANNER_CALL_HISTORY_ENABLE_SMS_FRAUD,
    frequencyRule = frequencyRule,
    acceptanceRule = acceptanceRule,
    stateManager = stateManager
)
