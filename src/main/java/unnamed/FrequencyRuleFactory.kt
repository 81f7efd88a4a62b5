package unnamed

import com.dormezo.promos.premium_push.PremiumPromoPushConfig
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

/**
 * The [FrequencyRule] of each [PromotionType]: the two call-history banners that have their own
 * remote reshow settings use them, the premium pushes use [PremiumPromoPushConfig], and every other
 * type gets its default rule.
 */
internal object FrequencyRuleFactory {

    fun createRenderRules(type: PromotionType): FrequencyRule = when (type) {
        PromotionType.BANNER_CALL_HISTORY_TELEGRAM_SYNC -> reshowRule(
            initDelayDays = 0,
            firstReshowDays = ConfigsRemoteFile.getCallHistoryTelegramSyncBannerFirstReshowDays(),
            subsequentReshowDays = ConfigsRemoteFile.getCallHistoryTelegramSyncBannerSubsequentReshowDays(),
            subsequentReshowCount = ConfigsRemoteFile.getCallHistoryTelegramSyncBannerSubsequentReshowCount(),
        )
        PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS -> reshowRule(
            initDelayDays = ConfigsRemoteFile.getCallHistoryVoipAccessBannerInitDelayDays(),
            firstReshowDays = ConfigsRemoteFile.getCallHistoryVoipAccessBannerFirstReshowDays(),
            subsequentReshowDays = ConfigsRemoteFile.getCallHistoryVoipAccessBannerSubsequentReshowDays(),
            subsequentReshowCount = ConfigsRemoteFile.getCallHistoryVoipAccessBannerSubsequentReshowCount(),
        )
        PromotionType.NOTIFICATION_PREMIUM_SPECIAL_OFFER -> PremiumPromoPushConfig.buildSpecialOfferPromoSettings()
        else -> PremiumPromoPushConfig.buildPromoSettings(type)
    }

    /** First showing, one reshow after [firstReshowDays], then [subsequentReshowCount] more. */
    private fun reshowRule(
        initDelayDays: Int,
        firstReshowDays: Int,
        subsequentReshowDays: Int,
        subsequentReshowCount: Int,
    ) = FrequencyRule(
        initDelayDays = initDelayDays,
        daysBetween = listOf(0, firstReshowDays) + List(subsequentReshowCount) { subsequentReshowDays },
        maxImpressions = 2 + subsequentReshowCount,
    )
}
