/*
 * Drives the after-call screen's shared behaviour: it reads the call and contact from the host
 * activity's intent, restores saved fields, and exposes them to subclasses and to the binder
 * snapshot built by getBinderData. onViewCreated runs a fixed chain in which intent data comes
 * first, saved state overrides it, and the contact is then resolved and the first view tracked.
 * Each onResume, until an interstitial has been shown, waits one second and then picks and loads
 * an ad placement; a missing ad dismisses the promo handler instead. User actions such as
 * suggesting a name, reporting a number, going premium or closing the screen are tracked and
 * routed to dialogs, activities or a background web call.
 */
package com.dormezo.activities.after_call.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvetec.me.adssdk.AdController
import com.dormezo.activities.after_call.fragments.horizontal.actions.AfterCallActionsTracker
import com.dormezo.activities.after_call.fragments.horizontal.binder.BinderData
import com.dormezo.activities.after_call.fragments.horizontal.launcher.FragmentSetupLauncher
import com.dormezo.activities.after_call.fragments.horizontal.launcher.ISetupLauncher
import com.dormezo.activities.after_call.fragments.horizontal.launcher.LaunchedFrom
import com.dormezo.activities.after_call.fragments.horizontal.launcher.RestartActivityLauncher
import com.dormezo.activities.after_call.fragments.horizontal.launcher.SetupResult
import com.dormezo.activities.show_dialog.ShowDialogActivity
import com.dormezo.ads.ad_consent.AdConsentManager
import com.dormezo.ads.ad_consent.AutomaticAdConsentBug
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.InterstitialRulesChecker
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.caller_id.hasName
import com.dormezo.caller_id.hasPhoneNumber
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug
import com.dormezo.utils.getIntOrNull
import com.dormezo.utils.getLongOrNull
import com.dormezo.utils.getUnicodeFormatted
import com.dormezo.utils.logError
import com.dormezo.utils.withIoContext
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.toAnalyticsValue
import com.dormezo.web_services.caller_id.CallerIDWebService
import com.dormezo.web_services.caller_id.data_contract.request.DCReportSpamRequest
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.sync.notifications.data.SbnPerson
import unnamed.AdPlacement
import unnamed.AdPresenter
import unnamed.AfterCallPromoDialogHandler
import unnamed.AsyncLoaderBase
import unnamed.BackgroundExecutors
import unnamed.CallerIdNameUpdater
import unnamed.ConsentChecker
import unnamed.CrashlyticsHelper
import unnamed.DialogListener
import unnamed.FeatureFlags
import unnamed.LogTag
import unnamed.PermissionState
import unnamed.CallerIdModule
import unnamed.PhoneHelper
import unnamed.PremiumPromoDialog
import unnamed.PromoCoordinator
import unnamed.PromoTriggerObserver
import unnamed.QuickMessageDao.MessageType2
import unnamed.RateUsManager
import unnamed.ReportNumberDialog
import unnamed.SuggestNameDialogFragment
import unnamed.ThreadUtils
import unnamed.hasSettings
import unnamed.log
import unnamed.logMessage
import unnamed.showInManager

/**
 * Base for after-call fragments; subclasses supply the layout, the optional view model and the
 * no-argument restart, and also receive the premium click from the promo dialog.
 */
abstract class BaseAfterCallFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes), PremiumPromoDialog.PremiumClickListener {
    @Inject
    lateinit var callerIdWebService: CallerIDWebService

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var promoCoordinator: PromoCoordinator

    @Inject
    lateinit var promoTriggerObserver: PromoTriggerObserver

    /**
     * Filled from saved state first and from the intent only if still null; it stays null in
     * on-the-fly mode until the view model loads it.
     */
    var contact: ICEContact? = null
    var sbnPerson: SbnPerson? = null
    lateinit var messageType: MessageType2
    lateinit var callType: ICEContactStateHandler.CallType
    var contactPhoneNumber: String? = null
    var formattedPhoneNumber: String? = null
    var isBigSpammer: Boolean = false
    var isCallFromAddressBook: Boolean = false
    /**
     * Nullable so that a missing saved value reads back as null rather than zero.
     */
    var currentSmsMessageId: Long? = null
    /**
     * Null when the subclass has no view model; loadContactOnFlyIfNeeded then does nothing.
     */
    abstract val viewModelIfAvailable: IAfterCallFragmentViewModel?

    var pendingSmsMessageToSend: String? = null

    /**
     * Once true, shouldShowNaggingDialog returns false and no nagging dialog opens on close.
     */
    var hasShownAdConsentDialog = false
    var selectedRemindMeItemIndex: Int? = null
    /**
     * Read from the intent in initializeFromIntent; if the extra is absent, the time of view
     * creation is used.
     */
    var endCallTimestamp: Long = 0L

    val isContactBlockedLiveData = MutableLiveData(false)

    var startedFullReportActivity = false

    /**
     * Set only after an interstitial is reported as shown; from then on onResume skips the ad
     * flow.
     */
    var isShowInterstitial = false

    var isVoipCall: Boolean = false
    var voipPackage: String? = null

    /**
     * Assigned in onCreate, so onRevealCallerClicked must not run before onCreate.
     */
    lateinit var setupLauncher: ISetupLauncher

    private val promoDialogHandler by lazy {
        AfterCallPromoDialogHandler(this)
    }

    /**
     * Lazy and bound to requireActivity, so its first use must happen while the fragment is
     * attached.
     */
    val actionsTracker: AfterCallActionsTracker by lazy {
        AfterCallActionsTracker(requireActivity(), analytics)
    }

    /**
     * Reuses the dialog already attached under its tag, so a re-shown dialog keeps its state;
     * otherwise each access builds a fresh, unattached instance with no initial name.
     */
    private val reportNumberDialog: ReportNumberDialog
        get() {
            return (childFragmentManager.findFragmentByTag(ReportNumberDialog.CLASS_NAME) as? ReportNumberDialog)
                ?: ReportNumberDialog().apply {
                    setInitialName(null)
                }

        }

    /**
     * Builds a new state from the current context on every access, so each read reflects the
     * current permissions.
     */
    val permissionState: PermissionState get() = CallerIdModule.createState(requireContext())

    open fun onContactLoadedOnFly(@Suppress("UNUSED_PARAMETER") loadedContact: ICEContact) {}

    open fun onBackPressed() {}

    open fun restartAfterCallActivity(contact: ICEContact) {
        // Passes a snapshot of the current fields through getBinderData, together with the given
        // contact.
        RestartActivityLauncher.restartAfterCallActivity(fragment = this, data = this.getBinderData(this), contact = contact)
    }

    abstract fun restartAfterCallActivity()

    fun isEnablePermissionMode(): Boolean {
        return permissionState.isPermissionModeEnabled
    }


    //region: VM methods

    /**
     * When the intent asks to load the contact on the fly and no [contact] is set yet,
     * loads it by [contactPhoneNumber].
     */
    fun loadContactOnFlyIfNeeded() {
        // Runs only in on-the-fly mode and only while no contact exists yet; the outgoing flag is
        // derived from callType, which must already be set.
        if (requireActivity().intent.getBooleanExtra("extra_load_contact_on_fly", false) && contact == null) {
            viewModelIfAvailable?.loadContactOnFly(contactPhoneNumber, isOutgoing = callType == ICEContactStateHandler.CallType.OUTGOING)
        }
    }

    //endregion


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, before any view exists, so the launcher's callback is registered
        // early; every result is forwarded to handleSetupResult.
        setupLauncher = FragmentSetupLauncher(this, LaunchedFrom.AfterCall) { result ->
            Debug.Log.v("CallerId", "FragmentSetupLauncher : result : $result")
            handleSetupResult(result)
        }
    }

    open fun handleSetupResult(setupResult: SetupResult) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first: determineMessageType and trackInitialView depend on callType.
        initializeFromIntent()

        // Runs before setupContactData, so a contact restored from saved state wins over the one
        // in the intent.
        restoreFromSavedState(savedInstanceState)

        setupContactData(savedInstanceState)

        // Tracks the view event only when there is no saved state, which keeps a recreation from
        // counting as a new view.
        trackInitialView(savedInstanceState)

        initPromos()
    }

    private fun initializeFromIntent() {
        // The typed getSerializableExtra and getParcelableExtra overloads are used only above API
        // 33; below that, an untyped read plus a safe cast is used.
        requireActivity().intent.also { intent ->
            callType =
                (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) runCatching { intent.getSerializableExtra("extra_call_type", ICEContactStateHandler.CallType::class.java) } else runCatching {
                    // If the extra is missing or has the wrong type, getOrNull() yields null and
                    // the !! throws, so the intent must carry a CallType.
                    intent.getSerializableExtra("extra_call_type") as? ICEContactStateHandler.CallType
                }).getOrNull()!!

            endCallTimestamp = intent.getLongExtra("EXTRA_END_CALL_TIMESTAMP", System.currentTimeMillis())

            // Depends on callType just assigned; OUTGOING maps to MissedOutgoingCall, and every
            // other type maps to MissedIncomingCall.
            messageType = determineMessageType()

            // Optional: any failure or type mismatch leaves sbnPerson null.
            sbnPerson = (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) runCatching { intent.getParcelableExtra("extra_sbn_person", SbnPerson::class.java) } else runCatching {
                intent.getParcelableExtra<Parcelable>("extra_sbn_person") as? SbnPerson
            }).getOrNull()

            isVoipCall = intent.getBooleanExtra("extra_is_voip_call", false)

            voipPackage = intent.getStringExtra("extra_voip_package")
        }
    }

    private fun determineMessageType(): MessageType2 =
        when (callType) {
            ICEContactStateHandler.CallType.OUTGOING -> MessageType2.MissedOutgoingCall
            else -> MessageType2.MissedIncomingCall
        }

    private fun restoreFromSavedState(savedInstanceState: Bundle?) {
        // A null bundle leaves every field at its default or intent value.
        savedInstanceState?.let {
            currentSmsMessageId = it.getLongOrNull(SAVED_STATE__CURRENT_SMS_ID)
            hasShownAdConsentDialog = it.getBoolean(SAVED_STATE__HAS_SHOWN_AD_CONSENT_DIALOG, false)
            pendingSmsMessageToSend = it.getString(SAVED_STATE__PENDING_SMS_MESSAGE_TO_SEND)
            selectedRemindMeItemIndex = it.getIntOrNull(SAVED_STATE__REMIND_ME_SELECTED_ITEM_INDEX)
            contact = (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) runCatching { it.getParcelable(SAVED_STATE__CONTACT, ICEContact::class.java) } else runCatching {
                it.getParcelable<Parcelable>(SAVED_STATE__CONTACT) as? ICEContact
            }).getOrNull()
            // A missing key restores false, which matches the LiveData's initial value.
            isContactBlockedLiveData.value = it.getBoolean(SAVED_STATE__IS_CONTACT_BLOCKED, false)
            startedFullReportActivity = it.getBoolean(SAVED_STATE__STARTED_FULL_REPORT_ACTIVITY, false)
        }
    }

    private fun setupContactData(savedInstanceState: Bundle?) {
        requireActivity().intent.also { intent ->
            if (intent.getBooleanExtra("extra_load_contact_on_fly", false)) {
                val loadedContact = loadContactFromIntent(intent)
                contactPhoneNumber = loadedContact?.contactPhoneNumber ?: intent.getStringExtra("extra_phone_number")
                return
            }

            if (contact == null) contact = loadContactFromIntent(intent)

            // With no contact, the activity is finished after logging, and the rest of the setup
            // is skipped.
            val nonNullableContact = contact ?: run {
                handleNullContact(savedInstanceState)
                return
            }

            // Derived fields are computed only when the contact has a number; otherwise
            // contactPhoneNumber and formattedPhoneNumber stay null.
            nonNullableContact.contactPhoneNumber?.let {
                contactPhoneNumber = it
                updateContactDataFromContact()
            }
        }
    }

    private fun loadContactFromIntent(intent: android.content.Intent): ICEContact? {
        // Returns null instead of throwing if the extra is missing or fails to unparcel.
        return (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) runCatching { intent.getParcelableExtra("extra_contact", ICEContact::class.java) } else runCatching {
            intent.getParcelableExtra<Parcelable>("extra_contact") as? ICEContact
        }).getOrNull()
    }

    private fun handleNullContact(savedInstanceState: Bundle?) {
        val intent = requireActivity().intent
        if (intent.getBooleanExtra("extra_load_contact_on_fly", false)) return
        // Records whether the extra was present and whether this was a recreation.
        CrashlyticsHelper.logError("input ICEContact is null hasExtraContact:${intent.hasExtra("extra_contact")} savedInstanceState==null?${savedInstanceState == null}")
        requireActivity().finish()
    }

    fun updateContactDataFromContact() {
        // A null contact resets both flags to false; formattedPhoneNumber becomes null whenever
        // formatting returns null.
        isBigSpammer = contact?.isBigSpammer ?: false
        isCallFromAddressBook = contact?.isDeviceContact ?: false
        Debug.Log.v("CallerId", "setupContactData: isCallFromAddressBook - $isCallFromAddressBook")
        formattedPhoneNumber = PhoneHelper.formatNumber(contactPhoneNumber)?.getUnicodeFormatted()
    }

    private fun trackInitialView(savedInstanceState: Bundle?) {
        savedInstanceState ?: analytics.track(EventToProvider.after_call_view, mapOf("call_direction" to callType.toAnalyticsValue()))
    }

    private fun initPromos() {
        promoCoordinator.addHandler(promoDialogHandler)
    }

    private fun handleInterstitialAd() {
        logMessage(LogTag.ANALYTICS, { "handleInterstitialAd" })
        // Created per call, so each resume starts a new checker; onSession() is always called at
        // the end, whether or not an ad is requested, and before any load callback arrives.
        val requestsHandler = InterstitialRulesChecker()
        if (requestsHandler.checkIfToShow(callType)) {
            // VoIP calls prefer the VoIP interstitial and fall back to the VoIP app-open placement
            // when it has no settings; regular calls follow the same pattern with the non-VoIP
            // placements.
            val adPlacement = if (isVoipCall) {
                if (AdPlacement.AFTER_CALL_VOIP_INTERSTITIAL.hasSettings()) {
                    AdPlacement.AFTER_CALL_VOIP_INTERSTITIAL
                } else {
                    AdPlacement.AFTER_CALL_VOIP_APP_OPEN
                }
            } else {
                if (AdPlacement.AFTER_CALL_INTERSTITIAL.hasSettings()) {
                    AdPlacement.AFTER_CALL_INTERSTITIAL
                } else {
                    AdPlacement.AFTER_CALL_APP_OPEN
                }
            }


            // Added as a lifecycle observer so the controller follows this fragment's lifecycle.
            AdController(adPlacement, null).also { adController ->
                lifecycle.addObserver(adController)
                adController.loadWithCallback { loadResult ->
                    when (loadResult) {
                        AdPresenter.LoadResult.AD_LOADED -> {
                            logMessage(LogTag.ANALYTICS, { "AD_LOADED show ad" })
                            // Only a result equal to REWARDED counts as shown; any other result
                            // leaves isShowInterstitial false, so the next resume tries again.
                            adController.requestConsent(requireActivity()) { adResult ->
                                if (adResult == AdPresenter.ShowResult.REWARDED) {
                                    // Moved to the main thread because it updates fragment state
                                    // and may show a dialog; the isAdded check keeps the promo
                                    // from opening on a detached fragment.
                                    ThreadUtils.runOnMain {
                                        logMessage(LogTag.ANALYTICS, { "onInterstitialShown" })
                                        requestsHandler.onInterstitialShown()
                                        isShowInterstitial = true
                                        analytics.track(EventToProvider.interstitial_ad_displayed)
                                        analytics.identify(mapOf("interstitial_ad_seen" to true))
                                        if (isAdded) PremiumPromoDialog.maybeShowPromo(this)
                                    }
                                }
                            }
                        }
                        AdPresenter.LoadResult.NO_AD -> {
                            logMessage(LogTag.PROMO, { "After call fragment - interstitial not loaded, ready to show promo" })
                            // With no ad, the promo handler is dismissed right away; other load
                            // results do nothing.
                            promoDialogHandler.dismiss()
                        }

                        else -> {}
                    }
                }
            }

        } else {
            logMessage(LogTag.PROMO, {
                "After call fragment - interstitial isn't show, ready to show promo"
            })
            promoDialogHandler.dismiss()
        }
        requestsHandler.onSession()
    }

    override fun onResume() {
        super.onResume()

        // Example: after an interstitial is shown and the user returns, this check is false and no
        // new ad flow starts; without a shown ad, every resume schedules one.
        if (!isShowInterstitial) {
            lifecycleScope.launch {
                try {
                    // The one-second wait runs in the IO context, while handleInterstitialAd runs
                    // back on the lifecycleScope dispatcher.
                    withIoContext { delay(1_000) }
                    handleInterstitialAd()
                } catch (e: CancellationException) {
                    // pass
                } catch (t: Throwable) {
                    // Cancellation from the scope ending is silently ignored; any other failure is
                    // recorded to Crashlytics instead of crashing.
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with initPromos in onViewCreated, so the handler is registered only while a view
        // exists.
        promoCoordinator.removeHandler(promoDialogHandler)
    }

    open fun onRevealCallerClicked() {
        setupLauncher.launch()
    }

    fun onSuggestClicked() {
        // Does nothing without a phone number or when permission mode is enabled.
        contactPhoneNumber?.takeIf { !isEnablePermissionMode() }?.also {
            trackAction("edit_contact")
            trackSuggestNameEvent()
            showTellWhoThisIsDialog(SuggestNameDialogFragment.SuggestNameMode.SUGGEST_NAME)
        }
    }

    fun showTellWhoThisIsDialog(suggestNameMode: SuggestNameDialogFragment.SuggestNameMode) {
        // Silently skipped when no phone number is known.
        val contactPhoneNumber = this.contactPhoneNumber ?: return
        SuggestNameDialogFragment.newInstance(suggestNameMode, getContactDisplayName(), contactPhoneNumber)
            .showInManager(childFragmentManager)
    }

    internal fun showReportDialog() {
        reportNumberDialog.apply {
            // A fresh listener is attached on each show, so a dialog reused from the fragment
            // manager reports to this fragment.
            val dialogListener = createReportNumberDialogListener(this)
            setDialogListener(dialogListener)
        }.showWithMultipleTries(this, ReportNumberDialog.CLASS_NAME, 3)
    }

    private fun trackSuggestNameEvent() {
        // A null or empty contact name selects the unrecognized-contact event.
        val analyticEvent: FireBaseAnalytics.AnalyticsCallerIdEvent =
            if (contact?.contactName.isNullOrEmpty()) FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__CLICKED_TO_SUGGEST_NAME_FOR_UNRECOGNIZED_CONTACT
            else FireBaseAnalytics.AnalyticsCallerIdEvent.AFTER_CALL_ACTIVITY__CLICKED_TO_SUGGEST_NAME_FOR_RECOGNIZED_CONTACT

        FireBaseAnalytics.trackCallerIdEvent(analyticEvent)
    }

    /**
     * True when either the contact or the notification person has a name.
     */
    fun hasName(): Boolean = (contact?.hasName() == true || sbnPerson?.hasName == true)

    internal fun createReportNumberDialogListener(reportNumberDialog: ReportNumberDialog) = object : DialogListener() {
        override fun onNegativePressed(dialog: DialogInterface) {

        }

        override fun onPositivePressed(dialog: DialogInterface) {
            handleReport(reportNumberDialog)
        }
    }

    private fun handleReport(reportNumberDialog: ReportNumberDialog) {
        // Requires a known phone number and a contact; otherwise the report is dropped.
        if (!isContactPhoneNumberInitialized()) return
        val contactPhoneNumber = this.contactPhoneNumber ?: return
        val capturedContact = contact ?: return
        val newContactName = reportNumberDialog.getTrimmedName()
        // The local contact is renamed only when CallerIdNameUpdater accepts the new name.
        if (CallerIdNameUpdater.updateSuggestedName(capturedContact.contactName, newContactName, contactPhoneNumber)) {
            contact = capturedContact.withContactName(newContactName)
        }

        val reportCategory = reportNumberDialog.getCategory()
        // Example: SPAM or PHISHING sends isSpam=true and isFraud=false, FRAUD sends false and
        // true, and any other category sends both as false.
        val isSpam =
            reportCategory == ReportNumberDialog.ReportCategory.PHISHING || reportCategory == ReportNumberDialog.ReportCategory.SPAM
        val isFraud = reportCategory == ReportNumberDialog.ReportCategory.FRAUD

        // Runs off the main thread; the contact name captured before renaming goes out as name,
        // and the new name as suggestedName. A failure is only logged, and no result reaches the
        // UI.
        BackgroundExecutors.executor.execute {
            try {
                callerIdWebService.reportSpamWithDetails(
                    DCReportSpamRequest.fromRawPhone(
                        rawPhone = contactPhoneNumber,
                        name = capturedContact.contactName.orEmpty(),
                        suggestedName = newContactName.orEmpty(),
                        isSpam = isSpam,
                        isFraud = isFraud
                    )
                )
            } catch (e: Exception) {
                e.logError()
            }
        }
    }

    fun isContactPhoneNumberInitialized() = contactPhoneNumber != null

    fun hasPhone(): Boolean = contact?.hasPhoneNumber() == true

    /**
     * Falls back to the notification person's name when the contact has no name.
     */
    fun getContactDisplayName(): String? {
        val contactName = contact?.contactName
        return contactName ?: sbnPerson?.name
    }

    /**
     * Copies the given fragment's fields into a BinderData snapshot; callType and messageType are
     * lateinit, so this needs onViewCreated to have run.
     */
    fun getBinderData(
        binderData: BaseAfterCallFragment,
    ) = BinderData(
        contact = binderData.contact,
        contactDisplayName = binderData.getContactDisplayName(),
        callType = binderData.callType,
        formattedPhoneNumber = binderData.formattedPhoneNumber,
        messageType = binderData.messageType,
        endCallTimestamp = binderData.endCallTimestamp,
        contactPhoneNumber = binderData.contactPhoneNumber,
        isCallFromAddressBook = binderData.isCallFromAddressBook,
        isBigSpammer = binderData.isBigSpammer,
        sbnPerson = binderData.sbnPerson,
        isVoipCall = binderData.isVoipCall,
        voipPackage = binderData.voipPackage,
    )

    override fun onPremiumClicked() {
        // Premium users get no billing screen.
        if (FeatureFlags.isPremium()) return

        startActivity(BillingActivity.createIntent(
            requireActivity(),
            PrePurchaseScreen.AFTER_CALL_PREMIUM_PROMO_DIALOG
        ))
    }

    private fun showNaggingDialogIfNeeded() {
        if (shouldShowNaggingDialog()) {
            startActivity(Intent(context!!, ShowDialogActivity::class.java).also {
                ShowDialogActivity.prepareIntent(it, false, FireBaseAnalytics.PreAdConsentDialog.AfterCallWhenUserTriesToLeave)
            })
        }
    }

    /**
     * Short-circuits left to right, so requestToShowNaggingDialog is evaluated only when every
     * earlier condition holds.
     */
    private fun shouldShowNaggingDialog() = !hasShownAdConsentDialog
            && ConfigsRemoteFile.isAdConsentBugsEnabled
            && !FeatureFlags.isPro
            && ConsentChecker.isGdprApplicable(requireActivity())
            && !AdConsentManager.isProbablyPersonalizedAd(requireActivity())
            && AutomaticAdConsentBug.requestToShowNaggingDialog()

    fun onCloseAfterCallRequested(finishParentActivity: Boolean = true) {
        // Tracked before the activity check, so the close is recorded even if the fragment is
        // already detached.
        trackAction("close")
        activity?.also {
            RateUsManager.onCallerIdIdentified()
            showNaggingDialogIfNeeded()
            // Passing false runs the rate-us and nagging steps but keeps the host activity open.
            if (finishParentActivity) {
                it.finish()
            }
        }
    }

    /**
     * Each tracked action carries a fresh snapshot of the current fields.
     */
    fun trackAction(action: String) = actionsTracker.trackAction(action, getBinderData(this))

    fun trackRevealClick(action: String) {
        analytics.track(EventToProvider.limited_after_call_pemission_prompt, mapOf("action" to action))
    }

    companion object {
        val TAG: String = BaseAfterCallFragment::class.java.canonicalName

        /**
         * Keys read back by restoreFromSavedState; the values in the bundle must use matching
         * types.
         */
        const val SAVED_STATE__CONTACT = "SAVED_STATE__CONTACT"

        /**
         * Assigned once when the companion object initializes, so every instance shares this
         * loader id.
         */
        val SAVE_CONTACT_LOADER_ID = AsyncLoaderBase.getNewUniqueLoaderId()

        const val SAVED_STATE__HAS_SHOWN_AD_CONSENT_DIALOG = "SAVED_STATE__HAS_SHOWN_AD_CONSENT_DIALOG"
        const val SAVED_STATE__PENDING_SMS_MESSAGE_TO_SEND = "SAVED_STATE__PENDING_SMS_MESSAGE_TO_SEND"

        const val SAVED_STATE__REMIND_ME_SELECTED_ITEM_INDEX = "SAVED_STATE__REMIND_ME_SELECTED_ITEM_INDEX"
        const val SAVED_STATE__STARTED_FULL_REPORT_ACTIVITY = "SAVED_STATE__STARTED_FULL_REPORT_ACTIVITY"

        const val REQUEST_NOTIFICATION_PERMISSION_FOR_REMIND_ME = "REQUEST_NOTIFICATION_PERMISSION_FOR_REMIND_ME"


        const val SAVED_STATE__IS_CONTACT_BLOCKED = "SAVED_STATE__IS_CONTACT_BLOCKED"
        const val SAVED_STATE__CURRENT_SMS_ID = "SAVED_STATE__CURRENT_SMS_ID"
    }

}
