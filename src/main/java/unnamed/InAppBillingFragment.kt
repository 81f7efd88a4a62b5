/*
 * Drives a subscription purchase screen that shows a loader, then either an error panel or offer
 * content for a Pro or Unlimited plan, depending on billing data delivered through the
 * BillingContract callbacks. The chosen plan is held in selectedPlan and kept in step across the
 * tab row, the plan pager and the offer text; selectPlan is the single path that updates all
 * three. State moves from loading to loaded or error, and one automatic refetch is allowed before
 * the error panel shows. A review carousel advances on its own through a main-thread Handler, and
 * click and screen events are sent to analytics under names that depend on the entry screen.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dormezo.billing.data.product.Product
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.general.enums.getPrePurchaseScreen
import com.dormezo.general.enums.toAnalyticsEvent
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.utils.isFragmentUnavailable
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import javax.inject.Inject

class InAppBillingFragment : BaseFragment(R.layout.activity_in_app_billing), BillingContract {

    /**
     * Each entry ties a pager position to a tab view and its title; pageIndex must match the
     * adapter's page order, because onPageSelected maps a position back to a plan by this value.
     */
    private enum class BillingPlan(
        val pageIndex: Int,
        @param:StringRes val titleResId: Int,
        @param:IdRes val tabResId: Int
    ) {
        Pro(0, R.string.activity_in_app_billing__pro_plan_title, R.id.activity_in_app_billing__tabs__proPlanTab),
        Unlimited(
            1,
            R.string.activity_in_app_billing__unlimited_plan_title,
            R.id.activity_in_app_billing__tabs__unlimitedPlanTab
        )
    }

    private companion object {
        /**
         * Bundle key for the selected plan; the enum constant is stored as a Serializable and read
         * back in restoreSelectedPlan.
         */
        const val SAVED_STATE_SELECTED_PRODUCT_PLAN = "SAVED_STATE_SELECTED_PRODUCT_PLAN"
        /**
         * Delay before each automatic advance of the review carousel, which is also re-armed after
         * every swipe or settle.
         */
        private const val REVIEW_AUTO_SCROLL_DELAY_MS = 3000L
    }

    @Inject
    lateinit var analytics: Analytics

    private val binding by fragmentViewBinding(ActivityInAppBillingBinding::bind)
    /**
     * Bound to the main looper so the review advance runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Starts as loading; updateContent reads it to choose between the loader, the error panel and
     * the offer content.
     */
    private var uiState: BillingContract.BillingState = BillingContract.BillingState.LoadingState
    private var selectedPlan = BillingPlan.Pro
    private var retryRequested = false
    private var autoScrollEnabled = false
    private var autoAdvanceTask: Runnable? = null
    private var prePurchaseScreen: PrePurchaseScreen? = null
    /**
     * Offer index from getBestOfferIndex, used for Pro purchases and analytics; it stays 0 until
     * the first billing details arrive.
     */
    private var priceValue: Int = 0
    /**
     * Last plan reported to analytics, so startPurchase can tell a first pick apart from a switch
     * to another plan type.
     */
    private var currentPurchaseRequest: PremiumAnalytics.Plan? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        analytics = EntryPointAccess.from(context).analytics()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // restoreSelectedPlan must run before the isPlanSelectionHidden check below, because that
        // check reads prePurchaseScreen, which is set during the restore.
        setupScrollView()
        restoreSelectedPlan(savedInstanceState)
        setupClickListeners()
        setupReviews()
        setupTabs()
        setupPager()
        binding.contentSwitcher.switchDisplayedChildById(R.id.loaderContainer)
        // On a fresh open where plan selection is hidden, Unlimited becomes the default; after
        // recreation, the saved plan is kept instead.
        if (savedInstanceState == null && isPlanSelectionHidden()) {
            selectPlan(BillingPlan.Unlimited)
        }
    }

    /**
     * True when full premium is already owned, or when the screen was opened from the premium sync
     * login flow.
     */
    private fun isPlanSelectionHidden(): Boolean =
        FeatureFlags.BillingEntitlementsInstance.isFullPremium() ||
                prePurchaseScreen == PrePurchaseScreen.PREMIUM_SYNC_LOGIN_ACTIVITY

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(SAVED_STATE_SELECTED_PRODUCT_PLAN, selectedPlan)
    }

    override fun onDestroyView() {
        // Cancels the pending carousel advance while the binding is still usable.
        setAutoScrollEnabled(false)
        super.onDestroyView()
    }

    override fun refresh() {
        // The first failure triggers one automatic retry before the error is shown.
        if (!retryRequested) {
            retryRequested = true
            showLoading()
            return
        }

        uiState = BillingContract.BillingState.ErrorState
        binding.contentSwitcher.switchDisplayedChildById(R.id.errorContainer)
        updateContent(selectedPlan)
    }

    override fun onBillingDetails(billingDetails: BillingContract.BillingDetails) {
        // A retry happens only when both prices are missing; if just one is missing, the data
        // still counts as loaded and that plan hides or falls back its offer text.
        if (billingDetails.premiumPrice.isNullOrBlank() && billingDetails.unlimitedPrice.isNullOrBlank()
            && !retryRequested
        ) {
            retryRequested = true
            showLoading()
            return
        }

        priceValue = billingDetails.premiumOffers.getBestOfferIndex()
        uiState = BillingContract.BillingState.LoadedState(billingDetails)
        // The purchase button gets its listener only here, so taps made before the first details
        // arrive do nothing.
        setupPurchaseButton()
        updateTabs(selectedPlan)
        updateContent(selectedPlan)
    }

    private fun setupScrollView() {
        applyInsetsToContainer(
            binding.scrollView,
            SpacingType.Padding,
            SpacingType.Padding,
            SpacingType.Padding,
            SpacingType.Padding,
        )
    }

    private fun restoreSelectedPlan(savedInstanceState: Bundle?) {
        val args = requireArguments()
        // On SDK above 33 the typed getSerializable overload is used, and older versions cast with
        // as?; in both cases runCatching turns a failure into null, so a missing or unreadable
        // value falls back to the current plan, which is Pro on a fresh instance.
        val savedPlan = savedInstanceState?.let { state ->
            if (Build.VERSION.SDK_INT > 33) {
                runCatching {
                    state.getSerializable(SAVED_STATE_SELECTED_PRODUCT_PLAN, BillingPlan::class.java)
                }.getOrNull()
            } else {
                runCatching {
                    state.getSerializable(SAVED_STATE_SELECTED_PRODUCT_PLAN) as? BillingPlan
                }.getOrNull()
            }
        }
        // Runs before the tabs and pager are set up; updateTabs skips tabs it cannot find yet, and
        // the pager position is applied again when selectPlan is later called.
        selectPlan(savedPlan ?: selectedPlan)
        prePurchaseScreen = args.getPrePurchaseScreen("extra_pre_purchase_screen")
        // The same condition decides hidePlans in setupPager, so the hidden plan picker and the
        // pager adapter agree.
        if (args.getBoolean("EXTRA_HIDE_PURCHASE_PLANS", false)
            || !FeatureFlags.BillingEntitlementsInstance.isPlanPickerEnabled()
        ) {
            binding.planSelector.root.isVisible = false
            binding.noThanksButton.isVisible = true
        }
        // Screen-open events are sent only on the first creation, not after a configuration
        // change.
        if (savedInstanceState == null) {
            trackScreenOpened()
        }
    }

    private fun setupClickListeners() {
        // A manual retry goes through showLoading without touching retryRequested.
        binding.retryButton.setOnClickListener { showLoading() }
        binding.noThanksButton.setOnClickListener {
            trackNoThanksClick()
            requireActivity().finish()
        }
        binding.closeButton.setOnClickListener {
            trackCloseClick()
            requireActivity().finish()
        }
        // Only changes the selection; unlike a tab tap, it sends no plan-selection analytics.
        binding.unlimitedButton.setOnClickListener { selectPlan(BillingPlan.Unlimited) }
    }

    private fun setupTabs() {
        BillingPlan.entries.forEach { plan ->
            val tab = requireView().findViewById<View>(plan.tabResId)
            val tabBinding = PlanTabBinding.bind(tab)
            tabBinding.titleView.setText(plan.titleResId)
            tab.setOnClickListener {
                // Analytics runs first so that startPurchase sees the previous request before the
                // selection changes.
                startPurchase(plan)
                selectPlan(plan)
            }
        }
    }

    private fun setupPurchaseButton() {
        binding.purchaseButton.setOnClickListener {
            trackContinueClick()
            val billingActivity = activity as? BillingActivity
            if (selectedPlan == BillingPlan.Pro) {
                // Pro buys the offer at the precomputed priceValue index; Unlimited uses the
                // activity's default purchase. A host that is not a BillingActivity makes the tap
                // do nothing.
                billingActivity?.startPurchase(priceValue)
            } else {
                billingActivity?.startDefaultPurchase()
            }
        }
    }

    /**
     * Single entry point for changing the plan; it keeps the field, the tabs, the pager and the
     * content in step.
     */
    private fun selectPlan(plan: BillingPlan) {
        selectedPlan = plan
        updateTabs(plan)
        updateContent(plan)
    }

    private fun updateTabs(selectedPlan: BillingPlan) {
        BillingPlan.entries.forEach { plan ->
            val tab = view?.findViewById<View>(plan.tabResId) ?: return@forEach
            val tabBinding = PlanTabBinding.bind(tab)
            val isSelected = plan == selectedPlan
            tabBinding.titleView.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            tab.isSelected = isSelected
            tabBinding.indicatorView.visibility = if (isSelected) View.VISIBLE else View.GONE
        }
        // Setting the page already shown does not fire onPageSelected again, so the pager callback
        // calling selectPlan cannot loop.
        binding.planPager.setCurrentItem(selectedPlan.pageIndex, true)
    }

    private fun setupPager() {
        val hidePlans = !FeatureFlags.BillingEntitlementsInstance.isPlanPickerEnabled() ||
                requireArguments().getBoolean("EXTRA_HIDE_PURCHASE_PLANS", false)
        val adapter = ProFeaturesAdapter(hidePlans)
        binding.planPager.adapter = adapter

        binding.planPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Keeps the selection in step when the user swipes the pager; positions with no
                // matching plan are ignored.
                BillingPlan.entries.find { it.pageIndex == position }?.let { selectPlan(it) }
            }
        })

        val pager = binding.planPager
        // Deferred until just before the first draw, when the pager's width is known and can be
        // used in the measure specs.
        OneShotPreDrawListener.add(pager) {
            measurePagerHeight()
        }
    }

    // Sizes the pager to the height of its tallest page.
    private fun measurePagerHeight() {
        // Each page is inflated and bound off-screen at the pager's exact width with unbounded
        // height, and the largest measured height wins; for example, page heights of 300 and 420
        // px give a pager height of 420.
        @Suppress("UNCHECKED_CAST")
        val adapter = binding.planPager.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return
        val targetWidth = binding.planPager.width
        var maxHeight = 0

        for (i in 0 until adapter.itemCount) {
            val holder = adapter.createViewHolder(binding.planPager, 0)
            adapter.bindViewHolder(holder, i)

            val v = holder.itemView
            val widthSpec =
                android.view.View.MeasureSpec.makeMeasureSpec(targetWidth, android.view.View.MeasureSpec.EXACTLY)
            val heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
            v.measure(widthSpec, heightSpec)
            maxHeight = maxOf(maxHeight, v.measuredHeight)
        }

        binding.planPager.layoutParams.height = maxHeight
    }

    private fun setupReviews() {
        val reviews = listOf(
            R.string.activity_in_app_billing__review_1 to R.string.activity_in_app_billing__reviewer_name_1,
            R.string.activity_in_app_billing__review_2 to R.string.activity_in_app_billing__reviewer_name_2,
            R.string.activity_in_app_billing__review_3 to R.string.activity_in_app_billing__reviewer_name_3,
            R.string.activity_in_app_billing__review_4 to R.string.activity_in_app_billing__reviewer_name_4,
            R.string.activity_in_app_billing__review_5 to R.string.activity_in_app_billing__reviewer_name_5,
        )

        binding.reviewPager.adapter = ReviewsAdapter(reviews)
        // The task does not re-post itself; the next advance is scheduled by the scroll-state
        // callback below, which is called when the smooth page change settles.
        autoAdvanceTask = Runnable {
            if (isFragmentUnavailable()) return@Runnable
            // Wraps to the first review after the last; for example, from item 4 with 5 reviews,
            // (4 + 1) % 5 = 0.
            binding.reviewPager.setCurrentItem(
                (binding.reviewPager.currentItem + 1) % reviews.size,
                true
            )
        }
        binding.reviewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Dragging cancels the pending advance, and any other state (settling or idle)
                // re-arms it, so the carousel pauses while touched and resumes afterwards.
                setAutoScrollEnabled(state != ViewPager2.SCROLL_STATE_DRAGGING)
            }
        })

        setAutoScrollEnabled(true)
    }

    private fun setAutoScrollEnabled(enabled: Boolean) {
        autoScrollEnabled = enabled
        // The existing callback is always removed first, so at most one advance is pending at a
        // time; nothing is posted before setupReviews creates the task.
        autoAdvanceTask?.let { task ->
            handler.removeCallbacks(task)
            if (enabled) {
                handler.postDelayed(task, REVIEW_AUTO_SCROLL_DELAY_MS)
            }
        }
    }

    private fun updateContent(selectedPlan: BillingPlan) {
        // Read on every call rather than cached, so each render reflects the current entitlement.
        val hasActiveSubscription = FeatureFlags.BillingEntitlementsInstance.isFullPremium()

        when (val currentState = uiState) {
            is BillingContract.BillingState.LoadingState -> {
                binding.contentSwitcher.switchDisplayedChildById(R.id.loaderContainer)
                return
            }

            is BillingContract.BillingState.ErrorState -> {
                binding.contentSwitcher.switchDisplayedChildById(R.id.errorContainer)
                return
            }

            is BillingContract.BillingState.LoadedState -> {
                when (selectedPlan) {
                    BillingPlan.Pro -> renderPurchaseContent(currentState, hasActiveSubscription)
                    BillingPlan.Unlimited -> renderUnlimitedContent(currentState, hasActiveSubscription)
                }
                return
            }
        }
    }

    private fun renderPurchaseContent(
        state: BillingContract.BillingState.LoadedState,
        hasActiveSubscription: Boolean
    ) {
        // Owners of full premium get the already-premium copy, the reviews are hidden, and the
        // switcher shows the upgrade button instead of the purchase container.
        if (hasActiveSubscription) {
            binding.titleText.setText(R.string.activity_in_app_billing__premium_plan_page__already_premium__title)
            binding.descriptionText.setText(R.string.activity_in_app_billing__premium_plan_page__already_premium__desc)
            binding.alreadyPremiumView.isVisible = true
            binding.reviewPager.isVisible = false
            binding.contentSwitcher.switchDisplayedChildById(R.id.upgradeFromPremiumToUnlimitedButton)
            return
        }

        binding.titleText.setText(R.string.activity_in_app_billing__purchase_dialog__title)
        binding.alreadyPremiumView.isVisible = false
        binding.reviewPager.isVisible = true
        val price = state.billingDetails.premiumPrice
        val billingPeriod = state.billingDetails.premiumNumOfTrialDays
        // A price with no digit at all, or no trial days, falls back to the plain offer
        // text and hides the description.
        val hasPriceDigits = !price.isNullOrBlank() && price.any { it.isDigit() }
        if (billingPeriod != null && billingPeriod > 0 && hasPriceDigits) {
            binding.descriptionText.isVisible = true
            binding.descriptionText.text = getString(
                R.string.activity_in_app_billing__purchase_dialog__desc,
                billingPeriod
            )
            binding.offerText.text = HtmlCompat.fromHtml(
                getString(R.string.activity_premium_sync__login__got_results_offer_desc, billingPeriod, price),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        } else {
            binding.descriptionText.isVisible = false
            binding.offerText.text = getString(
                R.string.activity_in_app_billing__purchase_unlimited_plan_offer,
                price
            )
        }
        binding.contentSwitcher.switchDisplayedChildById(R.id.purchaseContainer)
    }

    private fun renderUnlimitedContent(
        state: BillingContract.BillingState.LoadedState,
        hasActiveSubscription: Boolean
    ) {
        binding.titleText.setText(R.string.activity_in_app_billing__unlimited_plan_page__title)
        binding.descriptionText.setText(
            if (hasActiveSubscription) {
                R.string.activity_in_app_billing__unlimited_plan_page__already_premium__desc
            } else {
                R.string.activity_in_app_billing__unlimited_plan_page__desc
            }
        )
        binding.alreadyPremiumView.isVisible = false
        binding.reviewPager.isVisible = true
        val price = state.billingDetails.unlimitedPrice
        // The offer line is hidden unless the price has a digit; when hidden, its old text is left
        // unchanged.
        binding.offerText.isVisible = !price.isNullOrBlank() && price.any { it.isDigit() }
        if (binding.offerText.isVisible) {
            // Existing subscribers see upgrade wording, and everyone else sees the plain purchase
            // wording, both filled in with the same unlimited price.
            binding.offerText.text =
                if (hasActiveSubscription) {
                    getString(
                        R.string.activity_in_app_billing__upgrade_from_premium_to_unlimited_plan_offer,
                        price
                    )
                } else {
                    getString(
                        R.string.activity_in_app_billing__purchase_unlimited_plan_offer,
                        price
                    )
                }
        }
        binding.contentSwitcher.switchDisplayedChildById(R.id.purchaseContainer)
    }

    private fun showLoading() {
        // The state is set before the fetch, so any render that happens during the request keeps
        // showing the loader; if the host is not a BillingActivity, no fetch is started.
        uiState = BillingContract.BillingState.LoadingState
        binding.contentSwitcher.switchDisplayedChildById(R.id.loaderContainer)
        (activity as? BillingActivity)?.retryFetch()
    }


    private fun trackScreenOpened() {
        // The Firebase event and the two entry-point events are sent only when the entry screen is
        // known.
        prePurchaseScreen?.let { prePurchaseScreen ->
            FireBaseAnalytics.trackPremiumEvent(
                FireBaseAnalytics.PremiumEvent.SHOWN_IN_APP_BILLING_ACTIVITY,
                prePurchaseScreen,
                null
            )
            analytics.track(
                EventToProvider.purchase_page_opened, mapOf(
                    "entry_point" to prePurchaseScreen.name
                )
            )

            analytics.track(
                if (prePurchaseScreen == PrePurchaseScreen.REGISTRATION_ACTIVITY)
                    EventToProvider.onboarding_pro_view else EventToProvider.app_screen_view, mapOf(
                    "sub_screen_name" to getSubScreenName(),
                )
            )
        }

        // Always sent; an unknown entry screen is reported as an empty string.
        analytics.track(
            EventToProvider.go_pro_screen_shown, mapOf(
                "premium_screen_opened_from" to prePurchaseScreen?.toAnalyticsEvent().orEmpty()
            )
        )
    }

    private fun trackCloseClick() {
        if (prePurchaseScreen == PrePurchaseScreen.REGISTRATION_ACTIVITY) {
            analytics.track(
                EventToProvider.onboarding_pro_click, mapOf(
                    "sub_screen_name" to "onboarding_pro",
                    "action" to "click_x"
                )
            )
        } else {
            analytics.track(
                EventToProvider.go_pro_click, mapOf(
                    "sub_screen_name" to "go_pro",
                    "action" to "click_close"
                )
            )
        }
    }

    private fun trackNoThanksClick() {
        // A no-thanks tap is recorded only in the registration flow; other entry points send
        // nothing.
        if (prePurchaseScreen == PrePurchaseScreen.REGISTRATION_ACTIVITY) {
            analytics.track(
                EventToProvider.onboarding_pro_click, mapOf(
                    "sub_screen_name" to "onboarding_pro",
                    "action" to "click_no_thanks"
                )
            )
        }
    }

    private fun trackContinueClick() {
        // Registration-flow opens report under onboarding names and all others under go_pro names,
        // as in getSubScreenName.
        val analyticsProvider = if (prePurchaseScreen == PrePurchaseScreen.REGISTRATION_ACTIVITY) {
            EventToProvider.onboarding_pro_click

        } else {
            EventToProvider.go_pro_click
        }
        analytics.track(
            analyticsProvider, mapOf(
                "sub_screen_name" to getSubScreenName(),
                "action" to "click_continue"
            )
        )
        // The CTA event is sent only when the host is a BillingActivity, and it uses the current
        // selectedPlan.
        val billingActivity = activity as? BillingActivity ?: return
        billingActivity.premiumAnalytics.trackCtaClicked(
            buildPurchaseRequest(selectedPlan),
            billingActivity.buildAnalyticsContext(),
            "click_continue"
        )
    }

    private fun startPurchase(product: BillingPlan) {
        val action = when (product) {
            BillingPlan.Pro -> "click_pro"
            BillingPlan.Unlimited -> "click_unlimited"
        }
        val analyticsProvider = if (prePurchaseScreen == PrePurchaseScreen.REGISTRATION_ACTIVITY) {
            EventToProvider.onboarding_pro_click

        } else {
            EventToProvider.go_pro_click
        }
        analytics.track(
            analyticsProvider, mapOf(
                "sub_screen_name" to getSubScreenName(),
                "action" to action
            )
        )
        (activity as? BillingActivity)?.let {
            val purchaseRequest = buildPurchaseRequest(product)
            val previousPurchaseRequest = currentPurchaseRequest
            currentPurchaseRequest = purchaseRequest
            // The first pick reports a selection, and a later pick reports a change only when the
            // plan type differs; for example, Pro then Unlimited reports a change, while Pro then
            // Pro reports nothing more.
            when {
                previousPurchaseRequest == null -> {
                    it.premiumAnalytics.trackPlanSelected(purchaseRequest, it.buildAnalyticsContext())
                }

                previousPurchaseRequest.planType != purchaseRequest.planType -> {
                    it.premiumAnalytics.trackPlanChanged(
                        previousPurchaseRequest,
                        purchaseRequest,
                        it.buildAnalyticsContext()
                    )
                }
            }
        }
    }

    private fun getSubScreenName(): String {
        return if (prePurchaseScreen == PrePurchaseScreen.REGISTRATION_ACTIVITY) {
            "onboarding_pro"
        } else {
            "go_pro"
        }
    }

    private fun buildPurchaseRequest(product: BillingPlan): PremiumAnalytics.Plan {
        val productType = if (product == BillingPlan.Pro) Product.PRO else Product.UNLIMITED
        // Asks the activity for the offer at the priceValue index; with no BillingActivity or no
        // match, a plan holding only the product's server value is built.
        return (activity as? BillingActivity)?.let { activity ->
            activity.findOfferForProduct(productType, preferredOfferIndex = priceValue)
        } ?: PremiumAnalytics.Plan(planType = productType.serverValue)
    }

}
