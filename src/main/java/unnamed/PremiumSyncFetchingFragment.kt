/*
 * Shows a timed progress screen while premium sync data is fetched, and then a done view or an
 * error view. LiveData states from PremiumSyncFetchViewModel drive onStateChanged, which records
 * the loading and result timestamps and starts or stops the AvatarCarousel and progress bar
 * through setAnimating. updateProgressAnimation reschedules itself: each animation's end action
 * calls it again until the bar is full and the result has been known for a minimum time, and then
 * the done view is shown. Timestamps use elapsedRealtime and survive recreation through the saved
 * instance state.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.ViewModelProvider
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.sn_managers.premium.PremiumSyncManager
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.ActivityPremiumSyncFetchingBinding
import unnamed.PremiumSyncFetchViewModel.State
import kotlin.math.abs

class PremiumSyncFetchingFragment : BaseFragment2(R.layout.activity_premium_sync__fetching) {
    private val binding by fragmentViewBinding(ActivityPremiumSyncFetchingBinding::bind)

    private lateinit var viewModel: PremiumSyncFetchViewModel
    /**
     * Each timestamp below holds 0 until it is first recorded, and the code tests for 0 to mean
     * not yet set.
     */
    private var startedLoadingElapsedTime: Long = 0L
    private var gotResultElapsedTime: Long = 0L
    private var onMaxProgressElapsedTime: Long = 0L
    private var photosCount: Int = 0
    /**
     * Null until the first setAnimating call, so that first call always takes effect.
     */
    private var lastEnableState: Boolean? = null
    private lateinit var premiumPhotosRandomizer: AvatarCarousel

    private fun onStartSyncClick(view: View) {
        // Finishing the host activity keeps back navigation from returning to this screen after
        // sync starts.
        startActivity(Intent(activity!!, SyncActivity::class.java))
        activity!!.finish()
    }

    private fun onBackClick(view: View) {
        activity!!.finish()
    }

    private fun onRetryClick(view: View) {
        binding.progressBar.progress = 0
        // Clearing the start time lets the next LoadingState record a fresh start, so the fake
        // progress timing restarts from zero.
        startedLoadingElapsedTime = 0L
        viewModel.startFetch()
    }

    private fun onStateChanged(state: State) {
        when (state) {
            State.LoadingState -> {
                // Only the first LoadingState sets the start time, so repeated loading emissions
                // and a restored value do not reset the fake progress.
                if (startedLoadingElapsedTime == 0L) {
                    startedLoadingElapsedTime = SystemClock.elapsedRealtime()
                }
                binding.viewAnimator.switchDisplayedChildById(R.id.loading_view)
                setAnimating(true)
                binding.fetchingIndicatorView.visibility = View.VISIBLE
            }
            is State.ErrorState -> {
                binding.viewAnimator.switchDisplayedChildById(R.id.errorContainer)
                // Only a server exception yields a message, which carries its error code; any
                // other failure passes null.
                val message = if (state.exception is PremiumSyncManager.PremiumSyncManagerServerException) {
                    getString(R.string.fragment_premium_sync_fetching__error, (state.exception as PremiumSyncManager.PremiumSyncManagerServerException).errorCode)
                } else {
                    null
                }
                binding.errorTextView.setTextOrGone(message)
                binding.progressBar.progress = 0
                setAnimating(false)
                binding.fetchingIndicatorView.visibility = View.VISIBLE
            }
            is State.SuccessState -> {
                binding.viewAnimator.switchDisplayedChildById(R.id.loading_view)
                setAnimating(true)
                photosCount = state.contacts.sizeOrZero
                if (gotResultElapsedTime == 0L) {
                    gotResultElapsedTime = SystemClock.elapsedRealtime()
                }
                updateProgressAnimation()
            }
        }
    }

    private fun updateProgressAnimation() {
        // Cancelling first keeps two animations from writing the progress at once, because each
        // branch below starts at most one new animation.
        binding.progressBar.animate().cancel()

        if (!isAdded) {
            return
        }

        val maxProgress = binding.progressBar.max
        val currentProgress = binding.progressBar.progress

        val now = SystemClock.elapsedRealtime()
        val progressElapsedTime = now - startedLoadingElapsedTime
        var duration: Long

        // Finishing needs both a full bar and a known result time. Example: the bar reaches max
        // 3000 ms after the result, and 3000 ≥ 500, so the done view shows. If the check runs 200
        // ms after the result with the bar already full, a new check is posted 300 ms later.
        if (currentProgress == maxProgress && gotResultElapsedTime != 0L) {
            val elapsedTimeFromSuccess = now - gotResultElapsedTime
            if (elapsedTimeFromSuccess >= FAKE_LOAD_MIN_TIME) {
                finishWithLiveDataResult()
            } else {
                val timeleft = (FAKE_LOAD_MIN_TIME - elapsedTimeFromSuccess)
                Handler(Looper.getMainLooper()).postDelayed({
                    updateProgressAnimation()
                }, timeleft)
            }
        } else if (gotResultElapsedTime != 0L) {
            // result is ready: run the progress up to the end
            val progressDiff = abs(maxProgress.toFloat() - currentProgress)

            // No view property is animated. The interpolator callback writes the progress as a
            // side effect, moving it from the starting value to max with accelerating speed over a
            // fixed 3000 ms.
            binding.progressBar.animate().setInterpolator(object : AccelerateInterpolator() {
                override fun getInterpolation(input: Float): Float {
                    val result = super.getInterpolation(input)
                    val progress = (currentProgress + progressDiff * result).toInt()
                    binding.progressBar.progress = progress
                    return result
                }
            }).setDuration(3000L).withEndAction { updateProgressAnimation() }.start()
        } else {
            // Without a result the bar fakes progress: 70% of max by 35 s after loading started,
            // then max by 60 s. Example: max 100, 10000 ms elapsed and progress 20 give a target
            // of 70 over 25000 ms, a diff of 50.
            val targetPercentage: Float
            if (progressElapsedTime < 35000L) {
                targetPercentage = maxProgress * 0.7f
                duration = 35000L - progressElapsedTime
            } else if (progressElapsedTime >= 60000L) {
                // Past 60 s the bar is set full with no end action, so the loop stops until a new
                // state calls it again.
                binding.progressBar.progress = maxProgress
                return
            } else {
                targetPercentage = maxProgress.toFloat()
                duration = 60000L - progressElapsedTime
            }

            val progressDiff = abs(targetPercentage - currentProgress)

            binding.progressBar.animate().setInterpolator(object : LinearInterpolator() {
                override fun getInterpolation(input: Float): Float {
                    val result = super.getInterpolation(input)
                    val progress = (currentProgress + progressDiff * result).toInt()
                    binding.progressBar.progress = progress
                    return result
                }
            }).setDuration(duration).withEndAction { updateProgressAnimation() }.start()
        }
    }

    private fun finishWithLiveDataResult() {
        // Reached only once gotResultElapsedTime is set. The cast throws ClassCastException if the
        // LiveData holds any other state at that point.
        val successState = viewModel.liveData.value as State.SuccessState
        showDoneState(successState)
    }

    fun showDoneState(successState: State.SuccessState) {
        binding.viewAnimator.switchDisplayedChildById(R.id.doneView)
        val contacts = successState.contacts ?: emptyList()
        premiumPhotosRandomizer.loadSampleAvatars(contacts, false)
        setAnimating(false)
        binding.fetchingIndicatorView.visibility = View.GONE
        if (photosCount == 0) {
            binding.doneDescriptionTextView.visibility = View.GONE
        } else {
            binding.doneDescriptionTextView.text = getString(R.string.activity_premium_sync__fetching__done_desc, photosCount)
        }
        binding.circleImageView.setImageResource(R.drawable.activity_premium_sync__fetching__circle_done)
    }

    private fun setAnimating(enable: Boolean) {
        // Repeated calls with the same value are ignored, so the progress loop is not restarted on
        // every matching emission.
        if (lastEnableState != null && lastEnableState == enable) {
            return
        }
        lastEnableState = enable
        premiumPhotosRandomizer.setAnimating(enable)
        if (enable) {
            updateProgressAnimation()
        } else {
            binding.progressBar.animate().cancel()
        }
    }


    private fun onScrollSettled() {
        // The scroll callback can fire after the view is destroyed, and a state seen before it
        // already chose whether to animate.
        if (view == null || lastEnableState != null) {
            return
        }

        // Runs once after the first layout. If no state has chosen yet, it stops the carousel and
        // the progress and records false as the last state.
        binding.progressBar.animate().cancel()
        setAnimating(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // elapsedRealtime counts from boot, so these values stay comparable with the clock after
        // the fragment is recreated.
        outState.putLong(SAVED_STATE_STARTED_LOADING_ELAPSED_TIME, startedLoadingElapsedTime)
        outState.putLong(SAVED_STATE_GOT_RESULT_ELAPSED_TIME, gotResultElapsedTime)
        outState.putLong(SAVED_STATE_ON_MAX_PROGRESS_ELAPSED_TIME, onMaxProgressElapsedTime)
        outState.putInt(SAVED_STATE_PHOTOS_COUNT, photosCount)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)

        if (savedInstanceState != null) {
            startedLoadingElapsedTime = savedInstanceState.getLong(SAVED_STATE_STARTED_LOADING_ELAPSED_TIME)
            onMaxProgressElapsedTime = savedInstanceState.getLong(SAVED_STATE_ON_MAX_PROGRESS_ELAPSED_TIME)
            photosCount = savedInstanceState.getInt(SAVED_STATE_PHOTOS_COUNT)
        }

        this.premiumPhotosRandomizer = AvatarCarousel(null, this,
            binding.firstPhotoView,
            binding.secondPhotoView,
            binding.circleImageView,
            binding.thirdPhotoView,
            binding.fetchingIndicatorView
        )

        viewModel = ViewModelProvider(this).get(PremiumSyncFetchViewModel::class.java)
        viewModel.loadIfNeeded()
        val state = viewModel.liveData.value
        if (state is State.SuccessState) {
            // The saved result time is reused only while the view model still holds a success.
            // Otherwise it stays 0, so the minimum delay is measured from the next result.
            this.gotResultElapsedTime = if (savedInstanceState != null)
                savedInstanceState.getLong(SAVED_STATE_GOT_RESULT_ELAPSED_TIME, 0L)
            else
                0L
        }

        // Observing with the view lifecycle owner delivers the current state once the view starts
        // and stops updates when the view is destroyed.
        viewModel.liveData.observe(getViewLifecycleOwner(), ::onStateChanged)
        binding.startSyncButton.setOnClickListener(::onStartSyncClick)
        binding.retryButton.setOnClickListener(::onRetryClick)
        binding.closeButton.setOnClickListener(::onBackClick)

        ThreadUtils.runWhenLaidOut(binding.root) { onScrollSettled() }
    }

    companion object {
        private const val SAVED_STATE_STARTED_LOADING_ELAPSED_TIME = "SAVED_STATE_STARTED_LOADING_ELAPSED_TIME"
        private const val SAVED_STATE_GOT_RESULT_ELAPSED_TIME = "SAVED_STATE_GOT_RESULT_ELAPSED_TIME"
        private const val SAVED_STATE_ON_MAX_PROGRESS_ELAPSED_TIME = "SAVED_STATE_ON_MAX_PROGRESS_ELAPSED_TIME"
        private const val SAVED_STATE_PHOTOS_COUNT = "SAVED_STATE_PHOTOS_COUNT"

        private const val FAKE_LOAD_MIN_TIME = 500L
    }
}
