/*
 * Drives the sync screen: on creation it subscribes a listener to EventBus for a group of sync
 * events, installs an in-progress state object and, unless a saved flag says matching already
 * finished, enqueues a manual sync through SyncWorker. Each bus event is logged, may send
 * analytics or play a sound, and then goes to a handler picked by UiSyncEventHandlerManager, whose
 * UI message becomes the title. The current SyncFragmentState receives back presses, sync button
 * taps and lifecycle calls, and it is applied again on every resume. The listener lives from
 * onCreate to onDestroy, longer than the view, so every method that touches views first checks
 * that the view exists.
 */
package com.dormezo.activities.sync.fragment.fragment_sync

import unnamed.applyInsetsToViews
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dormezo.activities.sync.SyncActivity
import com.dormezo.activities.sync.event_handlers.UiSyncEventHandlerManager
import com.dormezo.activities.sync.fragment.OnBackPressListener
import com.dormezo.activities.sync.fragment.state.SyncFragmentState
import com.dormezo.activities.sync.fragment.state.SyncFragmentStateInProgress
import com.dormezo.sync.sync_engine.SyncPoint
import com.dormezo.sync.sync_engine.SyncWorker
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivityUtils
import unnamed.EventBase
import unnamed.DimensionUtils
import unnamed.EventBus
import com.dormezo.syncmeapp.databinding.FragmentSyncBinding
import unnamed.PrefsStore
import unnamed.SpacingType
import unnamed.SyncEventType
import unnamed.SyncEventsProvider
import unnamed.SyncEvent2
import unnamed.ThemeUtils
import unnamed.ViewFader
import unnamed.VolumeController
import unnamed.applyInsetsToContainer
import unnamed.applyInsetsToViewsDefault
import unnamed.fragmentViewBinding
import unnamed.logError

@AndroidEntryPoint
@SuppressLint("UseRequireInsteadOfGet")
class SyncFragment : Hilt_SyncFragment(R.layout.fragment_sync), OnBackPressListener {

    /**
     * Assigned in onCreate through setSyncFragmentState; any use before that throws because it is
     * lateinit.
     */
    private lateinit var syncFragmentState: SyncFragmentState
    val binding by fragmentViewBinding(FragmentSyncBinding::bind)

    /**
     * Bound to the main looper; onPause removes every pending callback and message posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Both spinners are kept so they can be cancelled before a restart or on stop.
     */
    private var outerAnimator: ObjectAnimator? = null
    private var innerAnimator: ObjectAnimator? = null
    /**
     * Saved in onSaveInstanceState and read back in onCreate, so a recreated fragment does not
     * start another sync once matching is done.
     */
    private var isDoneMatching = false
    private var listener: EventBus.EventListener? = null

    /**
     * Maps an event name to the time in milliseconds when it was last sent;
     * trackSyncEventThrottled reads and updates it.
     */
    private val lastAnalyticsEventTimes = mutableMapOf<String, Long>()
    private val analyticsThrottleIntervalMs = 1000L // 1 second throttle

    override fun onBackPressed() = syncFragmentState.onBackPressed()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before registerSyncEvents, which passes this listener to the bus.
        listener = EventBus.EventListener { event: EventBase -> this.onSyncServiceEvent(event) }
        // The state is set before anything else can call into it, since back presses,
        // onActivityCreated and onResume all use it.
        setSyncFragmentState(SyncFragmentStateInProgress(this))
        registerSyncEvents()
        // The or keeps an existing true. With a saved true the flag becomes true, and with no
        // bundle the elvis falls back to the current value.
        isDoneMatching = isDoneMatching or (savedInstanceState?.getBoolean(EXTRA_AFTER_DONE_MATCHING, false)
            ?: isDoneMatching)
        if (!isDoneMatching)
            startSync()
    }

    override fun onDestroy() {
        unregisterSyncEvents()
        super.onDestroy()
    }

    private fun changeTitle(title: String?) {
        // The text comparison stops the fade-in from playing again when the same title arrives
        // twice.
        if (view != null && !ActivityUtils.isFragmentUnavailable(this) && binding.titleTextView.text != title) {
            binding.titleTextView.text = title
            ViewFader.fadeIn(binding.titleTextView)
        }
    }

    private fun handleEventFromSyncService(event: EventBase) {
        val activity = activity as SyncActivity?
        if (ActivityUtils.isActivityUnavailable(activity)) {
            return
        }
        // The cast throws ClassCastException for any event that is not a SyncEvent2.
        val uiSyncEventHandler = UiSyncEventHandlerManager
            .retrieveSyncEventHandler(event as SyncEvent2)
        // The title is changed before the handler acts on the activity.
        changeTitle(uiSyncEventHandler.getUiMessage(activity!!))
        uiSyncEventHandler.handleEvent(activity)
    }

    /**
     * stop spinning the animation
     */
    fun stopSpinningAnimation() {
        outerAnimator?.cancel()
        innerAnimator?.cancel()
        // Nulling both means startSpinningAnimation always builds fresh animators.
        outerAnimator = null
        innerAnimator = null
        if (view != null && !ActivityUtils.isFragmentUnavailable(this)) {
            binding.syncButtonImageView.animate().cancel()
            // The sync button is faded to alpha 0 rather than having its visibility changed.
            binding.syncButtonImageView.animate().alpha(0f).start()
            binding.innerCircleImageView.animate().cancel()
        }
    }

    /**
     * Storing and applying happen together, so the UI follows each state change at once.
     */
    fun setSyncFragmentState(syncFragmentState: SyncFragmentState) {
        this.syncFragmentState = syncFragmentState
        syncFragmentState.applyState()
    }

    /**
     * sets isDoneMatching
     */
    fun setDoneMatching(isDoneMatching: Boolean) {
        this.isDoneMatching = isDoneMatching
    }

    fun startSync() {
        logError("calling for SyncService Start")
        analytics.track(EventToProvider.contacts_sync)
        // Analytics are tracked even when the activity is gone, because that call comes before
        // this check.
        val activity = activity ?: return

        // The sync point is null when the extra is absent, and SyncPoint.valueOf throws
        // IllegalArgumentException for a name it does not know.
        val syncPoint = activity.intent?.getStringExtra("extra_sync_point")?.let { SyncPoint.valueOf(it) }
        SyncWorker.enqueueManualSync(activity, syncPoint)
    }

    /**
     * stops the sync of the service
     */
    fun stopSync() {
        if (view == null || ActivityUtils.isFragmentUnavailable(this)) {
            return
        }
        logError("calling for SyncService Stop")
        val activity = activity
        (activity as SyncActivity?)?.stopSync()
    }

    /**
     * shows or hides the 'tap again to sync' message
     */
    fun setShowTapAgainMessage(show: Boolean) {
        if (view == null || ActivityUtils.isFragmentUnavailable(this)) {
            return
        }

        // Cancelling first matters for the show path: a cancelled fade-out does not run its end
        // action, so it cannot set the view invisible after it is shown.
        binding.tapAgainMessageView.animate().cancel()
        if (show) {
            binding.tapAgainMessageView.visibility = View.VISIBLE
            binding.tapAgainMessageView.animate().alpha(1f).start()
        } else {
            // A view that is already invisible only gets its alpha reset to 0, so the next show
            // fades in from nothing.
            if (binding.tapAgainMessageView.visibility == View.INVISIBLE) {
                binding.tapAgainMessageView.alpha = 0f
            } else {
                binding.tapAgainMessageView.animate().alpha(0f)
                    .withEndAction { binding.tapAgainMessageView.visibility = View.INVISIBLE }.start()
            }
        }
    }

    /**
     * start spinning the animation
     */
    fun startSpinningAnimation() {
        if (view == null || ActivityUtils.isFragmentUnavailable(this)) {
            return
        }

        binding.syncButtonImageView.animate().cancel()
        // The button fades in only if an earlier stop left it partly or fully transparent.
        if (binding.syncButtonImageView.alpha < 1f) {
            binding.syncButtonImageView.animate().alpha(1f).start()
        }

        binding.innerCircleImageView.animate().cancel()
        // Old animators are cancelled so two spinners never run on the same view.
        outerAnimator?.cancel()
        innerAnimator?.cancel()
        outerAnimator = DimensionUtils.createSpinningAnimator(binding.syncButtonImageView, 1500)
            .apply {
                start()
            }
        innerAnimator = DimensionUtils.createSpinningAnimator(binding.innerCircleImageView, 3000, true)
            .apply {
                start()
            }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Forwards the callback to whichever state is current.
        syncFragmentState.onActivityCreated()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(EXTRA_AFTER_DONE_MATCHING, isDoneMatching)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Each !! throws if the fragment is detached, the activity is not a SyncActivity, or it
        // has no action bar.
        ThemeUtils.applySystemBarsColor(R.attr.colorPrimaryDark, activity!!, false, false)
        (activity as SyncActivity?)!!.binding.appBarLayout.setHasDefaultElevation(false)
        (activity as AppCompatActivity?)!!.supportActionBar!!.hide()
        // Applies the current state again so the views match it after returning to the screen.
        setSyncFragmentState(syncFragmentState)
    }

    override fun onPause() {
        // During a configuration change the spinners are left running; otherwise they are stopped.
        if (!activity!!.isChangingConfigurations) {
            stopSpinningAnimation()
        }
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        applyInsetsToContainer(binding.contentContainer, SpacingType.Padding, SpacingType.Padding)
        // Insets go to the stop button as a bottom margin.
        applyInsetsToViews(null, binding.stopSyncButton, bottomViewInsetType = SpacingType.Margin)
        binding.hiddenView.visibility = View.GONE
        binding.syncButtonImageView.setOnClickListener { syncFragmentState.onSyncButtonSingleTap() }
        // One listener serves both the tap-again message and the stop button, so tapping either
        // stops the sync.
        val stopSyncButtonClickedListener = View.OnClickListener { stopSync() }
        binding.tapAgainMessageView.setOnClickListener(stopSyncButtonClickedListener)
        binding.stopSyncButton.setOnClickListener(stopSyncButtonClickedListener)
    }

    @Inject
    lateinit var analytics: Analytics

    /**
     * registers the required event listeners
     */
    private fun registerSyncEvents() = EventBus.registerGroup(listener, SyncEventsProvider())

    /**
     * unregisters the required event listeners
     */
    private fun unregisterSyncEvents() = EventBus.unregisterAll(listener)

    /**
     * With a last send at 10,000 and now 10,800, the gap of 800 is under 1000 and the event is
     * dropped. At 11,000 it is sent and recorded, and a missing entry counts as 0.
     */
    private fun trackSyncEventThrottled(syncEvent: FireBaseAnalytics.SyncEvent) {
        val eventName = syncEvent.eventName
        val currentTime = System.currentTimeMillis()
        val lastEventTime = lastAnalyticsEventTimes[eventName] ?: 0L

        if (currentTime - lastEventTime >= analyticsThrottleIntervalMs) {
            FireBaseAnalytics.trackSyncEvent(syncEvent)
            lastAnalyticsEventTimes[eventName] = currentTime
        }
    }

    private fun onSyncServiceEvent(event: EventBase) {
        // Reported only before the app has ever synced, and only for new-match events.
        if (!PrefsStore.hasSynced && event.type == SyncEventType.SYNC_NEW_MATCHES_FOUND) {
            FireBaseAnalytics.trackSyncEvent(FireBaseAnalytics.SyncEvent.SYNC_FRAGMENT_GOT_EVENT)
        }
        if (event.type == SyncEventType.SYNC_STARTED) {
            // plays the sound of the sync button when a sync starts
            VolumeController.playRawResource(App.getInstance(), R.raw.sync_button)
        }
        logError("Received Event " + event.type)
        handleEventFromSyncService(event)
    }

    companion object {
        /**
         * Bundle key for isDoneMatching.
         */
        private const val EXTRA_AFTER_DONE_MATCHING = "EXTRA_AFTER_DONE_MATCHING"
    }
}
