package com.dormezo.activities.after_call.fragments.horizontal

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dalvetec.me.adssdk.AdController
import com.dormezo.activities.after_call.fragments.IAfterCallFragmentViewModel
import com.dormezo.activities.after_call.fragments.AfterCallFragmentViewModel
import com.dormezo.activities.after_call.fragments.horizontal.actions.ActionsItemsBuilder
import com.dormezo.activities.after_call.fragments.horizontal.actions.AfterCallPremiumActionConfig
import com.dormezo.activities.after_call.fragments.horizontal.actions.HorizontalActionsViewHandler
import com.dormezo.activities.after_call.fragments.horizontal.actions.HorizontalActionsViewManager
import com.dormezo.activities.after_call.fragments.horizontal.actions.SocialAppsManager
import com.dormezo.activities.after_call.fragments.horizontal.binder.AvatarBinder
import com.dormezo.activities.after_call.fragments.horizontal.binder.BinderCallbacks
import com.dormezo.activities.after_call.fragments.horizontal.binder.HeaderBinder
import com.dormezo.activities.after_call.fragments.horizontal.binder.ProgressBinder
import com.dormezo.activities.after_call.fragments.horizontal.launcher.RestartActivityLauncher
import com.dormezo.activities.after_call.fragments.horizontal.launcher.SetupResult
import com.dormezo.activities.contact_details.ServerContactDetailsStrategy
import com.dormezo.activities.contact_details.ContactDetailsLauncher
import com.dormezo.activities.main_activity.extra_list_item.ExtraItemDialerViewHolder
import com.dormezo.activities.main_activity.fragment_history.promo_banner.IPromoBannerUtil
import com.dormezo.activities.show_dialog.ShowDialogActivity
import com.dormezo.caller_id.FreeGiftChecker
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.general.enums.NotificationType
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.web_services.caller_id.data_contract.request.DCReportSpamRequest
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdPlacement
import unnamed.AfterCallPromoBannerHandler
import unnamed.BillingManager
import unnamed.CallerIdScreenBinding
import unnamed.ContactMapper
import unnamed.NotificationChannelSetup
import unnamed.PhoneHelper
import unnamed.PromotionType
import unnamed.SmsSenderViewModel
import unnamed.SocialNetworkLinkType
import unnamed.SocialNetworkUtils
import unnamed.SocialNetworkWebPageDetails
import unnamed.VoipSbnIconCache
import unnamed.fragmentViewBinding
import unnamed.hasSettings

/**
 * The after-call screen in its horizontal style: the caller header, a scrolling row of actions
 * (call, messengers, block, save, remind me, premium, free gift, more), ads and an after-call
 * promo banner. It reads the call from the activity's intent through [BaseAfterCallFragment].
 */
@AndroidEntryPoint
class HorizontalStyleAfterCallFragment : Hilt_HorizontalStyleAfterCallFragment(R.layout.activity_after_call__horizontal_style),
    SocialNetworksViewerDialogFragment.OnSocialNetworkSelectedListener {

    @Inject
    lateinit var promoBannerUtil: IPromoBannerUtil

    @Inject
    lateinit var voipSbnIconCache: VoipSbnIconCache

    @Inject
    lateinit var billingController: BillingManager

    private val binding by fragmentViewBinding(CallerIdScreenBinding::bind)

    private val viewModel: AfterCallFragmentViewModel by viewModels()

    val afterCallViewModel: IAfterCallFragmentViewModel
        get() = viewModel

    override val viewModelIfAvailable: IAfterCallFragmentViewModel?
        get() = if (isAdded) viewModel else null

    /**
     * Read once per screen: the label and place of the premium action come from remote config.
     */
    val premiumActionConfig: AfterCallPremiumActionConfig by lazy { AfterCallPremiumActionConfig.fromRemoteConfig() }

    val requestPurchasePremium = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handlePurchasePremiumResult(it)
    }

    private val requestChooseRemindMeTime = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            selectedRemindMeItemIndex = it.data?.getIntExtra("EXTRA_REMIND_ME_SELECTED_ITEM_INDEX", -1)?.takeIf { index -> index >= 0 }
        }
    }

    private lateinit var headerBinder: HeaderBinder
    private lateinit var avatarBinder: AvatarBinder
    private lateinit var progressBinder: ProgressBinder
    private lateinit var socialAppsManager: SocialAppsManager
    private lateinit var actionsViewManager: HorizontalActionsViewManager

    private val promoBannerHandler by lazy { AfterCallPromoBannerHandler(this) }

    private var contactImage: Bitmap? = null
    private var remindMeLaterDTO: RemindMeLaterDTO? = null
    private var isShowFreeGift = false
    private var isPromoteFreeGift = false

    private val binderCallbacks = BinderCallbacks(
        onSuggestClicked = { onSuggestClicked() },
        onRevealCallerIdClicked = { _, actionLabel ->
            trackRevealClick(actionLabel)
            onRevealCallerClicked()
        },
        onRequestedToShowContactInfoClicked = { onRequestedToShowContactInfo() },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // super finishes the activity when the intent carries no contact.
        if (requireActivity().isFinishing) return

        setupFreeGift(savedInstanceState)

        headerBinder = HeaderBinder(binding)
        avatarBinder = AvatarBinder(binding, viewLifecycleOwner.lifecycleScope, voipSbnIconCache) { activity }
        progressBinder = ProgressBinder(this, binding)
        socialAppsManager = SocialAppsManager(this) { updateActionsView() }
        val actionsHandler = HorizontalActionsViewHandler(this, socialAppsManager)
        actionsViewManager = HorizontalActionsViewManager(binding, layoutInflater, ActionsCallbacks(actionsHandler))

        val close = View.OnClickListener { onCloseAfterCallRequested() }
        binding.closeButton.setOnClickListener(close)
        binding.topClickableBackgroundView.setOnClickListener(close)
        binding.bottomClickableBackgroundView.setOnClickListener(close)

        bindContact()
        observeViewModel()
        socialAppsManager.setup()
        setupAds()
        promoCoordinator.addHandler(promoBannerHandler)

        if (savedInstanceState == null) {
            actionsTracker.trackAfterCallShown(getBinderData(this))
        }
        viewModel.reloadData(contactPhoneNumber)
        loadContactOnFlyIfNeeded()
    }

    override fun onDestroyView() {
        promoCoordinator.removeHandler(promoBannerHandler)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(SAVED_STATE__CONTACT, contact)
        outState.putBoolean(SAVED_STATE__IS_CONTACT_BLOCKED, isContactBlockedLiveData.value == true)
        outState.putBoolean(SAVED_STATE__HAS_SHOWN_AD_CONSENT_DIALOG, hasShownAdConsentDialog)
        outState.putBoolean(SAVED_STATE__STARTED_FULL_REPORT_ACTIVITY, startedFullReportActivity)
        outState.putBoolean(SAVED_STATE__SHOW_FREE_GIFT, isShowFreeGift)
        outState.putBoolean(SAVED_STATE__PROMOTE_FREE_GIFT, isPromoteFreeGift)
        selectedRemindMeItemIndex?.let { outState.putInt(SAVED_STATE__REMIND_ME_SELECTED_ITEM_INDEX, it) }
    }

    /**
     * Each new after-call screen counts as a free-gift session; recreation keeps the decision.
     */
    private fun setupFreeGift(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isShowFreeGift = savedInstanceState.getBoolean(SAVED_STATE__SHOW_FREE_GIFT)
            isPromoteFreeGift = savedInstanceState.getBoolean(SAVED_STATE__PROMOTE_FREE_GIFT)
            return
        }
        val checker = FreeGiftChecker()
        isShowFreeGift = checker.isToShow() && AdPlacement.FREE_GIFT.hasSettings()
        isPromoteFreeGift = checker.isPromoted()
    }

    private fun bindContact() {
        val data = getBinderData(this)
        headerBinder.bindHeader(data, binderCallbacks)
        headerBinder.bindExtraCallerIDData(data)
        headerBinder.updateLastCallText(callType, endCallTimestamp)
        headerBinder.bindSpamOrBlockingText(data, isContactBlockedLiveData.value == true)
        avatarBinder.bindPhoto(data, binderCallbacks, onBitmap = { contactImage = it })
        updateActionsView()
    }

    private fun observeViewModel() {
        viewModel.callInfoLiveData.observe(viewLifecycleOwner) { state ->
            if (state is SmsSenderViewModel.SmsState.ContactBlockedState) {
                remindMeLaterDTO = state.remindMeLaterDTO
                isContactBlockedLiveData.value = state.isContactBlocked
                headerBinder.bindSpamOrBlockingText(getBinderData(this), state.isContactBlocked)
                updateActionsView()
            }
        }
        viewModel.actionItemStateChangedLiveData.observe(viewLifecycleOwner) { updateActionsView() }
        viewModel.reloadContactProgress.observe(viewLifecycleOwner) { inProgress ->
            if (inProgress == true) progressBinder.showProgress() else progressBinder.hideProgress()
        }
        viewModel.reloadedContact.observe(viewLifecycleOwner) { reloaded ->
            if (reloaded != null) onContactLoadedOnFly(reloaded)
        }
    }

    override fun onContactLoadedOnFly(loadedContact: ICEContact) {
        contact = loadedContact
        loadedContact.contactPhoneNumber?.let { contactPhoneNumber = it }
        updateContactDataFromContact()
        bindContact()
        viewModel.reloadData(contactPhoneNumber, true)
    }

    /**
     * Rebuilds the action row from the current contact, block state, installed messengers and
     * premium state.
     */
    fun updateActionsView() {
        if (view == null || !::actionsViewManager.isInitialized) return
        actionsViewManager.updateActionsView(
            ActionsItemsBuilder.ActionItemsParams(
                isBigSpammer = isBigSpammer,
                isCallFromAddressBook = isCallFromAddressBook,
                isPremium = PremiumFeatures.isFullPremium(),
                isContactBlocked = isContactBlockedLiveData.value == true,
                hasPhone = contactPhoneNumber != null,
                isEnablePermissionMode = isEnablePermissionMode(),
                socialNetworks = contact?.socialNetworks,
                isWhatsAppAvailable = socialAppsManager.isWhatsAppAvailable,
                isTelegramAvailable = socialAppsManager.isTelegramAvailable,
                isViberAvailable = socialAppsManager.isViberAvailable,
                isSignalAvailable = socialAppsManager.isSignalAvailable,
                isShowFreeGift = isShowFreeGift,
                isPromoteFreeGift = isPromoteFreeGift,
                itemProps = viewModel.actionItemsState,
                premiumActionConfig = premiumActionConfig,
                isVoipCall = isVoipCall,
                voipSourcePackage = voipPackage,
            )
        )
    }

    private fun setupAds() {
        val bottomPlacement = if (isVoipCall && AdPlacement.AFTER_CALL_VOIP_BOTTOM.hasSettings()) {
            AdPlacement.AFTER_CALL_VOIP_BOTTOM
        } else {
            AdPlacement.AFTER_CALL_BOTTOM
        }
        AdController(bottomPlacement, binding.adViewParent).apply {
            lifecycle.addObserver(this)
            showAd(
                lifecycle,
                onAdClicked = { mapOf("call_direction" to callType.name) },
                onViewAttached = { _, _ -> promoBannerHandler.readyToShowPromoBanner(true) },
                onAdFailedToLoad = {
                    binding.adViewParent.isVisible = false
                    promoBannerHandler.readyToShowPromoBanner(false)
                },
            )
        }
        AdController(AdPlacement.AFTER_CALL_CENTER, binding.adViewParentCenter).apply {
            lifecycle.addObserver(this)
            showAd(lifecycle, onAdFailedToLoad = { binding.adViewParentCenter.isVisible = false })
        }
    }

    /**
     * Shows the after-call promo banner of [type]; returns whether it was shown.
     */
    fun updateAfterCallBanner(type: PromotionType): Boolean {
        if (type != PromotionType.BANNER_AFTER_CALL_DEFAULT_DIALER || !promoBannerUtil.shouldShowDialerPromo()) return false
        val bannerContainer = binding.afterCallBanner
        bannerContainer.removeAllViews()
        val bannerBinding = ExtraItemDialerViewHolder.createView(layoutInflater, bannerContainer, object : ExtraItemDialerViewHolder.ItemClickListener {
            override fun onEnableClick() {
                promoBannerUtil.recordDialerPromoInteraction()
                trackAction("dialer_banner")
                onRevealCallerClicked()
            }

            override fun onCloseClick() {
                promoBannerUtil.recordDialerPromoInteraction()
                bannerContainer.removeAllViews()
                bannerContainer.isVisible = false
            }
        })
        bannerContainer.addView(bannerBinding.root)
        bannerContainer.isVisible = true
        return true
    }

    override fun handleSetupResult(setupResult: SetupResult) {
        // After the user finished setup (roles, permissions) the screen is shown again with the
        // caller identified.
        if (setupResult == SetupResult.Success) {
            restartAfterCallActivity()
        }
    }

    private fun handlePurchasePremiumResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            restartAfterCallActivity()
        } else {
            updateActionsView()
        }
    }

    override fun restartAfterCallActivity() {
        RestartActivityLauncher.restartAfterCallActivity(this, getBinderData(this))
    }

    override fun onBackPressed() {
        onCloseAfterCallRequested(false)
    }

    fun onRequestedToShowContactInfo() {
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__CONTACT_INFO_PRESSED)
        ContactDetailsLauncher.startContactDetails(requireActivity(), contact, contactImage, ServerContactDetailsStrategy::class.java)
    }

    fun onRemindMeButtonClicked() {
        val phoneNumber = contactPhoneNumber ?: return
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__REMIND_ME_LATER_BUTTON_PRESSED)
        val intent = Intent(requireActivity(), ShowDialogActivity::class.java).apply {
            putExtra("EXTRA_DIALOG_TYPE", ShowDialogActivity.DialogType.RemindMeLaterChooser.id)
            // Without a stored reminder a new one is made for this caller.
            putExtra("EXTRA_REMIND_ME", remindMeLaterDTO ?: RemindMeLaterDTO(0L, contact?.contactKey, contact?.contactName, phoneNumber, null))
            selectedRemindMeItemIndex?.let { putExtra("EXTRA_REMIND_ME_SELECTED_ITEM_INDEX", it) }
        }
        requestChooseRemindMeTime.launch(intent)
    }

    /**
     * Blocks the number right away (stored locally, reported to the server) and asks what kind of
     * caller it was.
     */
    fun blockContactImmediatelyAndShowReportDialog() {
        val contact = contact ?: return
        NotificationChannelSetup.notificationManagerFor(requireActivity()).cancel(NotificationType.AFTER_CALL.id)
        val spamCallEntity = SpamCallEntity::class.java.getDeclaredConstructor().newInstance()
        ContactMapper().copyFromContact(spamCallEntity, contact)
        ReportSpamJobTask(spamCallEntity.phoneNumber, true, getContactDisplayName()).schedule(requireContext().applicationContext)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { CallerIdDBManager.addSpamPhone(spamCallEntity) }
            isContactBlockedLiveData.value = true
            headerBinder.bindSpamOrBlockingText(getBinderData(this@HorizontalStyleAfterCallFragment), true)
            updateActionsView()
        }
        showReportDialog()
    }

    /**
     * Unblocking asks for confirmation first; blocking goes straight to
     * [blockContactImmediatelyAndShowReportDialog].
     */
    fun requestToBlockOrUnblockContact(mustBlock: Boolean) {
        if (mustBlock) {
            blockContactImmediatelyAndShowReportDialog()
            return
        }
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.com_dormezo_after_call_activity_unblock_number_dialog_title)
            .setMessage(R.string.com_dormezo_after_call_activity_unblock_number_dialog_body)
            .setPositiveButton(R.string.com_dormezo_unblock) { _, _ -> unblockContact() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> updateActionsView() }
            .show()
    }

    private fun unblockContact() {
        val phoneNumber = contactPhoneNumber ?: return
        NotificationChannelSetup.notificationManagerFor(requireActivity()).cancel(NotificationType.BLOCKED_SPAM_CALL.id)
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                PhoneHelper.normalizePhone(phoneNumber)?.let { CallerIdDBManager.removeSpamPhoneByPhoneNumber(it) }
                runCatching {
                    callerIdWebService.reportSpamWithDetails(DCReportSpamRequest.fromRawPhone(phoneNumber, "", "", false, false))
                }
            }
            isContactBlockedLiveData.value = false
            headerBinder.bindSpamOrBlockingText(getBinderData(this@HorizontalStyleAfterCallFragment), false)
            updateActionsView()
        }
    }

    override fun onSocialNetworkSelected(socialNetworkWebPageDetails: SocialNetworkWebPageDetails, itemsCount: Int) {
        val typeStr = socialNetworkWebPageDetails.socialNetworkTypeStr
        trackAction("social_network_item")
        FireBaseAnalytics.trackAfterCallEvent(
            FireBaseAnalytics.AfterCallAnalyticsEvent.PREMIUM_CONTACT_CLICK_SOCIAL_NETWORK_ITEM,
            typeStr,
            itemsCount.toLong()
        )
        SocialNetworkLinkType.fromTypeStr(typeStr)?.let { SocialNetworkUtils.open(requireActivity(), it, socialNetworkWebPageDetails) }
    }

    /**
     * Maps the action row's clicks to the actions handler.
     */
    private class ActionsCallbacks(private val handler: HorizontalActionsViewHandler) : HorizontalActionsViewManager.Callbacks {
        override fun onCall() = handler.handleCallAction()
        override fun onQuickReply() = handler.handleQuickReplyAction()
        override fun onSms() = handler.handleSmsAction()
        override fun onWhatsApp() = handler.handleWhatsAppAction()
        override fun onTelegram() = handler.handleTelegramAction()
        override fun onViber() = handler.handleViberAction()
        override fun onSignal() = handler.handleSignalAction()
        override fun onUpgrade() = handler.handleUpgradeAction()
        override fun onContactInfo() = handler.handleContactInfoAction()
        override fun onReminder() = handler.handleReminderAction()
        override fun onSocialNetworks() = handler.handleSocialNetworksAction()
        override fun onAssistant() = handler.handleAssistantAction()
        override fun onMore() = handler.handleMoreAction()
        override fun onSave() = handler.handleSaveAction()
        override fun onBlock() = handler.handleBlockAction()
        override fun onUnblock() = handler.handleUnblockAction()
        override fun onFreeGift() = handler.handleFreeGiftAction()
    }

    companion object {
        private const val SAVED_STATE__SHOW_FREE_GIFT = "SAVED_STATE__SHOW_FREE_GIFT"
        private const val SAVED_STATE__PROMOTE_FREE_GIFT = "SAVED_STATE__PROMOTE_FREE_GIFT"
    }
}
