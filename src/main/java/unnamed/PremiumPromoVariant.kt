/*
 * Ties each premium promo variant to the string it carries in analytics, its pre-purchase screen,
 * default title, body, call-to-action and image text resources, an image drawable name and a
 * notification type. The companion turns an analytics string back into a variant by scanning the
 * entries in declaration order and returns null when none matches. Only SPECIAL_OFFER sets
 * usesCampaignContent, and the other three keep the default of false.
 */
package unnamed

import androidx.annotation.StringRes
import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R

/**
 * Type-safe representation of the premium promo analytics variants.
 */
enum class PremiumPromoVariant(
    val analyticsValue: String,
    val prePurchaseScreen: PrePurchaseScreen,
    @StringRes val defaultTitleRes: Int,
    @StringRes val defaultBodyRes: Int,
    @StringRes val defaultCtaRes: Int,
    @StringRes val defaultImageTextRes: Int,
    val defaultImageDrawableName: String,
    val notificationType: NotificationType,
    val usesCampaignContent: Boolean = false
) {
    /**
     * Analytics values run "1" to "4" in declaration order, and each is distinct, so any string
     * maps to at most one variant.
     */
    NON_PREMIUM(
        analyticsValue = "1",
        prePurchaseScreen = PrePurchaseScreen.PREMIUM_PROMO_PUSH_NON_PREMIUM,
        defaultTitleRes = R.string.notification_promo_premium_upsell_title,
        defaultBodyRes = R.string.notification_promo_premium_upsell_body,
        defaultCtaRes = R.string.notification_promo_premium_upsell_cta,
        defaultImageTextRes = R.string.notification_promo_premium_upsell_image_text,
        defaultImageDrawableName = "promo_unlock_full_access",
        notificationType = NotificationType.CONTEXT_PROMO_PREMIUM_UPSELL
    ),
    /**
     * CHURNED and INCOMPLETE_PURCHASE share the drawable name "promo_discount", so the image name
     * alone cannot tell them apart.
     */
    CHURNED(
        analyticsValue = "2",
        prePurchaseScreen = PrePurchaseScreen.PREMIUM_PROMO_PUSH_CHURNED,
        defaultTitleRes = R.string.notification_promo_premium_churned_title,
        defaultBodyRes = R.string.notification_promo_premium_churned_body,
        defaultCtaRes = R.string.notification_promo_premium_churned_cta,
        defaultImageTextRes = R.string.notification_promo_premium_churned_image_text,
        defaultImageDrawableName = "promo_discount",
        notificationType = NotificationType.CONTEXT_PROMO_PREMIUM_CHURNED
    ),
    INCOMPLETE_PURCHASE(
        analyticsValue = "3",
        prePurchaseScreen = PrePurchaseScreen.PREMIUM_PROMO_PUSH_INCOMPLETE,
        defaultTitleRes = R.string.notification_promo_premium_incomplete_title,
        defaultBodyRes = R.string.notification_promo_premium_incomplete_body,
        defaultCtaRes = R.string.notification_promo_premium_incomplete_cta,
        defaultImageTextRes = R.string.notification_promo_premium_incomplete_image_text,
        defaultImageDrawableName = "promo_discount",
        notificationType = NotificationType.CONTEXT_PROMO_PREMIUM_INCOMPLETE
    ),
    /**
     * The only variant that passes usesCampaignContent = true.
     */
    SPECIAL_OFFER(
        analyticsValue = "4",
        prePurchaseScreen = PrePurchaseScreen.PREMIUM_PROMO_PUSH_SPECIAL_OFFER,
        defaultTitleRes = R.string.notification_promo_premium_special_offer_title,
        defaultBodyRes = R.string.notification_promo_premium_special_offer_body,
        defaultCtaRes = R.string.notification_promo_premium_special_offer_cta,
        defaultImageTextRes = R.string.notification_promo_premium_special_offer_image_text,
        defaultImageDrawableName = "ic_special_promotion",
        notificationType = NotificationType.CONTEXT_PROMO_PREMIUM_SPECIAL_OFFER,
        usesCampaignContent = true
    );

    companion object {
        /**
         * Matching is exact string equality, so "3" gives INCOMPLETE_PURCHASE, while "03", " 3" or
         * "5" give null. If two entries ever shared a value, the first declared would win.
         */
        fun findByAnalyticsValue(value: String): PremiumPromoVariant? = entries.find { it.analyticsValue == value }

        /** The variant whose analytics value is [value], as the notification's extra carries it. */
        fun from(value: String): PremiumPromoVariant? = findByAnalyticsValue(value)
    }
}
