/*
 * Binds the promotion for the disabled default-dialer spam protection notification to the given
 * frequency, acceptance and state rules.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class DefaultDialerSpamProtectionRule(
    frequencyRule: FrequencyRule,
    acceptanceRule: PromoRule,
    stateManager: PromoItem2
) : PromoItem(
    PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION_DISABLED,
    frequencyRule,
    acceptanceRule,
    stateManager,
)
