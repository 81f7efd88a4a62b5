/*
 * Shows the screen that appears after an SMS arrives. It reads a UISMS from its arguments, builds
 * a view model around it, and binds the sender header, message text, MMS media, action buttons, an
 * AI-analysis row and two ad slots from that view model. onCreate builds the view model and the
 * setup launcher and subscribes to setup-success events. onViewCreated binds the views, starts
 * flow collectors tied to the view lifecycle, slides the content up, and installs swipe and back
 * handling. A successful setup makes the view model reload the contact, and each onContactReloaded
 * emission re-runs bindViewModel to refresh every view. Every close request except a promo-banner
 * or upgrade tap first passes through maybeShowAfterSmsPromoOnClose, so a promo bottom sheet can
 * interrupt the slide-down.
 */
package com.dormezo.caller_id.sms.after_sms.ui

import android.animation.Animator
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.dalvetec.me.adssdk.AdController
import com.dormezo.activities.after_call.fragments.horizontal.CallerType
import com.dormezo.activities.after_call.fragments.horizontal.determineCallerType
import com.dormezo.activities.after_call.fragments.horizontal.actions.ActionsAdapter
import com.dormezo.activities.after_call.fragments.horizontal.launcher.FragmentSetupLauncher
import com.dormezo.activities.after_call.fragments.horizontal.launcher.ISetupLauncher
import com.dormezo.activities.after_call.fragments.horizontal.launcher.LaunchedFrom
import com.dormezo.activities.after_call.fragments.horizontal.launcher.SetupResult
import com.dormezo.activities.show_dialog.ShowDialogActivity
import com.dormezo.ads.ad_consent.AdConsentManager
import com.dormezo.caller_id.EventTypes
import com.dormezo.caller_id.events.SetupSuccessEvent
import com.dormezo.caller_id.sms.after_sms.ai.AIState
import com.dormezo.caller_id.sms.after_sms.navigation.AfterSMSNavigation
import com.dormezo.caller_id.sms.after_sms.ui.entities.UISMS
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentAfterSmsBinding
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import unnamed.AdPlacement
import unnamed.AnimatorListenerAdapter2
import unnamed.BackgroundExecutors
import unnamed.BadgeType
import unnamed.ConsentChecker
import unnamed.DeviceInfo
import unnamed.DialogListener
import unnamed.EventBus
import unnamed.MoreMenuPopup
import unnamed.ReportNumberDialog
import unnamed.SystemBarsHelper
import unnamed.ThreadUtils
import unnamed.fragmentViewBinding
import unnamed.runOnMainDelayed
import unnamed.isEllipsized
import unnamed.makeTextSelectableOnTap
import unnamed.postWhenAttached
import unnamed.isRtlText
import unnamed.setBadge
import unnamed.animateExpand
import unnamed.animateCollapse
import unnamed.animateExpandIcon
import unnamed.animateCollapseIcon

/**
 * Implements the promo sheet's Listener, so AfterSmsPromoBottomSheetDialogFragment calls back here
 * when it is dismissed or one of its buttons is chosen.
 */
@AndroidEntryPoint
class AfterSMSFragment : Hilt_AfterSMSFragment(R.layout.fragment_after_sms), AfterSmsPromoBottomSheetDialogFragment.Listener {

    companion object {
        /**
         * createInstance stores the UISMS under this key and initializeViewModel reads it back, so
         * both must use the same key.
         */
        private const val ARG_SMS = "arg_sms"
        /**
         * Duration in milliseconds shared by the slide-in in showWithAnimation and the slide-out
         * in performCloseAnimation.
         */
        private const val ANIMATION_TIME = 500L
        /**
         * Source label passed to ReportNumberDialog when a number is reported from this screen.
         */
        private const val AFTER_SMS_SOURCE = "after-sms"

        /**
         * The message travels in the arguments Bundle, not a constructor parameter, so it is still
         * present when the system re-creates the fragment.
         */
        fun createInstance(sms: UISMS): AfterSMSFragment {
            return AfterSMSFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_SMS, sms)
                }
            }
        }
    }

    /**
     * Filled in by Hilt. Every analytics.track call in this class depends on it, and reading a
     * lateinit before it is set throws.
     */
    @Inject
    lateinit var analytics: Analytics

    private val binding by fragmentViewBinding(FragmentAfterSmsBinding::bind)
    /**
     * Assigned in onCreate by initializeViewModel. It is typed as the interface, while the
     * provider is asked for the concrete AfterSMSViewModel class.
     */
    private lateinit var viewModel: IAfterSMSViewModel
    /**
     * Created and started in onViewCreated and ended in onDestroyView, so its lifetime follows the
     * view, not the fragment.
     */
    private lateinit var overlayDelegate: OverlayDelegate
    private var hasShownAdConsentDialog: Boolean = false
    /**
     * Built in onCreate. Its result callback feeds handleSetupResult.
     */
    private lateinit var setupLauncher: ISetupLauncher
    /**
     * Holds the popup currently on screen so that onPause can dismiss it. showMoreMenu replaces it
     * with a new popup each time it runs.
     */
    private var moreMenuPopup: MoreMenuPopup? = null
    /**
     * Becomes true the first time the promo sheet is shown. It limits the promo to one showing per
     * fragment instance, and it switches the back handler to pass presses on.
     */
    private var afterSmsPromoShown: Boolean = false
    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed. The activity result itself is ignored, because handleAdConsentResult re-reads
     * the consent state on its own.
     */
    private val requestAdConsent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleAdConsentResult()
    }

    /** On screen created */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts the view-create path. The analytics events are tracked each time a view is
        // created.
        super.onViewCreated(view, savedInstanceState)
        trackAnalyticsEvents()
        // Binds every view once from the view model. Later refreshes come from
        // observeReloadedContact.
        bindViewModel()
        observeAiAnalysis()
        setupPromoBanner()
        setupAds()
        // Positions the content off-screen and then animates it into place.
        showWithAnimation()
        observeReloadedContact()
        showAdConsentIfNeeded()

        // Both a swipe dismissal and the back press go through closeWithAnimation, so the promo
        // check applies to each. The !! throws if the inflated layout has no overlayContainer.
        overlayDelegate = OverlayDelegate(binding.overlayContainer!!, onSwipeDismiss = { closeWithAnimation() }).apply { start() }

        // The callback is tied to viewLifecycleOwner, so it is removed with the view. Before the
        // promo has been shown, back runs closeWithAnimation. After that, the callback disables
        // itself first and then re-dispatches, so the press reaches the next enabled handler or
        // the activity's default handling instead of coming back here.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (afterSmsPromoShown) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            } else {
                closeWithAnimation()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the delegate started in onViewCreated. It must not run before onViewCreated,
        // because overlayDelegate is lateinit.
        overlayDelegate.end()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before anything reads viewModel, including the launcher
        // callback and the listener below.
        initializeViewModel()
        // Only a SetupResult.Success from this launcher triggers a contact reload, through
        // handleSetupResult.
        setupLauncher = FragmentSetupLauncher(this, LaunchedFrom.AfterSms) { result ->
            Debug.Log.v("Sms", "FragmentSetupLauncher : result : $result")
            handleSetupResult(result)
        }
        // Registered here and removed in onDestroy, so the subscription lasts as long as the
        // fragment instance, not its view. An event that arrives while no view exists still calls
        // viewModel.reloadContact, but the rebind only happens through the view-scoped collectors.
        EventBus.addListener(setupSuccessListener, EventTypes.SETUP_SUCCESS_EVENT)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.removeListener(setupSuccessListener)
    }

    override fun onPause() {
        super.onPause()
        // Closes any open menu when the screen pauses. Together with the isResumed check in
        // setupMoreMenu, this means a popup is shown only while the fragment is resumed.
        moreMenuPopup?.dismiss()
        moreMenuPopup = null
    }

    private fun initializeViewModel() {
        // Throws IllegalStateException if the fragment was created without arguments, that is, not
        // through createInstance.
        val args: Bundle = requireArguments()
        // Uses the typed getParcelable overload on newer API levels and the deprecated untyped one
        // with a safe cast otherwise. runCatching turns any exception into null, and the trailing
        // !! then throws, so a missing or wrongly typed argument fails here in onCreate.
        val sms: UISMS = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            runCatching { args.getParcelable(ARG_SMS, UISMS::class.java) }.getOrNull()
        } else {
            @Suppress("DEPRECATION")
            runCatching { args.getParcelable<Parcelable>(ARG_SMS) as? UISMS }.getOrNull()
        }!!
        // Passing this as the store owner scopes the view model to the fragment. The factory,
        // which carries the application, the message and an AfterSMSNavigation built on the
        // activity, is used only when no instance exists yet for this owner.
        viewModel = ViewModelProvider(this, AfterSMSViewModelFactory(
            requireContext().applicationContext as Application, sms, AfterSMSNavigation(requireActivity())
        )).get(AfterSMSViewModel::class.java)
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when onCreate registers
     * it. The cast assumes every event delivered for SETUP_SUCCESS_EVENT is a SetupSuccessEvent;
     * any other type throws ClassCastException.
     */
    private val setupSuccessListener = EventBus.EventListener { event ->
        handleSetupSuccessEvent(event as SetupSuccessEvent)
    }

    /**
     * Runs from onViewCreated and again on every onContactReloaded emission. Each setup step reads
     * the view model's current values and overwrites visibility, text and click listeners, so
     * running it again refreshes the whole screen.
     */
    private fun bindViewModel() {
        setupContactInfo()
        setupMmsMedia()
        setupMessageText()
        setupCallBackButton()
        setupMessageExpansion()
        setupSendSMSButton()
        setupReadSMSButton()
        setupContactButtons()
        setupCopyCodeButton()
        setupMoreMenu()
        setupTimeElapsed()
        setupRevealCallerButton()
        setupButtonsEnabled()
    }

    /**
     * Shared close entry for back, swipe and copy-code. If the promo sheet is shown instead, the
     * slide-out waits until onAfterSmsPromoDismissed.
     */
    private fun closeWithAnimation() {
        if (maybeShowAfterSmsPromoOnClose()) return
        performCloseAnimation()
    }

    /**
     * The consent checks run on a background executor. The method returns without recreating when
     * GDPR applies, ads are not marked probably personalized and no consent was given. In every
     * other case the activity is recreated on the UI thread, and the null-safe activity access
     * skips this if the fragment has been detached meanwhile.
     */
    private fun handleAdConsentResult() {
        BackgroundExecutors.executor.execute {
            val consentChecker = ConsentChecker
            val app = App.getInstance()
            if (consentChecker.isGdprApplicable(app) && !AdConsentManager.isProbablyPersonalizedAd(app) && !consentChecker.hasAnyConsent(app))
                return@execute
            ThreadUtils.runOnUiThread({ this.activity?.recreate() })
        }
    }

    /** Handles result of the setup launcher */
    private fun handleSetupResult(result: SetupResult) {
        // The permission-mode flag is only logged here. Any result other than Success leaves the
        // screen unchanged.
        val enablePermissionMode: Boolean = viewModel.isEnablePermissionMode
        Debug.Log.v("CallerId", "handleRegistrationAndPermissionsResult:isEnablePermissionMode- $enablePermissionMode")
        if (result == SetupResult.Success) {
            viewModel.reloadContact()
        }
    }

    /** Handles new setup success event */
    private fun handleSetupSuccessEvent(event: SetupSuccessEvent) {
        // Only events whose launchedFrom is AfterCall cause a reload. Events with any other value,
        // including the AfterSms value used by this fragment's own launcher, are ignored here.
        if (event.launchedFrom == LaunchedFrom.AfterCall) {
            handleSetupResult(SetupResult.Success)
        }
    }

    private fun hideProgress() {
        // The check is repeated inside withEndAction because that runs about 200 ms later, when
        // the view may already be gone. The binding is touched only while a view exists. The
        // spinner hides at once while the overlay fades out.
        if (isAdded && view != null) {
            binding.progressOverlay.animate()
                    .alpha(0f)
                    .setDuration(200)
                    .withEndAction {
                        if (isAdded && view != null) {
                            binding.progressOverlay.visibility = View.GONE
                        }
                    }
                    .start()
            binding.progressBar.visibility = View.GONE
        }
    }

    /** This will maybe show the promo bottom sheet dialog.
     *  @return true if the promo was shown, else false */
    private fun maybeShowAfterSmsPromoOnClose(): Boolean {
        // Example: on the first close request with the view model allowing the promo, the flag is
        // set, the sheet is shown and true is returned, so no slide-out starts. Dismissing the
        // sheet then calls performCloseAnimation directly. On any later call this returns false at
        // once.
        if (afterSmsPromoShown) return false
        if (!viewModel.shouldShowAfterSmsPromoOnClose) return false

        // The flag is set before the sheet is shown, so a second close request during the same
        // call sequence cannot open a second sheet.
        afterSmsPromoShown = true
        AfterSmsPromoBottomSheetDialogFragment.show(childFragmentManager)
        viewModel.onAfterSmsPromoShown()
        return true
    }

    /**
     * Collected in the view-lifecycle scope, so collection stops when the view is destroyed.
     * Loading, Loaded and Error show the AI row. PremiumPromo shows only the promo banner.
     * Inactive hides both.
     */
    private fun observeAiAnalysis() {
        viewModel.aiAnalysisState.onEach { state ->
            Debug.Log.d("AI", "aiAnalysisState $state")
            val showAiRow = state is AIState.Loading || state is AIState.Loaded || state is AIState.Error
            val showPromoBanner = state is AIState.PremiumPromo

            binding.aiRow.root.visibility = if (showAiRow) View.VISIBLE else View.GONE
            binding.promoBannerContainer.visibility = if (showPromoBanner) View.VISIBLE else View.GONE
            Debug.Log.d("SmsPromo", "observeAiAnalysis: aiRow=$showAiRow, promoBanner=$showPromoBanner, state=$state")

            when (state) {
                AIState.Loading -> {
                    binding.aiRow.aiProgress.show()
                    binding.aiRow.aiMessage.setText(R.string.cid_ai_analyzing)
                    // The color is reset to neutral because an earlier Loaded state may have set
                    // the fraud color through showSpamInfo.
                    binding.aiRow.aiMessage.setTextColor(ContextCompat.getColor(requireContext(), me.sync.tg.R.color.black_white))
                }

                is AIState.Loaded -> {
                    binding.aiRow.aiProgress.hide()
                    binding.aiRow.aiMessage.setText(state.analysis.alertMessageRes)
                    showSpamInfo(state)
                    // When the AI marks the content as fraud, the sender header is rebuilt.
                    // setupContactInfo then picks CallerType.FRAUD, unless masking downgrades it,
                    // and tracks the fraud indicator again.
                    if (viewModel.isAiContentFraud)
                        setupContactInfo()
                    Debug.Log.d("AI", "AI analysis result $state")
                }

                is AIState.Error -> {
                    binding.aiRow.aiProgress.hide()
                    binding.aiRow.aiMessage.setText(R.string.cid_ai_unable_to_verify)
                    binding.aiRow.aiMessage.setTextColor(ContextCompat.getColor(requireContext(), me.sync.tg.R.color.black_white))
                }

                // These states need no work beyond the visibility already set above.
                AIState.PremiumPromo,
                AIState.Inactive -> {
                }
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeReloadedContact() {
        // true fades the progress overlay in and false fades it out. Both paths re-check that the
        // view exists.
        viewModel.reloadContactProgress.onEach {
            if (it)
                showProgress()
            else
                hideProgress()
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.onContactReloaded.onEach {
            // rebind the whole screen with the reloaded contact
            bindViewModel()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Driven by the isReading flow. It switches the read button's top drawable and pressed state;
     * onStopReading reverses both.
     */
    private fun onReadStarted() {
        binding.readButton.run {
            setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(requireContext(), R.drawable.group_17905), null, null)
            isPressed = true
        }
    }

    /**
     * Starts the setup flow. Its outcome comes back through the launcher callback to
     * handleSetupResult.
     */
    private fun onRevealCallerClicked() {
        setupLauncher.launch()
    }

    private fun onStopReading() {
        binding.readButton.run {
            setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(requireContext(), R.drawable.group_17903), null, null)
            isPressed = false
        }
    }

    /**
     * Slides the content down by the full screen height with acceleration and finishes the
     * activity when the animation ends. It does no promo check of its own, which is why the
     * promo-dismissed callback calls it directly.
     */
    private fun performCloseAnimation() {
        val screenHeight = DeviceInfo.getScreenHeight(requireContext())

        binding.contentContainer.animate()
                .translationY(screenHeight.toFloat())
                .setDuration(ANIMATION_TIME)
                .setInterpolator(AccelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter2() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        activity?.finish()
                    }
                })
                .start()
    }

    /**
     * Each AdController observes the fragment's lifecycle, not the view's. A click on the bottom
     * ad hides the system bars. A failed top ad hides only the top container, while the bottom
     * container stays as it is.
     */
    private fun setupAds() {
        AdController(AdPlacement.AFTER_SMS_BOTTOM, binding.bottomAdContainer).apply {
            lifecycle.addObserver(this)
            showAd(lifecycle)
            setOnAdClickListener {
                with(SystemBarsHelper) { requireActivity().hideSystemBars() }
            }
        }

        AdController(AdPlacement.AFTER_SMS_TOP, binding.topAdContainer).apply {
            lifecycle.addObserver(this)
            showAd(lifecycle, onAdFailedToLoad = { binding.topAdContainer.visibility = View.GONE })
        }
    }

    /**
     * In permission mode these five actions are disabled, and they are enabled otherwise. Reply,
     * call back and reveal-caller are not in this list and keep their own state.
     */
    private fun setupButtonsEnabled() {
        val buttons = listOf<View>(binding.readButton, binding.contactDetailsButton, binding.saveContactButton, binding.copyCodeButton, binding.moreMenuButton)
                .map { ActionsAdapter.ActionView(it, null) }
        val enabled = !viewModel.isEnablePermissionMode
        buttons.forEach { ActionsAdapter.disableActionIfNeed(it, enabled) }
    }

    private fun setupCallBackButton() {
        binding.callBackButton.run {
            // Shown only when the sender has a phone number. The click listener is set either way.
            visibility = if (viewModel.isPhoneExist) View.VISIBLE else View.GONE
            ThreadUtils.setOnClick(this) {
                viewModel.onPerformCallSelected()
                analytics.track(EventToProvider.after_sms_click, mapOf("sub_screen_name" to "after_sms", "action" to "call"))
            }
        }
    }

    /**
     * Example: a sender outside the address book with no phone number gets both buttons GONE, so
     * the container is GONE too. A saved contact gets only the details button.
     */
    private fun setupContactButtons() {
        binding.saveContactButton.visibility = if (!viewModel.isContactInAddressBook && viewModel.isPhoneExist) View.VISIBLE else View.GONE
        binding.saveContactButton.let { view ->
            ThreadUtils.setOnClick(view) {
                viewModel.saveContact()
                analytics.track(EventToProvider.after_sms_click, mapOf("sub_screen_name" to "after_sms", "action" to "save"))
            }
        }
        binding.contactDetailsButton.visibility = if (viewModel.isContactInAddressBook) View.VISIBLE else View.GONE
        binding.contactDetailsButton.let { view ->
            ThreadUtils.setOnClick(view) {
                viewModel.viewContact()
                analytics.track(EventToProvider.after_sms_click, mapOf("sub_screen_name" to "after_sms", "action" to "details"))
            }
        }
        // Reads back the two visibilities set above, so it must stay after them.
        binding.contactButtonsContainer.visibility = if (binding.saveContactButton.visibility == View.VISIBLE || binding.contactDetailsButton.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * The name falls back to the phone number when contactName is null or empty. An AI fraud
     * verdict overrides determineCallerType. When masking is on, both FRAUD and SPAM, including AI
     * fraud, become UNIDENTIFIED_NUMBER and so show no badge.
     */
    private fun setupContactInfo() {
        val isContactNamePresent = !viewModel.contactName.isNullOrEmpty()
        val name = if (isContactNamePresent) viewModel.contactName else viewModel.contactPhone
        val showFraud = viewModel.isAiContentFraud
        var callerType: CallerType = if (showFraud) CallerType.FRAUD else determineCallerType(viewModel.contact)
        if (viewModel.shouldMaskServerSpamFraud && (callerType == CallerType.FRAUD || callerType == CallerType.SPAM)) {
            callerType = CallerType.UNIDENTIFIED_NUMBER
        }

        binding.callerImage.setCallerIconMode(viewModel.contactIconState)
        // The name color is reset on every bind, so no earlier styling carries over.
        binding.callerName.setTextColor(ContextCompat.getColor(requireContext(), me.sync.tg.R.color.black_white))
        when (callerType) {
            CallerType.SPAM -> {
                binding.callerName.text = name
                binding.callerName.setBadge(BadgeType.Spammer)
                binding.callerSubtitle.run {
                    // For spam the subtitle is always visible and shows the report count.
                    text = getString(R.string.com_dormezo_reported_as_spam, viewModel.spamCount)
                    visibility = View.VISIBLE
                }
            }

            CallerType.FRAUD -> {
                binding.callerName.text = name
                binding.callerName.setBadge(BadgeType.Fraud)
                binding.callerSubtitle.run {
                    text = viewModel.contactPhone
                    // The phone goes in the subtitle only when a real name is shown. Without a
                    // name, the name line already holds the phone, so the subtitle is hidden.
                    visibility = if (isContactNamePresent) View.VISIBLE else View.GONE
                }

                // Tracked each time this branch runs, which includes every rebind after a contact
                // reload or a fraud verdict.
                analytics.track(
                        EventToProvider.fraud_indicator_shown,
                        mapOf(
                                "source" to "after_sms",
                                "number_type" to if (viewModel.isContactInAddressBook) "known" else "unknown",
                        )
                )
            }

            CallerType.BUSINESS -> {
                binding.callerName.text = name
                binding.callerName.setBadge(BadgeType.Business)
                binding.callerSubtitle.run {
                    text = viewModel.contactPhone
                    visibility = if (isContactNamePresent) View.VISIBLE else View.GONE
                }
            }

            CallerType.SAVED_CONTACT,
            CallerType.IDENTIFIED_NUMBER,
            CallerType.UNIDENTIFIED_NUMBER -> {
                binding.callerName.run {
                    text = name
                    // Clears all relative compound drawables on the name line for the plain
                    // contact types.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                }
                binding.callerSubtitle.run {
                    text = viewModel.contactPhone
                    visibility = if (isContactNamePresent) View.VISIBLE else View.GONE
                }
            }
        } // when (callerType)

        // Blank extra data counts as absent, so whitespace-only text hides the row.
        val extraData: String? = viewModel.contactExtraData?.takeIf { it.isNotBlank() }
        binding.callerExtraData.run {
            visibility = if (extraData.isNullOrEmpty()) View.GONE else View.VISIBLE
            setTextAppearance(R.style.CallerExtraDataText_AfterSms)
            setIconSizeDp(14)
            setExtraDataText(extraData)
        }
    }

    private fun setupCopyCodeButton() {
        // Visible only when the view model reports a code. After copying, the screen closes
        // through closeWithAnimation, so the promo can still appear.
        binding.copyCodeButton.visibility = if (viewModel.icCodeExist) View.VISIBLE else View.GONE
        binding.copyCodeButton.let { view ->
            ThreadUtils.setOnClick(view) {
                viewModel.copyCode()
                closeWithAnimation()
                analytics.track(EventToProvider.after_sms_click, mapOf("sub_screen_name" to "after_sms", "action" to "copy"))
            }
        }
    }

    private fun setupMessageExpansion() {
        // Deferred until the view is attached, so the text view has a width to measure against.
        // The collapsed line limit is captured first and restored after measuring, and
        // normalTextViewHeight is passed to both the expand and collapse animations.
        binding.messageText.postWhenAttached {
            val collapsedMaxLines = binding.messageText.maxLines
            binding.messageText.maxLines = Int.MAX_VALUE
            val normalTextViewHeight = binding.messageText.measuredHeight
            binding.messageText.also {
                it.measure(
                        View.MeasureSpec.makeMeasureSpec(binding.messageText.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.UNSPECIFIED
                )
            }

            binding.messageText.maxLines = collapsedMaxLines

            // Checked at the collapsed limit. If nothing is cut off, the expand button is hidden
            // and taps on the text do not toggle.
            val isEllipsized = binding.messageText.isEllipsized(binding.messageText.maxLines)

            if (!isEllipsized) {
                binding.expandButton.visibility = View.GONE
            }

            // The expanded state is read from and written to the view model's isTextExpanded, not
            // kept in the view. Expanding lifts maxLines before animating.
            fun toggle() {
                if (!viewModel.isTextExpanded.value) {
                    binding.messageText.maxLines = Integer.MAX_VALUE
                    binding.messageText.animateExpand(normalTextViewHeight)
                    binding.expandButton.animateExpandIcon()
                    viewModel.setTextExpanded(true)
                } else {
                    binding.messageText.animateCollapse(normalTextViewHeight)
                    binding.expandButton.animateCollapseIcon()
                    viewModel.setTextExpanded(false)
                }
            }

            // A tap toggles only when the text was ellipsized. The expand button toggles without
            // that check, but it is hidden whenever the text is not ellipsized.
            binding.messageText.makeTextSelectableOnTap {
                if (isEllipsized)
                    toggle()
            }

            ThreadUtils.setOnClick(binding.expandButton) {
                toggle()
            }
        }
    }

    /**
     * The direction follows the message content: RTL when isRtlText holds, otherwise LTR is set
     * explicitly, whatever the layout direction.
     */
    private fun setupMessageText() {
        binding.messageText.run {
            text = viewModel.message
            val smsMessage = viewModel.message.toString()
            textDirection = when {
                smsMessage.isRtlText() -> View.TEXT_DIRECTION_RTL
                else -> View.TEXT_DIRECTION_LTR
            }
        }
    }

    /**
     * When either the URI or the MIME type is null, both views are cleared. Otherwise exactly one
     * view loads. Example: "image/png", "video/mp4" or a bare "gif" go to the media view, while
     * "application/pdf" goes to the file view and clears the media view.
     */
    private fun setupMmsMedia() {
        val uri = viewModel.mediaUri
        val mime = viewModel.mediaType
        if (uri == null || mime == null) {
            binding.mmsMediaView.clear()
            binding.mmsFileView.clear()
            return
        }

        val isImage = mime.startsWith("image/", ignoreCase = true)
        val isGif = mime.equals("image/gif", ignoreCase = true) || mime.equals("gif", ignoreCase = true)
        val isVideo = mime.startsWith("video/", ignoreCase = true)

        when {
            isImage || isGif || isVideo -> {
                binding.mmsMediaView.loadMedia(uri, mime)
                binding.mmsFileView.clear()
            }
            else -> {
                binding.mmsMediaView.clear()
                binding.mmsFileView.loadFile(uri, mime)
            }
        }
    }

    /**
     * A tap only asks the view model, which answers by emitting on showPopupMenu. Emissions that
     * arrive while the fragment is not resumed are dropped.
     */
    private fun setupMoreMenu() {
        ThreadUtils.setOnClick(binding.moreMenuButton) {
            viewModel.onMoreMenuSelected()
        }
        viewModel.showPopupMenu.onEach { menuItems ->
            if (isResumed)
                showMoreMenu(menuItems)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupPromoBanner() {
        // The activity is finished directly, without the slide-out animation or the promo check.
        ThreadUtils.setOnClick(binding.promoBanner) {
            viewModel.onPromoBannerClicked()
            requireActivity().finish()
        }
    }

    private fun setupReadSMSButton() {
        // The isReading flow drives only the button's look. The click decides between reading and
        // stopping from the separate isSpeaking property.
        viewModel.isReading.onEach { isReading ->
            if (isReading) {
                onReadStarted()
            } else {
                onStopReading()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        ThreadUtils.setOnClick(binding.readButton) {
            if (!viewModel.isSpeaking)
                viewModel.readSMS()
            else
                viewModel.stopReadSMS()
            analytics.track(EventToProvider.after_sms_click, mapOf("sub_screen_name" to "after_sms", "action" to "read"))
        }
    }

    private fun setupRevealCallerButton() {
        val isEnablePermissionMode = viewModel.isEnablePermissionMode
        Debug.Log.v("Sms", "setupRevealCallerButton: isEnablePermissionMode: $isEnablePermissionMode")

        // Shown only in permission mode. A tap tracks the prompt and then launches setup.
        binding.revealCallerButton.run {
            visibility = if (isEnablePermissionMode) View.VISIBLE else View.GONE
            ThreadUtils.setOnClick(this) {
                analytics.track(EventToProvider.limited_after_sms_pemission_prompt)
                onRevealCallerClicked()
            }
        }
    }

    private fun setupSendSMSButton() {
        ThreadUtils.setOnClick(binding.replyButton) {
            viewModel.openSMSThread()
            analytics.track(EventToProvider.after_sms_click, mapOf("sub_screen_name" to "after_sms", "action" to "reply"))
        }
    }

    private fun setupTimeElapsed() {
        // The current value is read once and not observed, so the text changes only when the
        // screen is rebound.
        binding.timeElapsed.text = viewModel.timeElapsed.value
    }

    private fun showAdConsentIfNeeded() {
        // The helper is given a delay of 1000 ms. In its callback, the pre-consent activity is
        // launched only when GDPR applies, no consent exists and ads are not probably
        // personalized. Its return runs handleAdConsentResult.
        AdConsentManager.showConsentDialogWhenDoneIfNeeded(requireActivity() as AppCompatActivity, 1000L) {
            hasShownAdConsentDialog = true
            val consentChecker = ConsentChecker
            if (consentChecker.isGdprApplicable(requireActivity()) && !consentChecker.hasAnyConsent(App.getInstance())) {
                val probablyPersonalizedAd = AdConsentManager.isProbablyPersonalizedAd(requireActivity())
                FireBaseAnalytics.trackAdConsentDialogResult(FireBaseAnalytics.PreAdConsentDialog.AfterSmsWhenStarted, probablyPersonalizedAd)
                if (!probablyPersonalizedAd)
                    requestAdConsent.launch(ShowDialogActivity.prepareIntent(
                            Intent(requireActivity(), ShowDialogActivity::class.java),
                            true, FireBaseAnalytics.PreAdConsentDialog.AfterSmsWhenStarted))
            }
        }
    }

    private fun showAfterSmsReportDialog() {
        // The dialog is given the contact name, which may be null, and this screen's source label.
        // Confirming reports the chosen category's analytics value along with the trimmed text
        // from the dialog.
        val reportDialog = ReportNumberDialog().setArgs(viewModel.contactName, AFTER_SMS_SOURCE)
        reportDialog.setDialogListener(object : DialogListener() {
            override fun onPositivePressed(dialog: DialogInterface) {
                viewModel.reportBlockedNumber(
                    category = reportDialog.getCategory().analyticsValue,
                    details = reportDialog.getTrimmedName()
                )
            }
        })
        // Uses showWithMultipleTries with a count of 3.
        reportDialog.showWithMultipleTries(this@AfterSMSFragment, ReportNumberDialog.CLASS_NAME, 3)
    }

    /**
     * Example: when the list contains UnblockContact, the block item stays visible, shows the
     * unblock title and unblocks on tap. With BlockContact, the tap blocks and then opens the
     * report dialog. With neither, the item is hidden. The upgrade item is hidden for pro users
     * and finishes the activity after notifying the view model.
     */
    private fun showMoreMenu(menuItems: List<IAfterSMSViewModel.MenuItem>) {

        val alreadyBlocked = menuItems.contains(IAfterSMSViewModel.MenuItem.UnblockContact)

        moreMenuPopup = MoreMenuPopup(requireContext(), R.layout.menu_after_sms).apply {
            setItemVisible(R.id.menu_upgrade, !viewModel.isUserPro)
            setItemVisible(R.id.menu_block_contact,
                    menuItems.contains(IAfterSMSViewModel.MenuItem.BlockContact) || alreadyBlocked)
            if (alreadyBlocked)
                setItemText(
                        menuId = R.id.menu_block_contact,
                        viewId = R.id.menu_block_contact_text,
                        stringId = R.string.com_dormezo_after_call_activity_unblock_number_dialog_title
                )
            setOnItemClickListener(R.id.menu_upgrade) {
                analytics.track(EventToProvider.after_sms_click, mapOf("sub_screen_name" to "after_sms", "action" to "upgrade"))
                viewModel.onUpgradePressed()
                requireActivity().finish()
            }
            setOnItemClickListener(R.id.menu_block_contact) {
                if (alreadyBlocked) {
                    analytics.track(EventToProvider.after_sms_click, mapOf("sub_screen_name" to "after_sms", "action" to "block"))
                    viewModel.unblockContact()
                } else {
                    analytics.track(EventToProvider.after_sms_click, mapOf("sub_screen_name" to "after_sms", "action" to "block"))
                    viewModel.blockContact()
                    showAfterSmsReportDialog()
                }
            }
            setOnItemClickListener(R.id.menu_settings) {
                analytics.track(EventToProvider.after_sms_click, mapOf("sub_screen_name" to "after_sms", "action" to "settings"))
                viewModel.openSettings()
            }
            showAsDropDown(binding.moreMenuButton)
        }
    }

    private fun showProgress() {
        // Alpha is set to 0 before the view becomes visible, so the overlay fades in from
        // transparent instead of flashing. The spinner appears at once.
        if (isAdded && view != null) {
            binding.progressOverlay.run {
                alpha = 0f
                visibility = View.VISIBLE
                animate()
                        .alpha(1f)
                        .setDuration(200)
                        .start()
            }
            binding.progressBar.visibility = View.VISIBLE
        }
    }

    private fun showSpamExplanationDialog(aiState: AIState.Loaded) {
        // The message is the message type's description, a blank line, and then the general spam
        // explanation.
        val info: String = requireContext().run {
            val msgStringId = aiState.messageType.descriptionRes
            getString(msgStringId) + "\n\n" + getString(R.string.cid_spam_explanation)
        }
        AlertDialog.Builder(requireContext())
                .setMessage(info)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    private fun showSpamInfo(state: AIState.Loaded) {
        // Spam or fraud types get the fraud color and a tap that opens the explanation. Other
        // types get the neutral color, and the listener is cleared so a tap handler from an
        // earlier state does not remain.
        val shouldDisplay = state.messageType.isSpamOrFraud()
        val color = if (shouldDisplay)
            R.color.suspectedFraudColor
        else
            me.sync.tg.R.color.black_white
        binding.aiRow.aiMessage.setTextColor(ContextCompat.getColor(requireContext(), color))
        if (shouldDisplay) {
            ThreadUtils.setOnClick(binding.aiRow.aiMessage) {
                showSpamExplanationDialog(state)
            }
        } else {
            binding.aiRow.aiMessage.setOnClickListener(null)
        }
    }

    private fun showWithAnimation() {
        val context = requireContext()

        val screenHeight = DeviceInfo.getScreenHeight(context)
        // The container starts one screen height down, so the upward animation begins fully
        // off-screen.
        binding.contentContainer.translationY = screenHeight.toFloat()
        binding.contentContainer.animate()
                .translationY(0f)
                .setDuration(ANIMATION_TIME)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter2() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // re-layout the bottom ad container once the screen is in place
                        Runnable { try { binding.bottomAdContainer.requestLayout() } catch (_: Exception) {} }.runOnMainDelayed(1000)
                    }
                })
                .start()
    }

    private fun trackAnalyticsEvents() {
        // Reports one view to Firebase and one to the injected analytics, on every view creation,
        // including recreations.
        FireBaseAnalytics.trackAfterSMSEvent(FireBaseAnalytics.AfterSMSEvent.VIEW_AFTER_SMS)
        analytics.track(EventToProvider.after_sms_view, mapOf("sub_screen_name" to "after_sms"))
    }

    /** Called when the promo dialog was dismissed */
    override fun onAfterSmsPromoDismissed() {
        // Goes straight to the slide-out. Going through closeWithAnimation here would return false
        // anyway, because the promo flag is already set.
        performCloseAnimation()
    }

    /** Called when "maybe later" was chosen on the promo dialog */
    override fun onAfterSmsPromoMaybeLater() {
        // Forwarded to the view model. Closing happens separately, when the sheet's dismissal
        // triggers onAfterSmsPromoDismissed.
        viewModel.onAfterSmsPromoMaybeLater()
    }

    override fun onAfterSmsPromoUnlock() {
        // Forwarded to the view model. The fragment itself does nothing else on unlock.
        viewModel.onAfterSmsPromoUnlockClicked()
    }
}
