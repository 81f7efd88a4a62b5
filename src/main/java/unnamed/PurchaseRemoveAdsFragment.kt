/*
 * Shows the remove-ads purchase screen in Compose and reacts to billing results from the host
 * BillingActivity. Billing callbacks write a Compose state that the screen reads, so every update
 * recomposes it. A refresh, or details arriving without a price, triggers one retry through the
 * activity; after that, an error or the priceless details are shown. Button handlers record
 * analytics, then either start the purchase or finish the activity.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.general.enums.getPrePurchaseScreen
import com.dormezo.general.enums.toAnalyticsEvent
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics

class PurchaseRemoveAdsFragment : BaseFragment2(), BillingContract {

    // Set once a load without a usable price has been retried
    var fallbackShown = false

    /**
     * Built lazily without locking on first use, through the entry point for the fragment's
     * context.
     */
    private val analytics by lazy(LazyThreadSafetyMode.NONE) { createAnalytics() }

    private val billingUiState = mutableStateOf<BillingContract.BillingState>(BillingContract.BillingState.LoadingState)

    /**
     * Null when the arguments hold no pre-purchase screen, which suppresses screen-shown tracking.
     */
    private val screen by lazy { readPrePurchaseScreen() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it follows
            // the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // Reading the state's value during composition subscribes to it, so
                // setBillingUiState triggers recomposition.
                val state = getBillingUiState()
                RemoveAdsPurchaseScreen(
                    state,
                    ::handleClaim,
                    ::handleClose,
                    ::handleMaybeLater,
                    ::retryLoading
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null bundle means the view is being restored, so the shown events are not sent
        // again.
        if (savedInstanceState == null) trackScreenShown()
    }

    /**
     * The first refresh retries. A second refresh, or one after a priceless load already retried,
     * shows the error state.
     */
    override fun refresh() {
        if (!fallbackShown) {
            fallbackShown = true
            retryLoading()
            return
        }
        setBillingUiState(BillingContract.BillingState.ErrorState)
    }

    override fun onBillingDetails(billingDetails: BillingContract.BillingDetails) {
        // A blank first price triggers a retry. After that retry, details are shown even if the
        // price is still blank.
        if (!billingDetails.premiumPrice.isNullOrBlank() || fallbackShown) {
            Logger12.logMessageOptions(LogCategory.PURCHASE, { buildPurchaseLog(billingDetails) })
            setBillingUiState(BillingContract.BillingState.LoadedState(billingDetails))
        } else {
            fallbackShown = true
            retryLoading()
        }
    }

    /* functions */

    private fun createAnalytics(): Analytics {
        val entryPoint = EntryPointAccess.getEntryPoint(requireContext())
        return entryPoint.analytics()
    }

    private fun readPrePurchaseScreen(): PrePurchaseScreen? =
        arguments?.getPrePurchaseScreen("extra_pre_purchase_screen")

    private fun buildPurchaseLog(details: BillingContract.BillingDetails): String {
        val billingPeriod = details.premiumPriceBillingPeriod
        val priceKey = PremiumScreenShared.getPriceResIdForPeriod(billingPeriod)
        // Maps the price resource chosen for the billing period to a short log label; any other
        // resource gives "none".
        val suffix = when (priceKey) {
            R.string.premium_screen__price_per_year -> "per-year"
            R.string.premium_screen__price_per_month -> "per-month"
            else -> "none"
        }
        return buildString {
            append("[SMA-2887] RemoveAds.onLoaded: ")
            append("price=")
            append(details.premiumPrice)
            append(", billingPeriod=")
            append(billingPeriod ?: "<null>")
            append(", suffix=")
            append(suffix)
        }
    }

    private fun getBillingActivity(): BillingActivity? {
        return getActivity() as? BillingActivity
    }

    private fun getBillingUiState(): BillingContract.BillingState {
        return billingUiState.value
    }

    private fun handleClose() {
        analytics.track(
            EventToProvider.go_pro_click, mapOf(
                "sub_screen_name" to "go_pro",
                "action" to "click_close"
            )
        )
        requireActivity().finish()
    }

    private fun setBillingUiState(state: BillingContract.BillingState) {
        billingUiState.value = state
    }

    private fun retryLoading() {
        setBillingUiState(BillingContract.BillingState.LoadingState)
        // If the host is not a BillingActivity, no fetch happens and the screen stays in the
        // loading state.
        getBillingActivity()?.retryFetch()
    }

    private fun trackScreenShown() {
        // Without a pre-purchase screen argument, none of the three events is sent.
        val prePurchaseScreen = screen ?: return
        FireBaseAnalytics.trackPremiumEvent(
            FireBaseAnalytics.PremiumEvent.SHOWN_IN_APP_BILLING_ACTIVITY, prePurchaseScreen, null
        )
        analytics.track(
            EventToProvider.purchase_page_opened, mapOf("entry_point" to prePurchaseScreen.name)
        )
        analytics.track(
            EventToProvider.go_pro_screen_shown, mapOf(
                "premium_screen_opened_from" to prePurchaseScreen.toAnalyticsEvent()
            )
        )
    }

    fun handleClaim() {
        analytics.track(
            EventToProvider.go_pro_click, mapOf(
                "sub_screen_name" to "go_pro",
                "action" to "click_continue"
            )
        )
        // Plan analytics and the purchase need a BillingActivity host; with any other host, only
        // the click is tracked.
        getBillingActivity()?.also { activity ->
            val plan = activity.findSubscriptionOffer(BillingProduct.NO_ADS.productId)
            activity.premiumAnalytics.trackPlanSelected(plan, activity.buildAnalyticsContext())
            activity.premiumAnalytics.trackCtaClicked(plan, activity.buildAnalyticsContext(), "click_continue")
        }
        getBillingActivity()?.startPurchase()
    }

    /**
     * Sends the same click_close action as handleClose before finishing the activity.
     */
    fun handleMaybeLater() {
        analytics.track(
            EventToProvider.go_pro_click, mapOf(
                "sub_screen_name" to "go_pro",
                "action" to "click_close"
            )
        )
        requireActivity().finish()
    }
}
