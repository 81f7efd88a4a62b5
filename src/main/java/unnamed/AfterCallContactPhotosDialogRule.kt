package unnamed

/**
 * Promo item fixed to the DIALOG_AFTER_CALL_CONTACT_PHOTOS type.
 */
class AfterCallContactPhotosDialogRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(PromotionType.DIALOG_AFTER_CALL_CONTACT_PHOTOS, frequencyRule, acceptanceRule, stateManager)
