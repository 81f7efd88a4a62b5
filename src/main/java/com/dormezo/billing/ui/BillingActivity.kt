/*
 * Hosts the paywall. It tracks screen analytics and, on a fresh launch, adds a purchase fragment
 * chosen from the intent's pre-purchase screen under the BillingContract tag. Unless the user
 * already holds the unlimited tier, it observes billing state while started. handleBillingState
 * sends each change either to a success, error or cancel handler that finishes the activity, or to
 * renderProductState, which pushes prices and offers to that fragment. The offers and product ids
 * cached there feed findSubscriptionOffer, so analytics plans only match an offer once a Loaded
 * state has rendered. finish() reports the screen closing and sends the registration flow on to
 * MainActivity.
 */
package com.dormezo.billing.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.billing.data.ProductFreeTrialDetails
import com.dormezo.billing.data.ProductPrice
import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.Product
import com.dormezo.billing.promotional_header.PremiumPromoDebugPresets
import com.dormezo.billing.promotional_header.PromotionalHeaderManager
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.general.enums.getOfferedPremiumProductId
import com.dormezo.general.enums.getTargetBasePlans
import com.dormezo.general.enums.toAnalyticsEvent
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.BillingContract
import unnamed.BillingErrorNames
import unnamed.BillingManager
import unnamed.BillingManager.ProductsState
import unnamed.BillingManager.PurchaseResult
import unnamed.NewBadgeStore
import unnamed.DebugLogEvent
import unnamed.DebugLogger
import unnamed.LogTag
import unnamed.Logger12
import unnamed.FeatureFlags
import unnamed.InAppBillingFragment
import unnamed.OfferResolver
import unnamed.PrefsStore
import unnamed.PremiumAnalytics
import unnamed.PremiumSubscriptionTracker
import unnamed.PurchaseFailureDetails
import unnamed.PurchaseLayoutBinding
import unnamed.PurchasePremiumComposeFragment
import unnamed.PurchaseRemoveAdsFragment
import unnamed.PurchasedUnlimitedPlanFragment
import unnamed.RemoteConfigManager
import unnamed.ThemeUtils
import unnamed.TrialDaysPolicy
import unnamed.describeOffers
import unnamed.describeProductDetails
import unnamed.filterByBasePlans
import unnamed.getAnnualDisplayPrice
import unnamed.setEdgeToEdge
import unnamed.toLowercaseName

class BillingActivity : Hilt_BillingActivity(R.layout.fragment_container) {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { PurchaseLayoutBinding.inflate(layoutInflater) }
    /**
     * Activity-scoped view model obtained through viewModels(), so it survives configuration
     * changes. Its prePurchaseScreen is read throughout for routing, analytics context and event
     * parameters.
     */
    val viewModel: AnalyticsTracker by viewModels()

    @Inject
    lateinit var billingController: BillingManager

    @Inject
    lateinit var appConfigs: NewBadgeStore

    @Inject
    lateinit var premiumAnalytics: PremiumAnalytics

    @Inject
    lateinit var analytics: Analytics

    /**
     * renderProductState runs on every billing emission, and this flag keeps
     * purchase_fetched_from_google to one event per activity instance.
     */
    private var fetchEventSent = false
    /**
     * These four caches stay empty or null until renderProductState sees a Loaded state. Before
     * that, findSubscriptionOffer matches no offer and builds a plan from the ids and base plan
     * alone.
     */
    private var premiumOffers: List<SubscriptionOffer> = emptyList()
    private var unlimitedOffers: List<SubscriptionOffer> = emptyList()
    private var premiumProductId: String? = null
    private var unlimitedProductId: String? = null
    /**
     * Lets the first billing error after creation, or after retryFetch, send
     * purchase_not_fetched_from_google. showBillingError clears it.
     */
    private var firstStateEvent = true

    /**
     * Resolved on first access and then fixed for the activity's lifetime. It is null when no
     * promotion is active or its id is empty.
     */
    val promotionalCampaignId: String? by lazy {
        getActiveCampaignId()
    }

    /**
     * Only set once a Loaded state yields at least one offer, so an empty load does not use up the
     * one-time discount-offers event.
     */
    private var offerAnalyticsSent = false
    /**
     * finish() checks this flag, so the early-finish path in onCreate, which returns before it is
     * set, never reports a screen close without a matching open.
     */
    private var analyticsStarted = false

    /**
     * Set while handling a successful purchase and reported as the purchased flag of the
     * screen-closed event.
     */
    private var purchaseCompleted = false

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setEdgeToEdge()
        // Only on a fresh launch, not on recreation after a configuration change: the billing
        // controller is disconnected and the ad timestamp is set to now.
        if (savedInstanceState == null) {
            billingController.disconnect()
            PrefsStore.setLastTimeShowInterstitialAdOrInAppBillingAdToNow()
        }
        ThemeUtils.applySystemBarsColor(R.attr.colorBackgroundFloating, this, true, false)

        // Finishes before any fragment is added and before analyticsStarted is set. Billing is
        // never observed on this path.
        if (ConfigsRemoteFile.isHidePremiumSyncV2 && FeatureFlags.isUltimateAvailable()) {
            DebugLogger.log { earlyFinishMessage() }
            finish()
            return
        }

        @Suppress("UNUSED_VARIABLE")
        val lifecycleEvent = DebugLogEvent.ON_ACTIVITY_CREATED
        // The intent must carry a parsable screen extra. Otherwise parsePrePurchaseScreen throws,
        // so launch through createIntent.
        val prePurchaseScreen = parsePrePurchaseScreen()
        viewModel.onScreenSelected(prePurchaseScreen)

        // Not gated by savedInstanceState, so this event is tracked again on every recreation of
        // the activity.
        analytics.track(EventToProvider.upgrade_to_pro_click, mapOf("entry_point" to prePurchaseScreen.toAnalyticsEvent()))

        analyticsStarted = true
        premiumAnalytics.trackScreenOpened(buildAnalyticsContext())

        // When both flags hold, the user already has the unlimited yearly tier. Billing
        // observation is skipped and PurchasedUnlimitedPlanFragment is shown instead of a paywall.
        val isUnlimitedSubscriptionCompleted = FeatureFlags.isPremiumAvailable() && FeatureFlags.isEnabled(Product.UNLIMITED)

        if (!isUnlimitedSubscriptionCompleted) {
            observeBillingStates()
        }

        if (savedInstanceState == null) {
            // A subscription opened from the registration flow is not recorded in the new-badge
            // store.
            if (prePurchaseScreen != PrePurchaseScreen.REGISTRATION_ACTIVITY) {
                appConfigs.setSubscriptionOpened(true)
            }
        }
        if (savedInstanceState == null) {
            // The fragment manager restores the fragment on recreation, which is why it is only
            // added on a fresh launch.
            val targetFragment = if (isUnlimitedSubscriptionCompleted)
                PurchasedUnlimitedPlanFragment()
            else
                createFragmentFor(prePurchaseScreen)

            // The intent extras are copied into the fragment's arguments, so the fragment can read
            // the hide-plans flag and the screen extra.
            targetFragment.arguments = intent.extras?.let { Bundle(it) } ?: Bundle()
            supportFragmentManager.commit {
                // renderProductState and showBillingError look this fragment up by the same tag
                // and force-cast it to BillingContract. Every fragment added here must therefore
                // implement that contract.
                add(R.id.fragmentContainer, targetFragment, BillingContract.canonicalName)
            }
        }
    }
    private fun earlyFinishMessage(): String {
        return "BillingActivity early-finish: user already has full premium and this build hides the premium screen for premium users (IS_CALLERID=false, isHidePremiumSyncForAll=${ConfigsRemoteFile.isHidePremiumSyncV2})"
    }

    /**
     * Reads the string extra first, using the enum name as written by createIntent. An unknown
     * name counts as absent. It then falls back to a Serializable extra, using the typed getter
     * above API 33 and a safe cast below it. If both yield null, the trailing !! throws
     * NullPointerException.
     */
    private fun parsePrePurchaseScreen(): PrePurchaseScreen {
        return intent.getStringExtra("extra_pre_purchase_screen")?.let {
            try {
                PrePurchaseScreen.valueOf(it)
            } catch (_: Exception) {
                null
            }
        } ?: (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            runCatching { intent.getSerializableExtra("extra_pre_purchase_screen", PrePurchaseScreen::class.java) }.getOrNull()
        } else {
            runCatching { intent.getSerializableExtra("extra_pre_purchase_screen") as? PrePurchaseScreen }.getOrNull()
        })!!
    }

    /**
     * The checks run in order: a screen offering the NO_ADS product gets the remove-ads fragment,
     * the two promo-push screens and registration get the Compose fragment, and all other screens
     * depend on variant configuration.
     */
    fun createFragmentFor(prePurchaseScreen: PrePurchaseScreen): Fragment {
        if (prePurchaseScreen.getOfferedPremiumProductId() == BillingProduct.NO_ADS.productId) {
            return PurchaseRemoveAdsFragment()
        }

        val isMigratedPromotionalScreen = prePurchaseScreen == PrePurchaseScreen.PREMIUM_PROMO_PUSH_CHURNED ||
            prePurchaseScreen == PrePurchaseScreen.PREMIUM_PROMO_PUSH_INCOMPLETE
        if (isMigratedPromotionalScreen) {
            return PurchasePremiumComposeFragment()
        }

        if (prePurchaseScreen == PrePurchaseScreen.REGISTRATION_ACTIVITY) {
            return PurchasePremiumComposeFragment()
        }

        // Sessions without any in-app variant, stored variant or debug override get the
        // InAppBillingFragment; everything else resolves to the Compose fragment.
        val inappVariant = RemoteConfigManager.getString("go_pro_screen_variant_inapp")
        // For example, with no overrides and a remote value of "" or "variant_none", this is false
        // and the screen gets InAppBillingFragment. Any other non-empty value selects the Compose
        // fragment.
        val hasInappVariant = PurchasePremiumComposeFragment.getVariantOverride(this) != null ||
            PremiumPromoDebugPresets.readDebugOverrideCampaign(this) != null ||
            (inappVariant.length > 0 && inappVariant != "variant_none")
        return if (hasInappVariant) {
            PurchasePremiumComposeFragment()
        } else {
            InAppBillingFragment()
        }
    }

    // Maps the user's current entitlement to the plan state passed to the purchase fragment;
    // null when the user has neither tier.
    fun resolveProductState(): BillingContract.SubscriptionPlan? {
        // Premium is checked before ultimate, so a user with both flags gets an Unlimited plan.
        // Premium with UNLIMITED enabled gives UnlimitedYearlyPlan and premium alone gives
        // UnlimitedMonthlyPlan. Ultimate with PRO gives ProYearlyPlan and ultimate alone gives
        // Legacy.
        return when {
            FeatureFlags.isPremiumAvailable() ->
                if (FeatureFlags.isEnabled(Product.UNLIMITED)) BillingContract.SubscriptionPlan.UnlimitedYearlyPlan
                else BillingContract.SubscriptionPlan.UnlimitedMonthlyPlan
            FeatureFlags.isUltimateAvailable() ->
                if (FeatureFlags.isEnabled(Product.PRO)) BillingContract.SubscriptionPlan.ProYearlyPlan
                else BillingContract.SubscriptionPlan.Legacy
            else -> null
        }
    }

    private fun getActiveCampaignId(): String? {
        // An empty promotion id is treated the same as no promotion.
        return PromotionalHeaderManager.getActivePromotion(this)?.id?.takeIf { it.isNotEmpty() }
    }

    /**
     * Rebuilt on every call, so source and variant reflect the current view-model screen and
     * remote config. The experiment id comes from the lazily fixed campaign id.
     */
    fun buildAnalyticsContext(): PremiumAnalytics.Screen {
        return PremiumAnalytics.Screen(
            source = viewModel.prePurchaseScreen.toLowercaseName(),
            paywallVariant = getVariantName(),
            experimentId = promotionalCampaignId
        )
    }

    fun startDefaultPurchase(preferredUnlimitedBasePlanId: String? = null) {
        // Fallback when the caller didn't pin a SKU explicitly: route through the screen's annual
        // plan.
        val targetBasePlanId = preferredUnlimitedBasePlanId ?: viewModel.prePurchaseScreen?.getTargetBasePlans()?.annuallyBasePlanId
        // The view model picks the product id. A null result makes launchPurchaseFlow return
        // without tracking anything. Offer index is null here, so analytics matching relies on the
        // base plan alone.
        val productId = viewModel.resolveDefault(context = this, preferredBasePlanId = targetBasePlanId)
        launchPurchaseFlow(productId, targetBasePlanId, offerIndex = null)
    }

    fun startPurchase(preferredSubscriptionOfferIndex: Int = 0, preferredBasePlanId: String? = null) {
        // The same offer index is passed to launchPurchaseFlow, so analytics match the offer by
        // base plan first and then by this index.
        val productId = viewModel.resolvePurchase(
            context = this,
            targetSelectedSubscriptionOfferIndex = preferredSubscriptionOfferIndex,
            preferredBasePlanId = preferredBasePlanId
        )
        launchPurchaseFlow(productId, preferredBasePlanId, preferredSubscriptionOfferIndex)
    }

    fun retryFetch() {
        // Resetting the flag lets a failure after the retry again send the not-fetched analytics
        // event.
        firstStateEvent = true
        viewModel.refresh()
    }

    fun launchPurchaseFlow(
        productId: String?,
        preferredBasePlanId: String?,
        offerIndex: Int?
    ) {
        // Nothing is tracked for a null product id. Past this point prePurchaseScreen must be set,
        // or the !! below throws.
        if (productId == null) return
        FireBaseAnalytics.trackPremiumEvent(
            FireBaseAnalytics.PremiumEvent.PURCHASE_START,
            viewModel.prePurchaseScreen!!,
            productId,
        )
        analytics.track(EventToProvider.purchase_dialog, mapOf("sub_screen_name" to "system"))
        // The plan comes from the cached offers. Before a Loaded state has been rendered, it
        // carries no matched offer.
        premiumAnalytics.trackPurchaseStarted(
            plan = findSubscriptionOffer(
                productId = productId,
                preferredBasePlanId = preferredBasePlanId,
                preferredSubscriptionOfferIndex = offerIndex
            ),
            screen = buildAnalyticsContext()
        )
    }

    /**
     * Records the abandoned purchase unless the screen is unset or is the registration flow.
     */
    fun releaseBillingSession() {
        val currentScreen = viewModel.prePurchaseScreen
        // Called from both the error and cancel handlers before they finish the activity.
        if (currentScreen != null && currentScreen != PrePurchaseScreen.REGISTRATION_ACTIVITY) {
            PremiumSubscriptionTracker.recordPromoTimestamp()
        }
    }

    companion object IntentLauncher {
        /**
         * The screen is stored by enum name as a string, which is the form parsePrePurchaseScreen
         * tries first.
         */
        fun createIntent(context: Context, prePurchaseScreen: PrePurchaseScreen, hidePurchasePlans: Boolean = false): Intent {
            return Intent(context, BillingActivity::class.java).apply {
                putExtra("EXTRA_HIDE_PURCHASE_PLANS", hidePurchasePlans)
                putExtra("extra_pre_purchase_screen", prePurchaseScreen.name)
            }
        }

        fun launchIfEligible(activity: Activity, prePurchaseScreen: PrePurchaseScreen): Boolean {
            // Never launches for ultimate users. Every screen except AFTER_MANUAL_SYNC_AS_AD
            // returns false without launching.
            if (FeatureFlags.isUltimateAvailable()) return false

            return when (prePurchaseScreen) {
                PrePurchaseScreen.AFTER_MANUAL_SYNC_AS_AD -> {
                    if (PrefsStore.wasInterstitialAdOrInAppBillingAdShownRecently) return false
                    // Clamping to at least 1 keeps the modulo below from dividing by zero when the
                    // config is 0 or negative. A value of 1 makes every sync qualify.
                    val positiveDelay = ConfigsRemoteFile.getManualSyncFrequencyToShowInAppBilling().coerceAtLeast(1L)
                    // For example, with a frequency of 3, sync counts 0, 3 and 6 show the paywall
                    // and 7 does not.
                    val shouldShowPaywall = PrefsStore.numberOfSyncs % positiveDelay == 0L
                    if (!shouldShowPaywall) return false
                    activity.startActivity(createIntent(activity, prePurchaseScreen))
                    true
                }
                else -> false
            }
        }
    }

    fun findOfferForProduct(
        product: Product,
        preferredBasePlanId: String? = null,
        preferredOfferIndex: Int? = null
    ): PremiumAnalytics.Plan {
        // Any product other than UNLIMITED is looked up under the cached premium id.
        val productId = if (product == Product.UNLIMITED) unlimitedProductId else premiumProductId
        return findSubscriptionOffer(productId, preferredBasePlanId, preferredOfferIndex)
    }

    fun findSubscriptionOffer(
        productId: String?,
        preferredBasePlanId: String? = null,
        preferredSubscriptionOfferIndex: Int? = null
    ): PremiumAnalytics.Plan {
        // The unlimited list is used only for a non-null id equal to the cached unlimited id.
        // Anything else, including a null id, falls back to the premium offers.
        val offers = if (productId != null && productId == unlimitedProductId) unlimitedOffers else premiumOffers
        // Prefer matching by basePlanId, then fall back to matching by offerIndex.
        val matchedOffer = offers.find {
            preferredBasePlanId != null && it.basePlanId == preferredBasePlanId
        } ?: offers.find {
            preferredSubscriptionOfferIndex != null && it.offerIndex == preferredSubscriptionOfferIndex
        }
        return matchedOffer.toRequest(productId, preferredBasePlanId)
    }

    // Convert domain offer to the analytics request shape.
    private fun SubscriptionOffer?.toRequest(productId: String?, selectedBasePlanId: String?): PremiumAnalytics.Plan {
        return PremiumAnalytics.buildPlan(
            offer = this,
            productId = productId,
            fallbackBasePlanId = selectedBasePlanId,
        )
    }

    fun getVariantName(): String? {
        // A debug override wins and is formatted from its enum name. For example, an override
        // named B gives "variant_b".
        PurchasePremiumComposeFragment.getVariantOverride(this)?.let { return "variant_${it.name.lowercase()}" }
        // The registration flow reads the onboarding key, while createFragmentFor always reads the
        // in-app key. An empty value or "variant_none" returns null.
        val key = if (viewModel.prePurchaseScreen == PrePurchaseScreen.REGISTRATION_ACTIVITY)
            "go_pro_screen_variant_onboarding"
        else
            "go_pro_screen_variant_inapp"
        val stored = RemoteConfigManager.getString(key)
        return stored.takeIf { it.isNotEmpty() && it != "variant_none" }
    }
    fun observeBillingStates() {
        // Re-dispatches the current billing state whenever purchase results or product
        // states emit while the activity is started.
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and starts afresh on each return to
            // STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                StateObserver(this@BillingActivity) {
                    // handleBillingState reads the current values of both flows rather than the
                    // emitted item. Each dispatch therefore reflects the latest combined state,
                    // whichever flow triggered it.
                    handleBillingState(this@BillingActivity)
                }.observe()
            }
        }
    }

    /**
     * Dispatches the latest purchase result to its handler, or renders the product state
     * when there is no result to handle.
     */
    private fun handleBillingState(event: BillingActivity) {
        // A pending Error, Cancelled or Success result takes priority. Product state is rendered
        // only when the purchase result is none of these, for example when it is null.
        when (val result = event.billingController.purchaseResults.value) {
            is PurchaseResult.Error -> event.handlePurchaseError(result)
            is PurchaseResult.Cancelled -> event.trackPurchaseCancelled()
            is PurchaseResult.Success -> event.handlePurchaseSuccess(result)
            else -> event.renderProductState()
        }
    }
    fun renderProductState() {
        // Only Loaded and the three error states act. Any other product state is ignored until the
        // next emission.
        when (val state = billingController.productsState.value) {
            is ProductsState.Loaded -> {
                // This path only runs when observation was started, so the fragment here is never
                // PurchasedUnlimitedPlanFragment.
                val fragmentContract =
                    supportFragmentManager.findFragmentByTag(BillingContract.canonicalName)!! as BillingContract

                // The lookup uses the product offered by the current screen. A null result leaves
                // every price and offer below null or empty.
                val availablePurchases = billingController.findAvailablePurchases(
                    viewModel.prePurchaseScreen?.getOfferedPremiumProductId()
                )

                val premiumProduct = availablePurchases?.productDetails
                val unlimitedProduct = availablePurchases?.unlimitedProductDetails

                val screenTargetBasePlans = viewModel.prePurchaseScreen?.getTargetBasePlans()
                val oneTime = ProductPrice.getProductPrice(premiumProduct)
                val oneTimePrice = oneTime?.formattedPrice
                // The unlimited price shown is the one for the screen's annual base plan.
                val unlimitedAnnual = getAnnualDisplayPrice(unlimitedProduct, screenTargetBasePlans?.annuallyBasePlanId)
                val unlimitedAnnualPrice = unlimitedAnnual?.formattedPrice

                // Premium offers are narrowed to the screen's target base plans before
                // OfferResolver resolves them.
                val availableSubscriptionOffers = OfferResolver.resolve(
                    this,
                    filterByBasePlans(
                        availablePurchases?.subscriptionOffers ?: emptyList(),
                        screenTargetBasePlans
                    )
                )

                val unlimitedAllSubscriptionOffers =
                    unlimitedProduct?.subscriptionOfferDetails?.mapIndexed { index, offerDetails ->
                        SubscriptionOffer.fromOfferDetails(offerDetails, index)
                    }.orEmpty()

                val unlimitedSubscriptionOffers =
                    filterByBasePlans(unlimitedAllSubscriptionOffers, screenTargetBasePlans)

                val resolvedUnlimitedOffers = OfferResolver.resolve(this, unlimitedSubscriptionOffers)

                // The premium product's own free-trial days are passed as the fallback. A null
                // result is tracked as 0 days.
                val premiumOfferTrialDays = OfferResolver.trialDays(
                    this,
                    availableSubscriptionOffers,
                    ProductFreeTrialDetails(premiumProduct).freeTrialDays,
                )

                DebugLogger.log {
                    "Purchase screen offers: prePurchaseScreen=${viewModel.prePurchaseScreen}, " +
                            "premiumProductId=${premiumProduct?.productId}, " +
                            "unlimitedProductId=${unlimitedProduct?.productId}, " +
                            "targetBasePlans=$screenTargetBasePlans, " +
                            "premiumNumOfTrialDays(fallback)=$premiumOfferTrialDays, " +
                            "premiumOffers=${availableSubscriptionOffers.describeOffers()}, " +
                            "unlimitedOffers=${resolvedUnlimitedOffers.describeOffers()}"
                }
                DebugLogger.log {
                    "Raw Play offers (free-trial debug): ProductFreeTrialDetails(offer #0 of premium)=${ProductFreeTrialDetails(premiumProduct).freeTrialDays}d | premium: ${describeProductDetails(premiumProduct)} | unlimited: ${describeProductDetails(unlimitedProduct)}"
                }

                if (!fetchEventSent) {
                    fetchEventSent = true
                    analytics.track(
                        EventToProvider.purchase_fetched_from_google,
                        mapOf(
                            "has_premium_plan_price" to !oneTimePrice.isNullOrEmpty(),
                            "has_unlimited_plan_price" to !unlimitedAnnualPrice.isNullOrEmpty(),
                            "premium_trial_days" to (premiumOfferTrialDays ?: 0)
                        )
                    )
                }

                // Cache offer references needed by the purchase handlers.
                premiumOffers = availableSubscriptionOffers
                unlimitedOffers = resolvedUnlimitedOffers
                // Either id may be null when its product is missing. findSubscriptionOffer then
                // routes every lookup to the premium offers.
                premiumProductId = premiumProduct?.productId
                unlimitedProductId = unlimitedProduct?.productId

                if (!offerAnalyticsSent) {
                    // Premium plans come first, then unlimited, each built with its own cached
                    // product id.
                    val allOffers = availableSubscriptionOffers + resolvedUnlimitedOffers
                    if (allOffers.isNotEmpty()) {
                        offerAnalyticsSent = true
                        premiumAnalytics.trackDiscountOffersShown(
                            screen = buildAnalyticsContext(),
                            plans = availableSubscriptionOffers.map { offer ->
                                PremiumAnalytics.buildPlan(
                                    offer,
                                    premiumProductId
                                )
                            } + resolvedUnlimitedOffers.map { offer ->
                                PremiumAnalytics.buildPlan(
                                    offer,
                                    unlimitedProductId
                                )
                            }
                        )
                    }
                }

                // This runs on every emission while Loaded, so the fragment may receive identical
                // details several times. Trial days pass through TrialDaysPolicy before display.
                fragmentContract.onBillingDetails(
                    BillingContract.BillingDetails(
                        premiumPrice = oneTimePrice,
                        premiumPriceBillingPeriod = oneTime?.billingPeriod,
                        unlimitedPrice = unlimitedAnnualPrice,
                        unlimitedPriceAmountMicros = unlimitedAnnual?.priceAmountMicros,
                        premiumNumOfTrialDays = TrialDaysPolicy.resolveTrialDays(this, premiumOfferTrialDays),
                        premiumOffers = availableSubscriptionOffers,
                        unlimitedOffers = resolvedUnlimitedOffers,
                        currentSubscription = resolveProductState(),
                    )
                )
            }

            is ProductsState.ErrorBillingUnavailable,
            is ProductsState.ErrorConnecting,
            is ProductsState.ErrorGettingProducts -> showBillingError(state)

            else -> Unit
        }
    }

    fun showBillingError(state: ProductsState) {
        // The same forced tag lookup as in renderProductState, so the fragment must already be
        // added.
        val fragmentContract =
            supportFragmentManager.findFragmentByTag(BillingContract.canonicalName)!! as BillingContract

        val isConnected = PhoneUtil.isInternetOn(this)
        if (firstStateEvent) {
            analytics.track(
                EventToProvider.purchase_not_fetched_from_google,
                mapOf(
                    "billing_state" to state.toString(),
                    "internet_available" to isConnected.toString()
                )
            )
            firstStateEvent = false
        }

        // When offline, the no-internet toast is shown whatever the state. Otherwise each error
        // state gets its own toast. The fragment is refreshed in every case.
        if (!isConnected) {
            Toast.makeText(this, R.string.com_dormezo_no_internet_connection_toast, Toast.LENGTH_SHORT).show()
        } else if (state == ProductsState.ErrorConnecting) {
            Toast.makeText(this, R.string.com_dormezo_billing_connection_error_toast, Toast.LENGTH_LONG).show()
        } else if (state == ProductsState.ErrorBillingUnavailable) {
            Toast.makeText(this, R.string.com_dormezo_billing_unavailable_toast, Toast.LENGTH_LONG).show()
        } else if (state == ProductsState.ErrorGettingProducts) {
            Toast.makeText(this, R.string.com_dormezo_billing_getting_products_error_toast, Toast.LENGTH_LONG).show()
        }

        fragmentContract.refresh()
    }

    fun handlePurchaseSuccess(event: PurchaseResult.Success) {
        val purchases = event.purchases

        // Ids are de-duplicated across all purchases, so each product is tracked once per success
        // event.
        val productIds = purchases.flatMap { it.products }.toSet()

        productIds.forEach { productId ->
            FireBaseAnalytics.trackPremiumEvent(
                FireBaseAnalytics.PremiumEvent.PURCHASE_SUCCESS,
                viewModel.prePurchaseScreen!!,
                productId
            )
            // Set only inside the loop. A success with no products still finishes with RESULT_OK
            // but reports the screen closed as not purchased.
            purchaseCompleted = true

            // The launch base plan is attributed only to the product it was launched for. Other
            // products get null and match no offer, since no index is given.
            val basePlanId = event.launchContext
                ?.takeIf { it.productId == productId }
                ?.basePlanId

            Logger12.logMessage(LogTag.PURCHASE, { "[SMA-2899] purchase_completed.tracked: productId=$productId, basePlan=$basePlanId" })
            premiumAnalytics.trackPurchaseCompleted(
                plan = findSubscriptionOffer(
                    productId = productId,
                    preferredBasePlanId = basePlanId,
                ),
                screen = buildAnalyticsContext()
            )

            // Each banner conversion event requires both its click flag and the matching screen.
            if (PrefsStore.callHistoryPremiumBannerClicked
                && viewModel.prePurchaseScreen == PrePurchaseScreen.HISTORY_FRAGMENT) {
                analytics.track(
                    EventToProvider.call_history_banner_converted,
                    mapOf(
                        "banner_type" to "premium",
                        "conversion_type" to "premium_purchased",
                        "sub_screen_name" to "call_history",
                        "product_id" to productId
                    )
                )
            }

            if (viewModel.prePurchaseScreen == PrePurchaseScreen.AFTER_SMS_PROMO_DIALOG) {
                analytics.track(
                    EventToProvider.after_sms_promo_purchase_completed,
                    mapOf("product_id" to productId)
                )
            }

            if (PrefsStore.callHistoryRemoveAdsBannerClicked
                && viewModel.prePurchaseScreen == PrePurchaseScreen.HISTORY_FRAGMENT_REMOVE_ADS) {
                analytics.track(
                    EventToProvider.call_history_banner_converted,
                    mapOf(
                        "banner_type" to "remove_ads",
                        "conversion_type" to "premium_purchased",
                        "sub_screen_name" to "call_history",
                        "product_id" to productId
                    )
                )
            }

            if (PrefsStore.callHistoryEnableSmsFraudBannerClicked
                && viewModel.prePurchaseScreen == PrePurchaseScreen.HISTORY_FRAGMENT_ENABLE_SMS_FRAUD) {
                analytics.track(
                    EventToProvider.call_history_banner_converted,
                    mapOf(
                        "banner_type" to "enable_sms_fraud",
                        "conversion_type" to "premium_purchased",
                        "sub_screen_name" to "call_history",
                        "product_id" to productId
                    )
                )
            }

            PremiumSubscriptionTracker.trackPurchaseCompleted(analytics, productId)
        }

        // Clear the call-history banner click flags after a purchase.
        PrefsStore.callHistoryPremiumBannerClicked = false
        PrefsStore.callHistoryRemoveAdsBannerClicked = false
        PrefsStore.callHistoryEnableSmsFraudBannerClicked = false
        // finish() below reports the screen closed with purchased set to true if any product was
        // tracked.
        billingController.disconnect()
        setResult(RESULT_OK)

        finish()
    }

    fun handlePurchaseError(event: PurchaseResult.Error) {
        val billingResult = event.billingResult
        val errorName = BillingErrorNames.toErrorName(billingResult.responseCode)
        val failureDetails = PurchaseFailureDetails.fromError(event)

        val launchContext = event.launchContext
        // Analytics get a plan only when a launch context exists. It is matched by base plan only.
        val request = launchContext?.let {
            findSubscriptionOffer(it.productId, it.basePlanId)
        }

        // When offline, only the toast is shown and no Firebase error event is sent. When online,
        // both the error event and the failure toast are sent.
        if (!PhoneUtil.isInternetOn(this)) {
            Toast.makeText(this, R.string.com_dormezo_no_internet_connection_toast, Toast.LENGTH_SHORT).show()
        } else {
            val errorDetails = "billingResult: responseCode:${billingResult.responseCode} debugMessage:${billingResult.debugMessage}"
            FireBaseAnalytics.trackGeneralEvent(FireBaseAnalytics.GeneralEvent.PURCHASE_ERROR, errorDetails, 0L)

            Toast.makeText(this, R.string.error_toast__failed_to_purchase_premium, Toast.LENGTH_SHORT).show()
        }

        releaseBillingSession()
        Logger12.logMessage(LogTag.PURCHASE, {
            "[SMA-2899] purchase_failed.tracked: reason=$errorName, responseCode=${billingResult.responseCode}, productId=${launchContext?.productId}, basePlan=${launchContext?.basePlanId}, updateParams=${launchContext?.hadUpdateParams}, fromAcknowledge=${event.fromAcknowledge}"
        })
        premiumAnalytics.trackPurchaseFailed(
            plan = request,
            screen = buildAnalyticsContext(),
            reason = errorName,
            failure = failureDetails,
        )
        billingController.disconnect()
        finish()
    }

    fun trackPurchaseCancelled() {
        releaseBillingSession()
        // The cancel event carries no plan, only the screen context.
        premiumAnalytics.trackPurchaseCancelled(null, buildAnalyticsContext())
        billingController.disconnect()
        finish()
    }

    override fun finish() {
        // super.finish() sets isFinishing, so a repeated call does not report a second close. The
        // early-finish path in onCreate reports none because analyticsStarted is still false
        // there.
        if (analyticsStarted && !isFinishing) {
            premiumAnalytics.trackScreenClosed(buildAnalyticsContext(), purchased = purchaseCompleted)
        }

        // Every exit from the registration flow, including an error or a cancel, marks onboarding
        // complete and opens MainActivity.
        if (viewModel.prePurchaseScreen == PrePurchaseScreen.REGISTRATION_ACTIVITY) {
            analytics.track(EventToProvider.onboarding_complete)
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.finish()
    }
}
