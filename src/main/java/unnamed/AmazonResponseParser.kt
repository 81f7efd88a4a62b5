package unnamed

import com.dormezo.billing.data.product.Product

/**
 * Remembers the base plan a product was bought with, per billing period, so purchase history can
 * price it later. [PurchasedPlanStore] keeps it in preferences.
 */
interface AmazonResponseParser {
    fun savePlan(product: Product, billingPeriod: String?, basePlanId: String)
    fun getPlan(product: Product, billingPeriod: String?): String?
}

typealias PurchasedBasePlanStore = AmazonResponseParser

fun PurchasedBasePlanStore.basePlanIdFor(product: Product, billingPeriod: String?): String? = getPlan(product, billingPeriod)

fun PurchasedBasePlanStore.savePurchasedBasePlan(product: Product, billingPeriod: String?, basePlanId: String) =
    savePlan(product, billingPeriod, basePlanId)
