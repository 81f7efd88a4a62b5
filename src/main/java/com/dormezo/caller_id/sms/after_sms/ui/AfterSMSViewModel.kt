/*
 * Backs the screen shown after an incoming SMS. It holds one message (UISMS) and exposes display
 * values, UI state flows and user actions such as block, copy code, read aloud, reload contact and
 * report. Construction runs initialize, which extracts the one-time code, starts a once-a-minute
 * elapsed-time ticker, loads the blocked state from the database, decides whether to run AI
 * analysis or show a premium promo or nothing, and prepares text-to-speech. Most getters read
 * through the volatile sms field, which only reloadContact replaces, so they reflect the newest
 * contact data. maskServerSpamFraud, set once during start-up, hides server-side fraud and spammer
 * icon states when the verification limit is exceeded.
 */
package com.dormezo.caller_id.sms.after_sms.ui

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.viewModelScope
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.caller_id.sms.after_sms.ai.AIState
import com.dormezo.caller_id.sms.after_sms.domain.AfterSmsPromoPolicy
import com.dormezo.caller_id.sms.after_sms.domain.AnalyzeSmsViaApiUseCase
import com.dormezo.caller_id.sms.after_sms.domain.IAnalyzeSmsUseCase
import com.dormezo.caller_id.sms.after_sms.domain.ReloadContactDataUseCase
import com.dormezo.caller_id.sms.after_sms.domain.SmsVerificationPremiumPolicy
import com.dormezo.caller_id.sms.after_sms.domain.TrustedSmsSenderPolicy
import com.dormezo.caller_id.sms.after_sms.navigation.IAfterSMSNavigation
import com.dormezo.caller_id.sms.after_sms.spam_filter.SmsSpamFilterCountryResolver
import com.dormezo.caller_id.sms.after_sms.spam_filter.SmsSpamPreFilter
import com.dormezo.caller_id.sms.after_sms.spam_filter.SmsSpamPreFilterUseCase
import com.dormezo.caller_id.sms.after_sms.spam_filter.SmsSpamRegexConfigProvider
import com.dormezo.caller_id.sms.after_sms.tts.ISmsTtsReader
import com.dormezo.caller_id.sms.after_sms.tts.SmsTtsReader
import com.dormezo.caller_id.sms.after_sms.ui.entities.UISMS
import com.dormezo.caller_id.sms.fraud_notification.ISmsFraudNotificationSuppressor
import com.dormezo.job_task.ReportSpamJobTask
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import com.dormezo.ui.contact.CallerIconState
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.logError
import com.dormezo.utils.withIoContext
import com.dormezo.web_services.caller_id.data_contract.request.DCReportSpamRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.sync.sms.SmsMessage
import unnamed.BaseViewModel
import unnamed.CallerIdModule
import unnamed.ContactMapper
import unnamed.EntryPointAccess
import unnamed.FeatureFlags
import unnamed.PermissionState
import unnamed.extractOtp
import unnamed.highlightWord
import com.dormezo.activities.main_activity.isValidPhoneNumber
import com.dormezo.helpers.PhoneNumberHelper
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import unnamed.TimeFormatter
import java.util.Date

/**
 * View model for one received SMS; the sms passed in is the only source of contact and message
 * data until reloadContact swaps in a copy with a refreshed contact.
 */
class AfterSMSViewModel constructor(
    private val context: Application,
    @Volatile private var sms: UISMS,
    private val navigation: IAfterSMSNavigation?,
    private val reloadContactDataUseCase: ReloadContactDataUseCase = ReloadContactDataUseCase(),
) : BaseViewModel(context), IAfterSMSViewModel {

    /**
     * Filled once by checkOTPCode during init and never recomputed, so a reload does not change
     * it; null means no code was found, which makes copyCode a no-op and leaves the message
     * unhighlighted.
     */
    private var otpCode: String? = null

    private val _isTextExpanded = MutableStateFlow(false)
    override val isTextExpanded: StateFlow<Boolean> = _isTextExpanded

    private val ttsReader: ISmsTtsReader = SmsTtsReader(context)
    override val isReading: StateFlow<Boolean> = ttsReader.isReading

    /**
     * The extra buffer lets tryEmit in onMoreMenuSelected succeed without suspending; with no
     * replay, a menu emitted while nobody collects is dropped.
     */
    private val _showPopupMenu = MutableSharedFlow<List<IAfterSMSViewModel.MenuItem>>(extraBufferCapacity = 1)
    override val showPopupMenu: SharedFlow<List<IAfterSMSViewModel.MenuItem>> = _showPopupMenu
    /**
     * Written asynchronously by checkIsBlocked and directly by blockContact and unblockContact,
     * which cancel that lookup first so a late database result cannot overwrite the user's choice.
     */
    private var isBlocked: Boolean = false
    private var checkIsBlockedJob: Job? = null

    private val _timeElapsed = MutableStateFlow("")
    override val timeElapsed: StateFlow<String> = _timeElapsed

    private var timeElapsedJob: Job? = null
    private val sinceTimeHelper = TimeFormatter(context)
    /**
     * Captured once from the initial message; reloadContact does not update it.
     */
    override val isPhoneExist = sms.isPhoneReal

    private val _reloadContactProgress = MutableStateFlow(false)
    override val reloadContactProgress: StateFlow<Boolean> = _reloadContactProgress

    /**
     * Separate from viewModelScope; used for contact reloads and notification suppression and
     * cleared in onCleared.
     */
    private val scope = ReusableAppScope.create()
    private var reloadJob: Job? = null
    private val _onContactReloaded = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    override val onContactReloaded: SharedFlow<Unit> = _onContactReloaded

    /**
     * Set to true when an AI result's message type asks to dismiss the notification; nothing
     * resets it, so it stays true for the rest of this view model's life.
     */
    @Volatile private var aiContentFraud: Boolean = false

    /**
     * Starts as Loading and is replaced either directly by startAiAnalysis with Inactive or
     * PremiumPromo, or by each state the analysis flow emits.
     */
    private val _aiAnalysisState = MutableStateFlow<AIState>(AIState.Loading)
    override val aiAnalysisState: StateFlow<AIState> = _aiAnalysisState

    /**
     * Lazy, so it is only built when runAiAnalysis first runs; the start-up paths that skip AI
     * never construct it. The API use case is wrapped by a regex pre-filter with a country
     * resolver, except when isDebugForcedServerVerification is true, and that method returns
     * false.
     */
    private val analyzeSmsUseCase: IAnalyzeSmsUseCase by lazy {
        val analyzeSmsViaApiUseCase = AnalyzeSmsViaApiUseCase(
            context = context,
            callerIdApi = EntryPointAccess.getEntryPoint(context).callerIdApi(),
        )

        if (isDebugForcedServerVerification()) {
            return@lazy analyzeSmsViaApiUseCase
        }

        SmsSpamPreFilterUseCase(
            context = context,
            delegate = analyzeSmsViaApiUseCase,
            preFilter = SmsSpamPreFilter(
                configProvider = SmsSpamRegexConfigProvider(context),
            ),
            countryResolver = SmsSpamFilterCountryResolver(context),
        )
    }

    private val smsFraudNotificationSuppressor: ISmsFraudNotificationSuppressor by lazy {
        EntryPointAccess.getEntryPoint(context).smsFraudNotificationSuppressor
    }

    private val verificationPolicy = SmsVerificationPremiumPolicy(context)
    private val afterSmsPromoPolicy = AfterSmsPromoPolicy(context)

    /**
     * Set only when startAiAnalysis shows the premium banner; passed to the close-promo policy so
     * both promos can be weighed in one session.
     */
    private var verificationPromoBannerShownThisSession: Boolean = false
    /**
     * True only in the OverLimit branch; it suppresses Fraud and Spammer icons in
     * contactIconState.
     */
    @Volatile private var maskServerSpamFraud: Boolean = false

    private val trustedSenderPolicy = TrustedSmsSenderPolicy()

    /**
     * Declared after every property, so initialize runs with all fields already set; moving this
     * block above them would run initialize against uninitialized properties.
     */
    init {
        initialize()
    }

    /**
     * With no caller number nothing is looked up and isBlocked stays false.
     */
    private fun checkIsBlocked() {
        val phoneNumber = sms.contact.calledNumber ?: return
        checkIsBlockedJob = viewModelScope.launch {
            val blocked = withContext(Dispatchers.IO) { CallerIdDBManager.isSpamPhone(phoneNumber) }
            isBlocked = blocked
        }
    }

    private fun checkOTPCode() {
        otpCode = sms.smsText.extractOtp()
    }

    /**
     * Records a session detection when the server already flags the sender, feeding the
     * close-promo policy.
     */
    private fun countServerSpamForPromo() {
        if (isServerSpamOrFraud()) {
            afterSmsPromoPolicy.recordSpamDetectionForSession()
        }
    }

    private fun getPermissionState(): PermissionState {
        return CallerIdModule.createState(context)
    }

    /**
     * checkOTPCode must run first because later reads of otpCode depend on it; the direct
     * updateTimeElapsed call fills timeElapsed synchronously instead of waiting for the ticker
     * coroutine.
     */
    private fun initialize() {
        checkOTPCode()
        updateTimeElapsed()
        startTimeElapsedUpdates()
        checkIsBlocked()
        startAiAnalysis()
        ttsReader.prepare(sms.smsText)
    }

    private fun isDebugForcedServerVerification(): Boolean {
        return false
    }

    /**
     * Server-side verdict: fraud, big spammer, or at least one spam report, so a contact with
     * reportedAsSpam = 1 counts.
     */
    private fun isServerSpamOrFraud(): Boolean {
        return sms.contact.isFraud || sms.contact.isBigSpammer || sms.contact.reportedAsSpam > 0
    }

    /**
     * Builds the message from the current sms, using the notification person's name as alias
     * before the contact name, and collects the resulting states in viewModelScope so the
     * collection ends with the view model.
     */
    private fun runAiAnalysis() {
        analyzeSmsUseCase.analyze(SmsMessage(
            phoneNumber = sms.contact.calledNumber,
            senderAlias = sms.sbnPerson?.name ?: sms.contact.contactName,
            senderName = sms.contact.contactName,
            body = sms.smsText,
            timestamp = sms.smsTimeMilli,
            sbnPerson = sms.sbnPerson,
            mediaUri = sms.mediaUri,
            mediaType = sms.mediaType))
            .onEach { state ->
                if (state is AIState.Loaded) {
                    // Every Loaded state that reports spam or fraud records a detection in both
                    // policies.
                    if (state.analysis.isSpamOrFraud()) {
                        verificationPolicy.onAiSpamDetected()
                        afterSmsPromoPolicy.recordSpamDetectionForSession()
                    }
                    if (state.messageType.shouldDismissNotification) {
                        aiContentFraud = true
                        suppressMessengerNotificationOnContentFraud()
                    }
                }
                // Any state, Loaded or not, becomes the exposed analysis state.
                _aiAnalysisState.value = state
            }
            .launchIn(viewModelScope)
    }

    /**
     * Checks in order: the debug override, Caller ID fraud, a trusted address-book sender, then
     * the premium policy. Because fraud is checked before the trusted-sender rule, a fraud-flagged
     * address-book contact still takes the fraud path. The server verdict is captured before any
     * branch so the policy sees the original flags.
     */
    private fun startAiAnalysis() {
        val hadServerSpamOrFraud = isServerSpamOrFraud()

        if (isDebugForcedServerVerification()) {
            maskServerSpamFraud = false
            countServerSpamForPromo()
            Debug.Log.d(LOG_TAG, "startAiAnalysis -> forced server verification (debug)")
            runAiAnalysis()
            return
        }

        // Known fraud skips AI entirely and leaves the state Inactive, but still notifies the
        // verification policy.
        if (sms.contact.isFraud) {
            maskServerSpamFraud = false
            countServerSpamForPromo()
            verificationPolicy.onCallerIdFraudDetected()
            Debug.Log.d(LOG_TAG, "startAiAnalysis -> skip AI (Caller ID fraud)")
            _aiAnalysisState.value = AIState.Inactive
            return
        }

        if (trustedSenderPolicy.shouldSkipVerification(sms.contact)) {
            maskServerSpamFraud = false
            countServerSpamForPromo()
            Debug.Log.d(LOG_TAG, "startAiAnalysis -> skip AI (address-book sender)")
            _aiAnalysisState.value = AIState.Inactive
            return
        }

        // Allowed runs AI with server flags visible; OverLimit masks server flags and shows either
        // the promo banner or nothing.
        when (val decision = verificationPolicy.startSession(hadServerSpamOrFraud)) {
            is SmsVerificationPremiumPolicy.SessionDecision.Allowed -> {
                maskServerSpamFraud = false
                countServerSpamForPromo()
                Debug.Log.d(LOG_TAG, "startAiAnalysis -> run AI verification (maskServerSpamFraud=false)")
                runAiAnalysis()
            }
            is SmsVerificationPremiumPolicy.SessionDecision.OverLimit -> {
                // Masking applies whether or not the promo is shown this session.
                maskServerSpamFraud = true
                if (decision.showPromo) {
                    Debug.Log.d(LOG_TAG, "startAiAnalysis -> PremiumPromo (show banner, maskServerSpamFraud=true)")
                    _aiAnalysisState.value = AIState.PremiumPromo
                    verificationPolicy.trackPromoShown()
                    verificationPromoBannerShownThisSession = true
                } else {
                    Debug.Log.d(LOG_TAG, "startAiAnalysis -> Inactive (over limit, promo skipped this session, maskServerSpamFraud=true)")
                    _aiAnalysisState.value = AIState.Inactive
                }
            }
        }
    }

    /**
     * Cancelling first keeps a single loop alive; the endless loop stops when the job is cancelled
     * in onCleared or when viewModelScope ends.
     */
    private fun startTimeElapsedUpdates() {
        timeElapsedJob?.cancel()
        timeElapsedJob = viewModelScope.launch {
            while (true) {
                updateTimeElapsed()
                // refresh once a minute
                delay(DateUtils.MINUTE_IN_MILLIS)
            }
        }
    }

    /**
     * Runs in the separate scope; a failure is logged instead of propagated. With no caller number
     * nothing is suppressed.
     */
    private fun suppressMessengerNotificationOnContentFraud() {
        val phoneNumber = sms.contact.calledNumber ?: return
        scope.launch {
            runCatching {
                smsFraudNotificationSuppressor.suppressContentFraudNotification(
                    notificationKey = sms.notificationKey,
                    phoneNumber = phoneNumber,
                )
            }.onFailure { err ->
                logError(err)
            }
        }
    }

    /**
     * Formats the message time relative to now, so repeated calls give fresher text, which is why
     * the ticker recalls it.
     */
    private fun updateTimeElapsed() {
        val date = Date(sms.smsTimeMilli)
        _timeElapsed.value = sinceTimeHelper.formatTime(date)
    }

    /**
     * Copies the contact's fields into a spam entity, reports it to the server only when the
     * number is real, and marks it blocked locally before the database write so the menu shows
     * Unblock immediately.
     */
    override fun blockContact() {
        val mapper = ContactMapper()
        val contact = sms.contact
        val spam = SpamCallEntity()
        mapper.copyFromContact(spam, contact)
        mapper.copySocialNetworks(spam, contact)
        mapper.copyGeoLocation(spam, contact)
        mapper.copyPremiumMetadata(spam, contact)

        if (sms.isPhoneReal) {
            val reportSpamJobTask = ReportSpamJobTask(spam.phoneNumber, true, null)
            reportSpamJobTask.schedule(App.instance)
        }

        checkIsBlockedJob?.cancel()
        isBlocked = true

        // The insert runs on IO and the toast is posted back on Main after it finishes.
        viewModelScope.launch(Dispatchers.IO) {
            CallerIdDBManager.addSpamPhone(spam)
            launch(Dispatchers.Main) {
                Toast.makeText(context, R.string.com_dormezo_after_call_you_blocked_this_number, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Copies the extracted code to the clipboard and shows a toast containing it; does nothing
     * when no code was found.
     */
    override fun copyCode() {
        otpCode?.let {
            // Copy to clipboard code
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(context.getString(R.string.copied_to_clipboard_create_clip), it)
            clipboard.setPrimaryClip(clip)

            // Display toast
            val message = context.getString(R.string.copiend_co_clipboard_message, it)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }

    override val contact get() = sms.contact

    override val contactExtraData: String? get() {
        return sms.contact.formattedExtraData
    }

    /**
     * Fraud wins over spammer: a contact that is both yields Fraud. When masked, or when neither
     * flag is set, it falls back to the photo URL with empty-string defaults for missing path or
     * name.
     */
    override val contactIconState: CallerIconState get() {
        return when {
            !maskServerSpamFraud && (sms.contact.isFraud || aiContentFraud) -> CallerIconState.Fraud
            !maskServerSpamFraud && sms.contact.isBigSpammer -> CallerIconState.Spammer
            else -> CallerIconState.Url(url = sms.contact.photoThumbnailPath ?: "", name = sms.contact.contactName ?: "")
        }
    }

    /**
     * Contact name comes first here, the reverse of the alias order used for AI analysis.
     */
    override val contactName: String? get() {
        return sms.contact.contactName ?: sms.sbnPerson?.name
    }

    /**
     * Null when there is no caller number; otherwise the result of international formatting.
     */
    override val contactPhone: String? get() {
        return sms.contact.calledNumber?.let { PhoneNumberHelper.formatNumber(it, PhoneNumberFormat.INTERNATIONAL) }
    }

    override val mediaType: String? get() {
        return sms.mediaType
    }

    override val mediaUri: android.net.Uri? get() {
        return sms.mediaUri
    }

    /**
     * Builds a new span on every access, styling the code inside the text when one exists.
     */
    override val message: SpannableStringBuilder get() {
        // Display SMS
        return highlightWord(
            fullText = sms.smsText,
            wordToStyle = otpCode,
            color = ResourcesCompat.getColor(context.resources, android.R.color.holo_blue_dark, null)
        )
    }

    override val spamCount: Int get() {
        return sms.contact.reportedAsSpam
    }

    /**
     * Empty or null code both count as absent.
     */
    override val icCodeExist: Boolean get() {
        return !otpCode.isNullOrEmpty()
    }

    override val isAiContentFraud: Boolean get() {
        return aiContentFraud
    }

    override fun isBigSpammer(): Boolean {
        return sms.contact.isBigSpammer
    }

    override fun isBusiness(): Boolean {
        return sms.contact.isBusiness
    }

    override val isContactInAddressBook: Boolean get() {
        return sms.contact.isDeviceContact
    }

    override val isEnablePermissionMode: Boolean get() {
        return getPermissionState().isPermissionModeEnabled()
    }

    override fun isFraud(): Boolean {
        return sms.contact.isFraud
    }

    /**
     * A snapshot of the reading flow's current value, for callers that do not collect isReading.
     */
    override val isSpeaking: Boolean get() {
        return ttsReader.isReading.value
    }

    override val isUserPro: Boolean get() {
        return FeatureFlags.BillingEntitlementsInstance.isPremium()
    }

    override fun onAfterSmsPromoMaybeLater() {
        afterSmsPromoPolicy.trackCtaClicked(unlockNow = false)
    }

    override fun onAfterSmsPromoShown() {
        afterSmsPromoPolicy.onPromoShown()
    }

    /**
     * Records the click and a purchase start before navigating, so both are tracked even if
     * navigation is absent.
     */
    override fun onAfterSmsPromoUnlockClicked() {
        afterSmsPromoPolicy.trackCtaClicked(unlockNow = true)
        afterSmsPromoPolicy.trackPurchaseStarted()
        navigation?.openAfterSmsPromoUpgradeScreen()
    }

    /**
     * Cancels the separate scope, TTS resources and ticker; viewModelScope work ends through the
     * base class.
     */
    override fun onCleared() {
        super.onCleared()
        scope.clear()
        reloadJob = null
        ttsReader.release()
        timeElapsedJob?.cancel()
    }

    /**
     * Upgrade comes first for non-premium users, followed by exactly one of Block or Unblock; for
     * example a non-premium user with a blocked sender gets [Upgrade, UnblockContact].
     */
    override fun onMoreMenuSelected() {
        val items = mutableListOf<IAfterSMSViewModel.MenuItem>()
        if (!isUserPro) {
            items.add(IAfterSMSViewModel.MenuItem.Upgrade)
        }
        if (isBlocked) {
            items.add(IAfterSMSViewModel.MenuItem.UnblockContact)
        } else {
            items.add(IAfterSMSViewModel.MenuItem.BlockContact)
        }
        _showPopupMenu.tryEmit(items)
    }

    /**
     * Dials the internationally formatted number, falling back to the raw one if formatting yields
     * null.
     */
    override fun onPerformCallSelected() {
        val phoneNumber = sms.contact.calledNumber ?: return
        val phoneNumberWithCountryCodeIfPossible = PhoneNumberHelper.formatNumber(phoneNumber, PhoneNumberFormat.INTERNATIONAL)
        navigation?.call(phoneNumberWithCountryCodeIfPossible ?: phoneNumber)
    }

    override fun onPromoBannerClicked() {
        Debug.Log.d(LOG_TAG, "onPromoBannerClicked")
        verificationPolicy.trackPromoClicked()
        navigation?.openSmsVerificationPromoUpgradeScreen()
    }

    override fun onUpgradePressed() {
        navigation?.openUpgradeScreen()
    }

    override fun openSMSThread() {
        val phoneNumber = sms.contact.calledNumber ?: return
        navigation?.openSMSThread(phoneNumber)
    }

    override fun openSettings() {
        navigation?.openCallsSettings()
    }

    override fun readSMS() {
        ttsReader.read(sms.smsText)
    }

    /**
     * Any previous reload is cancelled first. The progress flag is raised during the IO fetch and
     * lowered afterwards. A failed fetch is logged and treated as null. onContactReloaded is
     * emitted in every case, including a missing or invalid number, so a waiting UI is always
     * released.
     */
    override fun reloadContact() {
        val phoneNumber = sms.contact.calledNumber
        Debug.Log.v("CallerId", "reloadContact: phoneNumber= $phoneNumber")
        if (phoneNumber != null &&
            isValidPhoneNumber(phoneNumber)
        ) {
            reloadJob?.cancel()
            reloadJob = scope.launch {
                _reloadContactProgress.value = true
                val contact = withIoContext {
                    try {
                        Debug.Log.v("Sms", "reloadData")
                        reloadContactDataUseCase.reloadData(phoneNumber)
                    } catch (err: Throwable) {
                        logError(err)
                        null
                    }
                }

                Debug.Log.v("Sms", "reloadData: result : $contact")

                _reloadContactProgress.value = false

                contact?.let {
                    // Only the contact is replaced; otpCode, isPhoneExist and the AI decision made
                    // at start-up are not recomputed.
                    sms = sms.copy(contact = it)
                }
                _onContactReloaded.tryEmit(Unit)
            }
        } else {
            _onContactReloaded.tryEmit(Unit)
        }
    }

    /**
     * Maps the category string to flags: "phishing" or "spam" sets isSpam, "fraud" sets isFraud,
     * and any other value sends both as false. Failures are logged.
     */
    override fun reportBlockedNumber(category: String, suggestedName: String?) {
        val phoneNumber = sms.contact.calledNumber ?: return
        val contactName = sms.contact.contactName ?: ""
        val isSpam = category == "phishing" || category == "spam"
        val isFraud = category == "fraud"

        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val callerIdService = EntryPointAccess.getEntryPoint(context).smServicesFacade.callerIdService
                callerIdService.reportSpamWithDetails(
                    DCReportSpamRequest.fromRawPhone(
                        rawPhone = phoneNumber,
                        name = contactName,
                        suggestedName = suggestedName ?: "",
                        isSpam = isSpam,
                        isFraud = isFraud,
                    )
                )
            }.onFailure { logError(it) }
        }
    }

    override fun saveContact() {
        val phoneNumber = sms.contact.calledNumber ?: return
        navigation?.addContactToAddressBook(phoneNumber, sms.contact.contactName, "")
    }

    /**
     * Pure UI state; the view model itself does not read it.
     */
    override fun setTextExpanded(isExpanded: Boolean) {
        _isTextExpanded.value = isExpanded
    }

    override val shouldMaskServerSpamFraud: Boolean get() {
        return maskServerSpamFraud
    }

    /**
     * Combines the policy's rules with whether the verification banner was already shown this
     * session.
     */
    override val shouldShowAfterSmsPromoOnClose: Boolean get() {
        return afterSmsPromoPolicy.shouldShowPromoOnClose(verificationPromoBannerShownThisSession)
    }

    override fun stopReadSMS() {
        ttsReader.stop()
    }

    /**
     * Returns silently without a caller number; otherwise clears the blocked flag first, deletes
     * on IO, then shows a toast on Main.
     */
    override fun unblockContact() {
        val phoneNumber = sms.contact.calledNumber ?: return
        checkIsBlockedJob?.cancel()
        isBlocked = false
        viewModelScope.launch(Dispatchers.IO) {
            CallerIdDBManager.removeSpamPhoneByPhoneNumber(phoneNumber)
            launch(Dispatchers.Main) {
                Toast.makeText(context, R.string.com_dormezo_activity_after_call_unblock, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun viewContact() {
        val phoneNumber = sms.contact.calledNumber ?: return
        navigation?.openContactDetails(sms.contact, phoneNumber = phoneNumber)
    }

    /**
     * Tag for the promo and AI-decision logs; other logs in this class use literal tags.
     */
    private companion object {
        const val LOG_TAG = "SmsPromo"
    }
}
