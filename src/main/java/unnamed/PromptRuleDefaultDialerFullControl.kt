/*
 * Binds the NOTIFICATION_DEFAULT_DIALER_FULL_CONTROL promotion type to the supplied frequency,
 * acceptance and state rules through PromoItem.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class PromptRuleDefaultDialerFullControl(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2,
) : PromoItem(
    PromotionType.NOTIFICATION_DEFAULT_DIALER_FULL_CONTROL,
    frequencyRule,
    acceptanceRule,
    stateManager
)
