/*
 * Hosts the premium purchase screen in a ComposeView and bridges it to the hosting
 * BillingActivity. Billing results arrive through BillingContract callbacks, which write a Compose
 * state that PurchasePremiumContent reads, so each change redraws the screen. UI callbacks log
 * analytics events, record the selected plan in purchaseFlow and ask the activity to start a
 * purchase. The variant, promotion and entry screen are resolved lazily on first use, so a context
 * and the fragment's arguments must be available at that point.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.dormezo.billing.data.product.Product
import com.dormezo.billing.promotional_header.CampaignConfig
import com.dormezo.billing.promotional_header.PromotionalHeaderManager
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.general.enums.getPrePurchaseScreen
import com.dormezo.general.enums.getTargetBasePlans
import com.dormezo.general.enums.toAnalyticsEvent
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics

class PurchasePremiumComposeFragment : BaseFragment2(), BillingContract {

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so this should only be read from one
     * thread, the main thread where fragment callbacks run.
     */
    private val analytics: Analytics by lazy(mode = LazyThreadSafetyMode.NONE) {
        EntryPointAccess.getEntryPoint(requireContext()).analytics()
    }

    /**
     * Starts in LoadingState; as Compose state, each write through setPurchaseState recomposes
     * PurchasePremiumContent.
     */
    private val purchaseState = mutableStateOf<BillingContract.BillingState>(BillingContract.BillingState.LoadingState)

    private val activePromotion: CampaignConfig? by lazy {
        val screen = prePurchaseScreen
        // The promotion is null when the entry screen has target base plans; otherwise the active
        // promotion is looked up through PromotionalHeaderManager.
        val hasTargetedOffer = screen?.getTargetBasePlans() != null
        if (hasTargetedOffer) {
            null
        } else {
            PromotionalHeaderManager.getActivePromotion(requireContext())
        }
    }

    private val prePurchaseScreen: PrePurchaseScreen? by lazy {
        arguments?.getPrePurchaseScreen("extra_pre_purchase_screen")
    }

    /**
     * Resolution order: getVariantOverride, which returns null here, then the onboarding
     * remote-config value when allowed, then the in-app value. For example, outside registration,
     * or with the onboarding key empty or variant_none, the in-app key is parsed.
     */
    val variant: VariantKind by lazy {
        getVariantOverride(requireContext()) ?: run {
            // The onboarding variant only applies to the registration flow and when it is set to a real variant
            val onboardingVariant = RemoteConfigManager.getString("go_pro_screen_variant_onboarding")
                .takeIf { isRegistrationFlow() && it.isNotEmpty() && it != "variant_none" }
            VariantKind.parse(onboardingVariant ?: RemoteConfigManager.getString("go_pro_screen_variant_inapp"))
        }
    }
    private val premiumFlag by lazy { FeatureFlags.isPremium() }

    /**
     * Derived from the latest loaded offers by OfferUtils.toResultCode; stays 0 until billing
     * details arrive.
     */
    var resultCode = 0
    /**
     * Last plan picked through updatePurchaseFlow, used to tell a first selection from a change.
     */
    var purchaseFlow: PremiumAnalytics.Plan? = null
    /**
     * Despite its name, this acts as a retry-once flag: it is set when the first reload is
     * triggered, so a second failed refresh shows ErrorState instead of reloading again.
     */
    var closeRequested = false

    fun getCampaignConfig(): CampaignConfig? = activePromotion

    fun getPurchaseState(): BillingContract.BillingState = purchaseState.value

    fun setPurchaseState(state: BillingContract.BillingState) {
        purchaseState.value = state
    }

    fun getBillingActivity(): BillingActivity? = activity as? BillingActivity

    fun isPremiumAvailable() = premiumFlag

    fun isRegistrationFlow() = prePurchaseScreen == PrePurchaseScreen.REGISTRATION_ACTIVITY

    /**
     * Drives the initial tab: Unlimited when premium is available or the user came from the
     * premium sync login screen.
     */
    private fun isLoginFlow() = isPremiumAvailable() || prePurchaseScreen == PrePurchaseScreen.PREMIUM_SYNC_LOGIN_ACTIVITY

    /**
     * State is reset to loading before the activity refetches so the UI shows progress; with no
     * BillingActivity host only the state changes.
     */
    private fun retryLoading() {
        setPurchaseState(BillingContract.BillingState.LoadingState)
        getBillingActivity()?.retryFetch()
    }

    private fun trackScreenShown() {
        // Without an entry screen in the arguments none of these events are sent.
        val screen = prePurchaseScreen ?: return
        FireBaseAnalytics.trackPremiumEvent(
            FireBaseAnalytics.PremiumEvent.SHOWN_IN_APP_BILLING_ACTIVITY,
            screen,
            null
        )
        analytics.track(
            EventToProvider.purchase_page_opened,
            mapOf(
                "entry_point" to screen.name
            )
        )
        analytics.track(
            if (isRegistrationFlow()) EventToProvider.onboarding_pro_view else EventToProvider.app_screen_view,
            mapOf(
                "sub_screen_name" to if (isRegistrationFlow()) "onboarding_pro" else "go_pro"
            )
        )
        analytics.track(
            EventToProvider.go_pro_screen_shown,
            mapOf(
                "premium_screen_opened_from" to screen.toAnalyticsEvent(),
                "variant" to variant.name
            )
        )
    }

    fun handleClose() {
        analytics.track(
            if (isRegistrationFlow()) EventToProvider.onboarding_pro_click else EventToProvider.go_pro_click,
            mapOf(
                "sub_screen_name" to if (isRegistrationFlow()) "onboarding_pro" else "go_pro",
                "action" to if (isRegistrationFlow()) "click_x" else "click_close"
            )
        )
        // Closing finishes the whole host activity, not just this fragment.
        requireActivity().finish()
    }

    override fun refresh() {
        // Only one reload is allowed: the first call sets the flag and reloads, any later call
        // shows ErrorState.
        if (closeRequested) {
            setPurchaseState(BillingContract.BillingState.ErrorState)
            return
        }

        closeRequested = true
        retryLoading()
    }

    override fun onBillingDetails(billingDetails: BillingContract.BillingDetails) {
        // Both prices blank means the offers did not load; the first time this triggers a reload,
        // and after that the details are shown as loaded anyway.
        if (billingDetails.premiumPrice.isNullOrBlank() && billingDetails.unlimitedPrice.isNullOrBlank()) {
            if (!closeRequested) {
                closeRequested = true
                retryLoading()
                return
            }
        }

        resultCode = OfferUtils.toResultCode(billingDetails.premiumOffers)
        setPurchaseState(BillingContract.BillingState.LoadedState(billingDetails))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, tying it to
            // the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PurchasePremiumContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracking only on a fresh creation keeps configuration changes and restored state from
        // counting the screen as shown again.
        if (savedInstanceState == null) {
            trackScreenShown()
        }
    }

    fun onContinueWithOffer(offerIndex: Int) {
        analytics.track(
            if (isRegistrationFlow()) EventToProvider.onboarding_pro_click else EventToProvider.go_pro_click,
            mapOf(
                "sub_screen_name" to if (isRegistrationFlow()) "onboarding_pro" else "go_pro",
                "action" to "click_continue"
            )
        )
        // purchaseProduct only logs the selection and CTA; the purchase itself is started by the
        // activity call below.
        purchaseProduct(
            product = Product.PRO,
            offerIndex = offerIndex
        )
        getBillingActivity()?.startPurchase(preferredSubscriptionOfferIndex = offerIndex)
    }

    fun onProContinue(offerIndex: Int, targetBasePlanId: String?) {
        analytics.track(
            if (isRegistrationFlow()) EventToProvider.onboarding_pro_click else EventToProvider.go_pro_click,
            mapOf(
                "sub_screen_name" to if (isRegistrationFlow()) "onboarding_pro" else "go_pro",
                "action" to "click_continue"
            )
        )
        purchaseProduct(
            product = Product.PRO,
            basePlanId = targetBasePlanId,
            offerIndex = offerIndex
        )
        getBillingActivity()?.startPurchase(
            preferredSubscriptionOfferIndex = offerIndex,
            preferredBasePlanId = targetBasePlanId
        )
    }

    fun onUnlimitedContinue(targetBasePlanId: String?) {
        analytics.track(
            if (isRegistrationFlow()) EventToProvider.onboarding_pro_click else EventToProvider.go_pro_click,
            mapOf(
                "sub_screen_name" to if (isRegistrationFlow()) "onboarding_pro" else "go_pro",
                "action" to "click_continue"
            )
        )
        purchaseProduct(
            product = Product.UNLIMITED,
            basePlanId = targetBasePlanId
        )
        getBillingActivity()?.startDefaultPurchase(preferredUnlimitedBasePlanId = targetBasePlanId)
    }

    fun purchaseProduct(
        product: Product,
        basePlanId: String? = null,
        offerIndex: Int? = null,
    ) {
        // Without a BillingActivity host nothing is tracked; purchaseFlow is updated before the
        // CTA event so a plan-selected or plan-changed event comes first.
        val billingActivity = getBillingActivity() ?: return
        updatePurchaseFlow(
            product = product,
            basePlanId = basePlanId
        )
        billingActivity.premiumAnalytics.trackCtaClicked(
            plan = billingActivity.findOfferForProduct(
                product = product,
                preferredBasePlanId = basePlanId,
                preferredOfferIndex = offerIndex
            ),
            screen = billingActivity.buildAnalyticsContext(),
            cta = "click_continue"
        )
    }

    fun updatePurchaseFlow(
        product: Product,
        basePlanId: String? = null,
    ) {
        val billingActivity = getBillingActivity() ?: return
        // No offer index is passed here, so the plan is resolved from product and base plan only,
        // unlike the CTA lookup in purchaseProduct.
        val next = billingActivity.findOfferForProduct(product, basePlanId)
        val previous = purchaseFlow
        purchaseFlow = next

        // The first selection logs plan selected; later ones log plan changed only when the
        // product or offering id differs, so picking the same plan again logs nothing.
        if (previous == null) {
            billingActivity.premiumAnalytics.trackPlanSelected(
                plan = next,
                screen = billingActivity.buildAnalyticsContext()
            )
        } else if (
            previous.productId != next.productId ||
            previous.offeringId != next.offeringId
        ) {
            billingActivity.premiumAnalytics.trackPlanChanged(
                previous = previous,
                plan = next,
                screen = billingActivity.buildAnalyticsContext()
            )
        }
    }

    fun handleTabSelected(tab: LicenseTier) {
        // The when is used as an expression and must be exhaustive, so adding a LicenseTier breaks
        // compilation until it gets an action.
        val action = when (tab) {
            LicenseTier.Pro -> "click_pro"
            LicenseTier.Unlimited -> "click_unlimited"
        }

        analytics.track(
            if (isRegistrationFlow()) EventToProvider.onboarding_pro_click else EventToProvider.go_pro_click,
            mapOf(
                "sub_screen_name" to if (isRegistrationFlow()) "onboarding_pro" else "go_pro",
                "action" to action
            )
        )

        // Any tab other than Unlimited maps to PRO.
        updatePurchaseFlow(if (tab == LicenseTier.Unlimited) Product.UNLIMITED else Product.PRO)
    }

    @Composable
    private fun PurchasePremiumContent() {
        // Reading the state value here subscribes this composable to it, so setPurchaseState
        // triggers recomposition.
        val screenState = getPurchaseState()
        val loadedState = screenState as? BillingContract.BillingState.LoadedState
        val billingDetails = loadedState?.billingDetails

        // currentSubscription falls back to Legacy when none is reported but premium is available,
        // else null; premiumFlag here reads isPremiumFlagEnabled, not the cached premiumFlag
        // field.
        PremiumScreen(
            variant = variant,
            purchaseState = screenState,
            premiumFlag = FeatureFlags.isPremiumFlagEnabled(),
            campaignConfig = getCampaignConfig(),
            initialTab = if (isLoginFlow()) LicenseTier.Unlimited else LicenseTier.Pro,
            currentSubscription = billingDetails?.currentSubscription ?: if (isPremiumAvailable()) BillingContract.SubscriptionPlan.Legacy else null,
            onContinueWithPlan = { offerIndex, targetBasePlanId -> onProContinue(offerIndex, targetBasePlanId) },
            onTabChanged = ::handleTabSelected,
            onContinueWithPro = { onContinueWithOffer(it) },
            onContinueWithUnlimited = { onUnlimitedContinue(it) },
            onRefresh = ::retryLoading,
            onClose = ::handleClose,
        )
    }

    companion object {
        /**
         * Always returns null, so the variant comes from remote config.
         */
        fun getVariantOverride(context: Context): VariantKind? = null
    }
}
