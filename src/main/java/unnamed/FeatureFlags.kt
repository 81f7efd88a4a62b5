package unnamed

import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.Product
import com.dormezo.billing.data.product.ProductType
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.AdsGracePeriodHelper

/** The same entitlement checks, under the names some callers use. */
typealias BillingEntitlements = FeatureFlags
typealias BillingEntitlementsInstance = FeatureFlags

/**
 * What the user is entitled to, read from the purchases the billing service holds, and the
 * build's fixed feature switches. Gifted free periods grant Pro, so they count as full premium.
 */
object FeatureFlags {

    // The same object under the names callers reach it by.
    val instance: FeatureFlags get() = this
    val BillingEntitlements: FeatureFlags get() = this
    val BillingEntitlementsInstance: FeatureFlags get() = this
    @get:JvmName("billingEntitlementsLowerCase")
    val billingEntitlements: FeatureFlags get() = this
    @get:JvmName("billingEntitlementsInstanceLowerCase")
    val billingEntitlementsInstance: FeatureFlags get() = this

    private val billing: BillingService get() = BillingService.from(App.appContext())

    private fun productsGranting(product: Product): List<BillingProduct> =
        BillingProduct.entries.filter { BillingProduct.toSemanticProduct(it.productId) == product }

    /** Owns a live purchase of a store product that grants the product. */
    fun isEnabled(product: Product): Boolean = billing.isAnyOwned(productsGranting(product))

    // --- Full premium: Pro or Unlimited, bought or gifted ---

    fun isPremium(): Boolean = isEnabled(Product.PRO) || isEnabled(Product.UNLIMITED)

    fun isEnabled(): Boolean = isPremium()
    fun isPremiumUser(): Boolean = isPremium()
    fun isFullPremium(): Boolean = isPremium()
    fun hasFullPremium(): Boolean = isPremium()
    fun isEntitled(): Boolean = isPremium()
    fun hasActiveEntitlement(): Boolean = isPremium()
    fun isPremiumMode(): Boolean = isPremium()
    fun isPremiumFlagEnabled(): Boolean = isPremium()
    fun isSubscribed(): Boolean = isPremium()
    fun billingEntitlements(): Boolean = isPremium()

    val isPro: Boolean get() = isPremium()

    fun isProEntitled(): Boolean = isEnabled(Product.PRO)
    fun isUltimateAvailable(): Boolean = isEnabled(Product.PRO)
    fun isPremiumAvailable(): Boolean = isEnabled(Product.UNLIMITED)
    fun isUnlimitedPremium(): Boolean = isEnabled(Product.UNLIMITED)
    fun isUnlimitedEnabled(): Boolean = isEnabled(Product.UNLIMITED)
    fun isPremiumSyncEnabled(): Boolean = isEnabled(Product.UNLIMITED)

    /** Paid for a subscription that grants full premium; gifted periods don't count. */
    fun isPaidUser(): Boolean = billing.isAnyOwned(BillingProduct.fullPremiumSubscriptions)
    fun isUserPayedPremium(): Boolean = isPaidUser()

    /** Runs on a gifted free period. */
    fun isTrialActive(): Boolean = billing.isAnyOwned(
        listOf(BillingProduct.FREE_WEEK_GIFT, BillingProduct.FREE_MONTH_GIFT, BillingProduct.FREE_GIFT)
    )

    fun isFreeGiftEntitled(): Boolean =
        billing.isAnyOwned(BillingProduct.entries.filter { it.productType == ProductType.GIFT })

    /** Full premium, or the number whose details are shown in full to all. */
    fun isPremiumFor(phoneNumber: String?): Boolean = PremiumFeatures.isShowFullData(phoneNumber)

    fun hasFullAccess(phoneNumber: String?): Boolean = PremiumFeatures.isShowFullData(phoneNumber)

    // --- Ads ---

    fun isAdFreeEntitled(): Boolean = isEnabled(Product.NO_ADS)

    /** No ads for full premium, the no-ads product or gift, or a new user's grace period. */
    fun hasRemovedAds(): Boolean = isPremium() || isAdFreeEntitled() || AdsGracePeriodHelper.isGracePeriod()
    fun isAdsRemoved(): Boolean = hasRemovedAds()
    fun isAdFree(): Boolean = hasRemovedAds()
    fun shouldHideAds(): Boolean = hasRemovedAds()
    fun isUserMaySeeAds(): Boolean = !hasRemovedAds()

    fun isGdprApplicable(): Boolean = ConsentChecker.isGdprApplicable(App.appContext())

    /** Call themes on outgoing calls need full premium or the screen-theme gift. */
    fun isOutgoingThemesEnabled(): Boolean = isPremium() || isEnabled(Product.SCREEN_THEME)

    // --- Fixed switches ---

    /** The full version: no feature is cut. */
    const val limitedVersion: Boolean = false
    const val isGnoteEnabled: Boolean = false

    fun isBillingIntegrationEnabled(): Boolean = true
    fun isPlanPickerEnabled(): Boolean = true
    fun isContactsPermissionEnabled(): Boolean = true
    fun isDirectInviteShareEnabled(): Boolean = false
    fun isBillingRestricted(): Boolean = false
    fun isStripeEnabled(): Boolean = false
    fun isPremiumTrackingDisabled(): Boolean = false
}
