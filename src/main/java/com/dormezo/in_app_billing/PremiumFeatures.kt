/*
 * Answers entitlement questions by asking BillingService, obtained from the App instance on every
 * call, whether given BillingProduct sets are owned. It keeps no state of its own. Most feature
 * checks combine isFullPremium, which accepts any subscription or any of three gift products, with
 * one per-feature gift. Ad removal also passes during the new-user grace period, and display
 * checks mix in remote config values.
 */
package com.dormezo.in_app_billing

import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.ProductType
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.syncmeapp.config.categories.impl.ShortcutPromptConfig
import com.dormezo.utils.analytics.AdsGracePeriodHelper
import java.util.EnumSet
import kotlin.jvm.JvmStatic
import unnamed.BillingService
import unnamed.digitsOnly

object PremiumFeatures {
    @JvmStatic
    fun isReallyPurchased(): Boolean {
        // Counts only SUBSCRIPTION-type products, so the gifts accepted by isFullPremium do not
        // make this true.
        return BillingService.from(App.getInstance()).isAnyOwned(BillingProduct.entries.filter { it.productType == ProductType.SUBSCRIPTION })
    }

    fun hasAccessToAutomaticBackupFeature(): Boolean {
        // The infix or does not short-circuit, so the gift ownership query runs even when
        // isFullPremium is already true.
        return isFullPremium() or BillingService.from(App.getInstance()).isAnyOwned(EnumSet.of(BillingProduct.GIFT_AUTOMATIC_BACKUP))
    }

    fun hasAccessToMergeDuplicatesFeature(): Boolean {
        return isFullPremium() or BillingService.from(App.getInstance()).isAnyOwned(EnumSet.of(BillingProduct.GIFT_MERGE_DUPLICATES))
    }

    fun hasAccessToPremiumThemesFeature(): Boolean {
        return isFullPremium() or BillingService.from(App.getInstance()).isAnyOwned(EnumSet.of(BillingProduct.GIFT_FULL_SCREEN_THEME))
    }

    /**
     * @return true if any of the free gifts was ever granted
     */
    fun hasEverGrantedFreeGiftViaSms(): Boolean {
        // isAllOwned returns true only when all four gifts are owned. For example, owning just
        // GIFT_NO_ADS gives false.
        return BillingService.from(App.getInstance()).isAllOwned(EnumSet.of(
            BillingProduct.GIFT_NO_ADS,
            BillingProduct.GIFT_AUTOMATIC_BACKUP,
            BillingProduct.GIFT_MERGE_DUPLICATES,
            BillingProduct.GIFT_FULL_SCREEN_THEME
        ))
    }

    fun hasRemovedAds(): Boolean {
        // All three conditions are always evaluated, and any one of them is enough to hide ads.
        return isFullPremium() or BillingService.from(App.getInstance()).isAnyOwned(EnumSet.of(BillingProduct.GIFT_NO_ADS)) or isAdsGracePeriodForNewUsers()
    }

    fun isAdsGracePeriodForNewUsers(): Boolean {
        return AdsGracePeriodHelper.isGracePeriod()
    }

    private fun getAvailableSubscriptions(): ArrayList<BillingProduct> {
        val subscriptionProducts = BillingProduct.entries.filter { it.productType == ProductType.SUBSCRIPTION }
        // The result of filter is a read-only List, so it is copied into an ArrayList to allow the
        // gift products to be appended.
        val allProducts = ArrayList(subscriptionProducts)

        // gifted periods count as subscriptions too; the daily gift is granted as the Pro product
        allProducts.add(BillingProduct.FREE_WEEK_GIFT)
        allProducts.add(BillingProduct.FREE_MONTH_GIFT)
        allProducts.add(BillingProduct.FREE_GIFT)
        return allProducts
    }

    fun isFullPremium(): Boolean {
        return BillingService.from(App.getInstance()).isAnyOwned(getAvailableSubscriptions())
    }

    fun isPremiumSyncAndUnlimitedPlanAllowedToBeShown(): Boolean {
        val asConfigsRemoteFile = ConfigsRemoteFile
        // Example: with isHidePremiumSyncV2 false and isHidePremiumSyncForNonPremium true, a
        // non-premium user gets false and a premium user gets true. If isHidePremiumSyncV2 is
        // true, everyone gets false.
        return !asConfigsRemoteFile.isHidePremiumSyncV2
            && (!asConfigsRemoteFile.isHidePremiumSyncForNonPremium || isFullPremium())
    }

    fun isShowFullData(phoneNumber: String?): Boolean {
        // A null or empty number returns false even for full premium users.
        if (phoneNumber.isNullOrEmpty()) {
            return false
        }

        val justDigitsContactPhone = phoneNumber.digitsOnly()
        // The digitsOnly form must exactly equal the configured full-data number. Otherwise
        // premium status decides.
        return (justDigitsContactPhone == ShortcutPromptConfig.getFullDataPhoneNumber()) || isFullPremium()
    }

    fun isUnlimitedPremium(): Boolean {
        // Only the Unlimited plan counts. Other subscriptions and gifts never do.
        val unlimited = arrayListOf(
            BillingProduct.SUBSCRIPTION_ANNUAL_30_DOLLARS_UNLIMITED_PLAN
        )
        return BillingService.from(App.getInstance()).isAnyOwned(unlimited)
    }
}
