/*
 * Drives the standard-style after-call screen: it shows who called, the time since the call, the
 * spam or block state, social-network links, ads and a row of actions, and it lets the user
 * message, save, block, unblock or schedule a reminder for the caller. onViewCreated wires
 * everything in a fixed order. Many steps dereference contact with !!, so it must be set before
 * the UI setup runs. State flows through the shared view model, whose call-info LiveData feeds
 * isContactBlockedLiveData, and that in turn drives the spam text, the block button and the action
 * row. SMS sends are tracked by currentSmsMessageId against the view model's message map. Results
 * from the reminder, purchase, SMS-permission and ad-consent screens come back through
 * activity-result launchers, and several flows end by finishing the host activity or restarting it
 * through RestartActivityLauncher.
 */
package com.dormezo.activities.after_call.fragments.standard

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnPreDraw
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dalvetec.me.adssdk.AdController
import com.dormezo.activities.after_call.fragments.AfterCallFragmentViewModel
import com.dormezo.activities.after_call.fragments.BaseAfterCallFragment
import com.dormezo.activities.after_call.fragments.IAfterCallFragmentViewModel
import com.dormezo.activities.after_call.fragments.horizontal.launcher.RestartActivityLauncher
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.ServerContactDetailsStrategy
import com.dormezo.activities.contact_details.ContactDetailsLauncher
import com.dormezo.activities.contact_full_report.ContactFullReportActivity
import com.dormezo.activities.invite_friends.InviteFriendsActivity
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.activities.show_dialog.ShowDialogActivity
import com.dormezo.ads.ad_consent.AdConsentManager
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.caller_id.EventTypes
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.events.NameUpdatedEvent
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.PreInviteFriendsScreen
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.helpers.SocialNetworksPrioritiesArray
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.promotion_notifications.full_report.FullReportPromoNotification
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.toAnalyticsValue
import com.dormezo.utils.getIntExtraOrNull
import com.dormezo.utils.tryStartActivity
import com.dormezo.web_services.caller_id.data_contract.request.DCReportSpamRequest
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.dormezo.syncmeapp.databinding.ActivityAfterCallStandardStyleBinding
import unnamed.AdPlacement
import unnamed.AfterCallBlockFragment
import unnamed.PermissionGroupDefaults
import unnamed.AutomationEvent
import unnamed.BackgroundExecutors
import unnamed.BillingEntitlements
import unnamed.BillingManager
import unnamed.CallerIdNameUpdater
import unnamed.ConsentChecker
import unnamed.ContactMapper
import unnamed.CrashlyticsHelper
import unnamed.ErrorLogger
import unnamed.EventBus
import unnamed.LoaderCallbacks
import unnamed.MissedCallAssistantDialog
import unnamed.MissedCallAssistantSettingsDialog
import unnamed.NotificationChannelSetup
import unnamed.BundleBuilder
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.PhoneHelper
import unnamed.ReportNumberDialog
import unnamed.SaveContactLoader
import unnamed.SettingsStore
import unnamed.SharedPreferencesProvider
import unnamed.SmsAppPickerDialog
import unnamed.QuickMessagesViewModel
import unnamed.SmsSenderViewModel
import unnamed.SocialNetworkLinkType
import unnamed.SocialNetworkUtils
import unnamed.SocialNetworkWebPageDetails
import unnamed.SuggestNameDialogFragment
import unnamed.SystemBarsHelper
import unnamed.PluralsHelper
import unnamed.TextUtils3
import unnamed.ThreadUtils
import com.dormezo.syncmecore.utils.runOnPreferenceChange as doOnPreferenceChanged
import unnamed.fragmentViewBinding
import com.dormezo.syncmecore.utils.getFragmentThemeColor as getAttributeColor
import com.dormezo.syncmecore.utils.getColorCompat
import com.dormezo.syncmecore.utils.isActivityUnavailable
import unnamed.hasSettings
import com.dormezo.utils.tryStartActivity as launchActivity
import unnamed.onClick
import unnamed.setOnClick
import unnamed.onImeAction
import unnamed.onMenuItemClick
import unnamed.setStartDrawable
import unnamed.setTextOrHide
import unnamed.setTextResOrHide
import unnamed.switchDisplayedView
import unnamed.showInActivity
import unnamed.showKeyboard

/**
 * Implements SmsAppPickerDialog.SmsMessageSender, so the picker can call sendSmsMessageIfPossible,
 * and OnContactNameUpdateListener, so the suggest-name dialog can report a new name back through
 * onContactNameUpdate.
 */
@SuppressLint("UseRequireInsteadOfGet")
@AndroidEntryPoint
class StandardStyleAfterCallFragment : Hilt_StandardStyleAfterCallFragment(R.layout.activity_after_call__standard_style), SmsAppPickerDialog.SmsMessageSender, SuggestNameDialogFragment.OnContactNameUpdateListener {
    @Inject
    lateinit var billingController: BillingManager

    private val binding: ActivityAfterCallStandardStyleBinding by fragmentViewBinding(ActivityAfterCallStandardStyleBinding::bind)

    private val afterCallViewModel: AfterCallFragmentViewModel by viewModels()

    /**
     * Bound to the main looper, so the last-call refresh runnable it posts always runs on the UI
     * thread, where it may touch views.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Holds the last non-null photo delivered by the view model, so the contact details screen can
     * be opened with the image already loaded; it stays null until a photo arrives.
     */
    private var contactImage: Bitmap? = null

    private val smsMessageChooserDialogFragmentViewModel: QuickMessagesViewModel by viewModels()

    /**
     * Read once in handleInitialDisplay from BillingEntitlements. It decides between the ProUser
     * and UpgradeToPro action items, and whether a social-network tap opens the profile or the
     * full report.
     */
    var isPremium = false

    /**
     * Result launchers must be registered before the fragment is created, so they are field
     * initializers. The reminder chooser returns the index the user picked, which
     * handleRemindMeResult keeps.
     */
    private val requestChooseRemindMeTime = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleRemindMeResult(it)
    }

    private val requestPurchasePremium = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handlePurchasePremiumResult(it)
    }

    /**
     * Ignores the returned ActivityResult; handleSmsPermissionResult checks the SEND_SMS
     * permission directly instead, so the outcome does not depend on the permission screen's
     * result code.
     */
    private val requestSmsPermission = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleSmsPermissionResult()
    }

    private val requestAdConsent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleAdConsentResult()
    }

    /**
     * Registered for EventTypes.NAME_UPDATED in setupEventListeners and unregistered in the main
     * observer's onDestroy. The cast assumes only NameUpdatedEvent objects arrive under that type.
     */
    private val nameUpdatesListener = EventBus.EventListener {
        handleNameUpdate(it as NameUpdatedEvent)
    }

    /**
     * Any PREMIUM event rebuilds the whole screen through restartAfterCallActivity, so the ads,
     * action row and social items are built again.
     */
    private val premiumListener = EventBus.EventListener {
        restartAfterCallActivity()
    }

    override val viewModelIfAvailable: IAfterCallFragmentViewModel? get() = afterCallViewModel

    /**
     * Back is routed to the same close path as the close and done controls, but with false as the
     * argument, whereas the buttons use the default argument.
     */
    override fun onBackPressed() {
        onCloseAfterCallRequested(false)
    }

    /**
     * Called by SuggestNameDialogFragment. It does nothing while the activity is unavailable or
     * when contact is null.
     */
    override fun onContactNameUpdate(newSuggestedName: String, suggestNameMode: SuggestNameDialogFragment.SuggestNameMode) {
        if (isActivityUnavailable(activity)) {
            return
        }

        contact?.let { currentContact ->
            val isNewContactName = currentContact.contactName.isNullOrEmpty() || currentContact.contactName != newSuggestedName

            contact = currentContact.withContactName(newSuggestedName)

            // ADD_TO_AB mode continues into saving: passing true discards any earlier save loader
            // so the contact is saved under the new name.
            if (suggestNameMode == SuggestNameDialogFragment.SuggestNameMode.ADD_TO_AB) {
                initSaveContactToAddressBook(true)
            }

            // In ADD_TO_AB mode the save flow ends the activity itself, so a restart happens only
            // for the other modes and only when the name really changed.
            if (isNewContactName && suggestNameMode != SuggestNameDialogFragment.SuggestNameMode.ADD_TO_AB) {
                restartAfterCallActivity()
            }
        }
    }

    /**
     * Every item goes to the overflow (SHOW_AS_ACTION_NEVER), and they appear in the order of
     * these calls. Some items are added only under conditions checked inside each helper.
     */
    @UiThread
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        addPremiumMenuItem(menu)
        addSendSmsMenuItem(menu)
        addSaveContactMenuItem(menu)
        addSearchWebMenuItem(menu)
        addInviteFriendsMenuItem(menu)
        addAssistantSettingsMenuItem(menu)
        addSettingsMenuItem(menu)
    }

    /**
     * These keys live in the companion object. The blocked flag uses !!, so
     * isContactBlockedLiveData must hold a value whenever state is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(SAVED_STATE__HAS_SHOWN_AD_CONSENT_DIALOG, hasShownAdConsentDialog)
        outState.putBoolean(SAVED_STATE__IS_CONTACT_BLOCKED, isContactBlockedLiveData.value!!)
        outState.putBoolean(SAVED_STATE__STARTED_FULL_REPORT_ACTIVITY, startedFullReportActivity)
        outState.putParcelable(SAVED_STATE__CONTACT, contact)

        // The optional values are written only when set, so a missing key in the restored bundle
        // means null rather than 0.
        selectedRemindMeItemIndex?.let {
            outState.putInt(SAVED_STATE__REMIND_ME_SELECTED_ITEM_INDEX, it.toInt())
        }

        pendingSmsMessageToSend?.let {
            outState.putString(SAVED_STATE__PENDING_SMS_MESSAGE_TO_SEND, it)
        }

        currentSmsMessageId?.let {
            outState.putLong(SAVED_STATE__CURRENT_SMS_ID, it.toLong())
        }
    }

    /**
     * The order matters: the contact is loaded before the UI setup dereferences it, and the
     * observers and listeners are attached before handleInitialDisplay reattaches dialogs and
     * possibly finishes the activity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeViewModel()

        loadContactOnFlyIfNeeded()

        setupUIComponents()

        configureLifecycleObservers()

        setupEventListeners()

        handleInitialDisplay(savedInstanceState)

        observeContactImage()
    }

    /**
     * Starts loading quick-reply messages for messageType, so they are ready when the quick
     * replies picker is opened.
     */
    private fun initializeViewModel() {
        smsMessageChooserDialogFragmentViewModel.requestMessages(messageType)
    }

    /**
     * setupSmsUI runs before handleHeaderButtons and the menu, because both the send-SMS menu item
     * and the save-or-view logic depend on whether the SMS section is visible.
     */
    private fun setupUIComponents() {
        setHasOptionsMenu(true)

        (activity as AppCompatActivity).setSupportActionBar(binding.toolbar)

        setupAnimations()
        setupAds()
        setupClickListeners()
        setupHeader()
        setupPhoto()

        handleSpamOrBlockingText()
        setupSmsUI()
        setupWhatsAppButton()

        setupSuggestName()
        setupActionsObserver()
        handleHeaderButtons()

        // Runs last so the height check sees content that all the setup above has filled.
        adjustLayoutHeight()
    }

    @SuppressLint("MissingPermission")
    private fun setupWhatsAppButton() {
        WhatsAppHandler(this, binding).setup()
    }

    /**
     * The main observer handles resume and destroy, and the second one keeps the "time since call"
     * text current between start and stop.
     */
    private fun configureLifecycleObservers() {
        lifecycle.addObserver(createMainLifecycleObserver())
        lifecycle.addObserver(createLastCallTextObserver())
        // On API 31 and above, a result posted under REQUEST_NOTIFICATION_PERMISSION_FOR_REMIND_ME
        // retries the remind-me flow, but only if notifications are enabled by then. This pairs
        // with the prompt shown in onRemindMeButtonClicked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            BundleBuilder.registerListener(this, REQUEST_NOTIFICATION_PERMISSION_FOR_REMIND_ME) {
                if (NotificationChannelSetup.notificationManagerFor(requireActivity()).areNotificationsEnabled()) {
                    onRemindMeButtonClicked()
                }
            }
        }
    }

    /**
     * Observes the fragment lifecycle rather than the view lifecycle, so onDestroy runs once per
     * fragment instance.
     */
    private fun createMainLifecycleObserver() = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            EventBus.unregister(nameUpdatesListener)
            EventBus.unregister(premiumListener)
            // The full-report promo is scheduled only on a real exit. It is skipped on
            // configuration changes, when the user already opened the full report from a social
            // item, and when there is no contact.
            if (!requireActivity().isChangingConfigurations && !startedFullReportActivity && contact != null) {
                FullReportPromoNotification.scheduleIfNeeded(contact!!)
            }
        }

        @SuppressLint("MissingPermission")
        override fun onResume(owner: LifecycleOwner) {
            // Each resume rebuilds the action row and reloads data, so changes made on other
            // screens, such as permissions, premium or block state, appear without recreating the
            // fragment.
            if (contact != null && !isActivityUnavailable(activity)) {
                updateActionsView()

                // Clears and hides any ad already shown once the entitlement says ads should be
                // hidden, for example after a purchase made elsewhere.
                if (BillingEntitlements.shouldHideAds()) {
                    binding.adsContainer.removeAllViews()
                    binding.adsContainer.isVisible = false
                }

                afterCallViewModel.reloadData(contactPhoneNumber)
            }
        }
    }

    private fun createLastCallTextObserver() = object : DefaultLifecycleObserver {
        // refreshes the relative time of the call while the screen is started
        private val lastCallTextRefreshRunnable = object : Runnable {
            override fun run() {
                updateLastCallText()
                // Reposts itself every minute. onStart calls run directly, so the text is correct
                // immediately, and onStop removes the pending post so nothing updates while the
                // screen is stopped.
                handler.postDelayed(this, DateUtils.MINUTE_IN_MILLIS)
            }
        }

        override fun onStart(owner: LifecycleOwner) {
            lastCallTextRefreshRunnable.run()
        }

        override fun onStop(owner: LifecycleOwner) {
            handler.removeCallbacks(lastCallTextRefreshRunnable)
        }
    }

    /**
     * The bus listeners stay registered for the fragment's lifetime and are removed in the main
     * observer's onDestroy.
     */
    private fun setupEventListeners() {
        EventBus.register(premiumListener, EventTypes.PREMIUM)

        EventBus.register(nameUpdatesListener, EventTypes.NAME_UPDATED)

        // Toggling the missed-call assistant preference rebuilds the actions, because
        // createAssistantItem reads that setting when it builds the Assistant item.
        SharedPreferencesProvider.getPreferences(requireActivity()).doOnPreferenceChanged(lifecycle, getString(R.string.pref__missed_call_assistant_enabled)) {
            updateActionsView()
        }

        // Collects only while the view is at least STARTED, and collection restarts on each start.
        // A true value clears and hides the ad container; false is ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                afterCallViewModel.loadingHideEvent.collectLatest { hide ->
                    if (hide) {
                        binding.adsContainer.removeAllViews()
                        binding.adsContainer.isVisible = false
                    }
                }
            }
        }
    }

    /**
     * Tapping the photo opens contact info whether or not a photo loads.
     */
    private fun setupPhoto() {
        binding.contactPhotoImageView.onClick { onContactInfoClicked(it) }

        val contactPhotoUrl = contact!!.contactPhotoUrl
        // A photo is requested only when there is a URL or the contact comes from the device;
        // otherwise the layout's default image stays.
        if (contactPhotoUrl.isNullOrEmpty() && !contact!!.isDeviceContact) {
            return
        }
        afterCallViewModel.loadContactImage(contact)
    }

    /**
     * Null bitmaps are ignored, so a failed load never clears an image that is already shown.
     */
    private fun onContactImageChanged(newContactImage: Bitmap?) {
        if (newContactImage != null && !isActivityUnavailable(requireActivity())) {
            this.contactImage = newContactImage
            binding.contactPhotoImageView.setImageBitmap(newContactImage)
        }
    }

    private fun observeContactImage() {
        afterCallViewModel.contactImage.observe(viewLifecycleOwner) {
            onContactImageChanged(it)
        }
    }

    /**
     * The text follows isContactBlockedLiveData, so it changes whenever onCallInfoChanged posts a
     * new blocked state.
     */
    @UiThread
    private fun handleSpamOrBlockingText() {
        isContactBlockedLiveData.observe(viewLifecycleOwner) {
            onSpamTextChanged(it)
        }
    }

    /**
     * Blocked takes priority over a spam count, and a spam count takes priority over the number's
     * description. With reportedAsSpam = 3 and not blocked, the reported-as-spam string is shown
     * with 3, in the spam color.
     */
    private fun onSpamTextChanged(isContactBlocked: Boolean) {
        val spamTextView = binding.spamOrBlockedTextView
        if (isContactBlocked) {
            spamTextView.setTextResOrHide(R.string.com_dormezo_after_call_you_blocked_this_number)
            spamTextView.setTextColor(getColorCompat(R.color.spamColor))
        } else if (contact!!.reportedAsSpam > 0) {
            spamTextView.setTextOrHide(getString(R.string.com_dormezo_reported_as_spam, contact!!.reportedAsSpam))
            spamTextView.setTextColor(getColorCompat(R.color.spamColor))
        } else {
            // Falls back to the contact's formatted geolocation when PhoneHelper gives no
            // description. setTextOrHide hides the view when both are null.
            val description = PhoneHelper.getPhoneDescription(requireContext(), contact?.calledNumber ?: "")
                ?: contact?.formattedGeoLocation
            spamTextView.setTextOrHide(description)
            spamTextView.setTextColor(getAttributeColor(android.R.attr.textColorSecondary))
        }
    }

    /**
     * Calls from the address book already have a name, so the suggest icon is hidden. The button
     * and icon get a click listener only when suggestions are allowed.
     */
    private fun setupSuggestName() {
        if (isCallFromAddressBook) {
            binding.suggestNameImageView.isVisible = false
        } else {
            binding.suggestNameImageView.isVisible = true
            val onSuggestNameClick: (View) -> Unit = { onSuggestNameClicked(it) }
            binding.suggestNameButton.onClick(onSuggestNameClick)
            binding.suggestNameImageView.onClick(onSuggestNameClick)
        }
    }

    private fun onSuggestNameClicked(v: View) {
        onSuggestClicked()
    }

    private fun onRemindMeClicked() {
        trackAction("remind_me")
        onRemindMeButtonClicked()
    }

    private fun onInviteFriendsClicked() {
        trackAction("invite_friends")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__INVITE_FRIENDS_PRESSED)
        startActivity(InviteFriendsActivity.putInviteExtras(Intent(requireActivity(), InviteFriendsActivity::class.java), PreInviteFriendsScreen.AFTER_CALL_ACTIVITY))
    }

    /**
     * Does nothing without a phone number. Otherwise it opens the app picker for SMS with the same
     * messageType that initializeViewModel used to preload quick replies.
     */
    private fun onQuickRepliesClicked(view: View) {
        val phoneNumber = contactPhoneNumber ?: return
        trackAction("quick_replies")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__SEND_SMS_PRESSED)
        SmsAppPickerDialog.showFromFragment(this, phoneNumber, SmsAppPickerDialog.MessagingAppType.SMS, messageType)
    }

    /**
     * The full-report item appears only when the contact has premium metadata.
     */
    private fun addPremiumMenuItem(menu: Menu) {
        if (contact!!.premiumMetadata != null) {
            menu.add(R.string.com_dormezo_fragment_server_contact_details__content__locked__title).onMenuItemClick { openFullReport() }.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
    }

    /**
     * For big spammers setupSaveOrViewButton hides the save button, so saving is offered here in
     * the overflow instead. Address-book contacts are already saved.
     */
    private fun addSaveContactMenuItem(menu: Menu) {
        if (isBigSpammer && !isCallFromAddressBook) {
            menu.add(R.string.com_dormezo_after_call_action_save).onMenuItemClick { onSaveContactClicked() }.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
    }

    private fun addSearchWebMenuItem(menu: Menu) {
        menu.add(R.string.com_dormezo_after_call_activity_search_the_web_action).onMenuItemClick { searchWeb() }.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
    }

    private fun addInviteFriendsMenuItem(menu: Menu) {
        menu.add(R.string.com_dormezo_after_call_activity_invite_friends_action).onMenuItemClick { onInviteFriendsClicked() }.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
    }

    private fun addAssistantSettingsMenuItem(menu: Menu) {
        menu.add(R.string.activity_after_call__configure_missed_call_assistant_action_item).onMenuItemClick { openAssistantSettings() }.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
    }

    private fun addSettingsMenuItem(menu: Menu) {
        menu.add(R.string.com_dormezo_activity_main__action_bar_item__settings).onMenuItemClick { openSettings() }.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
    }

    private fun onSaveContactClicked() {
        trackAction("save_contact")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__ADD_TO_AB_PRESSED)
        showTellWhoThisIsDialog(SuggestNameDialogFragment.SuggestNameMode.ADD_TO_AB)
    }

    private fun openFullReport() {
        val phoneNumber = contactPhoneNumber ?: return
        trackAction("full_report")
        launchActivity(
            ContactFullReportActivity.prepareIntent(
                requireActivity(),
                phoneNumber,
                contact?.contactName,
                ContactFullReportActivity.Source.AFTER_CALL_ACTIVITY
            )
        )
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__CONTACT_CLICK_FULL_REPORT)
    }

    private fun openSettings() {
        trackAction("settings")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__GO_TO_SETTINGS)
        SettingsActivity.start(requireActivity(), SettingsActivity.MainCategory.Calls)
    }

    private fun searchWeb() {
        val phoneNumber = contactPhoneNumber ?: return
        trackAction("search")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__SEARCH_THE_WEB_PRESSED)
        // tryStartActivity reports whether an activity could be started; when none handles the
        // search intent, the user gets a long toast.
        if (!tryStartActivity(ThirdPartyIntentsUtil.prepareSearchIntent(requireActivity(), phoneNumber))) {
            Toast.makeText(requireActivity(), R.string.com_dormezo_activity_search_contact_details_or_after_call_cant_open_search_on_web, Toast.LENGTH_LONG).show()
        }
    }

    private fun sendSmsApp() {
        val phoneNumber = contactPhoneNumber ?: return
        trackAction("send_sms")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__SEND_SMS_PRESSED)
        // Uses a null message body, so the SMS app opens with only the recipient filled in.
        if (!tryStartActivity(ThirdPartyIntentsUtil.prepareSendingSmsIntent(null, phoneNumber))) {
            Toast.makeText(requireActivity(), R.string.failed_to_open_sms_messaging_app, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the visibility that setupSmsUI set: the send-SMS item appears only when the inline SMS
     * section is hidden, which is the big-spammer case.
     */
    private fun addSendSmsMenuItem(menu: Menu) {
        if (binding.sendSmsLayout.isVisible) {
            return
        }
        menu.add(R.string.activity_after_call__action_send_message).onMenuItemClick { sendSmsApp() }.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
    }

    /**
     * Shared by the inline send button, the IME action, the app picker and the permission
     * callback. Null or blank messages and a missing phone number are silently ignored.
     */
    override fun sendSmsMessageIfPossible(message: String?) {
        val phoneNumber = contactPhoneNumber ?: return

        if (message != null && message.isNotBlank()) {
            // If the permission screen had to be started, the text is stashed so
            // handleSmsPermissionResult can send it once the user returns.
            if (PermissionDialogActivity.startIfNeededWithLauncher(null, this, requestSmsPermission, false, arrayListOf(PermissionGroup.SMS))) {
                pendingSmsMessageToSend = message
            } else {
                // Input is locked while sending; handleSmsError unlocks it, and handleSmsSuccess
                // finishes the activity.
                binding.sendMessageEditText.isEnabled = false
                binding.sendMessageButton.isEnabled = false

                // stop monitoring the previously pending message before sending a new one
                currentSmsMessageId?.let {
                    afterCallViewModel.stopMonitoringCurrentlyPendingSmsMessages(it)
                }

                // Only the new id is tracked, so handleSmsStatus reacts to this message alone.
                currentSmsMessageId = afterCallViewModel.sendSmsMessage(message, phoneNumber)
            }
        }
    }

    /**
     * With restartLoader true, any earlier save loader is dropped and a fresh save starts. With
     * false, it only reconnects to a loader that already exists (as after recreation), and returns
     * quietly when there is none.
     */
    private fun initSaveContactToAddressBook(restartLoader: Boolean) {
        if (!PermissionManager.hasPermissionGroup(requireContext(), PermissionGroup.CONTACTS)) { //sanity check
            Debug.Log.v("CallerId", "initSaveContactToAddressBook: no contacts permissions -> canceled")
            return
        }

        LoaderManager.getInstance(this).let { loaderManager ->
            if (restartLoader) {
                loaderManager.destroyLoader(BaseAfterCallFragment.SAVE_CONTACT_LOADER_ID)
            } else if (loaderManager.getLoader<Intent>(BaseAfterCallFragment.SAVE_CONTACT_LOADER_ID) == null) {
                return
            }

            Toast.makeText(requireActivity(), R.string.please_wait_, Toast.LENGTH_SHORT).show()

            // initLoader reuses an existing loader with this id and delivers its result to these
            // new callbacks, which is how a save that was in progress survives recreation.
            loaderManager.initLoader(BaseAfterCallFragment.SAVE_CONTACT_LOADER_ID, null, object : LoaderCallbacks<Intent?>() {
                private var contactName: String? = null

                @SuppressLint("MissingPermission")
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<Intent?> {
                    // Captures the name at the moment the loader is created, so later name edits
                    // do not change this save.
                    contactName = contact!!.contactName
                    return SaveContactLoader(
                        requireActivity(),
                        contact!!.photoPath,
                        PhoneHelper.formatNumber(contactPhoneNumber),
                        contactName,
                        null
                    )
                }

                // Destroying the loader first stops LoaderManager from delivering the same result
                // again. A null intent means nothing was saved, and the screen stays open.
                override fun onLoadFinished(loader: Loader<Intent?>, intent: Intent?) {
                    if (isActivityUnavailable(activity)) {
                        return
                    }

                    LoaderManager.getInstance(this@StandardStyleAfterCallFragment).destroyLoader(BaseAfterCallFragment.SAVE_CONTACT_LOADER_ID)
                    if (intent != null) {
                        handleContactSaved(loader as SaveContactLoader)
                    }
                }
            })
        }
    }

    /**
     * Opens the details screen for the device contact the loader produced, confirms with a toast,
     * and closes the after-call screen.
     */
    private fun handleContactSaved(loader: SaveContactLoader) {
        val intent = Intent(requireActivity(), ContactDetailsActivity::class.java)
        ContactDetailsActivity.setDeviceContact(intent, loader.deviceContact)
        ContactDetailsActivity.prepareIntent(intent, loader.deviceContact, null, ServerContactDetailsStrategy::class.java)
        startActivity(intent)
        Toast.makeText(requireActivity(), R.string.toast_contact_saved_to_address_book, Toast.LENGTH_SHORT).show()
        requireActivity().finish()
    }

    /**
     * Runs on the background executor from handleBlockContact, so the database write stays off the
     * main thread. The restart follows only when the name changed.
     */
    private fun saveSpamEntity(spamCallEntity: SpamCallEntity, restartAfterCallActivity: Boolean) {
        CallerIdDBManager.addSpamPhone(spamCallEntity)
        if (restartAfterCallActivity) {
            restartAfterCallActivity()
        }
    }

    /**
     * Analytics for the first display are logged only when there is no saved state, so recreation
     * does not count the screen twice.
     */
    private fun handleInitialDisplay(savedInstanceState: Bundle?) {
        isPremium = BillingEntitlements.isPremium()

        showAdConsentIfNeeded()
        logAutomationEvent()
        handleSocialNetworks(savedInstanceState)

        try {
            if (savedInstanceState == null) {
                CrashlyticsHelper.logEvent(CrashlyticsHelper.AppEvent.SHOWING_AFTER_CALL_ACTIVITY, formattedPhoneNumber)
                FireBaseAnalytics.trackFirebaseEvent("after_call_viewed")
                if (contact!!.premiumMetadata != null) {
                    FireBaseAnalytics.trackAfterCallEvent(FireBaseAnalytics.AfterCallAnalyticsEvent.PREMIUM_SECTION_SHOWN)
                }
            }

            // Both calls reconnect work restored after recreation: false reattaches a pending save
            // loader, and null rebinds listeners to restored dialogs. Any exception here is
            // recorded and closes the activity.
            initSaveContactToAddressBook(false)
            requestToBlockOrUnblockContact(null)
        } catch (e: Exception) {
            CrashlyticsHelper.recordException(e)
            requireActivity().finish()
        }
    }

    private fun logAutomationEvent() {
        if (isCallFromAddressBook) {
            val event = AutomationEvent.ON_ACTIVITY_CREATED
        } else {
            val event = AutomationEvent.ON_ACTIVITY_CREATED
        }
    }

    /**
     * Logs the section and each network only on a fresh creation, with the network type as the
     * label.
     */
    private fun handleSocialNetworkDisplay(savedInstanceState: Bundle?, listItems: List<PremiumFieldsAndSocialNetworksAdapter.NetworkItem>) {
        if (savedInstanceState == null) {
            FireBaseAnalytics.trackAfterCallEvent(FireBaseAnalytics.AfterCallAnalyticsEvent.PREMIUM_SECTION_SHOWN)
            listItems.forEach {
                FireBaseAnalytics.trackAfterCallEvent(FireBaseAnalytics.AfterCallAnalyticsEvent.PREMIUM_SECTION_ITEM_SHOWN, "socialNetwork:${it.socialNetworkWebPageDetails.socialNetworkTypeStr}", 0L)
            }
        }
    }

    /**
     * Applies a rename only when the event's number matches this contact's number, then refreshes
     * just the header texts instead of restarting.
     */
    private fun handleNameUpdate(event: NameUpdatedEvent) {
        if (event.phoneNumber contentEquals contactPhoneNumber) {
            contact = contact?.withContactName(event.newName)
            handleHeaderTexts()
        }
    }

    /**
     * Without a name, the number becomes the title and the second line shows the number type. For
     * example, a MOBILE number shows the mobile label, and any type other than mobile or fixed
     * line hides the line.
     */
    @UiThread
    private fun handleHeaderTexts() {
        with(binding) {
            val contactName = contact!!.contactName
            if (contactName.isNullOrEmpty()) {
                contactNameTextView.text = formattedPhoneNumber ?: contactPhoneNumber
                when (PhoneHelper.getPhoneNumberType(contactPhoneNumber)) {
                    PhoneNumberUtil.PhoneNumberType.MOBILE -> phoneNumberTextView.setTextResOrHide(R.string.com_dormezo_phone_type_mobile)
                    PhoneNumberUtil.PhoneNumberType.FIXED_LINE -> phoneNumberTextView.setTextResOrHide(R.string.landline)
                    else -> phoneNumberTextView.isVisible = false
                }
            } else {
                contactNameTextView.text = contact!!.contactName
                phoneNumberTextView.setTextOrHide(formattedPhoneNumber)
            }
        }
    }

    /**
     * The lambda shows the fragment's own consent dialog when the manager does not show one
     * itself.
     */
    private fun showAdConsentIfNeeded() {
        AdConsentManager.showConsentDialogWhenDoneIfNeeded(requireActivity() as AppCompatActivity, 1000L, onDialogNotShownRunnable = { showAdConsentDialog() })
    }

    /**
     * The flag is set before the checks, so it is true even when no dialog appears.
     */
    private fun showAdConsentDialog() {
        hasShownAdConsentDialog = true
        // The consent screen is launched only when GDPR applies, no consent exists yet, and the ad
        // is not judged probably personalized. The analytics event is sent in the first two cases
        // either way.
        if (ConsentChecker.isGdprApplicable(requireActivity()) && !ConsentChecker.hasAnyConsent(App.instance)) {
            val probablyPersonalizedAd = AdConsentManager.isProbablyPersonalizedAd(requireActivity())
            val preAdConsentDialog = FireBaseAnalytics.PreAdConsentDialog.AfterCallWhenStarted
            FireBaseAnalytics.trackAdConsentDialogResult(preAdConsentDialog, probablyPersonalizedAd)
            if (!probablyPersonalizedAd) {
                val intent = Intent(requireActivity(), ShowDialogActivity::class.java)
                requestAdConsent.launch(ShowDialogActivity.prepareIntent(intent, true, preAdConsentDialog))
            }
        }
    }

    /**
     * The done button, the empty area around the card and the ad container all close the screen
     * the same way.
     */
    private fun setupClickListeners() {
        binding.doneButton.onClick { onDoneClicked(it) }
        binding.closeAreaView.onClick { onDoneClicked(it) }
        binding.closeButton.onClick { onCloseAfterCallClicked(it) }
        binding.adsContainer.onClick { onDoneClicked(it) }
    }

    private fun onCloseAfterCallClicked(view: View) {
        onCloseAfterCallRequested()
    }

    private fun onDoneClicked(view: View) {
        onCloseAfterCallRequested()
    }

    /**
     * Only an OK result updates the stored index; a cancel keeps the previous choice.
     * createRemindMeIntent sends that index back so the chooser can preselect it.
     */
    private fun handleRemindMeResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            selectedRemindMeItemIndex = activityResult.data?.getIntExtraOrNull("EXTRA_REMIND_ME_SELECTED_ITEM_INDEX")
        }
    }

    /**
     * Only results other than RESULT_OK restart the screen here.
     */
    private fun handlePurchasePremiumResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            restartAfterCallActivity()
        }
    }

    /**
     * The consent checks run on the background executor, and the recreate is posted back to the
     * main thread.
     */
    private fun handleAdConsentResult() {
        BackgroundExecutors.BACKGROUND_EXECUTOR.execute {
            onAdConsentLoaded()
        }
    }

    private fun handleAdConsentResultOnUi() {
        activity?.recreate()
    }

    private fun onAdConsentLoaded() {
        // The activity is recreated when GDPR does not apply, when the ad is probably
        // personalized, or when any consent now exists. Otherwise the method returns and nothing
        // changes.
        val doesWeNeedToShowNewDialog = !ConsentChecker.isGdprApplicable(App.instance) || AdConsentManager.isProbablyPersonalizedAd(App.instance) || ConsentChecker.hasAnyConsent(App.instance)
        if (!doesWeNeedToShowNewDialog) {
            return
        }

        ThreadUtils.runOnMainThread { handleAdConsentResultOnUi() }
    }

    /**
     * Swaps the SMS options for the edit layout and raises the keyboard on the text field.
     */
    fun sendTypeMessageAction(view: View) {
        trackAction("type_a_message")
        binding.smsViewAnimator.switchDisplayedView(binding.editMessageLayout)
        binding.sendMessageEditText.showKeyboard()
    }

    private fun setupAds() {
        // The VOIP placement is used only for VOIP calls and only when that placement has
        // settings; every other case uses AFTER_CALL_BOTTOM.
        val adPlacement = if (isVoipCall && AdPlacement.AFTER_CALL_VOIP_BOTTOM.hasSettings()) {
            AdPlacement.AFTER_CALL_VOIP_BOTTOM
        } else {
            AdPlacement.AFTER_CALL_BOTTOM
        }

        // The controller observes the fragment lifecycle, and the lambda adds the call direction
        // to the ad request's extras.
        val adController = AdController(adPlacement, binding.adsContainer)
        lifecycle.addObserver(adController)
        adController.showAd(
            lifecycle,
            {
                mapOf("call_direction" to callType.toAnalyticsValue())
            },
        )

        // Hides the system bars when an ad is clicked.
        adController.setOnAdClickListener {
            with(SystemBarsHelper) { requireActivity().hideSystemBars() }
        }
    }

    /**
     * Needs a ContactBlockedState from the view model, because that state carries the existing
     * reminder. Before that state arrives, the tap does nothing.
     */
    private fun onRemindMeButtonClicked() {
        val callInfo = afterCallViewModel.callInfoLiveData.value
        if (callInfo !is SmsSenderViewModel.SmsState.ContactBlockedState) { //sanity check
            return
        }

        // On Android 13 and above with notifications off, the notification prompt is shown under
        // the shared key instead, and the listener from configureLifecycleObservers retries this
        // method afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationChannelSetup.notificationManagerFor(requireActivity()).areNotificationsEnabled()) {
            BundleBuilder().withKey(REQUEST_NOTIFICATION_PERMISSION_FOR_REMIND_ME).showInManager(this)
            return
        }

        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__REMIND_ME_LATER_BUTTON_PRESSED)
        requestChooseRemindMeTime.launch(createRemindMeIntent(callInfo.remindMeLaterDTO))
    }

    private fun createRemindMeIntent(remindMeLaterDTO: RemindMeLaterDTO?): Intent = Intent(requireActivity(), ShowDialogActivity::class.java).apply {
        putExtra("EXTRA_DIALOG_TYPE", ShowDialogActivity.DialogType.RemindMeLaterChooser.id)
        // Without a saved reminder, a new one is built with id 0 from the contact's key, name and
        // number.
        putExtra("EXTRA_REMIND_ME", remindMeLaterDTO ?: RemindMeLaterDTO(
            0L,
            contact!!.contactKey,
            contact!!.contactName,
            contactPhoneNumber,
            null
        ))
        selectedRemindMeItemIndex?.let {
            putExtra("EXTRA_REMIND_ME_SELECTED_ITEM_INDEX", it.toInt())
        }
    }

    /**
     * Called on resume, on preference changes, on call-info updates and after an unblock, so the
     * row always reflects the current settings and state.
     */
    @SuppressLint("MissingPermission")
    fun updateActionsView() {
        val items = buildActionItems()
        binding.actionsView.setItems(items)
    }

    /**
     * Call is always first and the upgrade or pro item always last. For a missed call from an
     * address-book contact, the first matching branch wins, giving Call, Assistant, Reminder,
     * Upgrade.
     */
    private fun buildActionItems(): ArrayList<ActionsView.Item> {
        val items: ArrayList<ActionsView.Item> = arrayListOf()

        items += createCallItem()

        when {
            callType == ICEContactStateHandler.CallType.MISSED_INCOMING_CALL -> {
                items += createAssistantItem()
                items += createReminderItem()
            }

            isCallFromAddressBook -> {
                items += createReminderItem()
            }

            else -> {
                items += createContactInfoItem()
            }
        }

        items += createUpgradeItem()

        return items
    }

    private fun createCallItem(): ActionsView.Item = ActionsView.Item(ActionsView.ItemType.Call) {
        makeCall()
    }

    private fun createReminderItem(): ActionsView.Item = ActionsView.Item(ActionsView.ItemType.Reminder) {
        onRemindMeClicked()
    }

    private fun createContactInfoItem(): ActionsView.Item = ActionsView.Item(ActionsView.ItemType.ContactInfo) {
        showContactInfoAction()
    }

    private fun createAssistantItem(): ActionsView.Item {
        val callAssistantSwitchEnabled = SettingsStore.isMissedCallAssistantEnabled
        // The item counts as enabled only when the setting is on and every required permission
        // group is granted. The same flag picks which dialog the tap opens.
        val requiredPermissionsGranted = callAssistantSwitchEnabled && PermissionManager.hasPermissionGroups(requireActivity(), PermissionGroupDefaults.requiredPermissions)

        return ActionsView.Item(ActionsView.ItemType.Assistant(requiredPermissionsGranted)) {
            openMissedCallAssistant(callerIdServiceRequiredPermissionsGranted = requiredPermissionsGranted)
        }
    }

    /**
     * Premium users get a ProUser item whose click does nothing.
     */
    private fun createUpgradeItem(): ActionsView.Item = if (isPremium) {
        ActionsView.Item(ActionsView.ItemType.ProUser) { }
    } else {
        ActionsView.Item(ActionsView.ItemType.UpgradeToPro) { onUpgradeClicked() }
    }

    /**
     * Prefers the formatted number for dialing, and closes the after-call screen right after
     * handing off to the dialer.
     */
    private fun makeCall() {
        val phoneNumber = formattedPhoneNumber ?: contactPhoneNumber ?: return
        trackAction("make_call")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__DIAL_PRESSED)
        ThirdPartyIntentsUtil.dialPhone(requireActivity(), phoneNumber)
        requireActivity().finish()
    }

    private fun onUpgradeClicked() {
        trackAction("upgrade")
        requestPurchasePremium.launch(
            BillingActivity.createIntent(
                requireActivity(),
                PrePurchaseScreen.AFTER_CALL_UPGRADE_BUTTON
            )
        )
    }

    private fun showContactInfoAction() {
        trackAction("contact_info")
        onRequestedToShowContactInfo()
    }

    /**
     * When the assistant is fully enabled, the tap opens its settings; otherwise it opens the
     * tutorial dialog that turns it on.
     */
    private fun openMissedCallAssistant(callerIdServiceRequiredPermissionsGranted: Boolean) {
        trackAction("assistant")
        if (callerIdServiceRequiredPermissionsGranted) {
            MissedCallAssistantSettingsDialog().showInActivity(requireActivity())
        } else {
            FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.AFTER_CALL_ACTIVITY__CLICKED_ASSISTANT_ACTION_ITEM_TO_TURN_IT_ON)
            MissedCallAssistantDialog.newInstance(MissedCallAssistantDialog.PreTutorialScreen.AFTER_CALL).showInActivity(requireActivity())
        }
    }

    private fun openAssistantSettings() {
        trackAction("assistant_settings")
        FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.AFTER_CALL_ACTIVITY__CLICKED_ASSISTANT_SETTINGS_ACTION_ITEM)
        SettingsActivity.start(requireActivity(), SettingsActivity.MainCategory.Messages(R.string.pref__missed_calls_assistant_category))
    }

    /**
     * doOnPreDraw runs once after layout, so both heights are measured. Content taller than the
     * root is capped at the root's height; shorter content keeps its size.
     */
    private fun adjustLayoutHeight() {
        val root = binding.root
        root.doOnPreDraw {
            // keeps the content within the height of the screen
            val contentLayout = binding.contentLayout
            if (contentLayout.height > root.height) {
                contentLayout.layoutParams = contentLayout.layoutParams.apply { height = root.height }
            }
        }
    }

    /**
     * The background fades in over 500 ms. The content is hidden and moved down one screen height,
     * and only becomes visible on the first pre-draw, when it slides up into place over 500 ms.
     */
    private fun setupAnimations() {
        binding.backgroundView.alpha = 0F
        binding.contentLayout.alpha = 0F

        binding.backgroundView.animate().alpha(1F).setDuration(500).start()

        binding.contentLayout.translationY = resources.displayMetrics.heightPixels.toFloat()

        val root = binding.root
        root.doOnPreDraw {
            binding.contentLayout.alpha = 1F
            binding.contentLayout.animate().translationY(0F).setDuration(500).start()
        }
    }

    /**
     * Rebuilds the screen from the current binder data, so updated fields such as a new contact
     * name show up in the new instance.
     */
    override fun restartAfterCallActivity() {
        RestartActivityLauncher.restartAfterCallActivity(this, getBinderData(this))
    }

    /**
     * The block button label tracks isContactBlockedLiveData, and its click toggles that state.
     */
    private fun handleHeaderButtons() {
        with(binding) {
            blockButton.onClick { onBlockToggleClicked() }
            isContactBlockedLiveData.observe(viewLifecycleOwner) {
                updateBlockButtonText(it)
            }

            setupSaveOrViewButton()
        }
    }

    private fun updateBlockButtonText(isContactBlocked: Boolean) {
        binding.blockButton.setText(if (isContactBlocked) R.string.unblock else R.string.com_dormezo_block)
    }

    /**
     * The !! assumes the blocked state has been posted before the user can tap the button.
     */
    private fun onBlockToggleClicked() {
        val isContactCurrentlyBlocked = isContactBlockedLiveData.value
        requestToBlockOrUnblockContact(!isContactCurrentlyBlocked!!)
    }

    /**
     * True blocks directly without a dialog, and false asks for confirmation before unblocking.
     * Either request is ignored when the current state already matches it.
     */
    private fun requestToBlockOrUnblockContact(mustBlock: Boolean?) {
        if (isActivityUnavailable(activity)) {
            return
        }

        if (mustBlock != null) {
            if (mustBlock) {
                if (isContactBlockedLiveData.value != true) {
                    trackAction("block_contact")

                    FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__BLOCK_PRESSED)

                    handleBlockContact()
                }
            } else {
                if (isContactBlockedLiveData.value != false) {
                    trackAction("unblock")
                    getOrCreateSpamDialogFragment(mustBlock)?.let {
                        it.setDialogListener(createBlockDialogListener(it))
                        it.show(childFragmentManager, AfterCallBlockFragment.TAG)
                    }
                }
            }
        } else { //restored from state
            (childFragmentManager.findFragmentByTag(ReportNumberDialog.CLASS_NAME) as? ReportNumberDialog)?.let {
                // Dialog listeners are set in code and are not restored with the fragments, so
                // dialogs recreated by childFragmentManager get new listeners here.
                it.setDialogListener(createReportNumberDialogListener(it))
            }
            (childFragmentManager.findFragmentByTag(AfterCallBlockFragment.TAG) as? AfterCallBlockFragment)?.let {
                it.setDialogListener(createBlockDialogListener(it))
            }
        }
    }

    private fun createBlockDialogListener(fragment: AfterCallBlockFragment) = object : AfterCallBlockFragment.DialogListener {
        override fun onBlockConfirmed() {
            handleBlockContact()
        }

        override fun onUnblockConfirmed() {
            handleUnblockContact()
        }
    }

    /**
     * With null, it only returns an existing block dialog. Otherwise it logs the block-pressed
     * event and builds a new dialog, passing the contact name only when it is not blank.
     */
    private fun getOrCreateSpamDialogFragment(mustBlock: Boolean?): AfterCallBlockFragment? {
        if (mustBlock == null) {
            return childFragmentManager.findFragmentByTag(AfterCallBlockFragment.TAG) as? AfterCallBlockFragment
        }

        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__BLOCK_PRESSED)
        val fragment = AfterCallBlockFragment()
        fragment.withArguments(mustBlock, contact!!.contactName?.takeIf {
            it.isNotBlank()
        })
        return fragment
    }

    /**
     * Used both by the block button and by the dialog's confirm callback. When the contact is
     * already blocked, it only shows the report dialog.
     */
    fun handleBlockContact() {
        val contact = contact ?: return

        if (isContactBlockedLiveData.value == true) {
            showReportDialog()
            return
        }

        NotificationChannelSetup.notificationManagerFor(requireActivity()).cancel(NotificationType.AFTER_CALL.id)

        // updateSuggestedName reports whether the name changed. Only then is the in-memory contact
        // renamed and, after the spam row is saved, the screen restarted.
        val contactNewName = getContactDisplayName()
        val contactGotNewName = CallerIdNameUpdater.updateSuggestedName(contact.contactName, contactNewName, contactPhoneNumber)

        if (contactGotNewName) {
            this.contact = contact.withContactName(contactNewName)
        }

        // Builds the spam row through its no-argument constructor and copies the contact fields,
        // social networks, geolocation and premium metadata from the contact taken when the method
        // started.
        val contactMapper = ContactMapper()
        val spamCallEntity = SpamCallEntity::class.java.getDeclaredConstructor().newInstance()
        contactMapper.copyFromContact(spamCallEntity, contact)
        contactMapper.copySocialNetworks(spamCallEntity, contact)
        contactMapper.copyGeoLocation(spamCallEntity, contact)
        contactMapper.copyPremiumMetadata(spamCallEntity, contact)
        // The report to the server is queued as a job with the new name. The local database write
        // happens separately on the background executor.
        ReportSpamJobTask(spamCallEntity.phoneNumber, true, contactNewName).schedule(App.instance)

        BackgroundExecutors.BACKGROUND_EXECUTOR.execute {
            saveSpamEntity(spamCallEntity, contactGotNewName)
        }

        showReportDialog()
    }

    /**
     * Clears the blocked-call notification and refreshes the actions at once. The database removal
     * and the server call run on the background executor.
     */
    fun handleUnblockContact() {
        NotificationChannelSetup.notificationManagerFor(requireActivity()).cancel(NotificationType.BLOCKED_SPAM_CALL.id)

        updateActionsView()

        BackgroundExecutors.BACKGROUND_EXECUTOR.execute { unmarkSpamInBackground() }
    }

    /**
     * Removes the normalized number from the spam table, then reports it to the server with empty
     * details and both flags false. Any exception, including a null normalized number, is logged
     * and swallowed.
     */
    private fun unmarkSpamInBackground() {
        try {
            CallerIdDBManager.removeSpamPhoneByPhoneNumber(PhoneHelper.normalizePhone(contactPhoneNumber)!!)

            callerIdWebService.reportSpamWithDetails(
                DCReportSpamRequest.fromRawPhone(contactPhoneNumber, "", "", false, false)
            )
        } catch (e: Exception) {
            ErrorLogger.logThrowable(e)
        }
    }

    /**
     * Ignores updates until a message is being tracked, and ignores maps that do not contain that
     * message's id.
     */
    private fun handleSmsStatus(hashMap: HashMap<Long, SmsSenderViewModel.FullSmsMessage>?) {
        val currentMsgId = currentSmsMessageId

        if (currentMsgId != null && hashMap != null) {
            val fullSmsMessage = hashMap[currentMsgId]

            if (fullSmsMessage != null) {
                // The send button is shown again first; the sending branch below switches back to
                // the progress bar while parts are pending.
                binding.sendButtonViewAnimator.switchDisplayedView(binding.sendMessageButton)
                // The first recorded part error is looked at. Without one, the message
                // counts as sent once no parts are pending, and as still sending otherwise.
                val error = if (fullSmsMessage.errorPartialSmsIdsToErrorMap.size() != 0) fullSmsMessage.errorPartialSmsIdsToErrorMap.valueAt(0) else null

                if (error != null) {
                    handleSmsError(error)
                } else if (fullSmsMessage.pendingPartialSmsIds.isEmpty()) {
                    handleSmsSuccess()
                } else {
                    handleSmsSending()
                }
            }
        }
    }

    /**
     * Reports the error code and name to analytics, the crash log and a toast. It then stops
     * watching the message and unlocks the input so the user can retry.
     */
    private fun handleSmsError(error: SmsSenderViewModel.ErrorSendingSms) {
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__ERROR_WHILE_SENDING_EDITABLE_SMS_MESSAGE, error.errorCode.toString())
        CrashlyticsHelper.logError("AfterCallActivity error while sending editable SMS message: " + error.errorCode + " - " + error.errorName)
        Toast.makeText(requireActivity(), getString(R.string.activity_after_call__message_sending_error_toast, error.errorCode, error.errorName), Toast.LENGTH_SHORT).show()

        afterCallViewModel.stopMonitoringCurrentlyPendingSmsMessages(currentSmsMessageId!!)

        val currentDisplayedView = binding.sendButtonViewAnimator
        val viewToShow = binding.sendMessageButton
        currentDisplayedView.switchDisplayedView(viewToShow)

        with(binding) {
            sendMessageEditText.isEnabled = true
            sendMessageButton.isEnabled = true
        }
    }

    /**
     * A successful send closes the screen. The toast names the contact, or falls back to the
     * formatted number and then the raw number.
     */
    private fun handleSmsSuccess() {
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY_SENT_EDITABLE_SMS_MESSAGE)
        val callerName = contact!!.contactName ?: formattedPhoneNumber ?: contactPhoneNumber
        Toast.makeText(requireActivity(), getString(R.string.activity_after_call__message_sent_toast_to_person, callerName), Toast.LENGTH_SHORT).show()

        requireActivity().finish()
    }

    /**
     * Networks are sorted by priority and each is given its logo and color. The !! requires every
     * type string to map to a known SocialNetworkType.
     */
    private fun handleSocialNetworks(savedInstanceState: Bundle?) {
        val networks = SocialNetworksPrioritiesArray.sortByPriority(contact!!.socialNetworks)
            .map { socialNetwork: SocialNetwork ->
                val socialNetworkType = SocialNetworkType.getNetworkTypeFromNetworkTypeStr(socialNetwork.socialNetworkTypeStr)!!

                PremiumFieldsAndSocialNetworksAdapter.NetworkItem(
                    socialNetwork,
                    socialNetworkType.socialNetworkResources.networkLogoRounded,
                    getColorCompat(socialNetworkType.socialNetworkResources.networkColor)
                )
            }

        val adapter = createSocialNetworksAdapter(networks)

        // The container is shown only when there are networks. With exactly one item, overscroll
        // is disabled, since there is nothing to scroll.
        binding.socialNetworksContainer.isVisible = networks.isNotEmpty()
        if (networks.isNotEmpty()) {
            handleSocialNetworkDisplay(savedInstanceState, networks)
            val recyclerView = binding.socialNetworksRecyclerView
            if (networks.size == 1) {
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            }
            recyclerView.adapter = adapter
        }
    }

    /**
     * The adapter is given its items right after it is built; the item count is also passed to the
     * click analytics.
     */
    private fun createSocialNetworksAdapter(items: List<PremiumFieldsAndSocialNetworksAdapter.NetworkItem>) =
        object : PremiumFieldsAndSocialNetworksAdapter(requireActivity(), contact!!) {
            // Premium users open the profile; others are led to the full report. The network type
            // is the analytics label.
            override fun onItemClick(socialNetworkWebPageDetails: SocialNetworkWebPageDetails) {
                val typeStr = socialNetworkWebPageDetails.socialNetworkTypeStr.orEmpty()
                if (isPremium) {
                    handlePremiumSocialNetworkClick(typeStr, socialNetworkWebPageDetails, typeStr, items.size)
                } else {
                    handleNonPremiumSocialNetworkClick(typeStr, items.size)
                }
            }
        }.also {
            it.items = items
        }

    /**
     * The icon and the hint depend on the call type. Outgoing calls get their own hint, and
     * incoming and missed calls share one.
     */
    private fun setupHeader() {
        val resId = when (callType) {
            ICEContactStateHandler.CallType.INCOMING -> R.drawable.incoming_icon
            ICEContactStateHandler.CallType.OUTGOING -> R.drawable.outgoing_icon
            ICEContactStateHandler.CallType.MISSED_INCOMING_CALL -> R.drawable.ic_call_missed_24_px
        }
        binding.lastCallTextView.setStartDrawable(resId)

        binding.sendMessageEditText.setHint(
            if (callType == ICEContactStateHandler.CallType.OUTGOING) {
                R.string.activity_after_call__outgoing_call_send_message_hint
            } else {
                R.string.activity_after_call__incoming_missed_call_send_message_hint
            }
        )

        handleHeaderTexts()
    }

    private fun setupActionsObserver() {
        afterCallViewModel.callInfoLiveData.observe(viewLifecycleOwner) {
            onCallInfoChanged(it)
        }
    }

    /**
     * Only ContactBlockedState updates the block state. Posting to isContactBlockedLiveData
     * refreshes the spam text and the block button label through their observers.
     */
    private fun onCallInfoChanged(completeCallInfo: SmsSenderViewModel.SmsState?) {
        if (completeCallInfo is SmsSenderViewModel.SmsState.ContactBlockedState && !isActivityUnavailable(activity)) {
            isContactBlockedLiveData.value = completeCallInfo.isContactBlocked
            updateActionsView()
        }
    }

    /**
     * Big spammers get no inline SMS section. Otherwise the options view is shown first, until the
     * user chooses to type a message.
     */
    private fun setupSmsUI() {
        binding.sendSmsLayout.isVisible = !isBigSpammer

        if (isBigSpammer) {
            return
        }

        binding.smsViewAnimator.switchDisplayedView(binding.smsOptionsLayout)
        setupSmsButtons()
        setupSmsObservers()
    }

    private fun setupSmsButtons() {
        with(binding) {
            quickRepliesChip.onClick { onQuickRepliesClicked(it) }

            val onTypeMessageClick: (View) -> Unit = { sendTypeMessageAction(it) }
            typeMessageTextView.onClick(onTypeMessageClick)
            typeMessageChip.onClick(onTypeMessageClick)
            // Quick replies are offered only after a missed call.
            quickRepliesChip.isVisible = (callType == ICEContactStateHandler.CallType.MISSED_INCOMING_CALL)

            sendMessageButton.onClick { sendEditableSmsClicked(it) }
            // The starting state comes from the current text. After that, the watcher keeps the
            // button enabled only while the text is not blank.
            sendMessageButton.isEnabled = sendMessageEditText.text?.isNotEmpty() == true

            sendMessageEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    binding.sendMessageButton.isEnabled = !editable.toString().isBlank()
                }

                override fun beforeTextChanged(
                    charSequence: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            // The keyboard's action key sends the text, just like the send button.
            sendMessageEditText.onImeAction({
                onSmsSendClicked()
            })
        }
    }

    /**
     * Both send paths pass the raw field text; sendSmsMessageIfPossible drops blank input.
     */
    private fun onSmsSendClicked() {
        trackAction("sms")
        sendSmsMessageIfPossible(binding.sendMessageEditText.text.toString())
    }

    private fun sendEditableSmsClicked(view: View) {
        trackAction("send_sms")
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__PRESSED_ON_SEND_EDITABLE_SMS_MESSAGE_BUTTON)
        sendSmsMessageIfPossible(binding.sendMessageEditText.text.toString())
    }

    /**
     * Shown while parts of the tracked message are still pending: input is locked and the send
     * button is replaced by a progress bar.
     */
    private fun handleSmsSending() {
        with(binding) {
            sendMessageEditText.isEnabled = false
            sendMessageButton.isEnabled = false

            sendButtonViewAnimator.switchDisplayedView(sendMessageProgressBar)
        }
    }

    /**
     * Every change to the message map is checked against currentSmsMessageId in handleSmsStatus.
     */
    private fun setupSmsObservers() {
        afterCallViewModel.fullSmsMessagesMapLiveData.observe(viewLifecycleOwner) {
            handleSmsStatus(it)
        }
    }

    /**
     * Sends the stashed message only if SEND_SMS is now granted; otherwise it stays pending.
     */
    private fun handleSmsPermissionResult() {
        if (PermissionManager.isPermissionGranted(App.instance, Manifest.permission.SEND_SMS)) {
            sendSmsMessageIfPossible(pendingSmsMessageToSend)
        }
    }

    /**
     * Covers three cases. Address-book calls show a contact-details button and hide blocking. Big
     * spammers lose the save button, and the block button is hidden only for VOIP calls. All other
     * calls can save, and can block unless it is a VOIP call.
     */
    private fun setupSaveOrViewButton() {
        if (isCallFromAddressBook) {
            binding.blockButton.isVisible = false
            with(binding.saveOrViewButton) {
                isVisible = true
                setText(R.string.com_dormezo_after_call_activity_contact_details_action)
                setOnClick { onContactInfoClicked(it) }
            }
            return
        }

        if (isBigSpammer) {
            binding.blockButton.isGone = isVoipCall
            binding.saveOrViewButton.isGone = true
            return
        }

        binding.blockButton.isVisible = !isVoipCall
        with(binding.saveOrViewButton) {
            isVisible = true
            setText(R.string.com_dormezo_after_call_action_save)
            setOnClick { onSaveContactClicked() }
        }
    }

    private fun onContactInfoClicked(view: View) {
        trackAction("contact_info")
        onRequestedToShowContactInfo()
    }

    /**
     * Passes the cached photo, which may still be null if no image has loaded.
     */
    private fun onRequestedToShowContactInfo() {
        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__CONTACT_INFO_PRESSED)

        ContactDetailsLauncher.startContactDetails(requireActivity(), contact, contactImage, ServerContactDetailsStrategy::class.java)
    }

    /**
     * Shown when the end timestamp lies in the future, so no negative time is ever shown.
     */
    private fun getInitialCallText() = when (callType) {
        ICEContactStateHandler.CallType.INCOMING -> getString(R.string.incoming_call)
        ICEContactStateHandler.CallType.OUTGOING -> getString(R.string.outgoing_call)
        ICEContactStateHandler.CallType.MISSED_INCOMING_CALL -> getString(R.string.missed_call)
    }

    private fun getHoursAgoText(timeAgoInMs: Long): String? {
        // Whole hours, rounded down and capped at Int.MAX_VALUE before the Int conversion. For
        // example, 9,000,000 ms gives 2. It passes 0 where the minute version passes a zero-case
        // string resource.
        val hoursAgo = (timeAgoInMs / DateUtils.HOUR_IN_MILLIS).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        return when (callType) {
            ICEContactStateHandler.CallType.INCOMING -> TextUtils3.getPluralString(resources, R.plurals.activity_after_call__call_event_time_in_hours__incoming_call, 0, hoursAgo, hoursAgo)
            ICEContactStateHandler.CallType.OUTGOING -> TextUtils3.getPluralString(resources, R.plurals.activity_after_call__call_event_time_in_hours__outgoing_call, 0, hoursAgo, hoursAgo)
            ICEContactStateHandler.CallType.MISSED_INCOMING_CALL -> TextUtils3.getPluralString(resources, R.plurals.activity_after_call__call_event_time_in_hours__missed_incoming_call, 0, hoursAgo, hoursAgo)
        }
    }

    /**
     * Whole minutes, rounded down and capped the same way. For example, 150,000 ms gives 2, and
     * anything under 60,000 ms gives 0, which comes with that call type's zero-case string.
     */
    private fun getMinutesAgoText(timeAgoInMs: Long): String? {
        val minutesAgo = (timeAgoInMs / DateUtils.MINUTE_IN_MILLIS).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        return when (callType) {
            ICEContactStateHandler.CallType.INCOMING -> TextUtils3.getPluralString(
                resources,
                R.plurals.activity_after_call__call_event_time__incoming_call,
                R.string.activity_after_call__call_event_time__incoming_call__zero,
                minutesAgo,
                minutesAgo
            )
            ICEContactStateHandler.CallType.OUTGOING -> TextUtils3.getPluralString(
                resources,
                R.plurals.activity_after_call__call_event_time__outgoing_call,
                R.string.activity_after_call__call_event_time__outgoing_call__zero,
                minutesAgo,
                minutesAgo
            )
            ICEContactStateHandler.CallType.MISSED_INCOMING_CALL -> TextUtils3.getPluralString(
                resources,
                R.plurals.activity_after_call__call_event_time__missed_incoming_call,
                R.string.activity_after_call__call_event_time__missed_incoming_call__zero,
                minutesAgo,
                minutesAgo
            )
        }
    }

    @UiThread
    fun updateLastCallText() {
        // For example, a call that ended 90 minutes ago gives 5,400,000 ms, which is 1 hour, so
        // the hours text is used; 30 minutes gives 0 hours, and the minutes text reads 30.
        val timeAgoInMs: Long = System.currentTimeMillis() - endCallTimestamp
        binding.lastCallTextView.text = when {
            timeAgoInMs < 0 -> getInitialCallText()
            else -> {
                val hoursAgo = timeAgoInMs / (1000 * 60 * 60)
                when {
                    hoursAgo >= 1 -> getHoursAgoText(timeAgoInMs)
                    else -> getMinutesAgoText(timeAgoInMs)
                }
            }
        }
    }

    /**
     * Non-premium taps lead to the full report, labeled with the network type and the number of
     * items.
     */
    private fun handleNonPremiumSocialNetworkClick(label: String, itemCount: Int) {
        val phoneNumber = contactPhoneNumber ?: return
        FireBaseAnalytics.trackAfterCallEvent(
            FireBaseAnalytics.AfterCallAnalyticsEvent.PREMIUM_PRO_ITEM_CLICKED_IN_AFTER_CALL,
            label,
            itemCount.toLong()
        )

        // Setting this flag stops the main observer's onDestroy from scheduling the full-report
        // promo, because the user has already opened the report.
        startedFullReportActivity = true
        launchActivity(
            ContactFullReportActivity.prepareIntent(
                requireActivity(),
                phoneNumber,
                contact?.contactName,
                ContactFullReportActivity.Source.AFTER_CALL_ACTIVITY
            )
        )

        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__CONTACT_CLICK_FULL_REPORT)
    }

    /**
     * Opens the network page, logging a click event before and another after. The !! requires the
     * type string to map to a known link type.
     */
    private fun handlePremiumSocialNetworkClick(typeStr: String, details: SocialNetworkWebPageDetails, label: String, itemCount: Int) {
        FireBaseAnalytics.trackAfterCallEvent(
            FireBaseAnalytics.AfterCallAnalyticsEvent.PREMIUM_SECTION_ITEM_CLICKED_FOR_PREMIUM_USER,
            label,
            itemCount.toLong()
        )

        SocialNetworkUtils.open(requireActivity(), SocialNetworkLinkType.fromTypeStr(typeStr)!!, details)

        FireBaseAnalytics.trackAfterCallEvent(
            FireBaseAnalytics.AfterCallAnalyticsEvent.PREMIUM_CONTACT_CLICK_SOCIAL_NETWORK_ITEM,
            typeStr,
            0L
        )
    }

    /**
     * The saved-state keys are written in onSaveInstanceState. The request key ties the
     * notification prompt in onRemindMeButtonClicked to the listener registered in
     * configureLifecycleObservers.
     */
    companion object {
        private const val REQUEST_NOTIFICATION_PERMISSION_FOR_REMIND_ME = "REQUEST_NOTIFICATION_PERMISSION_FOR_REMIND_ME"

        private const val SAVED_STATE__HAS_SHOWN_AD_CONSENT_DIALOG = "SAVED_STATE__HAS_SHOWN_AD_CONSENT_DIALOG"
        private const val SAVED_STATE__IS_CONTACT_BLOCKED = "SAVED_STATE__IS_CONTACT_BLOCKED"
        private const val SAVED_STATE__CONTACT = "SAVED_STATE__CONTACT"
        private const val SAVED_STATE__STARTED_FULL_REPORT_ACTIVITY = "SAVED_STATE__STARTED_FULL_REPORT_ACTIVITY"
        private const val SAVED_STATE__REMIND_ME_SELECTED_ITEM_INDEX = "SAVED_STATE__REMIND_ME_SELECTED_ITEM_INDEX"
        private const val SAVED_STATE__PENDING_SMS_MESSAGE_TO_SEND = "SAVED_STATE__PENDING_SMS_MESSAGE_TO_SEND"
        private const val SAVED_STATE__CURRENT_SMS_ID = "SAVED_STATE__CURRENT_SMS_ID"
    }
}
