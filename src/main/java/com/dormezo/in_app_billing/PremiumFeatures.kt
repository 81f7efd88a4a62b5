package com.dormezo.in_app_billing

import com.dormezo.helpers.PhoneNumberHelper
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.syncmeapp.config.categories.impl.ShortcutPromptConfig
import com.dormezo.utils.analytics.AdsGracePeriodHelper
import java.util.EnumSet
import kotlin.jvm.JvmStatic

object PremiumFeatures {
    @JvmStatic
    fun isReallyPurchased(): Boolean {
        // Counts only real subscription products. It excludes the free gift periods that
        // isFullPremium accepts.
        return InAppBillingManager.isAnyProductPurchased(App.getInstance(), ArrayList(InAppBillingManager.Product.getAllProductsByType(InAppBillingManager.ProductType.SUBSCRIPTION)))
    }

    fun hasAccessToAutomaticBackupFeature(): Boolean {
        // `or` is not short-circuit, so the purchase lookup runs even when isFullPremium() is
        // already true.
        return isFullPremium() or InAppBillingManager.isAnyProductPurchased(App.getInstance(), EnumSet.of(InAppBillingManager.Product.GIFT_AUTOMATIC_BACKUP))
    }

    fun hasAccessToMergeDuplicatesFeature(): Boolean {
        return isFullPremium() or InAppBillingManager.isAnyProductPurchased(App.getInstance(), EnumSet.of(InAppBillingManager.Product.GIFT_MERGE_DUPLICATES))
    }

    fun hasAccessToPremiumThemesFeature(): Boolean {
        return isFullPremium() or InAppBillingManager.isAnyProductPurchased(App.getInstance(), EnumSet.of(InAppBillingManager.Product.GIFT_FULL_SCREEN_THEME))
    }

    /**
     * @return true if any of the free gifts was ever granted
     */
    fun hasEverGrantedFreeGiftViaSms(): Boolean {
        // Uses isEverProductPurchased rather than isAnyProductPurchased, across all four SMS
        // gifts.
        return InAppBillingManager.isEverProductPurchased(App.getInstance(), EnumSet.of(
            InAppBillingManager.Product.GIFT_NO_ADS,
            InAppBillingManager.Product.GIFT_AUTOMATIC_BACKUP,
            InAppBillingManager.Product.GIFT_MERGE_DUPLICATES,
            InAppBillingManager.Product.GIFT_FULL_SCREEN_THEME
        ))
    }

    fun hasRemovedAds(): Boolean {
        // Ads count as removed for full premium, the no-ads gift, or the new-user grace period.
        // All three checks always run.
        return isFullPremium() or InAppBillingManager.isAnyProductPurchased(App.getInstance(), EnumSet.of(InAppBillingManager.Product.GIFT_NO_ADS)) or isAdsGracePeriodForNewUsers()
    }

    fun isAdsGracePeriodForNewUsers(): Boolean {
        return AdsGracePeriodHelper.isGracePeriod()
    }

    private fun getAvailableSubscriptions(): ArrayList<InAppBillingManager.Product> {
        val subscriptionProducts = InAppBillingManager.Product.getAllProductsByType(InAppBillingManager.ProductType.SUBSCRIPTION)
        val allProducts = ArrayList(subscriptionProducts)

        // gifted periods count as subscriptions too
        allProducts.add(InAppBillingManager.Product.FREE_WEEK_GIFT)
        allProducts.add(InAppBillingManager.Product.FREE_MONTH_GIFT)
        allProducts.add(InAppBillingManager.Product.FREE_GIFT)
        allProducts.add(InAppBillingManager.Product.FREE_DAILY_GIFT)
        return allProducts
    }

    fun isFullPremium(): Boolean {
        // True for any subscription or any gifted free period.
        return InAppBillingManager.isAnyProductPurchased(App.getInstance(), getAvailableSubscriptions())
    }

    fun isPremiumSyncAndUnlimitedPlanAllowedToBeShown(): Boolean {
        val asConfigsRemoteFile = ConfigsRemoteFile
        // The hidden flag wins outright. Otherwise a premium-only config limits display to full
        // premium users.
        return !asConfigsRemoteFile.isPremiumSyncAndUnlimitedPlanHidden()
            && (!asConfigsRemoteFile.isPremiumSyncAndUnlimitedPlanForPremiumUsersOnly() || isFullPremium())
    }

    fun isShowFullData(phoneNumber: String?): Boolean {
        // Null or empty gives false even for premium users.
        if (phoneNumber.isNullOrEmpty()) {
            return false
        }

        // Compared after getDigitsOnly, so formatting such as spaces or dashes does not block a
        // match.
        val justDigitsContactPhone = PhoneNumberHelper.getDigitsOnly(phoneNumber)
        return (justDigitsContactPhone == ShortcutPromptConfig.getFullDataPhoneNumber()) || isFullPremium()
    }

    fun isUnlimitedPremium(): Boolean {
        // Only this single annual product counts. Other subscriptions and gifts never do.
        val unlimited = arrayListOf(
            InAppBillingManager.Product.SUBSCRIPTION_ANNUAL_30_DOLLARS__UNLIMITED_PLAN
        )
        return InAppBillingManager.isAnyProductPurchased(App.getInstance(), unlimited)
    }
}
