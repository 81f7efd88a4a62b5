package unnamed

/**
 * Promo item fixed to the DIALOG_AFTER_CALL_FULL_SPAM_PROTECTION type.
 */
class AfterCallFullSpamProtectionDialogRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.DIALOG_AFTER_CALL_FULL_SPAM_PROTECTION, frequencyRule, acceptanceRule, stateManager)
