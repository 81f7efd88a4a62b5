package unnamed

/**
 * Promo item fixed to the DIALOG_AFTER_CALL_FULL_CALLER_ID_COVERAGE type.
 */
class AfterCallFullCallerIdCoverageDialogRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.DIALOG_AFTER_CALL_FULL_CALLER_ID_COVERAGE, frequencyRule, acceptanceRule, stateManager)
