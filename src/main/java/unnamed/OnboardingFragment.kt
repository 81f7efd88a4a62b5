/*
 * Shows an onboarding screen with a three-page pager that advances on its own until the user
 * touches it, plus a call-to-action button that can show a progress state. setupPager wires the
 * adapter, indicator and page-change callback. The callback and autoScrollRunnable keep
 * rescheduling each other through the main-thread handler, and scrollPagerTo animates each advance
 * as a fake drag. Once userInteracted is true, nothing reschedules the rotation, and fakeDragging
 * stops programmatic drags from setting it. The public show/hide methods run, defer or skip their
 * work depending on lifecycle state.
 */
package unnamed

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dormezo.ab_testing.dormezo_server.ExperimentEvent
import com.dormezo.ab_testing.dormezo_server.ExperimentsTracker
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentOnboardingBinding
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.LogTag.LOGIN

class OnboardingFragment : InjectableFragment2(R.layout.fragment_onboarding) {
  @Inject
  lateinit var analytics: Analytics
  /**
   * Scoped to the hosting activity, so this state is shared with whatever else in that activity
   * uses RegistrationViewModel.
   */
  private val viewModel by activityViewModels<RegistrationViewModel>()
  private val binding by fragmentViewBinding(FragmentOnboardingBinding::bind)
  /**
   * Only ever carries autoScrollRunnable, and onDestroyView removes it.
   */
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Set by a real drag, an indicator tap, or reaching the last page; nothing here clears it, so
   * rotation stays off for the rest of this fragment instance.
   */
  private var userInteracted = false

  /**
   * Guards the gap between `fakeDragBy()` (which triggers `onPageScrollStateChanged(DRAGGING)`)
   * and `onPageScrollStateChanged(SETTLING)` so we don't mistake programmatic drag for user interaction.
   */
  private var fakeDragging = false
  /**
   * While this job is active, button clicks are ignored; setLoginButtonHidden(false) cancels it
   * early.
   */
  private var loginButtonProgress: Job? = null

  /**
   * The running fake-drag animation; it is cancelled before a new one starts, in stopAutoScroll
   * and in onDestroyView.
   */
  private var scrollAnimator: ValueAnimator? = null

  companion object {
    private val log = Debug.Log
  }

  fun hideContentOnResume(hideLogo: Boolean = true, waitResume: Boolean = false) {
    runWhenResumed(waitResume = waitResume) {
      log.v("Onboarding", "Hiding content (hideLogo=$hideLogo)")
      hideContent(hideLogo = hideLogo)
    }
  }

  /**
   * Runs the action at once if RESUMED. If waitResume is set, it suspends in the fragment's
   * lifecycleScope until RESUMED. Otherwise it drops the action and logs only a warning.
   */
  private fun runWhenResumed(waitResume: Boolean, action: () -> Unit) {
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
      action()
    } else if (waitResume) {
      lifecycleScope.launch {
        lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED) {
          action()
        }
      }
    } else {
      log.w("Onboarding", "Skipped action: Fragment not resumed (state=${lifecycle.currentState})")
    }
  }

  fun setLoginButtonHidden(hide: Boolean) {
    Logger12.i(LOGIN, { "hideLoginButton $hide" })
    // Reading binding needs a live view, so calls made before the view exists or after it is gone
    // do nothing.
    if (ActivityUtils.isDetached(this) || view == null) {
      Logger12.i(LOGIN, { "hideLoginButton $hide : skip" })
      return
    }

    if (hide) {
      ViewFader.hide(binding.progressButton)
    } else {
      // Fades the button in only when it is hidden, so a fade is not replayed on a button that is
      // already visible.
      if (binding.progressButton.isVisible.not()) {
        ViewFader.show(binding.progressButton)
      }
      // Ending the five-second job removes the click gate right away instead of waiting for the
      // delay.
      loginButtonProgress?.cancel()
      binding.progressButton.hideProgress()
    }
  }

  private fun setupPager() {
    val items: List<BaseSearchTutorialStep> = listOf(
      CallerIdTutorialStep(),
      SyncTutorialPage(),
      SearchTutorialPage(),
    )

    // createFragment hands back the prebuilt instances, so each position always maps to the same
    // fragment object.
    binding.pager.adapter = object : FragmentStateAdapter(this) {
      override fun getItemCount(): Int = items.size
      override fun createFragment(position: Int): BaseSearchTutorialStep {
        Logger12.i(LOGIN, { "FragmentStateAdapter createFragment called" })
        return items[position]
      }
    }

    binding.apply {
      indicator.setViewPager2(pager)
      // Replaces the indicator's pager with the wrapper from bindOnBeforeSetCurrentItem and passes
      // onUserInteraction as its callback, so a page change from the indicator also counts as user
      // interaction.
      indicator.pager = indicator.pager?.bindOnBeforeSetCurrentItem { onUserInteraction() }
    }

    binding.pager.let { pager ->
      val rv = pager.getChildAt(0)
      // ViewPager2 hosts its pages in an internal RecyclerView as child 0; turning off overscroll
      // there removes the edge glow.
      if (rv is RecyclerView) {
        rv.overScrollMode = View.OVER_SCROLL_NEVER
      }

      // With three pages, a limit of 2 keeps every page alive.
      pager.offscreenPageLimit = 2

      pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
          if (state == ViewPager2.SCROLL_STATE_DRAGGING && !fakeDragging) {
            userInteracted = true
          }

          // Pause cyclic rotation and resume only if user hasn't interacted yet
          handler.removeCallbacks(autoScrollRunnable)
          // After each settle, the next advance is queued 3 s later. The first one is queued 4.5 s
          // after setup.
          if (state == ViewPager2.SCROLL_STATE_IDLE && !userInteracted) {
            handler.postDelayed(autoScrollRunnable, 3_000L)
          }
        }

        override fun onPageSelected(position: Int) {
          // With three pages, reaching index 2 stops the rotation there.
          if (position == binding.pager.adapter!!.itemCount - 1) {
            userInteracted = true
          }

          // slider_step is 1-based: position 0 is reported as "1".
          analytics.track(
            EventToProvider.onboarding_slider_view,
            mapOf(
              "sub_screen_name" to "slider_screen",
              "slider_step" to (position + 1).toString()
            )
          )
        }
      })
    }

    // Start cyclic rotation
    handler.postDelayed(autoScrollRunnable, 4_500L)
  }

  /**
   * Always scrolls forward (toward the next item) with a smooth animation.
   * Falls back to `setCurrentItem` when the pager has no width yet or a fake drag can't be started.
   */
  private fun scrollPagerTo(pager: ViewPager2, targetItem: Int) {
    val pageWidth = pager.width
    // Width is 0 before layout, and a fake drag of 0 px would not move the pager.
    if (pageWidth == 0) {
      pager.setCurrentItem(targetItem, true)
      return
    }

    // Set before beginFakeDrag so the DRAGGING state this drag triggers is not taken as a user
    // drag.
    fakeDragging = true
    if (!pager.beginFakeDrag()) {
      fakeDragging = false
      pager.setCurrentItem(targetItem, true)
      return
    }

    val isRtl = pager.layoutDirection == View.LAYOUT_DIRECTION_RTL
    // Forward drag in RTL moves positively; in LTR it's negative
    val forwardDragPx = if (isRtl) pageWidth.toFloat() else -pageWidth.toFloat()

    var prev = 0f
    scrollAnimator?.cancel()
    scrollAnimator = ValueAnimator.ofFloat(0f, forwardDragPx).apply {
      duration = 800L
      interpolator = AccelerateDecelerateInterpolator()
      addUpdateListener { anim ->
        val value = anim.animatedValue as Float
        // fakeDragBy takes a delta, not a position. For animated values -100 then -250, it is
        // called with -100 and then -150.
        if (pager.isFakeDragging) pager.fakeDragBy(value - prev)
        prev = value
      }
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        // Android also calls onAnimationEnd after a cancel, so the drag ends and the flag clears
        // on both paths.
        override fun onAnimationEnd(animation: Animator) {
          if (pager.isFakeDragging) pager.endFakeDrag()
          fakeDragging = false
        }
      })
      start()
    }
  }

  fun showContentOnResume(waitResume: Boolean) {
    runWhenResumed(waitResume = waitResume) {
      log.v("Onboarding", "Showing content")
      binding.logoImage.isVisible = true
      binding.pager.isVisible = true
      binding.indicator.isVisible = true
      binding.progressButton.isVisible = true
    }
  }

  fun showLoginButtonDelayed() {
    if (ActivityUtils.isDetached(this) || view == null) return

    // The button shows progress for five seconds, and clicks are ignored during that time. The job
    // runs in the view lifecycle scope, so it dies with the view.
    binding.progressButton.showProgress()
    loginButtonProgress = viewLifecycleOwner.lifecycleScope.launch {
      delay(5_000L)
      if (ActivityUtils.isDetached(this@OnboardingFragment) || view == null) return@launch
      binding.progressButton.hideProgress()
    }
  }

  private val autoScrollRunnable = object : Runnable {
    override fun run() {
      if (ActivityUtils.isDetached(this@OnboardingFragment)) return

      binding.pager.let { pager ->
        val next = pager.currentItem + 1
        val itemCount = pager.adapter?.itemCount ?: return@let
        // Wraps around with a modulo: from item 2 of 3, next is 3 % 3 = 0.
        scrollPagerTo(pager, next % itemCount)
      }
    }
  }

  /**
   * Ending the fake drag mid-animation lets the pager settle from wherever the drag stopped.
   */
  private fun stopAutoScroll() {
    scrollAnimator?.cancel()
    binding.pager.let { pager ->
      if (pager.isFakeDragging) pager.endFakeDrag()
    }
    fakeDragging = false
  }

  override fun onDestroyView() {
    // Removed before super, so a queued advance cannot read binding after the view is torn down.
    handler.removeCallbacks(autoScrollRunnable)
    scrollAnimator?.cancel()
    super.onDestroyView()
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    Logger12.i(LOGIN, { "OnboardingFragment onViewCreated savedInstanceState $savedInstanceState" })
    // A null state means first creation, so these screen events are not sent again on recreation.
    if (savedInstanceState == null) {
      FireBaseAnalytics.trackEnterPhoneInsertionFragment()
      analytics.track(EventToProvider.app_screen_view, mapOf(
        "sub_screen_name" to "onboarding_screen",
      ))
      analytics.track(
        EventToProvider.onboarding_slider_view,
        mapOf(
          "sub_screen_name" to "slider_screen",
          "slider_step" to "1"
        )
      )
    }

    setupPager()

    binding.progressButton.setOnClickListener {
      Logger12.i(LOGIN, { "progressButton onClick loginButtonProgress?.isActive ${loginButtonProgress?.isActive}" })
      if (loginButtonProgress?.isActive == true) {
        // ignore the button click if it's disabled with the progress
        return@setOnClickListener
      }
      analytics.track(
        EventToProvider.onboarding_cta_click,
        mapOf("sub_screen_name" to "slider_screen")
      )
      FireBaseAnalytics.trackPressedGetStarted()
      ExperimentsTracker.trackExperimentEvent(ExperimentEvent.PRESSED_ON_GET_STARTED_ON_WELCOME_SCREEN_IN_WELCOME_SCREEN_PAGES_ORDER_EXPERIMENT)
      viewModel.onStepDismissed()
    }
    // Forwards every touch on this overlay to the pager and consumes it. A drag here reaches the
    // page callback as DRAGGING.
    binding.scrollingTouchView.setOnTouchListener { _, motionEvent ->
      binding.pager.dispatchTouchEvent(motionEvent)
      true
    }

    // When the view model reports isForResult, everything except the logo is hidden.
    if (viewModel.isForResult()) {
      hideContent(hideLogo = false)
    }
  }

  private fun hideContent(hideLogo: Boolean) {
    if (hideLogo) {
      binding.logoImage.isVisible = false
    }
    binding.pager.isVisible = false
    binding.indicator.isVisible = false
    binding.progressButton.isVisible = false
  }

  /**
   * Stops both any queued advance and any drag animation in progress, then leaves rotation off.
   */
  private fun onUserInteraction() {
    userInteracted = true
    handler.removeCallbacks(autoScrollRunnable)
    stopAutoScroll()
  }
}
