/*
 * Shows a during-call overlay window through the system window manager while an incoming call
 * rings, and fills it with caller details as lookups finish. Call-state callbacks from the base
 * manager all funnel into one toggle, setEnableFullScreenView. Starting an incoming call stores
 * the number and enables the overlay. Answering, blocking, muting, removeUI, the close event on
 * the event bus and finalize disable it. Contact callbacks pass through
 * onGotPhoneCallerInformation, which binds data only while both phoneToShow and duringCallViewUi
 * are set. In this class the outgoing-call start does nothing, so only incoming calls open the
 * overlay here.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewManager
import android.view.WindowManager
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.caller_id.EventTypes
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.BaseICEManager
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.caller_id.ice.PhoneHandlersCache
import com.dormezo.caller_id.loader.IInCallServiceCallStateRepository
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.getUnicodeFormatted
import me.sync.notifications.data.SbnPerson
import unnamed.EventBus
import unnamed.PersonSource
import unnamed.PhoneHelper
import unnamed.SbnPersonRepository

abstract class BaseFullScreenICEManager(
    context: Context,
    afterCallController: IAfterCallController,
    sbnCache: SbnPersonRepository,
    voipSbnCache: PersonSource,
    phoneHandlers: PhoneHandlersCache,
    inCallServiceCallStateRepository: IInCallServiceCallStateRepository
) : BaseICEManager(
    context,
    afterCallController,
    sbnCache,
    voipSbnCache,
    phoneHandlers,
    inCallServiceCallStateRepository
) {
    /**
     * Non-null only while the overlay is attached, and the toggle compares against it to ignore
     * repeated enable or disable requests.
     */
    private var rootView: View? = null
    /**
     * Null while no overlay is shown; contact results are dropped while it is null.
     */
    var duringCallViewUi: BaseDuringCallViewUi? = null
    /**
     * Cleared when the overlay closes, so contact lookups that finish later are ignored.
     */
    private var phoneToShow: String? = null
    /**
     * Only read when building BottomControlsDuringCallViewUi; this class sets it only to false.
     */
    private var isOutgoingCall = false

    @TargetApi(Build.VERSION_CODES.M)
    @UiThread
    private fun setEnableFullScreenView(enable: Boolean) {
        // Without overlay permission both enabling and disabling return here.
        if (!SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(context))
            return

        // Enabling while shown, or disabling while hidden, is a no-op.
        if (enable == (rootView != null))
            return

        val windowManager: ViewManager =
            ContextCompat.getSystemService(context.applicationContext, WindowManager::class.java)!!

        if (!enable) {
            windowManager.removeView(rootView)

            // Cleared before the close event is dispatched, so any re-entry into this toggle from
            // that event stops at the equality check above.
            rootView = null

            EventBus.unregister(onOnCloseFullScreenDuringCallListener, EventTypes.CLOSE_FULL_SCREEN_DURING_CALL)

            Events.OnCloseFullScreenDuringCall().dispatch()
            phoneToShow = null

            return
        }

        val screenAwake = FullScreenCallerIdUtils.isScreenAwake(context)
        val screenLocked = FullScreenCallerIdUtils.isDeviceLocked(context)

        // The screen counts as trusting only when it is awake and unlocked.
        val trusting = screenAwake && !screenLocked

        // Example: a locked screen on API 26 or higher gets bottom controls, while an awake
        // unlocked screen, or any state on API 25 or lower, gets the floating view.
        val duringCallViewUi =
            if (!trusting && Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) BottomControlsDuringCallViewUi(inflater, null, false, isOutgoingCall)
            else FloatingDuringCallViewUi(inflater, null, false, trusting)

        this.duringCallViewUi = duringCallViewUi
        this.rootView = duringCallViewUi.rootView
        // The params are kept on the view because addView below reads them back from it.
        rootView!!.layoutParams = duringCallViewUi.getRootViewLayoutParamsForDuringCall()

        // Both fields are reset, so rootView stays null, no listener is registered and a later
        // enable can try again.
        if (!duringCallViewUi.isAllowedToBeShown()) {
            this.duringCallViewUi = null
            this.rootView = null
            return
        }

        var phoneToShowFormatted: String? = null
        // If the number parses, the parsed form is shown, falling back to the raw number; a null
        // number binds null.
        phoneToShow?.let {
            PhoneHelper.formatNumber(it)?.let { parsedNumber ->
                phoneToShowFormatted = parsedNumber.getUnicodeFormatted() ?: it.getUnicodeFormatted()
            } ?: run {
                phoneToShowFormatted = it.getUnicodeFormatted()
            }
        }

        duringCallViewUi.bindInitialPhoneData(phoneToShowFormatted)

        // Hook for subclasses, run after the initial bind and before the view is attached.
        onShowingContent()

        windowManager.addView(rootView!!, rootView!!.layoutParams)
        rootView!!.requestLayout()

        // Registered only after a successful add, and unregistered in the disable branch.
        EventBus.register(onOnCloseFullScreenDuringCallListener, EventTypes.CLOSE_FULL_SCREEN_DURING_CALL)

        FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__APPEARED, "customized full screen theme")
    }

    private fun onGotPhoneCallerInformation(iceContact: ICEContact?, localData: Boolean, sbnPerson: SbnPerson?) {
        if (phoneToShow == null || duringCallViewUi == null)
            return

        // If iceContact is null, only the local-data flag is set.
        val phoneCallerInformation = BaseDuringCallViewUi.PhoneCallerInformation().also {
            it.isLocalData = localData

            if (iceContact != null) {
                // A null called number is passed as an empty string; with no description, the
                // contact's geo location is used.
                val parsedNumber = PhoneHelper.getPhoneDescription(context, iceContact.calledNumber ?: "")

                it.address = parsedNumber ?: iceContact.formattedGeoLocation
                it.isFraud = iceContact.isFraud
                it.isBigSpammer = iceContact.isBigSpammer
                it.numberOfSpamReports = iceContact.reportedAsSpam

                // Example: a blank address-book name and a null full name fall through to the
                // SbnPerson name, while a blank full name is kept as is.
                var name = iceContact.addressBookName
                if (name.isNullOrBlank())
                    name = iceContact.fullName
                if (name == null)
                    name = sbnPerson?.name

                it.personName = name
                it.addressBookContactKey = iceContact.contactKey
                it.photoUrl = iceContact.photoThumbnailPath
            }

        }

        // Unlike the initial bind, an unparsable number yields null here, not the raw number.
        val phoneToShowFormatted = phoneToShow?.let {
            PhoneHelper.formatNumber(it)?.let { parsedNumber ->
                parsedNumber.getUnicodeFormatted()
            }
        }

        duringCallViewUi!!.bindPhoneCallerInformation(phoneCallerInformation, phoneToShowFormatted)
    }

    open fun onShowingContent() {}

    @UiThread
    override fun onBlocked() {
        setEnableFullScreenView(false)
    }

    @UiThread
    override fun onIncomingCallStarted(originalNumber: String?) {
        isOutgoingCall = false
        phoneToShow = originalNumber

        setEnableFullScreenView(true)
    }

    @UiThread
    override fun onOutgoingCallStarted(originalNumber: String?) {

    }

    @UiThread
    override fun onLocalContactFetchedIncoming(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?
    ) {
        // Local results arriving after the call has ended are skipped.
        if (!isCallFinished)
            onGotPhoneCallerInformation(localContact, true, sbnPerson)
    }

    @UiThread
    override fun onLocalContactFetchedOutgoing(
        localContact: ICEContact,
        isCallFinished: Boolean,
        recentCallTimeForPhoneNumberInMs: Long?,
        sbnPerson: SbnPerson?
    ) {
        if (!isCallFinished)
            onGotPhoneCallerInformation(localContact, true, sbnPerson)
    }

    @UiThread
    override fun onIncomingCallAnswered() {
        isOutgoingCall = false
        setEnableFullScreenView(false)
    }

    @UiThread
    override fun removeUI() {
        setEnableFullScreenView(false)
    }

    @UiThread
    override fun onRemoteContactFetchedIncoming(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        callType: ICEContactStateHandler.CallType,
        sbnPerson: SbnPerson?
    ) {
        // Remote results are bound whether or not the call has finished; the guard in
        // onGotPhoneCallerInformation still applies.
        onGotPhoneCallerInformation(mergedContact, false, sbnPerson)
    }

    @UiThread
    override fun onRemoteContactFetchedOutgoing(
        remoteContact: ICEContact,
        mergedContact: ICEContact,
        isCallFinished: Boolean,
        sbnPerson: SbnPerson?
    ) {
        onGotPhoneCallerInformation(mergedContact, false, sbnPerson)
    }

    @UiThread
    override fun onMutedBlock(contact: ICEContact, recentCallTimeForPhoneNumberInMs: Long?) {
        setEnableFullScreenView(false)
    }

    /**
     * Closes the overlay when the close event is posted.
     */
    private val onOnCloseFullScreenDuringCallListener = EventBus.EventListener {
        setEnableFullScreenView(false)
    }

    /**
     * Removes the overlay if it is still attached when this object is finalized.
     */
    fun finalize() {
        setEnableFullScreenView(false)
    }
}
