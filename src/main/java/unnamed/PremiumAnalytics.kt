/*
 * Turns paywall funnel calls and server entitlement snapshots into analytics events. Every event
 * except the two feature-usage events goes through trackEvent, which flattens a Plan, a Screen,
 * the device country and extra pairs into one property map, logs it and passes it to
 * analytics.track. trackPurchaseChanges builds the lifecycle path: it filters both purchase lists
 * into maps of unexpired purchases by product, then runs tier, per-product activation and trial
 * diffs in that order. State shared across calls comes from PrefsStore: the baseline flag and the
 * churn timestamp. The companion builds Plan values either from store offers (buildPlan) or from
 * server purchases (toPlan).
 */
package unnamed

import android.content.Context

import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.billing.data.api.ServerPurchaseResponse
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.PlatformType
import com.dormezo.billing.data.product.Product
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Emits premium funnel and entitlement lifecycle events via [Analytics].
 */
@Singleton
class PremiumAnalytics @Inject constructor(
    private val analytics: Analytics,
) {

    //region Public tracking API

    /** CTA interaction (e.g. subscribe, dismiss paywall). */
    fun trackCtaClicked(plan: Plan?, screen: Screen, cta: String) {
        // The cta pair is applied after the plan and screen fields, so it would override any key
        // of the same name.
        trackEvent(EventToProvider.premium_cta_clicked, plan, screen, "cta" to cta)
    }

    /**
     * Diffs the previous and fresh entitlement snapshots and fires tier, activation and trial
     * events. The first snapshot is only recorded as a silent baseline, so already-owned
     * entitlements never fire activation or reactivation events.
     */
    fun trackPurchaseChanges(
        previous: List<ServerPurchaseResponse>,
        current: List<ServerPurchaseResponse>,
        now: Long,
    ) {
        // The flag is set before returning, so only the very first call is skipped; every later
        // call diffs previous against current.
        if (!PrefsStore.premiumLifecycleBaselineSet) {
            PrefsStore.premiumLifecycleBaselineSet = true
            Logger.log { describeBaseline(current) }
            return
        }

        // now is compared directly with each expirationDate, so both must use the same unit; an
        // expirationDate of 0 counts as never expiring.
        val prevActive = buildActiveMap(previous, now)
        val newActive = buildActiveMap(current, now)

        // One call can emit several events for the same purchase. For example, a new trial of a
        // full-premium product fires subscription_activated here and then trial_started below.
        trackSubscriptionTier(prevActive, newActive)
        trackSubscriptionActivationChanges(prevActive, newActive)
        trackTrialChanges(prevActive, newActive)
    }

    /** Fans out `discount_offer_shown` for each promotional plan shown. */
    fun trackDiscountOffersShown(screen: Screen, plans: List<Plan>) {
        // A plan is promotional when it has trial days or is discounted. Other plans emit nothing,
        // and an empty list emits nothing.
        plans.filter { isPromotional(it) }
            .forEach { plan -> trackEvent(EventToProvider.discount_offer_shown, plan, screen) }
    }

    /** Paywall/pricing screen closed; [purchased] distinguishes post-purchase dismissal. */
    fun trackScreenClosed(screen: Screen, plan: Plan? = null, purchased: Boolean = false) {
        // Only the reason extra differs between the two cases; plan fields are added only when a
        // plan is passed.
        trackEvent(
            EventToProvider.premium_screen_closed,
            plan,
            screen,
            "reason" to (if (purchased) "closed_after_purchase" else "closed_by_user"),
        )
    }

    /** Paywall/pricing screen opened. */
    fun trackScreenOpened(screen: Screen) {
        // With no plan, the event carries only screen fields and the country.
        trackEvent(EventToProvider.premium_screen_opened, plan = null, screen = screen)
    }

    /** Customer switched from [previous] to another plan. */
    fun trackPlanChanged(previous: Plan?, plan: Plan, screen: Screen) {
        // previous_plan_type is added only when previous and its planType are both non-null; the
        // spread passes zero or one pair.
        trackEvent(
            EventToProvider.premium_plan_changed,
            plan,
            screen,
            *listOfNotNull(previous?.planType?.let { "previous_plan_type" to it }).toTypedArray(),
        )
    }

    /** Customer selected a plan; also fans out a second event when the plan is promotional. */
    fun trackPlanSelected(plan: Plan, screen: Screen) {
        // The selection event is always sent first; the discount event follows only for trial or
        // discounted plans.
        trackEvent(EventToProvider.premium_plan_selected, plan, screen)
        if (isPromotional(plan)) {
            trackEvent(EventToProvider.discount_offer_selected, plan, screen)
        }
    }

    /** Premium feature usage. */
    fun trackPremiumFeatureUsed(feature: String) {
        // Goes straight to analytics, so unlike trackEvent it adds no country and writes no log
        // line.
        analytics.track(EventToProvider.premium_feature_used, mapOf("feature" to feature))
    }

    /** Ultimate feature usage. */
    fun trackUltimateFeatureUsed(feature: String) {
        analytics.track(EventToProvider.ultimate_feature_used, mapOf("feature" to feature))
    }

    /**
     * SUB_SCREEN goes in before reason. Both are extras, so they override any plan or screen key
     * with the same name.
     */
    fun trackPurchaseCancelled(plan: Plan?, screen: Screen) {
        trackEvent(
            EventToProvider.purchase_cancelled,
            plan,
            screen,
            SUB_SCREEN,
            "reason" to "user_canceled",
        )
    }

    fun trackPurchaseCompleted(plan: Plan, screen: Screen) {
        trackEvent(EventToProvider.purchase_completed, plan, screen, SUB_SCREEN)
    }

    /**
     * The entries of failure.toMap() are spread after reason, so a failure key named "reason"
     * would replace the passed reason; a null failure adds nothing.
     */
    fun trackPurchaseFailed(plan: Plan?, screen: Screen, reason: String, failure: PurchaseFailureDetails?) {
        trackEvent(
            EventToProvider.purchase_failed,
            plan,
            screen,
            SUB_SCREEN,
            "reason" to reason,
            *(failure?.toMap()?.toList()?.toTypedArray() ?: emptyArray()),
        )
    }

    /** Restore flows: one event per restored purchase. */
    fun trackPurchasesRestored(purchases: List<ServerPurchaseResponse>, source: String?) {
        // Each plan is rebuilt from server data through toPlan, and the Screen carries only
        // source. An empty list sends no events.
        purchases.forEach { purchase ->
            trackEvent(EventToProvider.purchase_restored, toPlan(purchase), Screen(source = source))
        }
    }

    fun trackPurchaseStarted(plan: Plan, screen: Screen) {
        trackEvent(EventToProvider.purchase_started, plan, screen)
    }

    //endregion

    //region Entitlement lifecycle diffing

    private fun trackSubscriptionTier(
        prevActive: Map<Product, ServerPurchaseResponse>,
        newActive: Map<Product, ServerPurchaseResponse>,
    ) {
        // The top response is the full-premium purchase with the highest tierRank. Purchases of
        // other products are ignored here.
        val previousTop = pickTopResponse(prevActive)
        val newTop = pickTopResponse(newActive)
        when {
            previousTop == null && newTop != null -> trackEvent(
                if (PrefsStore.premiumSubscriptionChurnedAt != 0L) {
                    EventToProvider.subscription_reactivated
                } else {
                    EventToProvider.subscription_activated
                },
                toPlan(newTop),
                Screen(),
            )
            // The expired event describes the plan that was on top before.
            previousTop != null && newTop == null -> trackEvent(
                EventToProvider.subscription_expired,
                toPlan(previousTop),
                Screen(),
            )
            previousTop != null && newTop != null -> {
                // Example: PRO monthly has rank 4 and PRO annual has rank 5, so delta is 1 and the
                // change is an upgrade. UNLIMITED monthly (6) to PRO annual (5) is a downgrade.
                // Equal ranks send no event.
                val delta = tierRank(newTop) - tierRank(previousTop)
                if (delta != 0) {
                    trackEvent(
                        if (delta > 0) EventToProvider.subscription_upgraded else EventToProvider.subscription_downgraded,
                        toPlan(newTop),
                        Screen(),
                        *listOfNotNull(
                            previousTop.product?.serverValue?.let { "previous_plan_type" to it },
                        ).toTypedArray(),
                    )
                }
            }
        }
    }

    /**
     * Only products added or removed between the two maps are reported. A product present in both
     * is silent even if its purchase changed. Full-premium products are skipped because the tier
     * diff already covers them.
     */
    private fun trackSubscriptionActivationChanges(
        prevActive: Map<Product, ServerPurchaseResponse>,
        newActive: Map<Product, ServerPurchaseResponse>,
    ) {
        (newActive.keys - prevActive.keys).filter { isNotPremium(it) }.forEach { product ->
            trackEvent(
                EventToProvider.subscription_activated,
                toPlan(newActive.getValue(product)),
                Screen(),
            )
        }
        (prevActive.keys - newActive.keys).filter { isNotPremium(it) }.forEach { product ->
            trackEvent(
                EventToProvider.subscription_expired,
                toPlan(prevActive.getValue(product)),
                Screen(),
            )
        }
    }

    private fun trackTrialChanges(
        prevActive: Map<Product, ServerPurchaseResponse>,
        newActive: Map<Product, ServerPurchaseResponse>,
    ) {
        // Each product active now is checked against its previous purchase, if any.
        newActive.forEach { (product, newPurchase) ->
            val oldPurchase = prevActive[product]
            when {
                // Fires when the purchase is a trial and there was no previous purchase or the
                // previous one was not a trial. A brand-new paid purchase fires neither branch.
                newPurchase.isTrial && oldPurchase?.isTrial != true -> trackEvent(
                    EventToProvider.trial_started,
                    toPlan(newPurchase),
                    Screen(),
                )
                // Conversion needs the same product to have been a trial before and to be active
                // and not a trial now.
                !newPurchase.isTrial && oldPurchase?.isTrial == true -> trackEvent(
                    EventToProvider.trial_converted,
                    toPlan(newPurchase),
                    Screen(),
                )
            }
        }
        (prevActive.keys - newActive.keys).forEach { product ->
            val expiredTrial = prevActive.getValue(product)
            // A dropped product that was on trial fires trial_expired. This applies to
            // full-premium products too, alongside the tier diff's subscription_expired.
            if (expiredTrial.isTrial) {
                trackEvent(EventToProvider.trial_expired, toPlan(expiredTrial), Screen())
            }
        }
    }

    //endregion

    //region Internal

    private fun trackEvent(
        event: EventToProvider,
        plan: Plan? = null,
        screen: Screen? = null,
        vararg extra: Pair<String, Any>,
    ) {
        // Keys are written in this order: plan, screen, country, then extras. Later writes replace
        // earlier ones, so extras win.
        val map = mutableMapOf<String, Any>()
        plan?.let {
            map.putIfPresent("plan_type" to it.planType)
            map.putIfPresent("product_id" to it.productId)
            map.putIfPresent("package_type" to it.packageType)
            map.putIfPresent("offering_id" to it.offeringId)
            map.putIfPresent("subscription_provider" to it.provider)
            map.putIfPresent("currency" to it.currency)
            map.putIfPresent("price" to priceMajorUnits(it))
            // trial_status is always set when a plan is given, even though trial_days is added
            // only for positive counts.
            map["trial_status"] = if (it.trialDays > 0) "in_trial" else "no_trial"
            if (it.trialDays > 0) map["trial_days"] = it.trialDays
        }
        screen?.let {
            map.putIfPresent("source" to it.source)
            map.putIfPresent("paywall_variant" to it.paywallVariant)
            map.putIfPresent("experiment_id" to it.experimentId)
        }
        // An empty default-locale country is dropped by putIfPresent.
        map.putIfPresent("country" to currentCountry())
        for ((key, value) in extra) {
            map[key] = value
        }
        // The snapshot copy is what both the log line and the analytics call receive.
        val props = map.toMap()
        Logger.log { describeEvent(event, props) }
        analytics.track(event, props)
    }

    private fun MutableMap<String, Any>.putIfPresent(entry: Pair<String, Any?>) {
        val (key, value) = entry
        // Only null and the empty string are dropped. Values such as 0 or false are kept.
        if (value != null && value != "") {
            this[key] = value
        }
    }

    //endregion

    companion object {

        /**
         * One pair, shared by the cancelled, completed and failed purchase events.
         */
        private val SUB_SCREEN = "sub_screen_name" to "system"

        /** Log only: a description of a funnel event about to be emitted. */
        fun describeEvent(event: EventToProvider, props: Map<String, Any>) =
            "Premium analytics: ${event.name} $props"

        /** Log only: the baseline snapshot recorded silently so the first observation is not a change. */
        fun describeBaseline(entitlements: List<ServerPurchaseResponse>) =
            "Premium analytics: baseline of ${entitlements.size} entitlements recorded, nothing reported"

        /**
         * Only products that don't grant full premium are reported as activated/expired per product;
         * full-premium products are covered by tier diffing.
         */
        fun isNotPremium(product: Product) = !product.grantsFullPremium

        /** Unexpired purchases keyed by product; a later purchase of the same product replaces an earlier one. */
        private fun buildActiveMap(
            purchases: List<ServerPurchaseResponse>,
            nowSec: Long,
        ): Map<Product, ServerPurchaseResponse> =
            purchases
                .filter { it.product != null && (it.expirationDate == 0L || it.expirationDate > nowSec) }
                .associateBy { it.product!! }

        /** Full-premium purchase with the highest tier rank; used by lifecycle tier diffing. */
        private fun pickTopResponse(active: Map<Product, ServerPurchaseResponse>): ServerPurchaseResponse? =
            active.values
                .filter { it.product?.grantsFullPremium == true }
                .maxByOrNull { tierRank(it) }

        /** Upgrade ordering: higher product tier first, then annual over other periods. */
        private fun tierRank(purchase: ServerPurchaseResponse): Int {
            // UNLIMITED ranks above PRO, and every other product shares the lowest tier.
            val tier = when (purchase.product) {
                Product.UNLIMITED -> 3
                Product.PRO -> 2
                else -> 1
            }
            // Only a "P1Y" billing period earns the annual bonus.
            val annual = if (purchase.billingPeriod.billingPeriodTag() == "annual") 1 else 0
            // Doubling the tier means any higher tier beats the annual bonus. The lowest-tier
            // annual plan (3) still ranks below PRO monthly (4).
            return tier * 2 + annual
        }

        /**
         * Revenue is turned into micros through Float, so prices may lose a little precision.
         * Currency is set to "USD" only when revenue is positive. trialDays is just 1 or 0 to flag
         * a trial, not a day count. The packageType fallback passes no base plan, so only the
         * product lookup applies.
         */
        private fun toPlan(purchase: ServerPurchaseResponse): Plan =
            Plan(
                productId = purchase.productId,
                planType = purchase.product?.serverValue,
                packageType = purchase.billingPeriod.billingPeriodTag()
                    ?: subscriptionPeriod(null, purchase.productId),
                priceMicros = purchase.revenue?.toFloat()
                    ?.takeIf { it > 0f }
                    ?.let { (it * 1_000_000f).toLong() },
                currency = if (purchase.revenue?.toFloat()?.let { it > 0f } == true) "USD" else null,
                trialDays = if (purchase.isTrial) 1 else 0,
                provider = platformName(purchase.platformType),
            )

        /** Normalized subscription-period tag ("monthly"/"annual"/"weekly"/"one_time"). */
        fun subscriptionPeriod(basePlanId: String?, productId: String?): String? {
            // The base plan id is matched by case-insensitive substring, and year or annual is
            // checked first. For example, "Yearly-base" gives "annual".
            basePlanId?.let {
                when {
                    it.contains("year", ignoreCase = true) || it.contains("annual", ignoreCase = true) -> return "annual"
                    it.contains("month", ignoreCase = true) -> return "monthly"
                    it.contains("week", ignoreCase = true) -> return "weekly"
                }
            }
            // Returns null for an unknown product id. A known product with no subscription details
            // counts as "one_time".
            val billingProduct = BillingProduct.getByProductId(productId) ?: return null
            return when (billingProduct.subscriptionDetails) {
                BillingProduct.SubscriptionDetails.WEEKLY -> "weekly"
                BillingProduct.SubscriptionDetails.MONTHLY -> "monthly"
                BillingProduct.SubscriptionDetails.ANNUALLY -> "annual"
                null -> "one_time"
            }
        }

        fun buildPlan(
            offer: SubscriptionOffer?,
            productId: String?,
            product: Product? = productId?.let { BillingProduct.toSemanticProduct(it) },
            fallbackBasePlanId: String? = null,
        ): Plan {
            // The offer's base plan id wins. fallbackBasePlanId is used only when there is no
            // offer or the offer has no base plan id.
            val basePlanId = offer?.basePlanId ?: fallbackBasePlanId
            // When an offer exists but has neither offerId nor basePlanId, offeringId is null and
            // the fallback is not used.
            val offeringId = offer?.offerId ?: if (offer != null) offer.basePlanId else fallbackBasePlanId
            // isDiscounted is true when the offer has an offer id or an introductory price.
            return Plan(
                productId = productId,
                planType = product?.serverValue,
                packageType = subscriptionPeriod(basePlanId, productId),
                offeringId = offeringId,
                priceMicros = offer?.displayPrice?.priceAmountMicros,
                currency = offer?.displayPrice?.priceCurrencyCode,
                trialDays = offer?.trialDays ?: 0,
                isDiscounted = offer?.offerId != null || offer?.introductoryPrice != null,
            )
        }

        /**
         * Reads the JVM default locale at each event, so locale changes show up in later events.
         */
        private fun currentCountry(): String = Locale.getDefault().country

        /** Price in major units, null when missing or not positive. */
        private fun priceMajorUnits(plan: Plan): Double? = plan.priceMicros?.takeIf { it > 0L }?.let { it / 1_000_000.0 }

        /**
         * The same test decides discount_offer_shown fan-out and the extra event in
         * trackPlanSelected.
         */
        private fun isPromotional(plan: Plan): Boolean = plan.trialDays > 0 || plan.isDiscounted

        /**
         * Resolves the singleton through the entry point, for callers that can't use constructor
         * injection.
         */
        fun fromContext(context: Context): PremiumAnalytics =
            EntryPointAccess.getEntryPoint(context).premiumAnalytics()

        /**
         * Same as fromContext.
         */
        fun getInstance(context: Context): PremiumAnalytics = fromContext(context)

        /**
         * Only the three ISO-8601 durations P1M, P1Y and P1W are recognized. Any other string, or
         * null, gives null.
         */
        private fun String?.billingPeriodTag(): String? = when (this) {
            "P1M" -> "monthly"
            "P1Y" -> "annual"
            "P1W" -> "weekly"
            else -> null
        }

        /**
         * Any platform type not matched below, including unknown ids, is reported as
         * "google_play".
         */
        private fun platformName(platformTypeId: Int): String =
            when (PlatformType.fromId(platformTypeId)) {
                PlatformType.APPLE_STORE -> "apple_store"
                PlatformType.STRIPE -> "stripe"
                PlatformType.ACTIVATION -> "activation"
                else -> "google_play"
            }

    }

    /**
     * The flattened purchase or offer description whose non-empty fields become event properties
     * in trackEvent.
     */
    data class Plan(
        val productId: String? = null,
        val planType: String? = null, // semantic product tier (Pro/Unlimited)
        val packageType: String? = null, // normalized period ("monthly"/"annual"/"weekly"/"one_time")
        val offeringId: String? = null,
        val priceMicros: Long? = null,
        val currency: String? = null, // currency code
        val trialDays: Int = 0,
        val provider: String = "google_play",
        val isDiscounted: Boolean = false,
    )

    /**
     * Where the event came from. Null or empty fields are omitted from the event.
     */
    data class Screen(
        val source: String? = null,
        val paywallVariant: String? = null,
        val experimentId: String? = null,
    )

}
