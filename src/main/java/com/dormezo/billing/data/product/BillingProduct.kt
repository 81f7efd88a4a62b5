package com.dormezo.billing.data.product

import com.google.gson.annotations.SerializedName

/**
 * The store catalogue: every product id the app sells or grants, with its type and fixed billing
 * period. The V4 plans carry several base plans, so their period comes from the purchase.
 */
enum class BillingProduct(
    @JvmField val productId: String,
    val productType: ProductType,
    val subscriptionDetails: SubscriptionDetails?
) {
    SUBSCRIPTION_MONTH_2_DOLLARS("premium_services_subscription", ProductType.SUBSCRIPTION, SubscriptionDetails.MONTHLY),
    SUBSCRIPTION_MONTH_3_DOLLARS("com_dormezo_sub_monthly_3_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.MONTHLY),
    SUBSCRIPTION_MONTH_5_DOLLARS("com_dormezo_sub_monthly_5_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.MONTHLY),
    SUBSCRIPTION_ANNUAL_5_DOLLARS("com_dormezo_sub_annualy_5_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),
    SUBSCRIPTION_ANNUAL_7_DOLLARS("com_dormezo_annualy_7_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),
    SUBSCRIPTION_ANNUAL_10_DOLLARS("com_dormezo_annualy_10_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),
    SUBSCRIPTION_ANNUAL_15_DOLLARS("com_dormezo_annualy_15_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),
    SUBSCRIPTION_ANNUAL_20_DOLLARS("com_dormezo_sub_annualy_20_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),
    SUBSCRIPTION_ANNUAL_30_DOLLARS_UNLIMITED_PLAN("com_dormezo_sub_annualy_30_dollars", ProductType.SUBSCRIPTION, SubscriptionDetails.ANNUALLY),
    SUBSCRIPTION_PRO_V2("com_dormezo_pro_v2", ProductType.SUBSCRIPTION, null),
    SUBSCRIPTION_PRO_V4("com_dormezo_pro_v4", ProductType.SUBSCRIPTION, null),
    SUBSCRIPTION_UNLIMITED_V4("com_dormezo_unlimited_v4", ProductType.SUBSCRIPTION, null),
    NO_ADS("com_dormezo_no_ads", ProductType.SUBSCRIPTION, null),

    FREE_WEEK_GIFT("com_dormezo_gift_week_free", ProductType.GIFT, null),
    FREE_MONTH_GIFT("com_dormezo_gift_month_free", ProductType.GIFT, null),
    FREE_GIFT("com_dormezo_gift", ProductType.GIFT, null),

    TEST_SUBSCRIPTION("test_sub_product_id_android", ProductType.SUBSCRIPTION, SubscriptionDetails.MONTHLY),
    TEST_UNLIMITED_PLAN_SUBSCRIPTION("test_unlimited_sub_product_id_android", ProductType.SUBSCRIPTION, SubscriptionDetails.MONTHLY),

    GIFT_NO_ADS("com_dormezo_gift_no_ads", ProductType.GIFT, null),
    GIFT_AUTOMATIC_BACKUP("com_dormezo_gift_automatic_backup", ProductType.GIFT, null),
    GIFT_MERGE_DUPLICATES("com_dormezo_gift_merge_duplicates", ProductType.GIFT, null),
    GIFT_FULL_SCREEN_THEME("com_dormezo_gift_screen_theme", ProductType.GIFT, null);

    enum class SubscriptionDetails {
        WEEKLY, MONTHLY, ANNUALLY
    }

    /**
     * Stored as JSON in a purchase's data context; two contexts match when their phone numbers do.
     */
    data class PurchaseContext(
        @field:SerializedName("active_phone_number") val phoneNumber: String?
    )

    companion object {
        private val byProductId = entries.associateBy { it.productId }

        /** Subscriptions sold before the V2/V4 plans, shown under the Pro title. */
        val PRO_LEGACY_PRODUCT_IDS: Set<String> = setOf(
            SUBSCRIPTION_MONTH_2_DOLLARS, SUBSCRIPTION_MONTH_3_DOLLARS, SUBSCRIPTION_MONTH_5_DOLLARS,
            SUBSCRIPTION_ANNUAL_5_DOLLARS, SUBSCRIPTION_ANNUAL_7_DOLLARS, SUBSCRIPTION_ANNUAL_10_DOLLARS,
            SUBSCRIPTION_ANNUAL_15_DOLLARS, SUBSCRIPTION_ANNUAL_20_DOLLARS, TEST_SUBSCRIPTION
        ).mapTo(HashSet()) { it.productId }

        /** Unlimited subscriptions sold before the V4 plan. */
        val UNLIMITED_LEGACY_PRODUCT_IDS: Set<String> = setOf(
            SUBSCRIPTION_ANNUAL_30_DOLLARS_UNLIMITED_PLAN, TEST_UNLIMITED_PLAN_SUBSCRIPTION
        ).mapTo(HashSet()) { it.productId }

        /** Subscriptions whose product grants full premium (Pro or Unlimited). */
        val fullPremiumSubscriptions: List<BillingProduct> by lazy {
            entries.filter {
                it.productType == ProductType.SUBSCRIPTION && toSemanticProduct(it.productId)?.grantsFullPremium == true
            }
        }

        fun getByProductId(productId: String?): BillingProduct? = productId?.let { byProductId[it] }

        /**
         * Never null: an id outside the catalogue is shown as the current Pro plan.
         */
        fun from(productId: String?): BillingProduct = getByProductId(productId) ?: SUBSCRIPTION_PRO_V4

        /**
         * The catalogue id a store product id is reported under. The store sells the catalogue
         * ids themselves, so an id maps to itself.
         */
        fun mapToCanonicalProductId(productId: String): String = getByProductId(productId)?.productId ?: productId

        /**
         * What a product id grants, or null for an id outside the catalogue.
         */
        fun toSemanticProduct(productId: String?): Product? = when (getByProductId(productId)) {
            null -> null
            SUBSCRIPTION_ANNUAL_30_DOLLARS_UNLIMITED_PLAN, SUBSCRIPTION_UNLIMITED_V4, TEST_UNLIMITED_PLAN_SUBSCRIPTION -> Product.UNLIMITED
            NO_ADS, GIFT_NO_ADS -> Product.NO_ADS
            GIFT_AUTOMATIC_BACKUP -> Product.AUTOMATIC_BACKUP
            GIFT_MERGE_DUPLICATES -> Product.MERGE_DUPLICATES
            GIFT_FULL_SCREEN_THEME -> Product.SCREEN_THEME
            else -> Product.PRO
        }

        /** The product id a granted product is stored under. */
        fun canonicalProductId(product: Product): String = when (product) {
            Product.PRO -> SUBSCRIPTION_PRO_V4
            Product.UNLIMITED -> SUBSCRIPTION_UNLIMITED_V4
            Product.NO_ADS -> NO_ADS
            Product.AUTOMATIC_BACKUP -> GIFT_AUTOMATIC_BACKUP
            Product.MERGE_DUPLICATES -> GIFT_MERGE_DUPLICATES
            Product.SCREEN_THEME -> GIFT_FULL_SCREEN_THEME
        }.productId
    }
}
