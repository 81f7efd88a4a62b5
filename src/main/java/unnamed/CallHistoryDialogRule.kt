/*
 * Ties the call-history default-dialer dialog promotion to the given frequency, acceptance and
 * state rules.
 */
package unnamed

class CallHistoryDialogRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2,
) : PromoItem(
    PromotionType.DIALOG_CALL_HISTORY_DEFAULT_DIALER,
    frequencyRule,
    acceptanceRule,
    stateManager
)
