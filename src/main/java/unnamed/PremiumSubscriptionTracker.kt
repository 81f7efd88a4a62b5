package unnamed

import com.dormezo.billing.data.api.ServerPurchaseResponse
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider

/**
 * Tracks the premium subscription state and the premium promo flow.
 *
 * Three sets of state:
 *
 * 1. Churn time: [PrefsStore.setPremiumSubscriptionChurnedAt] is set when the active premium
 *    set goes from non-empty to empty, or when the only active premium purchases are canceled
 *    ones and no churn time is stored yet. Cleared when an active premium purchase is present
 *    and none of the active ones is canceled.
 *
 * 2. Promo timestamp: [PrefsStore.setPremiumPurchaseAbandonedAt] is set by
 *    [recordPromoTimestamp]. Cleared together with the churn time.
 *
 * 3. Promo pending variant: stored via [PrefsStore.setPremiumPromoPushPendingVariant] so a
 *    later purchase event can emit the `premium_promo_push_purchase_completed` event tagged
 *    with that variant. The pending variant is cleared on purchase.
 */
object PremiumSubscriptionTracker {

    /** Product IDs of all full premium subscriptions. Computed once on first access. */
    val premiumProductIds: Set<String> by lazy {
        BillingProduct.fullPremiumSubscriptions.map { it.productId }.toSet()
    }

    /**
     * Returns `true` if this response is a premium product that is active as of [now].
     *
     * An `expirationDate` of `0L` means the purchase never expires; otherwise it is active
     * only when `expirationDate > now`. Canceled subscriptions count as active until they
     * expire.
     */
    fun ServerPurchaseResponse.isActivePurchase(now: Long): Boolean {
        // Non-premium purchases never count as active, even if unexpired, so the churn logic sees
        // only premium state.
        if (productId !in premiumProductIds) return false
        // A purchase expiring exactly at now is already inactive, e.g. expirationDate 1000 with
        // now 1000 gives false.
        return expirationDate == 0L || expirationDate > now
    }

    /** Stores [variant] as the pending promo variant. */
    fun reportPromoVariant(variant: PromoPushType) {
        PrefsStore.premiumPromoPushPendingVariant = variant.analyticsValue
    }

    /** Stores the current time as the promo timestamp, unless premium tracking is disabled. */
    fun recordPromoTimestamp() {
        // When disabled, any stored promo timestamp is left as it was.
        if (FeatureFlags.isPremiumTrackingDisabled()) return
        PrefsStore.premiumPurchaseAbandonedAt = System.currentTimeMillis()
    }

    /**
     * Called whenever the active-purchase set may have changed.
     *
     * - If [current] has an active premium purchase and none of its active ones is canceled,
     *   the churn time, the promo timestamp and the pending variant are cleared.
     * - Otherwise, if [previous] had an active premium purchase and [current] has none, the
     *   churn time is set to now.
     * - Otherwise, if [current] has an active canceled premium purchase, the churn time is set
     *   to now unless one is already stored.
     */
    fun onPurchasesChanged(
        previous: List<ServerPurchaseResponse>,
        current: List<ServerPurchaseResponse>
    ) {
        // One server time judges both lists, but churn times below are stored from the device
        // clock.
        val now = ServerClock.getServerTimeMillis()
        val prevHadActive = previous.any { it.isActivePurchase(now) }
        val nowHasActive = current.any { it.isActivePurchase(now) }
        val nowHasCanceledActive = current.any {
            it.productId in premiumProductIds && it.isCanceled && it.isActivePurchase(now)
        }

        // This branch must run first; one canceled active purchase among several active ones
        // blocks clearing.
        if (nowHasActive && !nowHasCanceledActive) {
            PrefsStore.premiumSubscriptionChurnedAt = 0L
            PrefsStore.premiumPurchaseAbandonedAt = 0L
            PrefsStore.premiumPromoPushPendingVariant = null
            return
        }
        // Overwrites any stored churn time with now.
        if (prevHadActive && !nowHasActive) {
            // Was active, no longer has any.
            PrefsStore.premiumSubscriptionChurnedAt = System.currentTimeMillis()
            return
        }
        if (nowHasCanceledActive) {
            // Only the first canceled sighting sets the time, so repeated calls keep the earliest
            // churn time.
            if (PrefsStore.premiumSubscriptionChurnedAt == 0L) {
                PrefsStore.premiumSubscriptionChurnedAt = System.currentTimeMillis()
            }
        }
    }

    /**
     * Tracks the `premium_promo_push_purchase_completed` event for [productId] with the pending
     * promo variant, then clears that variant. Does nothing if no variant is pending.
     */
    fun trackPurchaseCompleted(analytics: Analytics, productId: String) {
        // Purchases made without a pending variant emit no event.
        val variant = PrefsStore.premiumPromoPushPendingVariant ?: return
        analytics.track(
            EventToProvider.premium_promo_push_purchase_completed,
            mapOf(
                "premium_variant" to variant,
                "product_id" to productId
            )
        )
        // Cleared after tracking so a later purchase cannot report the same variant twice.
        PrefsStore.premiumPromoPushPendingVariant = null
    }
}
