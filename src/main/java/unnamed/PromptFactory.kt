/*
 * Builds the PromoItem for a given PromotionType. create first derives three inputs from the type:
 * render frequency rules, acceptance states and a dialog renderer, the renderer being the only one
 * that needs the Context. A `when` then picks the concrete rule class for that type. Every branch
 * passes the same three values in the same order, so any rule class added here must accept that
 * constructor shape.
 */
package unnamed

import android.content.Context

/**
 * Factory for creating prompt instances for each [PromotionType].
 */
object PromptFactory {

    fun create(
        type: PromotionType,
        context: Context
    ): PromoItem {
        // Derived from the type alone. It is computed before the `when`, so it is built for every
        // type, including banners and notifications.
        val frequencyRules = FrequencyRuleFactory.createRenderRules(type)
        val acceptanceStates = AcceptanceRuleFactory.create(type)
        // The renderer is created for every type, not only DIALOG_ ones, and banner and
        // notification rules receive it as their third argument too.
        val dialogRenderer = DialogFactory.createPrompt(type, context)
        // The `when` is an expression with no else branch. It must cover every PromotionType, so a
        // new type does not compile until a branch is added here.
        return when (type) {
            // ============================================================================
            // DIALOG PROMPTS - type = DIALOG_
            // ============================================================================
            PromotionType.DIALOG_CALL_HISTORY_DEFAULT_DIALER -> {
                CallHistoryDialogRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_CALL_HISTORY_TELEGRAM_SYNC -> {
                TelegramSyncPromo(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_CALL_HISTORY_RATE_US -> {
                RateUsPromo(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_CALL_HISTORY_DIALER_SHORTCUT -> {
                CallHistoryDialerShortcutDialogRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_AFTER_CALL_DEFAULT_DIALER -> {
                AfterCallDefaultDialerDialogRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_INCOMING -> {
                // The WhatsApp incoming type uses CallHistoryDialogRule2, a different class from
                // the CallHistoryDialogRule used for the default-dialer call-history dialog.
                CallHistoryDialogRule2(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_AFTER_CALL -> {
                WhatsAppAfterCallNotificationAccessDialogRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_INCOMING -> {
                // The Telegram incoming and after-call types map to two separate classes, so
                // changing one does not affect the other.
                DialogCallHistoryVoipNotificationRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_AFTER_CALL -> {
                DialogCallHistoryVoipNotification(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_AFTER_CALL_FULL_CALLER_ID_COVERAGE -> {
                AfterCallFullCallerIdCoverageDialogRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_AFTER_CALL_FULL_SPAM_PROTECTION -> {
                AfterCallFullSpamProtectionDialogRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_AFTER_CALL_CALL_THEMES_CUSTOMIZATION -> {
                CallThemesCustomizationRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.DIALOG_AFTER_CALL_CONTACT_PHOTOS -> {
                AfterCallContactPhotosDialogRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            // ============================================================================
            // BANNER PROMPTS - type = BANNER_
            // ============================================================================
            PromotionType.BANNER_CALL_HISTORY_DEFAULT_DIALER -> {
                // Call-history banners start here. Each gets its own class, which is built from
                // the same three inputs as the dialogs.
                CallHistoryBannerRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.BANNER_CALL_HISTORY_TELEGRAM_SYNC -> {
                CallHistoryTelegramSyncBannerRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS -> {
                CallHistoryVoipNotificationAccessBannerRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.BANNER_CALL_HISTORY_UPGRADE_PRO -> {
                BannerCallHistoryUpgradeRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.BANNER_CALL_HISTORY_REMOVE_ADS -> {
                CallHistoryRemoveAdsBannerPromo(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.BANNER_CALL_HISTORY_CALL_THEMES -> {
                CallThemesBannerRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.BANNER_CALL_HISTORY_FREE_GIFT -> {
                CallHistoryGiftBannerRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.BANNER_CALL_HISTORY_ENABLE_SMS_FRAUD -> {
                CallHistorySmsFraudBanner(frequencyRules, acceptanceStates, dialogRenderer)
            }

            // ============================================================================
            // AFTER-CALL BANNER PROMPTS
            // ============================================================================
            PromotionType.BANNER_AFTER_CALL_DEFAULT_DIALER -> {
                // BANNER_AFTER_CALL_DEFAULT_DIALER is the only after-call banner type handled, and
                // it has its own class apart from the call-history default-dialer banner.
                DefaultDialerBannerPromo(frequencyRules, acceptanceStates, dialogRenderer)
            }

            // ============================================================================
            // NOTIFICATION PROMPTS - type = NOTIFICATION_
            // ============================================================================
            PromotionType.NOTIFICATION_DEFAULT_DIALER_FULL_CONTROL -> {
                // Notification types are built the same way as dialogs and banners.
                PromptRuleDefaultDialerFullControl(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION -> {
                SpamProtectionRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION_DISABLED -> {
                // The spam-protection-disabled notification uses a different class from the plain
                // spam-protection one above.
                DefaultDialerSpamProtectionRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.NOTIFICATION_VOIP_NOTIFICATION_ACCESS -> {
                VoipNotificationAccessNotificationRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.NOTIFICATION_TELEGRAM_SYNC -> {
                TelegramSyncNotificationRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.NOTIFICATION_PREMIUM_UPSELL -> {
                PremiumUpsellNotificationRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.NOTIFICATION_PREMIUM_CHURNED -> {
                // Each premium notification type (upsell, churned, incomplete purchase, special
                // offer) maps to its own class, with no shared fallback.
                PremiumChurnedRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.NOTIFICATION_PREMIUM_INCOMPLETE_PURCHASE -> {
                PremiumIncompletePurchaseNotificationRule(frequencyRules, acceptanceStates, dialogRenderer)
            }

            PromotionType.NOTIFICATION_PREMIUM_SPECIAL_OFFER -> {
                PremiumSpecialOfferRule(frequencyRules, acceptanceStates, dialogRenderer)
            }
        }
    }
}
