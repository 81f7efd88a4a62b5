package unnamed

import android.content.Context
import android.content.Intent
import com.dormezo.billing.promotional_header.CampaignConfig
import com.dormezo.billing.promotional_header.PromotionalHeaderManager
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.promos.premium_push.PremiumPromoPushConfig
import com.dormezo.syncmeapp.R

/**
 * Resolves user-facing notification content (title, body, image, CTA)
 * for a [PremiumPromoVariant]. Merges the variant's strings/drawables with
 * any campaign override coming from [PromotionalHeaderManager].
 */
internal object PromoNotificationResolver {

    /**
     * Returns the [CampaignConfig] for [variant].
     *
     * Precedence:
     * 1. Explicit [campaignOverride] when supplied.
     * 2. For [PremiumPromoVariant.usesCampaignContent] variants the active
     *    special-offer campaign.
     * 3. Otherwise no campaign; the variant's own strings and drawables are used.
     */
    internal fun resolveCampaign(
        context: Context,
        variant: PremiumPromoVariant,
        campaignOverride: CampaignConfig?,
    ): CampaignConfig? {
        if (campaignOverride != null) return campaignOverride
        // Variants that don't use campaign content ignore the active campaign entirely.
        return if (variant.usesCampaignContent) {
            PromotionalHeaderManager.getActiveSpecialOfferCampaign(context)
        } else {
            null
        }
    }

    /**
     * Returns the billing intent for [variant]'s pre-purchase screen.
     */
    fun buildBillingIntent(context: Context, variant: PremiumPromoVariant): Intent {
        return BillingActivity.createIntent(
            context = context,
            prePurchaseScreen = variant.prePurchaseScreen,
        )
    }

    fun resolveBody(
        context: Context,
        variant: PremiumPromoVariant,
        campaignOverride: CampaignConfig?,
    ): String {
        val campaign = resolveCampaign(context, variant, campaignOverride)
        // A blank campaign body counts as missing. The string resource is the final fallback, so
        // the result is never null.
        return campaign?.notification?.body?.resolve()?.takeIf { it.isNotBlank() }
            ?: PremiumPromoPushConfig.getVariantBody(variant)
            ?: context.getString(variant.defaultBodyRes)
    }

    fun resolveCtaText(
        context: Context,
        variant: PremiumPromoVariant,
        campaignOverride: CampaignConfig?,
    ): String {
        val campaign = resolveCampaign(context, variant, campaignOverride)
        // The CTA has one more fallback than the body: the campaign's general ctaText comes before
        // the per-variant config.
        return campaign?.notification?.cta?.resolve()?.takeIf { it.isNotBlank() }
            ?: campaign?.ctaText?.resolve()?.takeIf { it.isNotBlank() }
            ?: PremiumPromoPushConfig.getVariantCta(variant)
            ?: context.getString(variant.defaultCtaRes)
    }

    fun resolveImageUrl(
        context: Context,
        variant: PremiumPromoVariant,
        campaignOverride: CampaignConfig?,
    ): String? {
        // Image URLs only come from a campaign. There is no per-variant fallback, so no campaign
        // means null.
        val campaign = resolveCampaign(context, variant, campaignOverride) ?: return null
        // Blank URLs on either field fall through, so a campaign with only blank URLs also yields
        // null.
        return campaign.notification?.imageUrl?.takeIf { it.isNotBlank() }
            ?: campaign.imageUrl.takeIf { it.isNotBlank() }
    }

    /**
     * Returns the drawable resource id to display above the notification body.
     *
     * Checks [PremiumPromoPushConfig.getVariantImageDrawable] first and falls back
     * to the variant's [PremiumPromoVariant.defaultImageDrawableName] if unset.
     */
    fun resolveImageRes(context: Context, variant: PremiumPromoVariant): Int {
        val drawableName = PremiumPromoPushConfig.getVariantImageDrawable(variant)
            ?: variant.defaultImageDrawableName
        // getIdentifier returns 0 for an unknown name. takeIf maps that to null so the bundled
        // drawable is used instead.
        val resId = context.resources.getIdentifier(
            drawableName, "drawable", context.packageName,
        ).takeIf { it != 0 }
        return resId ?: R.drawable.promo_notification_dialer_full_control
    }

    fun resolveImageText(context: Context, variant: PremiumPromoVariant): String {
        return context.getString(variant.defaultImageTextRes)
    }

    fun resolveTitle(
        context: Context,
        variant: PremiumPromoVariant,
        campaignOverride: CampaignConfig?,
    ): String {
        val campaign = resolveCampaign(context, variant, campaignOverride)
        // Same order as the CTA: notification title, campaign titleText, variant config, then the
        // string resource.
        return campaign?.notification?.title?.resolve()?.takeIf { it.isNotBlank() }
            ?: campaign?.titleText?.resolve()?.takeIf { it.isNotBlank() }
            ?: PremiumPromoPushConfig.getVariantTitle(variant)
            ?: context.getString(variant.defaultTitleRes)
    }
}
