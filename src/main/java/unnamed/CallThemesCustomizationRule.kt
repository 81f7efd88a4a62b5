/*
 * Defines the after-call call-themes-customization dialog promotion, handing its frequency rule,
 * acceptance rule and state manager unchanged to PromoItem.
 */
package unnamed

import kotlin.jvm.JvmField

class CallThemesCustomizationRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(
    type = PromotionType.DIALOG_AFTER_CALL_CALL_THEMES_CUSTOMIZATION,
    frequencyRule = frequencyRule,
    acceptanceRule = acceptanceRule,
    stateManager = stateManager
) {
}
