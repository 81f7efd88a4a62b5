/*
 * Drives a premium-sync login screen that shows a paced progress bar while results load, then a
 * result count with a continue button, a not-enough-results view or an error view. Two sources
 * feed one render method, updateUi: the PremiumSyncViewModel live data and the BillingManager
 * products flow, which is collected only while the view is started. updateUi picks the screen,
 * records when loading began and when results arrived, and starts the progress animation. The
 * animation re-arms itself through end actions until the bar is full, then hands off to
 * showResults. The timestamps are saved in the instance state bundle, so pacing resumes after
 * recreation.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.Html
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dormezo.activities.premium_sync_login.PremiumSyncLoginActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.ActivityPremiumSyncLoginBinding
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlin.math.abs
import org.xml.sax.XMLReader

class PremiumSyncLoginFragment : BaseFragment(R.layout.activity_premium_sync__login) {

    companion object {
        /**
         * A total below this shows the not-enough-results view instead of the count; for example 4
         * results fail and 5 pass.
         */
        const val MIN_RESULTS_COUNT: Int = 5

        private const val SAVED_STATE_STARTED_LOADING_ELAPSED_TIME = "SAVED_STATE_STARTED_LOADING_ELAPSED_TIME"
        private const val SAVED_STATE_GOT_RESULT_ELAPSED_TIME = "SAVED_STATE_GOT_RESULT_ELAPSED_TIME"
        private const val SAVED_STATE_ON_MAX_PROGRESS_ELAPSED_TIME = "SAVED_STATE_ON_MAX_PROGRESS_ELAPSED_TIME"
    }

    private val binding by fragmentViewBinding(ActivityPremiumSyncLoginBinding::bind)
    private val fragmentViewModel by viewModels<AnalyticsTracker>()

    @Inject
    lateinit var billingController: BillingManager

    /**
     * Readings of SystemClock.elapsedRealtime, where 0 means not yet recorded. updateUi sets each
     * one only while it is 0, so later renders keep the first moment. elapsedRealtime keeps
     * counting through deep sleep, so restored values stay comparable with new readings.
     */
    private var startedLoadingElapsedTime = 0L
    private var gotResultElapsedTime = 0L
    private var maxProgressElapsedTime = 0L

    private lateinit var viewModel: PremiumSyncViewModel
    private lateinit var premiumPhotosRandomizer: AvatarCarousel

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putLong(SAVED_STATE_STARTED_LOADING_ELAPSED_TIME, startedLoadingElapsedTime)
        outState.putLong(SAVED_STATE_GOT_RESULT_ELAPSED_TIME, gotResultElapsedTime)
        outState.putLong(SAVED_STATE_ON_MAX_PROGRESS_ELAPSED_TIME, maxProgressElapsedTime)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        // Only a fresh creation disconnects billing and logs the shown event. A recreated view
        // restores its timestamps, so the pacing continues instead of starting again.
        if (savedInstanceState == null) {
            billingController.disconnect()

            FireBaseAnalytics.trackPremiumSyncEvent(FireBaseAnalytics.PremiumSyncEvent.SHOWN_PREMIUM_SYNC_LOGIN_FRAGMENT)
        } else {
            startedLoadingElapsedTime = savedInstanceState.getLong(SAVED_STATE_STARTED_LOADING_ELAPSED_TIME)
            gotResultElapsedTime = savedInstanceState.getLong(SAVED_STATE_GOT_RESULT_ELAPSED_TIME)
            maxProgressElapsedTime = savedInstanceState.getLong(SAVED_STATE_ON_MAX_PROGRESS_ELAPSED_TIME)
        }

        // Must exist before any updateUi call, because setProgressAnimating uses it and the
        // observers below can fire at once.
        premiumPhotosRandomizer = AvatarCarousel(
            null,
            this, binding.leftPhotoImageView, binding.rightPhotoImageView, binding.middlePhotoImageView, binding.lottieProgressBarView, binding.spinningProgressView
        )

        viewModel = ViewModelProvider(this)[PremiumSyncViewModel::class.java]
        viewModel.loadIfIdle()
        // LiveData hands its current value to a new observer, so updateUi can already run here.
        viewModel.liveData.observe(viewLifecycleOwner, ::onViewModelChanged)

        // Each emitted products state re-renders the whole screen from current values. Collection
        // stops while the view is below STARTED and restarts when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                billingController.productsState.collect {
                    updateUi()
                }
            }
        }

        binding.closeButton.setOnClickListener(::onCloseClick)
        binding.notEnoughResultCloseButton.setOnClickListener(::onBackClick)
        binding.tryAgainButton.setOnClickListener(::onRetryClick)

        // After layout, this stops the carousel and the bar only if updateUi has not yet chosen an
        // animating state.
        ThreadUtils.runWhenLaidOut(binding.root, ::disableWhenLaidOut)
    }

    private fun onRetryClick(@Suppress("UNUSED_PARAMETER") view: View) {
        fragmentViewModel.trackRetry()

        // isLoading is true only in the ErrorWhileLoading state, so retry acts only from that
        // error. Clearing both timestamps makes the next waiting render restart the pacing clock.
        if (isLoading()) {
            binding.progressBar.progress = 0
            startedLoadingElapsedTime = 0
            gotResultElapsedTime = 0
            viewModel.loadMetadata()
        }
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        requireActivity().finish()
    }

    private fun onBackClick(@Suppress("UNUSED_PARAMETER") view: View) {
        requireActivity().finish()
    }

    private fun onContinueResultsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (ActivityUtils.isFragmentGone(this)) return

        (activity as PremiumSyncLoginActivity).openBilling()
    }

    private fun onDelayedUpdate() {
        // Runs from a posted Handler message, so it can arrive after the fragment is detached.
        if (!isAdded) return

        startProgressAnimation()
    }

    private fun onProgressComplete() {
        (viewModel.liveData.value as? PremiumSyncViewModel.State2.LoadedState)?.apply {
            showResults(this)
        } ?: setProgressAnimating(false)
    }

    private fun showResults(state: PremiumSyncViewModel.State2.LoadedState) {
        binding.purchaseViewSwitcher.switchDisplayedChildById(R.id.continueButton)

        setProgressAnimating(false)

        // Missing metadata counts as 0 and falls into the not-enough-results view.
        val totalCount = state.metadata?.totalCount ?: 0

        if (state.metadata == null || totalCount < MIN_RESULTS_COUNT || totalCount == 0) {
            binding.viewSwitcher.switchDisplayedChildById(R.id.notEnoughResultView)
            return
        }

        val totalCountStr = totalCount.toString()
        // The empty bc tag placed right after the count marks where the count ends;
        // ResultsTagHandler uses it to find the count.
        val resultTitle = getString(R.string.activity_premium_sync__login__got_results_title, "$totalCountStr<bc/>")
        val resultSize = resources.getDimensionPixelSize(R.dimen.activity_premium_sync__login__results_count_font_size)
        val color = ActivityUtils.getThemeColor(requireContext(), zendesk.chat.R.attr.colorPrimary)

        val titleText = HtmlCompat.fromHtml(resultTitle, HtmlCompat.FROM_HTML_MODE_LEGACY, null, ResultsTagHandler(totalCountStr, resultSize, color))
        binding.resultTitleTextView.text = titleText

        premiumPhotosRandomizer.loadSampleAvatars(state.metadata.sampleFriends, true)

        binding.viewSwitcher.switchDisplayedChildById(R.id.gotResultsView)
        // The continue button is wired only once enough results are shown.
        binding.continueButton.setOnClickListener(::onContinueResultsClick)
    }

    private fun onViewModelChanged(state: PremiumSyncViewModel.State2?) {
        updateUi()
    }

    private fun updateUi() {
        // Reads current values rather than the emitted one, so a call from either source sees the
        // latest state of both.
        val productState = billingController.productsState.value
        val purchaseState = billingController.purchaseResults.value
        val viewModelState = viewModel.liveData.value

        val isPurchaseActive = isPurchaseActive()

        // Error states take priority over everything else. They come from the view model's
        // ErrorWhileLoading state or from any billing error state.
        if (isLoading() || isPurchaseActive) {
            //Something is wrong - error screen

            setProgressAnimating(false)

            // Clearing the arrival time means that, once data arrives, the final phase starts from
            // an empty bar with a fresh arrival time.
            binding.progressBar.progress = 0
            gotResultElapsedTime = 0

            val context = requireActivity()
            val isInternetOn = PhoneUtil.isInternetOn(context)

            if (isPurchaseActive) {
                val message = "PremiumSyncLoginFragment ${FireBaseAnalytics.PurchaseTrackingErrorEvent.PURCHASE_NOT_FETCHED_FROM_GOOGLE} isInternetOn?$isInternetOn"
                FireBaseAnalytics.trackPurchaseTrackingEvent(FireBaseAnalytics.PurchaseTrackingErrorEvent.PURCHASE_NOT_FETCHED_FROM_GOOGLE, isInternetOn.toString())
                CrashlyticsHelper.logMessage(message)
            }

            // With no network, only a toast is shown. With network, a billing error closes the
            // activity, while a loading error just shows the error view.
            if (!isInternetOn) {
                Toast.makeText(context, R.string.com_dormezo_no_internet_connection_toast, Toast.LENGTH_SHORT).show()
            } else if (isPurchaseActive) {
                requireActivity().finish()
            }

            binding.viewSwitcher.switchDisplayedChildById(R.id.errorContainer)
            return
        }

        // Products and results are both ready. The loader stays up, and startProgressAnimation
        // runs the accelerated final phase, which ends in showResults.
        if (productState is BillingManager.ProductsState.Loaded && viewModelState is PremiumSyncViewModel.State2.LoadedState) {
            //Now we show the results
            binding.viewSwitcher.switchDisplayedChildById(R.id.loaderContainer)
            setProgressAnimating(true)

            if (gotResultElapsedTime == 0L) {
                gotResultElapsedTime = SystemClock.elapsedRealtime()
            }

            startProgressAnimation()
        } else if (purchaseState is BillingManager.PurchaseResult.Purchasing) {
            binding.purchaseViewSwitcher.switchDisplayedChildById(R.id.purchaseProgressBar)
        } else if (purchaseState is BillingManager.PurchaseResult.Cancelled) {
            binding.purchaseViewSwitcher.switchDisplayedChildById(R.id.continueButton)
            requireActivity().finish()
        } else if (purchaseState is BillingManager.PurchaseResult.Error) {
            val context = requireActivity()
            if (!PhoneUtil.isInternetOn(context)) {
                Toast.makeText(context, R.string.com_dormezo_no_internet_connection_toast, Toast.LENGTH_SHORT).show()
            } else {
                val msg = "billingResult: responseCode:${purchaseState.billingResult.responseCode} debugMessage:${purchaseState.billingResult.debugMessage}"
                FireBaseAnalytics.trackGeneralEvent(FireBaseAnalytics.GeneralEvent.PURCHASE_ERROR, msg)
                Toast.makeText(context, R.string.error_toast__failed_to_purchase_premium, Toast.LENGTH_SHORT).show()
            }
            binding.purchaseViewSwitcher.switchDisplayedChildById(R.id.continueButton)
        } else if (purchaseState is BillingManager.PurchaseResult.Success) {
            //Get the sku (product id) so it will fire the event of the purchase
            val skus = HashSet<String>(purchaseState.purchases.size)
            for (purchase in purchaseState.purchases) {
                skus.addAll(purchase.products)
            }
            for (sku in skus) {
                FireBaseAnalytics.trackPremiumEvent(FireBaseAnalytics.PremiumEvent.PURCHASE_SUCCESS, PrePurchaseScreen.PREMIUM_SYNC_LOGIN_ACTIVITY, sku)
            }
        } else {
            // Still waiting: the pacing clock starts only at the first waiting render.
            if (startedLoadingElapsedTime == 0L) {
                startedLoadingElapsedTime = SystemClock.elapsedRealtime()
            }

            binding.viewSwitcher.switchDisplayedChildById(R.id.loaderContainer)
            setProgressAnimating(true)
        }
    }

    /**
     * The when covers every products state, including null, so the code won't compile until a new
     * state is listed here. It returns true only for the three error states.
     */
    private fun isPurchaseActive(): Boolean =
        when (billingController.productsState.value) {
            BillingManager.ProductsState.ErrorBillingUnavailable, BillingManager.ProductsState.ErrorConnecting, BillingManager.ProductsState.ErrorGettingProducts -> true
            BillingManager.ProductsState.Initializing, is BillingManager.ProductsState.Loaded, BillingManager.ProductsState.LoadingProducts, BillingManager.ProductsState.LoadingPurchases, BillingManager.ProductsState.SuccessLoadingProducts, null -> false
        }

    private fun isLoading(): Boolean = (viewModel.liveData.value == PremiumSyncViewModel.State2.ErrorWhileLoading)

    /**
     * Stays null until setProgressAnimating first runs; disableWhenLaidOut relies on this to act
     * only when nothing has set it yet.
     */
    private var lastEnabled: Boolean? = null

    private fun disableWhenLaidOut() {
        if (view == null || lastEnabled != null) return

        setProgressAnimating(false)
    }

    @UiThread
    private fun setProgressAnimating(enabled: Boolean) {
        // Repeat calls with the same value are ignored, so updateUi can call this on every render
        // without restarting the carousel or the bar.
        if (lastEnabled != null && lastEnabled == enabled) {
            return
        }
        lastEnabled = enabled

        premiumPhotosRandomizer.setAnimating(enabled)

        if (enabled) {
            startProgressAnimation()
        } else {
            binding.progressBar.animate().cancel()
        }
    }

    private fun onPostDelay() {
        startProgressAnimation()
    }

    private fun onProgressDelay() {
        startProgressAnimation()
    }

    private fun startProgressAnimation() {
        // Cancelling first keeps a single chain of animations alive. A cancelled
        // ViewPropertyAnimator does not run its end action.
        binding.progressBar.animate().cancel()

        if (!isAdded) return

        val maxProgress = binding.progressBar.max
        val currentProgress = binding.progressBar.progress

        val elapsedTime = SystemClock.elapsedRealtime()
        val elapsedStartedLoadingTime = elapsedTime - startedLoadingElapsedTime

        // Bar full and results in: results appear no earlier than 500 ms after they arrived. For
        // example, at 320 ms after arrival, a delayed update is posted for 180 ms.
        if (maxProgress == currentProgress && gotResultElapsedTime != 0L) {
            val gotResultTimeFromNow = elapsedTime - gotResultElapsedTime
            val check = 500L
            if (gotResultTimeFromNow >= check) {
                onProgressComplete()
            } else {
                Handler(Looper.getMainLooper()).postDelayed(::onDelayedUpdate, check - gotResultTimeFromNow)
            }
            return
        }

        if (gotResultElapsedTime != 0L) {
            //Results arrived: accelerate the rest of the way to 100%
            val diff = abs(maxProgress.toFloat() - currentProgress)

            // No view property is animated here; the interpolator serves as a per-frame hook that
            // writes progress. With max 100 and the bar at 40, diff is 60. Halfway through the
            // 3000 ms, the squared curve gives 0.25, so the bar shows 55. At the end the bar is
            // full, and the end action lands in the 500 ms branch above.
            binding.progressBar.animate()
                .setInterpolator(object : AccelerateInterpolator() {
                    override fun getInterpolation(input: Float): Float {
                        return super.getInterpolation(input).apply {
                            // Frames can still arrive after the fragment is gone; this cancels the
                            // animation instead of touching its views.
                            if (ActivityUtils.isFragmentGone(this@PremiumSyncLoginFragment)) {
                                binding.progressBar.animate().cancel()
                                return@apply
                            }

                            // Progress is always computed from the position at phase start, not
                            // accumulated frame by frame, and is truncated to an int.
                            val currentValue = (currentProgress + diff * this).toInt()
                            binding.progressBar.progress = currentValue
                        }
                    }
                })
                .setDuration(3000L)
                .withEndAction(::onProgressDelay)
                .start()
            return
        }

        val animateFrom: Float
        val animateTime: Long

        // The fake progress is paced by time since loading started. With max 100 and 10000 ms
        // elapsed, the bar moves toward 70 over the remaining 25000 ms. At 40000 ms it moves
        // toward 100 over 20000 ms. After 60000 ms the bar is set full.
        when {
            elapsedStartedLoadingTime < 35000L -> {
                //We interpolate to 70%
                animateFrom = maxProgress * 0.7f
                animateTime = 35000L - elapsedStartedLoadingTime
            }
            elapsedStartedLoadingTime < 60000L -> {
                //We interpolate to 100%
                animateFrom = maxProgress.toFloat()
                animateTime = 60000L - elapsedStartedLoadingTime
            }
            else -> {
                // Past 60 seconds the bar jumps to full and no end action is queued, so nothing
                // re-arms the animation until updateUi runs again.
                binding.progressBar.progress = maxProgress
                return
            }
        }

        // diff is the distance from the current position to the phase target. For example, 30 to
        // 70 gives 40, spread evenly over animateTime.
        val diff = abs(animateFrom - currentProgress)

        // The end action re-enters this method, which picks the next phase from the new elapsed
        // time. The pacing therefore moves from the 70% phase to the 100% phase on its own.
        binding.progressBar.animate()
            .setInterpolator(object : LinearInterpolator() {
                override fun getInterpolation(input: Float): Float {
                    return super.getInterpolation(input).apply {
                        if (ActivityUtils.isFragmentGone(this@PremiumSyncLoginFragment)) {
                            binding.progressBar.animate().cancel()
                            return@apply
                        }

                        val currentValue = (currentProgress + diff * this).toInt()
                        binding.progressBar.progress = currentValue
                    }
                }
            })
            .setDuration(animateTime)
            .withEndAction(::onPostDelay)
            .start()
    }

    /**
     * Sets a size span and a color span on the count text inside the HTML title.
     */
    private class ResultsTagHandler(private val countText: String, private val fontSize: Int, private val color: Int) : Html.TagHandler {
        /**
         * Start index of the count in the output, recorded when bc closes.
         */
        private var lastBoldStart = 0

        override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
            when (tag) {
                "bc" -> {
                    if (opening) return

                    // The count ends where bc closes, so it starts countText.length characters
                    // earlier. For example, output ending in "Found 12" at that point has length
                    // 8, giving 8 - 2 = 6.
                    lastBoldStart = output.length - countText.length
                }
                "html" -> {
                    if (opening) return

                    // Spans are added on the closing html tag, which comes after bc, so
                    // lastBoldStart is already set. Flag 0 gives the default span behaviour.
                    output.setSpan(AbsoluteSizeSpan(fontSize), lastBoldStart, lastBoldStart + countText.length, 0)
                    output.setSpan(ForegroundColorSpan(color), lastBoldStart, lastBoldStart + countText.length, 0)
                }
            }
        }
    }
}
