/*
 * Coordinates caller-ID handling across the life of one call. Platform callbacks for incoming,
 * outgoing, off-hook and finished calls create or reuse an ICEContactStateHandler per number in
 * the shared phoneHandlers cache. Each then looks up the local contact and SbnPerson on IO and
 * passes the results to abstract hooks on the main thread. Numbers that cannot be parsed are
 * stored under the empty key, where private-number blocking is applied. When a call finishes, the
 * handler is found by its resolved key, the call end is reported, and the after-call screen opens
 * once no other cellular call is active, after a delay chosen from the ad's loading state.
 * Conversation fields are shared across callbacks and reset by endConversation or shutdown.
 */
package com.dormezo.caller_id.ice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import androidx.annotation.RequiresPermission
import androidx.annotation.UiThread
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvetec.me.adssdk.AdsSdk
import com.dormezo.activities.after_call.AfterCallActivity
import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.InterstitialRulesChecker
import com.dormezo.caller_id.events.CloseAfterCallEvent
import com.dormezo.caller_id.loader.IInCallServiceCallStateRepository
import com.dormezo.caller_id.notifications.voip.ice.whatsapp.WhatsappCallChecker
import com.dormezo.job_task.ReportCallEndedParamsTask
import com.dormezo.missed_call_assistant.MissedCallAutoReplyHelper
import com.dormezo.services.ICECallScreeningService
import com.dormezo.services.IceDuringCallServiceDelegate
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import com.dormezo.web_services.caller_id.data_contract.request.DCGetCallerIdNetworksRequest
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.sync.notifications.data.lookupAppName
import me.sync.notifications.data.SbnPerson
import unnamed.AdPlacement
import unnamed.DeviceInfo
import unnamed.CallerIdModule
import unnamed.EntryPointAccess
import unnamed.EventBus
import unnamed.PermissionManager
import unnamed.PermissionState
import unnamed.PersonSource
import unnamed.PhoneHelper
import unnamed.RemoteConfigManager
import unnamed.RoleType
import unnamed.SbnPersonRepository
import unnamed.SettingsStore
import unnamed.ThemedInflater
import unnamed.VolumeController
import unnamed.hasSettings
import kotlinx.coroutines.coroutineScope

/**
 * phoneHandlers is shared state keyed by normalized number, by raw number, or by the empty key for
 * numberless calls. Subclasses supply the UI through the IICEManagerExtended hooks and removeUI.
 */
abstract class BaseICEManager(
    val context: Context,
    val afterCallController: IAfterCallController,
    val sbnCache: SbnPersonRepository,
    val voipSbnCache: PersonSource,
    val phoneHandlers: PhoneHandlersCache,
    internal val inCallServiceCallStateRepository: IInCallServiceCallStateRepository
) : IICEManagerExtended {

    companion object {
        private const val TAG = "BaseICEManager"

        internal fun log(msg: String) {
            Debug.Log.v("CallerId", "BaseICEManager: $msg")
        }

        /**
         * Server lookup is allowed for any contact that is not in the device address book. For
         * device contacts it is allowed only when the during-call setting for them is on.
         */
        fun isAllowedToSearchForPersonDetailsViaServer(contact: ICEContact) =
            !contact.isDeviceContact || SettingsStore.isDuringCallDeviceContactsEnabled()

        /**
         * Returns true only when the package named here is not installed on the device.
         */
        fun isAllowedToShowUiForPhoneCalls(context: Context) =
            !DeviceInfo.isPackageInstalled(context, "mobi.drupe.app")
    }


    /**
     * Every coroutine this manager launches runs here; shutdown calls scope.clear() on it.
     */
    private val scope = ReusableAppScope.create()
    /**
     * Holds the pending wait for another cellular call to end, so that a newer handleAfterCall
     * cancels and replaces it instead of stacking waits.
     */
    private var checkAfterCallJob: Job? = null

    //Users interacting with the caller id UI(incoming call) or current call is a conversation.
    private var isConversationActive: Boolean = false

    /**
     * lastCallNumber is the most recent call's number: normalized when parsed, raw for unparsable
     * incoming numbers, null after handleUnknownNumber. onPhoneCallFinished falls back to it, or
     * to lastConversationNumber, when the finished number matches no handler.
     */
    private var lastCallNumber: String? = null
    private var lastConversationNumber: String? = null
    val inflater: LayoutInflater = ThemedInflater.create(context, R.style.AppTheme_FullScreenCallerId)
    private val permissionState: PermissionState by lazy { PermissionState(context) }
    private val whatsappCallChecker: WhatsappCallChecker by lazy {
        EntryPointAccess.getEntryPoint(context).whatsappCallChecker
    }

    /**
     * Marked volatile because it is written inside a coroutine in processOutgoingCall and read in
     * handleCallFinish and endConversation.
     */
    @Volatile
    private var isWhatsAppCall: Boolean = false

    @UiThread
    override fun onOffHook(isOutgoingCall: Boolean) {
        log("onOffHook: isOutgoingCall-$isOutgoingCall")
        // Only incoming calls do anything here; going off-hook on an outgoing call is ignored.
        if (!isOutgoingCall) {
            // The first answer starts the conversation with lastCallNumber. The handler lookup
            // uses lastConversationNumber, which startConversation has just set to that same
            // value, and moves the handler to SPEAKING.
            if (!isConversationActive) {
                // Incoming call answered
                startConversation(lastCallNumber)
                phoneHandlers[lastConversationNumber]?.conversationState =
                    ICEContactStateHandler.ConversationState.SPEAKING
            }
            onIncomingCallAnswered()

            // When the interstitial rules allow an ad for incoming calls, the after-call
            // interstitial is preloaded if it has settings; otherwise the app-open placement is
            // preloaded.
            if (InterstitialRulesChecker().checkIfToShow(ICEContactStateHandler.CallType.INCOMING)) {
                if (AdPlacement.AFTER_CALL_INTERSTITIAL.hasSettings()) {
                    AdsSdk.loadAd(AdPlacement.AFTER_CALL_INTERSTITIAL) { it?.next() }
                } else {
                    AdsSdk.loadAd(AdPlacement.AFTER_CALL_APP_OPEN) { it?.next() }
                }
            }
        }
    }

    /**
     * Sets both numbers to the same value, so the fallbacks in onPhoneCallFinished agree.
     */
    private fun startConversation(phoneNumber: String?) {
        isConversationActive = true
        lastConversationNumber = phoneNumber
        lastCallNumber = phoneNumber
    }

    /**
     * Clears every handler in phoneHandlers, so it must run only after the after-call flow holds
     * its own reference to the handler. handleCallFinish calls it after handleAfterCall for this
     * reason.
     */
    private fun endConversation() {
        log("endConversation : $isWhatsAppCall")
        isConversationActive = false
        isWhatsAppCall = false
        removeUI()
        phoneHandlers.clear()
    }

    @RequiresPermission("android.permission.READ_CONTACTS")
    @UiThread
    override fun onIncomingCall(phoneNumber: String?) {
        log("onIncomingCall: $phoneNumber :: $this")
        // Closes any after-call screen still open from the previous call before this call is
        // handled.
        EventBus.dispatch(CloseAfterCallEvent())
        onIncomingCallStarted(phoneNumber)
        // A parsable number takes the normal path, and any handler left under the empty key from
        // an earlier numberless call is dropped first.
        val phoneEx = PhoneHelper.getPhoneEx(phoneNumber)
        if (phoneEx != null) {
            if (phoneHandlers.containsKey("")) {
                phoneHandlers.remove("")
            }
            processIncomingCall(phoneEx, phoneNumber)
            return
        }
        log("onIncomingCall: fallback: handle : $phoneNumber")
        handleUnknownNumber(phoneNumber, false)
        // shouldProcessUnknownNumber is false for every non-null number, so this branch runs for
        // each unparsable non-null number. Its handler is keyed by the raw string, and
        // lastCallNumber is restored after handleUnknownNumber cleared it.
        if (!shouldProcessUnknownNumber(phoneNumber) && phoneNumber != null) {
            val handler = ICEContactStateHandler(
                context = context,
                phoneNumberEx = null,
                originalPhoneNumber = phoneNumber,
                isOutgoing = false
            )
            phoneHandlers[phoneNumber] = handler
            lastCallNumber = phoneNumber
            // The contact and the SbnPerson are looked up on IO one after the other, and only then
            // delivered together on main.
            scope.launch {
                val localContact = withIoContext { handler.fetchLocalContact() }
                val sbnPerson = withIoContext { sbnCache.findPersonByPhone(phoneNumber) }
                withMainContext {
                    handleLocalContactIncoming(handler, localContact, sbnPerson)
                }
            }
        }
    }

    @RequiresPermission("android.permission.READ_CONTACTS")
    @UiThread
    override fun onOutgoingCall(originalNumber: String?) {
        log("onOutgoingCall: $originalNumber")
        onOutgoingCallStarted(originalNumber)
        val phoneEx = PhoneHelper.getPhoneEx(originalNumber)
        // For an unparsable non-null number, shouldProcessUnknownNumber is false, so the method
        // returns before the ad preload. Only a null number with permission held continues.
        if (phoneEx == null) {
            handleUnknownNumber(originalNumber, true)
            if (!shouldProcessUnknownNumber(originalNumber)) {
                return
            }
        } else {
            // A parsed number without a normalized form starts no conversation and creates no
            // handler, but still reaches the ad preload below.
            phoneEx.normalizedPhoneNumber?.let {
                startConversation(it)
                processOutgoingCall(
                    phoneEx = phoneEx,
                    originalNumber = originalNumber,
                    normalizedNumber = it
                )
            }
        }

        if (InterstitialRulesChecker().checkIfToShow(ICEContactStateHandler.CallType.OUTGOING)) {
            if (AdPlacement.AFTER_CALL_INTERSTITIAL.hasSettings()) {
                AdsSdk.loadAd(AdPlacement.AFTER_CALL_INTERSTITIAL) { it?.next() }
            } else {
                AdsSdk.loadAd(AdPlacement.AFTER_CALL_APP_OPEN) { it?.next() }
            }
        }
    }

    @SuppressLint("MissingPermission")
    @UiThread
    override fun onPhoneCallFinished(phoneNumber: String?) {
        log("onPhoneCallFinished : $phoneNumber")

        // Example: when a callback's raw number normalizes to a stored key, that normalized key is
        // used. A null or blank number gives null, so the code falls back to
        // lastConversationNumber during a conversation and to lastCallNumber otherwise.
        val resolvedFinishedNumber = resolvePhoneHandlerKey(phoneNumber)
        val phoneToCheck = if (resolvedFinishedNumber == null) {
            if (isConversationActive) lastConversationNumber else lastCallNumber
        } else {
            resolvedFinishedNumber
        }
        log("onPhoneCallFinished : resolvedFinishedNumber=$resolvedFinishedNumber phoneToCheck=$phoneToCheck")

        // The checker's check is cancelled and the during-call UI is removed at once, before the
        // handler work posted below.
        whatsappCallChecker.cancelCheck()

        removeUI()

        scope.launch {
            withMainContext {
                // A null key maps to the empty key. If no handler is stored under it, nothing
                // further happens, including no after-call screen.
                val workingHandler = phoneHandlers[phoneToCheck ?: ""] ?: return@withMainContext
                if (!shouldCancelCallFinish(phoneToCheck, workingHandler)) {
                    handleCallFinish(workingHandler, phoneNumber)
                }
            }
        }
    }

    /**
     * Resolves inconsistent keys (raw number vs normalized number) used by platform callbacks.
     *
     * - We try to normalize `phoneNumber` and return the normalized number if a handler is stored under it
     * - Otherwise we fall back to the raw `phoneNumber` string if a handler is stored under it
     */
    private fun resolvePhoneHandlerKey(phoneNumber: String?): String? {
        // Blank input returns null up front, so the caller takes the lastCallNumber fallback.
        val nonBlankPhone = phoneNumber?.takeIf { it.isNotBlank() } ?: return null

        val normalized = PhoneHelper.getPhoneEx(nonBlankPhone)?.normalizedPhoneNumber?.takeIf { it.isNotBlank() }
        // The normalized key is tried first because processIncomingCall and processOutgoingCall
        // store handlers under normalized numbers. Raw keys come only from the unparsable branch
        // of onIncomingCall.
        if (normalized != null && phoneHandlers.containsKey(normalized)) {
            return normalized
        }
        if (phoneHandlers.containsKey(nonBlankPhone)) {
            return nonBlankPhone
        }

        return null
    }

    @SuppressLint("MissingPermission")
    override fun onPostCall(
        contact: ICEContact,
        isIncoming: Boolean,
        isMissed: Boolean,
        callDuration: Long
    ) {
        log("onPostCall : isIncoming-$isIncoming isMissed-$isMissed duration-$callDuration:  $contact")
        // Builds a fresh handler instead of taking one from phoneHandlers. It is already marked
        // finished, forced to show the after-call screen, and given the passed contact through
        // setMergedContact.
        val handler = ICEContactStateHandler(
            context = context,
            phoneNumberEx = null,
            originalPhoneNumber = contact.calledNumber,
            isOutgoing = !isIncoming
        ).apply {
            setCallFinished()
            setIsMissedIncomingCall(isMissed)
            // Missed takes priority over incoming: isIncoming=true with isMissed=true gives
            // MISSED_INCOMING_CALL.
            callType = when {
                isMissed -> ICEContactStateHandler.CallType.MISSED_INCOMING_CALL
                isIncoming -> ICEContactStateHandler.CallType.INCOMING
                else -> ICEContactStateHandler.CallType.OUTGOING
            }
            setShouldShowAfterCall(true)
            setMergedContact(contact)
        }

        ReportCallEndedParamsTask(
            phoneNumber = contact.calledNumber,
            callDurationSeconds = callDuration,
            callTimestamp = handler.callEndedTimestamp,
            callType = when {
                // The report checks direction first, so isIncoming=false reports "outgoing" even
                // when isMissed is true.
                !isIncoming -> "outgoing"
                isMissed -> "missed"
                else -> "incoming"
            }
        ).schedule(context)

        // endConversation clears phoneHandlers, but the after-call below uses this local handler,
        // so it is unaffected.
        endConversation()

        AdsSdk.loadAd(AdPlacement.AFTER_CALL_BOTTOM) { it?.next() }

        scope.launch {
            // A null calledNumber skips the lookup and passes a null SbnPerson.
            val sbnPerson = handler.originalPhoneNumber?.let { withIoContext { sbnCache.findPersonByPhone(it) } }
            withMainContext {
                handleAfterCall(handler = handler, sbnPerson = sbnPerson)
            }
        }

    }

    @SuppressLint("MissingPermission")
    private fun handleUnknownNumber(originalPhoneNumber: String?, isOutgoing: Boolean) {
        // Clearing lastCallNumber makes a later finish with no resolvable key fall back to the
        // empty key, where this method stores its handler.
        log("handleUnknownNumber : $originalPhoneNumber")
        lastCallNumber = null
        // When the call-screening role is held, the handler that the screening service cached
        // under the empty key is reused. If a number is present or contacts permission is held, no
        // handler of its own is made.
        if (PermissionManager.isRoleHeld(context, RoleType.ROLE_CALL_SCREENING)) {
            val blockingResult: ICECallScreeningService.BlockingResult? =
                IceDuringCallServiceDelegate.callerCache[""]
            blockingResult?.iceContactStateHandler?.let { handler ->
                phoneHandlers[""] = handler
            }
            if (originalPhoneNumber != null || CallerIdModule.hasContactsPermission(context)) {
                return
            }
        }
        // Otherwise a numberless handler replaces any entry under the empty key. For a null
        // number, the private-number block rule is applied to it.
        val handler = ICEContactStateHandler(
            context = context,
            phoneNumberEx = null,
            originalPhoneNumber = null,
            isOutgoing
        )

        if (originalPhoneNumber == null) {
            val blockParams = Blocker(context).blockPrivateNumberIfNeeded()
            if (blockParams != null) {
                handler.setBlocked(blockParams)
            }
        }
        // The local-contact fetch runs in the background; its result is neither awaited nor used
        // here.
        scope.launch { withIoContext { handler.fetchLocalContact() } }
        phoneHandlers[""] = handler
    }

    @SuppressLint("MissingPermission")
    @RequiresPermission("android.permission.READ_CONTACTS")
    @UiThread
    internal fun handleAfterCall(
        handler: ICEContactStateHandler,
        sbnPerson: SbnPerson?,
        phoneNumber: String? = null
    ) {
        log("handleAfterCall : $handler :: $phoneNumber")
        // While another cellular call is active, this polls once a second in a single job and then
        // continues on main. Otherwise it continues at once.
        if (inCallServiceCallStateRepository.isAnyCellularCallActive()) {
            log("handleAfterCall: another cellular call is still active, scheduling re-check")
            val rawPhone = handler.originalPhoneNumber ?: phoneNumber
            checkAfterCallJob?.cancel()
            checkAfterCallJob = scope.launch {
                // wait until the other cellular call has ended
                while (inCallServiceCallStateRepository.isAnyCellularCallActive()) {
                    delay(1000L)
                }
                log("handleAfterCall: re-check passed for $rawPhone")
                withMainContext {
                    proceedHandleAfterCall(handler, sbnPerson, phoneNumber)
                }
            }
            return
        }

        proceedHandleAfterCall(handler, sbnPerson, phoneNumber)
    }

    @SuppressLint("MissingPermission")
    @UiThread
    internal fun proceedHandleAfterCall(
        handler: ICEContactStateHandler,
        sbnPerson: SbnPerson?,
        phoneNumber: String? = null
    ) {
        if (!shouldShowAfterCall(handler)) {
            return
        }
        // The contact's own number is preferred over the passed-in one.
        var phoneNumberStr = handler.contact.contactPhoneNumber ?: phoneNumber

        // The rebuilt handler has originalPhoneNumber set, so its second pass through this method
        // does not rebuild again.
        if (handler.phoneNumberEx == null && handler.originalPhoneNumber == null && phoneNumberStr != null) {
            // CallScreeningService finished but did not contain phoneNumber
            // use the one from contact maybe
            log("proceedHandleAfterCall: rebuilding handler with phoneNumber=$phoneNumberStr")
            rebuildHandlerAndProceedAfterCall(phoneNumberStr, handler.isOutgoing, sbnPerson)
            return
        }

        // calledNumber is overwritten with the chosen number, which may be null.
        val mergedContact = handler.contact.copy(calledNumber = phoneNumberStr)

        if (shouldProcessAfterCall(handler, phoneNumberStr)) {

            // An auto-reply is requested only for missed incoming calls that have a number and
            // whose contact is not flagged isBigSpammer.
            if (handler.isMissedIncomingCall && !mergedContact.isBigSpammer && phoneNumberStr != null) {
                MissedCallAutoReplyHelper.requestAutoReply(context, phoneNumberStr)
            }

            handleAfterCallAd(mergedContact, handler, sbnPerson)
        }
    }

    @SuppressLint("MissingPermission")
    private fun rebuildHandlerAndProceedAfterCall(phoneNumber: String, isOutgoing: Boolean, sbnPerson: SbnPerson?) {
        // The two branches differ only in phoneNumberEx. When the number does not parse, no
        // SbnPerson lookup is made unless one was passed in.
        val phoneEx = PhoneHelper.getPhoneEx(phoneNumber)
        val handler = if (phoneEx != null) {
            ICEContactStateHandler(
                context = context,
                phoneNumberEx = phoneEx,
                originalPhoneNumber = phoneNumber,
                isOutgoing = isOutgoing
            )
        } else {
            ICEContactStateHandler(
                context = context,
                phoneNumberEx = null,
                originalPhoneNumber = phoneNumber,
                isOutgoing = isOutgoing
            )
        }
        handler.setCallFinished()
        scope.launch {
            val localContact = withIoContext { handler.fetchLocalContact() }
            val person = sbnPerson ?: phoneEx?.let { withIoContext { sbnCache.findPersonByPhone(it.normalizedPhoneNumber) } }
            withMainContext {
                log("rebuildHandlerAndProceedAfterCall: isOutgoing=$isOutgoing")
                handler.setMergedContact(localContact)
                proceedHandleAfterCall(handler, person, phoneNumber)
            }
        }
    }

    private fun shouldShowAfterCall(handler: ICEContactStateHandler) =
        handler.shouldShowAfterCall()

    internal fun handleAfterCallAd(
        contact: ICEContact,
        handler: ICEContactStateHandler,
        sbnPerson: SbnPerson?
    ) {
        // The delay depends on the bottom ad's waterfall state. Loading waits
        // callDelayIfAdInProgressMs. Failed reloads the ad and waits callDelayIfNoAdMs. Anything
        // else, including a null waterfall, loads now and waits callDelayIfNoAdMs when prefetch is
        // off, or shows at once when prefetch is on.
        val mk = AdsSdk.getWaterfall(AdPlacement.AFTER_CALL_BOTTOM)
        if (mk != null && mk.isLoadingState()) {
            startAfterCallActivityWithDelay(contact, handler, sbnPerson, ConfigsRemoteFile.callDelayIfAdInProgressMs)
        } else {
            if (mk != null && mk.isFailed()) {
                // the ad failed to load, send request again
                AdsSdk.loadAd(AdPlacement.AFTER_CALL_BOTTOM) { it?.next() }
                // delay show to give ad a second chance
                startAfterCallActivityWithDelay(contact, handler, sbnPerson, ConfigsRemoteFile.callDelayIfNoAdMs)
            } else {
                if (!RemoteConfigManager.getBoolean("is_after_call_prefetch_ad")) {
                    AdsSdk.loadAd(AdPlacement.AFTER_CALL_BOTTOM, true) { it?.next() }
                    startAfterCallActivityWithDelay(contact, handler, sbnPerson, ConfigsRemoteFile.callDelayIfNoAdMs)
                } else {
                    startAfterCallActivity(contact, handler, sbnPerson)
                }
            }
        }
    }

    private fun prefetchAdIfNeeded() {
        // Preloads both the bottom and the center after-call placements, but only when the remote
        // prefetch flag is on.
        if (RemoteConfigManager.getBoolean("is_after_call_prefetch_ad")) {
            AdsSdk.loadAd(AdPlacement.AFTER_CALL_BOTTOM, true) { it?.next() }
            AdsSdk.loadAd(AdPlacement.AFTER_CALL_CENTER, true) { it?.next() }
        }
    }

    internal fun handleLocalContactIncoming(
        handler: ICEContactStateHandler,
        localContact: ICEContact,
        sbnPerson: SbnPerson?
    ) {
        // Passes the fetched contact to the subclass hook, then prefetches ads only if this
        // handler will show an after-call screen.
        onLocalContactFetchedIncoming(
            localContact,
            handler.isCallFinished,
            handler.recentCallTimeForPhoneNumberInMs,
            sbnPerson
        )
        if (handler.shouldShowAfterCall()) {
            prefetchAdIfNeeded()
        }
    }

    internal fun handleLocalContactOutgoing(
        handler: ICEContactStateHandler,
        localContact: ICEContact,
        sbnPerson: SbnPerson?
    ) {
        // Unlike the incoming path, this prefetches before the hook and regardless of
        // shouldShowAfterCall.
        prefetchAdIfNeeded()
        onLocalContactFetchedOutgoing(
            localContact,
            handler.isCallFinished,
            handler.recentCallTimeForPhoneNumberInMs,
            sbnPerson
        )
    }

    private fun processIncomingCall(phoneEx: PhoneHelper.PhoneNumberEx, phoneNumber: String?) {
        lastCallNumber = phoneEx.normalizedPhoneNumber
        val blocker = Blocker(context)

        //check if there was a blocking result from the call screening
        //we may have a handler already created if so
        val blockingResult: ICECallScreeningService.BlockingResult? =
            IceDuringCallServiceDelegate.callerCache[phoneEx.normalizedPhoneNumber]

        // A handler made by the screening service is reused, so its contact and any block state
        // carry over. Its contact then stands in for a local fetch.
        val handler = blockingResult?.iceContactStateHandler
            ?: ICEContactStateHandler(
                context = context,
                phoneNumberEx = phoneEx,
                originalPhoneNumber = phoneNumber,
                isOutgoing = false
            )
        phoneHandlers[phoneEx.normalizedPhoneNumber] = handler

        scope.launch {
            val localContact = if (blockingResult != null) {
                handler.contact
            } else {
                withIoContext { handler.fetchLocalContact() }
            }
            val sbnPerson = withIoContext { sbnCache.findPersonByPhone(phoneEx.normalizedPhoneNumber) }

            withMainContext {
                handleLocalContactIncoming(
                    handler = handler,
                    localContact = localContact,
                    sbnPerson = sbnPerson
                )
            }

            // Runs in the same coroutine after the main-thread hook has returned.
            handleRemoteContactFetch(handler, phoneEx, localContact, blocker)
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun handleRemoteContactFetch(
        handler: ICEContactStateHandler,
        phoneEx: PhoneHelper.PhoneNumberEx,
        contact: ICEContact,
        blocker: Blocker
    ) {
        if (!isAllowedToSearchForPersonDetailsViaServer(contact)) {
            // A device contact barred from server lookup still gets its social networks fetched
            // once if it has none. The result is merged into whatever contact the handler holds by
            // then.
            if (contact.isDeviceContact && contact.socialNetworks == null) {
                scope.launch {
                    val networks = withIoContext { fetchSocialNetworks(phoneEx.normalizedPhoneNumber) }
                    withMainContext {
                        if (networks != null) {
                            handler.setMergedContact(handler.contact.copy(socialNetworks = networks))
                        }
                    }
                }
            }
            return
        }

        // The remote fetch, spam-block check and SbnPerson lookup run in sequence on IO. Then, on
        // main, the block is applied, the remote contact is merged, and the same incoming hook is
        // called again with it.
        val remoteContact = withIoContext { handler.fetchRemoteContact() }
        val blockParams = withIoContext { blocker.blockSpammerIfNeeded(phoneEx, remoteContact) }
        val sbnPerson = withIoContext { sbnCache.findPersonByPhone(phoneEx.normalizedPhoneNumber) }

        withMainContext {
            if (blockParams != null) {
                handler.setBlocked(blockParams)
            }
            handler.setMergedContact(remoteContact)
            onLocalContactFetchedIncoming(
                remoteContact,
                handler.isCallFinished,
                handler.recentCallTimeForPhoneNumberInMs,
                sbnPerson
            )
        }
    }

    private fun processOutgoingCall(
        phoneEx: PhoneHelper.PhoneNumberEx,
        originalNumber: String?,
        normalizedNumber: String
    ) {
        val handler = ICEContactStateHandler(
            context = context,
            phoneNumberEx = phoneEx,
            originalPhoneNumber = originalNumber,
            isOutgoing = true
        )
        phoneHandlers[normalizedNumber] = handler

        scope.launch {
            val localContact = withIoContext { handler.fetchLocalContact() }

            val sbnPerson = withIoContext { sbnCache.findPersonByPhone(phoneEx.normalizedPhoneNumber) }

            withMainContext {
                handleLocalContactOutgoing(
                    handler = handler,
                    localContact = localContact,
                    sbnPerson = sbnPerson
                )
            }

            // When server lookup is allowed, the outgoing hook is called again with the remote
            // contact and a freshly looked-up SbnPerson.
            if (isAllowedToSearchForPersonDetailsViaServer(localContact)) {
                val remoteContact = withIoContext { handler.fetchRemoteContact() }
                val remoteSbnPerson = withIoContext { sbnCache.findPersonByPhone(phoneEx.normalizedPhoneNumber) }

                withMainContext {
                    handler.setMergedContact(remoteContact)
                    onLocalContactFetchedOutgoing(
                        remoteContact,
                        handler.isCallFinished,
                        handler.recentCallTimeForPhoneNumberInMs,
                        remoteSbnPerson
                    )
                }
            }

            // After the contact work, the checker's result is stored in isWhatsAppCall for
            // handleCallFinish. Otherwise the real call state is fetched on IO, or, for a detected
            // VoIP call, the UI is removed or kept according to
            // shouldRemoveUIForWhatsAppOutgoingCall.
            val isWhatsApp = whatsappCallChecker.checkIfWhatsappCall(originalNumber)
            isWhatsAppCall = isWhatsApp
            if (!isWhatsApp) {
                withIoContext { handler.fetchRealState() }
            } else {
                withMainContext {
                    if (shouldRemoveUIForWhatsAppOutgoingCall(originalNumber)) {
                        removeUI()
                    } else {
                        onWhatsAppOutgoingCallDetectedKeepingUi(handler.contact, originalNumber ?: "")
                    }
                }
            }
        }
    }

    /**
     * Subclasses override this to keep the during-call UI for such calls; by default the UI is
     * removed.
     */
    open fun shouldRemoveUIForWhatsAppOutgoingCall(originalNumber: String?): Boolean = true

    @SuppressLint("MissingPermission")
    internal suspend fun handleCallFinish(handler: ICEContactStateHandler, phoneNumber: String?) {
        // The contact is captured before the call-log update, so the report uses the contact held
        // when the call ended.
        val contact = handler.contact
        handler.setCallFinished()
        if (!handler.isOutgoing) {
            withIoContext {
                handler.updateFromCallLog()
            }
        }
        // Direction is checked first, then missed. For example, an incoming call flagged missed
        // reports "missed".
        val callType = when {
            handler.isOutgoing -> "outgoing"
            handler.isMissedIncomingCall -> "missed"
            else -> "incoming"
        }
        ReportCallEndedParamsTask(
            phoneNumber = contact.calledNumber,
            callDurationSeconds = handler.callDuration,
            callTimestamp = handler.callEndedTimestamp,
            callType = callType
        ).schedule(context)

        val rawPhone = handler.originalPhoneNumber ?: phoneNumber
        // Comes from the regular cache, or from voipSbnCache under the package named here when
        // isWhatsAppCall is set. With no number at all, it is null.
        val sbnPerson: SbnPerson? = rawPhone?.let {
            if (!isWhatsAppCall) {
                sbnCache.findPersonByPhone(it)
            } else {
                voipSbnCache.findPerson("com.whatsapp", it)
            }
        }

        log("handleCallFinish: sbnPerson from cache: $sbnPerson for ${handler.originalPhoneNumber}")
        // handleAfterCall receives the handler directly, so endConversation clearing phoneHandlers
        // right after does not affect it.
        handleAfterCall(handler, sbnPerson, phoneNumber)
        endConversation()
    }

    /**
     * True only for a hidden (null) number when permission is held; any non-null number gives
     * false.
     */
    private fun shouldProcessUnknownNumber(phoneNumber: String?) = phoneNumber == null && permissionState.hasPermission()

    internal fun shouldProcessAfterCall(
        handler: ICEContactStateHandler,
        phoneNumber: String?
    ): Boolean {
        // Requires a number or permission, a handler that is not blocked, and either a contact
        // that is not a device contact or the setting allowing after-call for device contacts.
        val isAllowed = phoneNumber != null || permissionState.hasPermission()
        return isAllowed && !handler.isBlocked && (!handler.contact.isDeviceContact || SettingsStore.isAfterCallDialogForDeviceContacts())
    }

    internal fun shouldCancelCallFinish(phoneToCheck: String?, handler: ICEContactStateHandler): Boolean {
        // Returns true, skipping the finish, only when a number is known, the handler is still
        // CALLING_TO_ME and a conversation is active. In every other case, a MUTE block has its
        // stream volume restored.
        if (phoneToCheck.isNullOrBlank().not() && handler.conversationState == ICEContactStateHandler.ConversationState.CALLING_TO_ME && isConversationActive) {
            return true
        }
        if (handler.isBlocked && handler.blockParams?.blockMethod == Blocker.BlockMethod.MUTE) {
            VolumeController.restoreStreamVolume(context)
        }
        if (phoneToCheck.isNullOrBlank().not()) {
            return false
        }
        // With no number, the UI is removed and the finish proceeds only if permission is held.
        removeUI()
        val hasPermission = permissionState.hasPermission()
        return !hasPermission
    }

    private fun startAfterCallActivity(
        contact: ICEContact,
        handler: ICEContactStateHandler,
        sbnPerson: SbnPerson?
    ) {
        val rawVoipPackage = sbnPerson?.pkg
        // The VoIP package is passed on only if lookupAppName resolves a name for it; otherwise
        // the call is treated as non-VoIP.
        val voipPackage = if (rawVoipPackage != null && lookupAppName(rawVoipPackage) != null) {
            rawVoipPackage
        } else {
            null
        }
        val isVoip = voipPackage != null
        log("startAfterCallActivity: voipPkg=$voipPackage sbnPerson=$sbnPerson")

        val intent = AfterCallActivity.prepareIntent(
            context = context,
            contact = contact,
            callType = handler.callType,
            sbnPerson = sbnPerson,
            endCallTimestampMs = handler.callEndedTimestamp,
            isVoipCall = isVoip,
            voipPackage = voipPackage
        )

        onStartAfterCallActivity(context, intent)
        CloseAfterCallEvent().dispatch()
    }

    /**
     * Returns at once; the activity starts after delayMs in a scope coroutine.
     */
    private fun startAfterCallActivityWithDelay(
        contact: ICEContact,
        handler: ICEContactStateHandler,
        sbnPerson: SbnPerson?,
        delayMs: Long
    ) {
        log("startAfterCallActivityWithDelay : delay-$delayMs")
        scope.launch {
            delay(delayMs)
            withMainContext {
                startAfterCallActivity(contact, handler, sbnPerson)
            }
        }
    }

    /**
     * This suspending overload takes the delay first and makes the caller wait for both the delay
     * and the start.
     */
    suspend fun startAfterCallActivityWithDelay(
        delayMs: Long,
        contact: ICEContact,
        handler: ICEContactStateHandler,
        sbnPerson: SbnPerson?,
    ): Unit = coroutineScope {
        withIoContext {
            delay(delayMs)
        }
        withMainContext {
            startAfterCallActivity(contact, handler, sbnPerson)
        }
    }

    /**
     * Synchronized on this manager. It resets every conversation field and the handler cache, and
     * also clears the scope and cancels the checker.
     */
    @Synchronized
    override fun shutdown() {
        log("shutdown")
        whatsappCallChecker.cancelCheck()
        scope.clear()
        phoneHandlers.clear()
        removeUI()
        isConversationActive = false
        lastConversationNumber = null
        lastCallNumber = null
        isWhatsAppCall = false
    }

    open fun onStartAfterCallActivity(context: Context, intent: Intent) {
        removeUI()
        afterCallController.showAfterCall(context, intent)
    }

    /**
     * Fetches social network IDs from the server for the given phone number.
     * Used for device contacts that skip full server lookup.
     */
    internal suspend fun fetchSocialNetworks(calledNumber: String): List<SocialNetwork>? {
        // Any exception is recorded to Crashlytics and gives null, which handleRemoteContactFetch
        // treats as no update.
        return try {
            EntryPointAccess.getEntryPoint(context).webServices().callerIdService.getCallerIdSocialNetworks(
                DCGetCallerIdNetworksRequest.fromRawPhone(calledNumber)
            )?.socialNetworks
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }
}
