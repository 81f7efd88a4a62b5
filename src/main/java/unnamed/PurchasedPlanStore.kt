/*
 * Remembers which base plan id was bought for a product and billing period. It keeps them in
 * private shared preferences, keyed by the product's server value and the period.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.dormezo.billing.data.product.Product
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PurchasedPlanStore @Inject constructor(
    private val context: Context
) : AmazonResponseParser {

    /**
     * Lazy, so the preferences file is opened only on first use.
     */
    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("com_dormezo_purchased_base_plans", Context.MODE_PRIVATE)
    }

    /**
     * apply writes in the background, and saving again for the same product and period overwrites
     * the earlier plan id.
     */
    override fun savePlan(product: Product, billingPeriod: String?, basePlanId: String) {
        preferences.edit().putString(buildKey(product, billingPeriod), basePlanId).apply()
    }

    override fun getPlan(product: Product, billingPeriod: String?): String? {
        return preferences.getString(buildKey(product, billingPeriod), null)
    }

    /**
     * A server value of "p" with a null period gives "p:", which is the same key as an empty
     * period.
     */
    private fun buildKey(product: Product, billingPeriod: String?): String =
        "${product.serverValue}:${billingPeriod.orEmpty()}"

    companion object
}
