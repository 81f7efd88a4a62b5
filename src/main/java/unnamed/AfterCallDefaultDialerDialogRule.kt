package unnamed

/**
 * Promo item fixed to the DIALOG_AFTER_CALL_DEFAULT_DIALER type.
 */
class AfterCallDefaultDialerDialogRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.DIALOG_AFTER_CALL_DEFAULT_DIALER, frequencyRule, acceptanceRule, stateManager)
