package unnamed

import android.content.Context
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

/**
 * The acceptance rule of each [PromotionType]. The when has no else, so a new type needs a rule.
 */
internal object AcceptanceRuleFactory {

    fun create(type: PromotionType): PromoRule = when (type) {
        PromotionType.DIALOG_AFTER_CALL_DEFAULT_DIALER -> PromoTriggerRule()
        // The other after-call dialogs all lead to the default-dialer offer.
        PromotionType.DIALOG_AFTER_CALL_FULL_CALLER_ID_COVERAGE,
        PromotionType.DIALOG_AFTER_CALL_FULL_SPAM_PROTECTION,
        PromotionType.DIALOG_AFTER_CALL_CONTACT_PHOTOS -> DialerPromoTrigger()
        PromotionType.DIALOG_AFTER_CALL_CALL_THEMES_CUSTOMIZATION -> CustomThemeTrigger()

        PromotionType.DIALOG_CALL_HISTORY_DEFAULT_DIALER -> DialerPromptTrigger()
        PromotionType.DIALOG_CALL_HISTORY_TELEGRAM_SYNC -> TelegramPromoTrigger()
        PromotionType.DIALOG_CALL_HISTORY_RATE_US -> RejectingAcceptanceRule()
        PromotionType.DIALOG_CALL_HISTORY_DIALER_SHORTCUT -> ShortcutPromptTrigger()
        PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_INCOMING -> NotInstalledDialerRule()
        PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_AFTER_CALL -> PermissionTriggerCondition()
        PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_INCOMING -> TelegramInstalledTrigger2()
        PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_AFTER_CALL -> TelegramDialerPromoCondition()

        PromotionType.BANNER_AFTER_CALL_DEFAULT_DIALER -> ShowConditionCheck()
        PromotionType.BANNER_CALL_HISTORY_DEFAULT_DIALER -> CallCountTrigger()
        PromotionType.BANNER_CALL_HISTORY_TELEGRAM_SYNC -> TelegramInstalledTrigger()
        PromotionType.BANNER_CALL_HISTORY_UPGRADE_PRO -> UpgradeProBannerRule
        PromotionType.BANNER_CALL_HISTORY_REMOVE_ADS -> RemoteConfigAcceptanceRule()
        PromotionType.BANNER_CALL_HISTORY_CALL_THEMES -> CustomThemeTrigger()
        PromotionType.BANNER_CALL_HISTORY_FREE_GIFT -> RemoveAdsPromoTrigger()
        PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS -> NotificationsDisabledTrigger()
        PromotionType.BANNER_CALL_HISTORY_ENABLE_SMS_FRAUD -> RemoteConfigTrigger()

        PromotionType.NOTIFICATION_DEFAULT_DIALER_FULL_CONTROL -> DialerPromoTrigger()
        PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION -> DefaultDialerTrigger()
        PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION_DISABLED -> DefaultDialerSpamProtectionRule2()
        PromotionType.NOTIFICATION_VOIP_NOTIFICATION_ACCESS -> NotificationAccessPromo()
        PromotionType.NOTIFICATION_TELEGRAM_SYNC -> TelegramPromoTrigger()
        PromotionType.NOTIFICATION_PREMIUM_SPECIAL_OFFER -> PremiumPromoTrigger()
        PromotionType.NOTIFICATION_PREMIUM_CHURNED -> PremiumPromoPushEligibility(BillingService.from(App.INSTANCE))
        PromotionType.NOTIFICATION_PREMIUM_INCOMPLETE_PURCHASE -> IncompletePurchaseTrigger()
        PromotionType.NOTIFICATION_PREMIUM_UPSELL -> SyncPremiumPromoTrigger()
    }

    /** The upgrade banner: on in remote config and the user is not premium. */
    private object UpgradeProBannerRule : PromoRule() {
        override fun shouldShow(state: PromoState, triggerContext: TriggerContext, context: Context): Boolean =
            check(ConfigsRemoteFile.isBannerUpgradeProEnabled, "upgrade pro banner is disabled in remote config") &&
                check(!FeatureFlags.isPremium(), "user is premium")
    }
}
