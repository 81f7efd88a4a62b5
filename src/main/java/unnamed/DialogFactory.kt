/*
 * Turns a PromotionType into a freshly built promotion item for the given Context. It works as a
 * single exhaustive when expression with no else branch, so the code compiles only if every
 * PromotionType constant has a branch here. Nothing is cached, and the Context is the only input
 * passed to each item apart from the type itself. The DIALOG_, BANNER_ and NOTIFICATION_ prefixes
 * group the branches, and each group maps to its own item classes.
 */
package unnamed

import android.content.Context

/**
 * Creates the promotion item shown for a given [PromotionType].
 */
internal object DialogFactory {
    /**
     * Returns a new PromoItem2 on every call, so two calls with the same type never share an
     * instance. A caller that needs to keep state across calls must hold on to the returned object
     * itself.
     */
    fun createPrompt(
        type: PromotionType,
        context: Context,
    ): PromoItem2 = when (type) {
        // Dialog promotions: each DIALOG_ constant maps to its own class, except the four VoIP
        // notification-access variants further down.
        PromotionType.DIALOG_AFTER_CALL_CALL_THEMES_CUSTOMIZATION -> AfterCallCallThemesDialog(context)
        PromotionType.DIALOG_AFTER_CALL_CONTACT_PHOTOS -> DialogContactPhotoPromo(context)
        PromotionType.DIALOG_AFTER_CALL_DEFAULT_DIALER -> AfterCallPromoTrigger(context)
        PromotionType.DIALOG_AFTER_CALL_FULL_CALLER_ID_COVERAGE -> FullCallerIdPromoTrigger(
            context
        )
        PromotionType.DIALOG_AFTER_CALL_FULL_SPAM_PROTECTION -> AfterCallFullSpamProtectionDialog(
            context
        )
        PromotionType.DIALOG_CALL_HISTORY_DEFAULT_DIALER -> DialerPromoTracker(context)
        PromotionType.DIALOG_CALL_HISTORY_DIALER_SHORTCUT -> CallHistoryShortcutPromo(context)
        PromotionType.DIALOG_CALL_HISTORY_RATE_US -> CallRateUsDialog(context)
        PromotionType.DIALOG_CALL_HISTORY_TELEGRAM_SYNC -> CallHistoryPromo(context)
        // The four VoIP notification-access dialog types share one class and are the only branches
        // that also pass type. The difference between the incoming and after-call variants
        // therefore travels in that argument, not in the class.
        PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_INCOMING -> VoipNotificationPromoDialog(
            context,
            type
        )
        PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_AFTER_CALL -> VoipNotificationPromoDialog(
            context,
            type
        )
        PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_INCOMING -> VoipNotificationPromoDialog(
            context,
            type
        )
        PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_AFTER_CALL -> VoipNotificationPromoDialog(
            context,
            type
        )
        // Banner promotions: one dedicated class per BANNER_ constant, each built from the Context
        // alone.
        PromotionType.BANNER_AFTER_CALL_DEFAULT_DIALER -> AfterCallBannerTrigger(context)
        PromotionType.BANNER_CALL_HISTORY_DEFAULT_DIALER -> CallHistoryDialerPromo(context)
        PromotionType.BANNER_CALL_HISTORY_REMOVE_ADS -> CallHistoryRemoveAdsPromo(context)
        PromotionType.BANNER_CALL_HISTORY_UPGRADE_PRO -> CallHistoryUpgradeBannerPromo(context)
        PromotionType.BANNER_CALL_HISTORY_TELEGRAM_SYNC -> CallHistoryTelegramSyncBanner(context)
        PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS -> CallHistoryVoipNotificationAccessBanner(
            context
        )
        PromotionType.BANNER_CALL_HISTORY_CALL_THEMES -> CallThemesPromoBanner(context)
        PromotionType.BANNER_CALL_HISTORY_FREE_GIFT -> CallHistoryFreeGiftBanner(context)
        PromotionType.BANNER_CALL_HISTORY_ENABLE_SMS_FRAUD -> CallHistorySmsFraudBanner2(context)
        // Notification promotions: one dedicated class per NOTIFICATION_ constant, each built from
        // the Context alone.
        PromotionType.NOTIFICATION_DEFAULT_DIALER_FULL_CONTROL -> DefaultDialerFullControlNotification(context)
        PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION -> DefaultDialerSpamProtectionNotification(
            context
        )
        PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION_DISABLED -> DefaultDialerSpamProtectionDisabledNotification(
            context
        )
        PromotionType.NOTIFICATION_TELEGRAM_SYNC -> TelegramSyncPromoTrigger(context)
        PromotionType.NOTIFICATION_VOIP_NOTIFICATION_ACCESS -> VoipNotificationAccessPromo(context)
        PromotionType.NOTIFICATION_PREMIUM_UPSELL -> PremiumUpsellPromo(context)
        PromotionType.NOTIFICATION_PREMIUM_CHURNED -> PremiumChurnedTrigger(context)
        PromotionType.NOTIFICATION_PREMIUM_INCOMPLETE_PURCHASE -> PremiumIncompletePurchaseTrigger(context)
        PromotionType.NOTIFICATION_PREMIUM_SPECIAL_OFFER -> PremiumOfferNotificationTrigger(context)
    }
}
