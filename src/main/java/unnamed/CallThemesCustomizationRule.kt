package unnamed

import kotlin.jvm.JvmField

class CallThemesCustomizationRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(
    promotionType = PromotionType.DIALOG_AFTER_CALL_CALL_THEMES_CUSTOMIZATION,
    frequencyRule = frequencyRule,
    promoRule = acceptanceRule,
    promoItemStateManager = stateManager
) {
    /**
     * priority is exposed as a static Java field and takes the FLAGS value.
     */
    companion object {
        @JvmField
        val priority: Int = FLAGS
    }
}
