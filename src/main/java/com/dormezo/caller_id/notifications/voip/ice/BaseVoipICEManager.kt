/*
 * Reacts to VoIP call events for caller id by keeping one ICEContactStateHandler per call in
 * phoneHandlers, keyed by the normalized number, the raw number, or the empty key when no number
 * is known. On a call start, coroutines in scope show the local contact and then, for incoming
 * calls, the server-fetched contact, through hooks such as onLocalContactFetchedIncoming and
 * onRemoteContactFetchedIncoming. Answer callbacks mark the stored handler as SPEAKING and may
 * load an interstitial ad. onPhoneCallFinished looks the handler up by the same key, clears the
 * whole cache and starts the after-call screen, either at once or after a delay that depends on
 * the state of the after-call ad. The start, answer and finish callbacks must build keys the same
 * way, or the finish lookup misses and no after-call screen appears.
 */
package com.dormezo.caller_id.notifications.voip.ice

import android.Manifest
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
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.caller_id.InterstitialRulesChecker
import com.dormezo.caller_id.events.CloseAfterCallEvent
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.caller_id.ice.ICEContactStateHandler.CallType
import com.dormezo.caller_id.ice.ICEContactStateHandler.ConversationState.SPEAKING
import com.dormezo.caller_id.ice.PhoneHandlersCache
import com.dormezo.missed_call_assistant.MissedCallAutoReplyHelper
import com.dormezo.services.ICECallScreeningService
import com.dormezo.services.IceDuringCallServiceDelegate
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import com.dormezo.utils.withNonCancelableContext
import com.dormezo.web_services.caller_id.data_contract.request.DCGetCallerIdNetworksRequest
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork

import kotlinx.coroutines.delay

import me.sync.notifications.data.CallContext
import me.sync.notifications.data.SbnPerson

import kotlinx.coroutines.CoroutineScope
import unnamed.AdPlacement
import unnamed.PersonResolver
import unnamed.hasSettings
import unnamed.PermissionManager
import unnamed.RemoteConfigManager
import unnamed.PhoneHelper
import unnamed.RoleType
import unnamed.EventBus
import unnamed.SettingsStore
import unnamed.EntryPointAccess
import unnamed.ThemedInflater
import unnamed.CallerIdModule
import unnamed.PermissionState
import unnamed.PersonSource
import kotlinx.coroutines.launch

/**
 * Every coroutine started here, including the delayed after-call start, runs in scope, so
 * cancelling scope stops pending contact fetches and delayed after-call screens. Only the finish
 * handling itself runs in a non-cancelable context.
 */
abstract class BaseVoipICEManager(
    val context: Context,
    val afterCallController: IAfterCallController,
    val sbnCache: PersonSource,
    val phoneHandlers: PhoneHandlersCache,

    // Scope for coroutine launches within this manager
    val scope: CoroutineScope
) : IVoipICEManagerExtended {

    /**
     * It is created on first access, and only shouldProcessUnknownNumber reads it, so it is built
     * only for calls whose number could not be parsed.
     */
    private val permissionState by lazy {
        PermissionState(context)
    }

    val inflater: LayoutInflater

    /**
     * Built once at construction, so every view inflated through it gets the full-screen caller id
     * theme rather than the plain theme of the context.
     */
    init {
        // Inflater themed with the full-screen caller id style
        inflater = ThemedInflater.create(context, R.style.AppTheme_FullScreenCallerId)
    }

    /**
     * By default the prepared after-call intent goes to afterCallController. It is open so a
     * subclass can start the screen another way, and startAfterCallActivity calls it before
     * dispatching CloseAfterCallEvent.
     */
    open fun onStartAfterCallActivity(context: Context, intent: Intent) {
        afterCallController.showAfterCall(context, intent)
    }

    /**
     * Clears every cached handler, not only the one of the finishing call, so another call still
     * tracked at the same time loses its entry as well.
     */
    private fun endConversation() {
        phoneHandlers.clear()
    }

    /**
     * Fetch social networks for a phone number from the API.
     */
    private suspend fun fetchSocialNetworks(phoneNumber: String): List<SocialNetwork>? {
        // Returns null both when the response or its list is null and when any exception is
        // thrown. The exception goes to Crashlytics instead of the caller, so
        // handleRemoteContactFetch can pass the result straight to the contact builder.
        return try {
            val request = DCGetCallerIdNetworksRequest.fromRawPhone(phoneNumber)
            val response = EntryPointAccess.get(context).webServices().callerIdService.getCallerIdSocialNetworks(request)
            response?.socialNetworks
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    // region helper
    private fun shouldProcessAfterCall(handler: ICEContactStateHandler, phoneNumber: String?): Boolean {
        // Checked in order: a null number, a blocked call, or a device contact while the
        // after-call setting for device contacts is off each suppresses the after-call screen.
        return when {
            phoneNumber == null -> false
            handler.isBlocked -> false
            handler.contact.isDeviceContact && !SettingsStore.isAfterCallDialogForDeviceContacts() -> false
            else -> true
        }
    }

    /**
     * True only when the number is missing entirely and the permissions are held, so any non-null
     * number, even one that cannot be parsed, gives false.
     */
    private fun shouldProcessUnknownNumber(phoneNumber: String?): Boolean {
        return phoneNumber == null && permissionState.hasRequiredPermissions()
    }

    private fun shouldShowAfterCall(handler: ICEContactStateHandler): Boolean =
        handler.shouldShowAfterCall()

    @SuppressLint("MissingPermission")
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @UiThread
    private fun handleAfterCall(handler: ICEContactStateHandler, sbnPerson: SbnPerson?, packageName: String?) {
        log("handleAfterCall : $handler")

        // The handler's own decision comes first, then the number, block and device-contact rules,
        // and only then the auto-reply and ad flow. A suppressed after-call screen therefore also
        // suppresses the missed-call auto-reply.
        if (!shouldShowAfterCall(handler)) return

        val contact = handler.contact
        val phoneNumber = contact.contactPhoneNumber

        if (!shouldProcessAfterCall(handler, phoneNumber)) return

        // Handle missed call auto-reply
        if (handler.isMissedIncomingCall && !contact.isBigSpammer && phoneNumber != null) {
            MissedCallAutoReplyHelper.requestAutoReply(context, phoneNumber)
        }

        // Handle ads and activity startup
        handleAfterCallAd(contact, handler, sbnPerson, packageName)
    }

    private fun handleAfterCallAd(
        contact: ICEContact,
        handler: ICEContactStateHandler,
        sbnPerson: SbnPerson?,
        packageName: String?
    ) {
        // The VoIP placement is preferred, and when it has no settings the regular after-call
        // bottom placement is used both for the waterfall lookup and for any load below.
        var afterCallPlacement = AdPlacement.AFTER_CALL_VOIP_BOTTOM
        if (!afterCallPlacement.hasSettings()) {
            log("VoIP ad components not configured, falling back to regular components")
            afterCallPlacement = AdPlacement.AFTER_CALL_BOTTOM
        }
        val waterfall = AdsSdk.getWaterfall(afterCallPlacement)

        // A waterfall that is still loading gets callDelayIfAdInProgressMs to finish. A failed one
        // is reloaded and the screen waits callDelayIfNoAdMs. With no waterfall, or one in another
        // state, a load plus the no-ad delay happens only when prefetching is off; otherwise the
        // screen starts at once and relies on prefetchAdIfNeeded having loaded the ad during the
        // call.
        when {
            waterfall != null && waterfall.isLoadingState() -> {
                startAfterCallActivityWithDelay(
                    contact, handler, sbnPerson, packageName,
                    ConfigsRemoteFile.callDelayIfAdInProgressMs
                )
            }

            waterfall != null && waterfall.isFailed() -> {
                AdsSdk.loadAd(afterCallPlacement) { it?.next() }
                startAfterCallActivityWithDelay(
                    contact, handler, sbnPerson, packageName,
                    ConfigsRemoteFile.callDelayIfNoAdMs
                )
            }

            else -> {
                if (!RemoteConfigManager.getBoolean("is_after_call_prefetch_ad")) {
                    // Load ad if prefetch is disabled
                    AdsSdk.loadAd(afterCallPlacement, true) { it?.next() }
                    startAfterCallActivityWithDelay(
                        contact, handler, sbnPerson, packageName,
                        ConfigsRemoteFile.callDelayIfNoAdMs
                    )
                } else {
                    // Ad was prefetched
                    startAfterCallActivity(contact, handler, sbnPerson, packageName)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun handleCallFinish(
        callData: CallContext,
        handler: ICEContactStateHandler
    ) {
        handler.setCallFinished()

        // If this was marked as an incoming missed call but the call was answered or
        // lasted some time (duration > 0), mark the conversation as answered.
        if (!handler.isOutgoing && handler.isMissedIncomingCall) {
            val conversationState = handler.conversationState
            val callStarted = handler.callStarted
            val callEnded = handler.callEnded
            val callDuration = handler.callDuration

            log("handleCallFinish: VoIP call conversation state=$conversationState, duration=$callDuration, started=$callStarted, ended=$callEnded")

            // If conversation state is SPEAKING, we explicitly know it was answered
            if (conversationState == SPEAKING) {
                log("handleCallFinish: VoIP call was answered (state=$conversationState), ensuring it's marked as INCOMING")
                handler.conversationState = SPEAKING
            } else if (callStarted > 0 && callDuration > 0 && callEnded >= callStarted) {
                // Valid call timestamps with a positive duration
                log("handleCallFinish: VoIP call has valid duration=$callDuration, marking as answered/INCOMING")
                // Example: started=1000, ended=6000 and duration=5000 pass all three checks, so
                // the missed call counts as answered. A started or duration value of 0 leaves the
                // state unchanged.
                handler.conversationState = SPEAKING
            }
        }

        // The handler was already taken from the cache by onPhoneCallFinished, so clearing the
        // cache does not affect the rest of this method, which works only from the handler
        // argument.
        endConversation()

        // Retrieve SbnPerson from cache for the after-call screen
        val sbnPerson = handler.originalPhoneNumber?.let {
            // The person is resolved with the raw original number rather than the normalized key.
            // Handlers made in handleUnknownNumber have a null originalPhoneNumber, so for them
            // sbnPerson stays null.
            PersonResolver.resolvePerson(sbnCache, callData.pkg, it)
        }
        log("handleCallFinish: sbnPerson from cache: $sbnPerson for ${handler.originalPhoneNumber}")

        handleAfterCall(handler, sbnPerson, callData.pkg)
    }

    private fun handleLocalContactIncoming(
        handler: ICEContactStateHandler,
        localContact: ICEContact,
        sbnPerson: SbnPerson?,
        packageName: String?
    ) {
        // The local contact is shown first, and the ad prefetch starts only when the handler says
        // an after-call screen will follow.
        onLocalContactFetchedIncoming(
            localContact,
            handler.isCallFinished,
            handler.recentCallTimeForPhoneNumberInMs,
            sbnPerson,
            packageName
        )

        if (handler.shouldShowAfterCall()) {
            prefetchAdIfNeeded()
        }
    }

    private fun handleLocalContactOutgoing(
        handler: ICEContactStateHandler,
        localContact: ICEContact,
        sbnPerson: SbnPerson?,
        packageName: String?
    ) {
        // Outgoing calls prefetch before the contact callback and without asking
        // shouldShowAfterCall. prefetchAdIfNeeded still does nothing when the remote flag is off.
        prefetchAdIfNeeded()

        onLocalContactFetchedOutgoing(
            localContact,
            handler.isCallFinished,
            handler.recentCallTimeForPhoneNumberInMs,
            sbnPerson,
            packageName
        )
    }

    @SuppressLint("MissingPermission")
    private suspend fun handleRemoteContactFetch(
        handler: ICEContactStateHandler,
        phoneNumberEx: PhoneHelper.PhoneNumberEx,
        localContact: ICEContact,
        packageName: String?
    ) {
        // This check is false only for a device contact while the during-call setting is off, so
        // the isDeviceContact test below always holds here. Such contacts skip the server lookup
        // and only get social networks, and only when they have none yet.
        if (!isAllowedToSearchForPersonDetailsViaServer(localContact)) {
            if (localContact.isDeviceContact && localContact.socialNetworks == null) {
                // Device contact: still fetch social networks for display during call
                scope.launch {
                    val networks = withIoContext {
                        fetchSocialNetworks(phoneNumberEx.normalizedPhoneNumber!!)
                    }
                    withMainContext {
                        handler.setMergedContact(handler.contact.buildUpon().withSocialNetworks(networks).build())
                    }
                }
            }
            return
        }

        // The remote fetch and the person lookup run one after the other on the IO context. The
        // merge and the callback then run on the main context, where the handler and the UI hook
        // are touched.
        val remoteContact = withIoContext {
            handler.fetchRemoteContact()
        }
        val sbnPersonData = withIoContext {
            PersonResolver.resolvePerson(
                sbnCache = sbnCache,
                packageName = packageName,
                phoneNumber = phoneNumberEx.normalizedPhoneNumber!!
            )
        }

        withMainContext {
            // The contact merged when the local one was shown is replaced by the merge with the
            // fetched remote contact, as the cellular managers do.
            handler.setMergedContact(ICEContactFetcher.mergeContacts(localContact, remoteContact))
            // The second argument is handler.contact read after the merge, so it is the merged
            // contact, while the first argument is the raw remote result. processIncomingCall is
            // the only caller of this method, so outgoing calls never get a remote lookup.
            onRemoteContactFetchedIncoming(
                remoteContact,
                handler.contact,
                handler.isCallFinished,
                handler.callType,
                sbnPersonData,
                packageName
            )
        }
    }

    @SuppressLint("MissingPermission")
    private fun handleUnknownNumber(phoneNumberStr: String?, isOutgoing: Boolean) {
        log("handleUnknownNumber : $phoneNumberStr")
        // With the call screening role, the screening service may already have made a handler for
        // a call without a number, and that handler is copied under the empty key. The method then
        // stops when a number exists or contacts permission is held, and leaves any copied handler
        // in place.
        val hasRole = PermissionManager.isRoleHeld(
            context,
            RoleType.ROLE_CALL_SCREENING,
        )

        if (hasRole) {
            //in case of phone number blocking has been applied - copy the ICEContactStateHandler instance
            val blockingResultData = IceDuringCallServiceDelegate.callerCache
                .get("") as ICECallScreeningService.BlockingResult?
            blockingResultData?.iceContactStateHandler?.let {
                phoneHandlers.put("", it)
            }
            // If a phone number is available or contacts permission is granted, don't process here
            if (phoneNumberStr != null || CallerIdModule.hasContactsPermission(context)) {
                return
            }
        }

        // Reached without the role, or with the role when the number is null and contacts
        // permission is missing. The new handler overwrites any copied one stored under the same
        // key.
        val handler = ICEContactStateHandler(
            context = context,
            phoneNumberEx = null,
            originalPhoneNumber = null,
            isOutgoing = isOutgoing
        )

        // Private-number blocking is tried only when there is no number at all, so a number that
        // is present but cannot be parsed gets an unblocked handler.
        if (phoneNumberStr == null) {
            val blockingResult = Blocker(context).blockPrivateNumberIfNeeded()
            if (blockingResult != null) {
                handler.setBlocked(blockingResult)
            }
        }

        phoneHandlers.put("", handler)
    }

    /**
     * Gated by the same remote flag that handleAfterCallAd reads, so with the flag on, that method
     * expects these two loads to have started during the call. Each placement falls back to its
     * regular version when the VoIP one has no settings.
     */
    private fun prefetchAdIfNeeded() {
        if (RemoteConfigManager.getBoolean("is_after_call_prefetch_ad")) {
            val bottomPlacement = if (!AdPlacement.AFTER_CALL_VOIP_BOTTOM.hasSettings()) AdPlacement.AFTER_CALL_BOTTOM else AdPlacement.AFTER_CALL_VOIP_BOTTOM
            val centerPlacement = if (!AdPlacement.AFTER_CALL_VOIP_CENTER.hasSettings()) AdPlacement.AFTER_CALL_CENTER else AdPlacement.AFTER_CALL_VOIP_CENTER
            AdsSdk.loadAd(bottomPlacement, true) { it?.next() }
            AdsSdk.loadAd(centerPlacement, true) { it?.next() }
        }
    }
    // endregion helper

    // region ICEInterfaceManager
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @UiThread
    override fun onIncomingCall(call: CallContext) {
        val phoneNumberStr = call.phoneNumber

        log("onIncomingCall: $phoneNumberStr :: $this")

        // Close any existing AfterCallActivity when a new incoming call is received
        EventBus.dispatch(CloseAfterCallEvent())

        // Called before parsing, so the hook runs even for numbers that PhoneHelper cannot parse.
        onIncomingCallStarted(phoneNumberStr)

        val phoneNumberEx = PhoneHelper.getPhoneEx(phoneNumberStr)
        if (phoneNumberEx != null) {
            // Parsed numbers take the full path, and the return keeps the fallback below from
            // creating a second handler.
            processIncomingCall(phoneNumberEx, phoneNumberStr, call.pkg)
            return
        }

        // Fallback - if got null when trying to parse phone
        log("onIncomingCall: fallback: handle : $phoneNumberStr")

        // Fallback for null or unparseable numbers. With a non-null number
        // shouldProcessUnknownNumber is always false, so the branch below runs for every non-null
        // number that cannot be parsed and stores a handler under the raw string. That is the same
        // raw key onPhoneCallFinished uses when parsing fails again.
        handleUnknownNumber(phoneNumberStr, false)

        if (!shouldProcessUnknownNumber(phoneNumberStr) && phoneNumberStr != null) {
            val handler = ICEContactStateHandler(
                context = context,
                phoneNumberEx = null,
                originalPhoneNumber = phoneNumberStr,
                isOutgoing = false
            )
            phoneHandlers.put(phoneNumberStr, handler)
            scope.launch {
                // Only the local contact is shown here, because there is no parsed number to query
                // the server with.
                handleLocalContactIncoming(handler, handler.contact, null, call.pkg)
            }
        }
    }

    // Mark conversation as SPEAKING when the incoming VoIP call is answered
    @UiThread
    override fun onIncomingCallAnswered(call: CallContext) {
        log("onIncomingCallAnswered: call: $call")
        val phoneNumber = call.phoneNumber
        if (phoneNumber != null) {
            // Look up handler by normalized phone number to match the key used during onIncomingCall
            val phoneNumberEx = PhoneHelper.getPhoneEx(phoneNumber)
            // Falls back to the raw string when parsing fails, which matches the raw key that the
            // fallback in onIncomingCall stores.
            val normalizedPhoneNumber: String = phoneNumberEx?.normalizedPhoneNumber ?: phoneNumber
            log("onIncomingCallAnswered: looking up handler for normalized: $normalizedPhoneNumber")

            val handler = phoneHandlers.get(normalizedPhoneNumber)
            if (handler != null) {
                handler.conversationState = SPEAKING
            } else {
                log("onIncomingCallAnswered: handler not found for $normalizedPhoneNumber")
            }
        }

        // Load an interstitial ad if the rules allow showing one
        if (InterstitialRulesChecker().checkIfToShow(CallType.INCOMING)) {
            // The first placement that has settings wins: the VoIP interstitial, then the VoIP
            // app-open, then the regular interstitial. The load runs even when no handler was
            // found or the number is null.
            val placement = when {
                AdPlacement.AFTER_CALL_VOIP_INTERSTITIAL.hasSettings() -> AdPlacement.AFTER_CALL_VOIP_INTERSTITIAL
                AdPlacement.AFTER_CALL_VOIP_APP_OPEN.hasSettings() -> AdPlacement.AFTER_CALL_VOIP_APP_OPEN
                else -> AdPlacement.AFTER_CALL_INTERSTITIAL
            }
            AdsSdk.loadAd(placement) {
                it?.next()
            }
        }
    }

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @UiThread
    override fun onOutgoingCall(call: CallContext) {
        val phoneNumberStr = call.phoneNumber
        log("onOutgoingCall: $phoneNumberStr")

        onOutgoingCallStarted(phoneNumberStr)

        val phoneNumberEx = PhoneHelper.getPhoneEx(phoneNumberStr)
        if (phoneNumberEx == null) {
            handleUnknownNumber(phoneNumberStr, true)
            // Returns unless the number is null and permissions are held. An unparseable non-null
            // outgoing number therefore gets no handler under its raw string and no interstitial
            // load, and onOutgoingCallAnswered then logs a miss for it.
            if (!shouldProcessUnknownNumber(phoneNumberStr)) {
                return
            }
        }

        // A null number reaches this point with phoneNumberEx null and skips to the interstitial
        // check. A parsed number without a normalized form is likewise not tracked.
        if (phoneNumberEx != null) {
            val normalizedNumber = phoneNumberEx.normalizedPhoneNumber
            if (normalizedNumber != null) {
                processOutgoingCall(phoneNumberEx, phoneNumberStr, normalizedNumber, call.pkg)
            }
        }

        // Load an interstitial ad if the rules allow showing one
        if (InterstitialRulesChecker().checkIfToShow(CallType.OUTGOING)) {
            val placement = when {
                AdPlacement.AFTER_CALL_VOIP_INTERSTITIAL.hasSettings() -> AdPlacement.AFTER_CALL_VOIP_INTERSTITIAL
                AdPlacement.AFTER_CALL_VOIP_APP_OPEN.hasSettings() -> AdPlacement.AFTER_CALL_VOIP_APP_OPEN
                else -> AdPlacement.AFTER_CALL_INTERSTITIAL
            }
            AdsSdk.loadAd(placement) {
                it?.next()
            }
        }
    }

    /**
     * Reuses the handler the screening service cached for this normalized number, so its blocked
     * state carries into the call, or else creates a new one. In the same coroutine the local
     * contact is shown before the remote lookup starts, so the remote merge always replaces a
     * contact that is already displayed.
     */
    private fun processIncomingCall(
        phoneNumberEx: PhoneHelper.PhoneNumberEx,
        phoneNumberStr: String?,
        packageName: String?
    ) {
        // If we've previously blocked or routed this call, IceDuringCallServiceDelegate should contain a handler
        val blockingResult = IceDuringCallServiceDelegate.callerCache[phoneNumberEx.normalizedPhoneNumber] as ICECallScreeningService.BlockingResult?
        val handler = blockingResult?.iceContactStateHandler
            ?: ICEContactStateHandler(context, phoneNumberEx, phoneNumberStr, isOutgoing = false)

        phoneHandlers.put(phoneNumberEx.normalizedPhoneNumber, handler)

        scope.launch {
            val localContact = handler.contact
            handleLocalContactIncoming(handler, localContact, null, packageName)
            handleRemoteContactFetch(handler, phoneNumberEx, localContact, packageName)
        }
    }

    private fun processOutgoingCall(
        phoneNumberEx: PhoneHelper.PhoneNumberEx,
        phoneNumberStr: String?,
        normalizedPhoneNumber: String,
        packageName: String?
    ) {
        // Outgoing calls always get a new handler, and the screening cache is not consulted. The
        // person lookup uses the normalized number, which onOutgoingCall has already checked is
        // non-null.
        val handler = ICEContactStateHandler(
            context = context,
            phoneNumberEx = phoneNumberEx,
            originalPhoneNumber = phoneNumberStr,
            isOutgoing = true
        )

        phoneHandlers.put(normalizedPhoneNumber, handler)

        scope.launch {
            val sbnPerson = withIoContext {
                PersonResolver.resolvePerson(sbnCache, packageName, phoneNumberEx.normalizedPhoneNumber!!)
            }
            handleLocalContactOutgoing(handler, handler.contact, sbnPerson, packageName)
        }
    }

    private fun startAfterCallActivity(
        contact: ICEContact,
        handler: ICEContactStateHandler,
        sbnPerson: SbnPerson?,
        packageName: String?
    ) {
        log("startAfterCallActivity")

        log("startAfterCallActivity: sbnPerson =$sbnPerson")
        val callType = handler.callType

        // forceCacheRefresh and the VoIP package are set on every start from this class. The call
        // type and the end timestamp come from the finished handler.
        val intent = AfterCallActivity.prepareIntent(
            context,
            contact,
            callType,
            sbnPerson,
            handler.callEndedTimestamp,
            forceCacheRefresh = true,
            voipPackage = packageName
        )

        onStartAfterCallActivity(context, intent)

        // Dispatched after the intent is handed off. onIncomingCall dispatches the same event when
        // a new call arrives.
        CloseAfterCallEvent().dispatch()
    }

    private fun startAfterCallActivityWithDelay(
        contact: ICEContact,
        handler: ICEContactStateHandler,
        sbnPerson: SbnPerson?,
        packageName: String?,
        delayMs: Long
    ) {
        log("startAfterCallActivityWithDelay : delay-$delayMs")

        // Runs as its own coroutine in scope, outside the non-cancelable block of
        // onPhoneCallFinished. If scope is cancelled during the delay, the screen is never
        // started.
        scope.launch {
            delay(delayMs)
            startAfterCallActivity(contact, handler, sbnPerson, packageName)
        }
    }

    @UiThread
    override fun onOutgoingCallAnswered(call: CallContext) {
        log("onOutgoingCallAnswered: call: $call")
        val phoneNumber = call.phoneNumber
        if (phoneNumber != null) {
            // Look up handler by normalized phone number
            val phoneNumberEx = PhoneHelper.getPhoneEx(phoneNumber)
            // Same key rule as in onOutgoingCall, so a parsed number finds the handler that
            // processOutgoingCall stored.
            val normalizedPhoneNumber = phoneNumberEx?.normalizedPhoneNumber ?: phoneNumber
            log("onOutgoingCallAnswered: looking up handler for normalized: $normalizedPhoneNumber")

            val handler = phoneHandlers.get(normalizedPhoneNumber)
            if (handler != null) {
                handler.conversationState = SPEAKING
                return
            }
            log("onOutgoingCallAnswered: handler not found for $normalizedPhoneNumber")
        }
    }

    @UiThread
    @SuppressLint("MissingPermission")
    override fun onPhoneCallFinished(call: CallContext) {
        log("onPhoneCallFinished")

        // The key is rebuilt the same way as at call start: the normalized form when parsing gives
        // one, otherwise the raw string, otherwise the empty key for a null number. An unparseable
        // number therefore looks up the raw string stored by the incoming fallback.
        var phoneNumberStr = call.phoneNumber

        val phoneNumberEx = PhoneHelper.getPhoneEx(phoneNumberStr)
        if (phoneNumberEx != null) {
            val normalizedPhoneNumber = phoneNumberEx.normalizedPhoneNumber
            phoneNumberStr = normalizedPhoneNumber ?: phoneNumberStr
        }

        scope.launch {
            // Non-cancelable so the state update, the cache clear and the after-call decision
            // finish even if scope is cancelled part way. When no handler matches the key, nothing
            // happens.
            withNonCancelableContext {
                phoneHandlers.get(phoneNumberStr ?: "")?.let { handler ->
                    handleCallFinish(call, handler)
                }
            }
        }
    }
    // endregion ICEInterfaceManager

    // region companion
    companion object {

        private const val TAG = "BaseVoipICEManager"

        private fun log(message: String) {
            // Writes a verbose log under the shared CallerId tag, prefixed with this class's TAG.
            Debug.Log.v("CallerId", "${TAG}: $message")
        }

        /**
         * False only for device contacts while the during-call setting for device contacts is off;
         * any other contact may be looked up on the server.
         */
        fun isAllowedToSearchForPersonDetailsViaServer(contact: ICEContact): Boolean {
            return !contact.isDeviceContact || SettingsStore.isDuringCallDeviceContactsEnabled()
        }
    }
    // endregion companion
}
