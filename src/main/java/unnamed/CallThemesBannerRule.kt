/*
 * Ties the given rules to the call-themes banner promotion type.
 */
package unnamed

public class CallThemesBannerRule(
  frequencyRule: FrequencyRule,
  acceptanceRule: PromoRule,
  stateManager: PromoItem2,
) : PromoItem(PromotionType.BANNER_CALL_HISTORY_CALL_THEMES, frequencyRule, acceptanceRule,
    stateManager)
