/*
 * Routes phone call events to one BaseICEManager per call and chooses which kind of manager to
 * build. Incoming and outgoing calls are gated by isEnabled, then launched on appScope;
 * processCall normalizes the number and looks up a theme on the IO context, then switches to the
 * main context, where processIncoming or processOutgoing builds a manager, stores it in iceManager
 * and forwards the call. Later events (off-hook, call finished, remove UI) go to whatever manager
 * iceManager holds at that moment. close clears appScope and drops the manager, so isManagerActive
 * becomes false.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import com.dormezo.activities.after_call.IAfterCallController
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.caller_id.full_screen_caller_id.FullScreenICEManager
import com.dormezo.caller_id.full_screen_caller_id.theme.RemoteTheme
import com.dormezo.caller_id.full_screen_caller_id.theme.Theme
import com.dormezo.caller_id.ice.BaseICEManager
import com.dormezo.caller_id.ice.NoInterfaceICEManager
import com.dormezo.caller_id.ice.PhoneHandlersCache
import com.dormezo.caller_id.ice.StandardICEManager
import com.dormezo.caller_id.loader.IInCallServiceCallStateRepository
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import kotlinx.coroutines.launch
import javax.inject.Inject

@SuppressLint("MissingPermission")
class ICEManagerWrapper @Inject constructor(
    private val context: Context,
    private val afterCallController: IAfterCallController,
    private val sbnCache: SbnPersonRepository,
    private val voipSbnCache: SbnPersonCache,
    private val phoneHandlers: PhoneHandlersCache,
    private val inCallServiceCallStateRepository: IInCallServiceCallStateRepository,
    private val duringCallController: ComponentLifecycle,
    private val analytics: Analytics,
    private val promoTriggerTracker: PromoTriggerObserver,
) : PhoneCallFinishListener {
    /**
     * Replaced on every incoming or outgoing call and read by all forwarding methods; null until
     * the first call is processed and again after close.
     */
    private var iceManager: BaseICEManager? = null
    private val appScope = ReusableAppScope.create()

    val isManagerActive: Boolean
        get() = iceManager != null

    fun onIncomingCall(phoneNumber: String?) {
        log("onIncomingCall: phoneNumber- $phoneNumber")
        if (!isEnabled) {
            return
        }

        appScope.launch {
            processCall(phoneNumber, canShowThemes = true, onResult = ::processIncoming)
        }
    }

    /**
     * Does nothing if no manager has been assigned yet, for example when this coroutine runs
     * before processIncoming or processOutgoing has stored one.
     */
    fun onOffHook(isOutgoingCall: Boolean) {
        log("onOffHook: isOutgoingCall- $isOutgoingCall")
        if (!isEnabled) {
            return
        }
        appScope.launch {
            withMainContext {
                iceManager?.onOffHook(isOutgoingCall)
            }
        }
    }

    fun onOutgoingCall(phoneNumber: String?) {
        log("onOutgoingCall: $phoneNumber")
        if (!isEnabled) {
            return
        }
        appScope.launch {
            processCall(phoneNumber, canShowThemes = false, onResult = ::processOutgoing)
        }
    }

    private suspend fun processCall(
        phoneNumber: String?,
        canShowThemes: Boolean,
        onResult: (String?, Theme?) -> Unit
    ) {
        // Number normalization and theme lookup run on the IO context; the result is handed back
        // on the main context, where the manager is created and used.
        withIoContext {
            val normalizedNumber = phoneNumber?.let(PhoneHelper::normalizePhone)
            // A theme is looked up only when canShowThemes is true and the number is non-null, so
            // outgoing calls always get a null theme; the lookup receives a one-element list
            // holding the normalized number.
            val theme =
                normalizedNumber?.takeIf { canShowThemes }
                    ?.let { FullScreenCallerIdResourcesManager.getThemeForPhones(listOf(it)) }

            Debug.Log.v("Theme", "ICEManagerWrapper: processCall: canShowThemes : $canShowThemes normalizedNumber: $normalizedNumber :: $phoneNumber -> theme: $theme")

            withMainContext {
                onResult(normalizedNumber, theme)
            }
        }
    }

    private fun processIncoming(phoneNumber: String?, theme: Theme?) {
        log("onIncomingCall : processCall : $phoneNumber")
        iceManager = createManager(
            context = context,
            theme = theme.takeUnless { !SettingsStore.isCallThemesIncomingEnabled() },
        )
        iceManager?.onIncomingCall(phoneNumber)
    }

    private fun processOutgoing(phoneNumber: String?, theme: Theme?) {
        iceManager = createManager(
            context = context,
            theme = theme.takeUnless { !SettingsStore.isCallThemesOutgoingEnabled() },
        )
        iceManager?.onOutgoingCall(phoneNumber)
    }


    override fun close() {
        log("close")
        appScope.clear()
        iceManager = null
    }

    /**
     * With UI not allowed, the theme is ignored and a NoInterfaceICEManager is built. With UI
     * allowed, a RemoteTheme combined with this app not being the default dialer gives a
     * FullScreenICEManager; every other case, including a non-remote theme, gives a
     * StandardICEManager, which receives no theme.
     */
    fun createManager(context: Context, theme: Theme?): BaseICEManager {
        return if (!BaseICEManager.isAllowedToShowUiForPhoneCalls(context)) {
            NoInterfaceICEManager(
                context = context,
                afterCallController = afterCallController,
                sbnCache = sbnCache,
                voipSbnCache = voipSbnCache,
                phoneHandlers = phoneHandlers,
                inCallServiceCallStateRepository = inCallServiceCallStateRepository,
            )

        } else {
            if (theme is RemoteTheme && !DialerRoleHelper.isDefaultDialer(context)) {
                FullScreenICEManager(
                    context = context,
                    afterCallController = afterCallController,
                    sbnCache = sbnCache,
                    voipSbnCache = voipSbnCache,
                    phoneHandlers = phoneHandlers,
                    inCallServiceCallStateRepository = inCallServiceCallStateRepository,
                    themeToUse = theme,
                )
            } else {
                StandardICEManager(
                    context = context,
                    afterCallController = afterCallController,
                    sbnCache = sbnCache,
                    voipSbnCache = voipSbnCache,
                    phoneHandlers = phoneHandlers,
                    inCallServiceCallStateRepository = inCallServiceCallStateRepository,
                    duringCallController = duringCallController,
                    analytics = analytics,
                    promoTriggerTracker = promoTriggerTracker,
                )
            }
        }
    }

    /**
     * No-op when no manager is held.
     */
    fun removeUI() {
        iceManager?.removeUI()
    }

    override fun onPhoneCallFinished(phoneNumber: String?) {
        log("onPhoneCallFinished : $phoneNumber")
        if (!isEnabled) {
            return
        }

        appScope.launch {
            withMainContext {
                log("onPhoneCallFinished: $iceManager : $phoneNumber")
                iceManager?.onPhoneCallFinished(phoneNumber)
            }
        }
    }

    /**
     * Not gated by isEnabled and runs on the caller's thread. Without a current manager, a
     * temporary unthemed one is built just for this call and is not stored in iceManager.
     */
    override fun onPostCall(
        contact: ICEContact,
        isIncoming: Boolean,
        isMissed: Boolean,
        callDuration: Long,
    ) {
        (iceManager ?: createManager(context, null))
            .onPostCall(
                contact = contact,
                isIncoming = isIncoming,
                isMissed = isMissed,
                callDuration = callDuration,
            )
    }

    val isEnabled: Boolean
        get() = Companion.isEnabled

    companion object {
        private fun log(message: String) {
            Debug.Log.e("CallerId", "ICEManagerWrapper: $message")
        }

        /**
         * True only when the during-call experience setting is on and the user is either
         * registered or CallerIdModule reports limited mode; it is recomputed and logged on every
         * read, so each gated entry point writes one log line.
         */
        val isEnabled: Boolean
            get() {
                val result = SettingsStore.isDuringCallExperienceEnabled()
                        && (PrefsStore.isRegistered || CallerIdModule.isLimited())

                log("isEnabled: $result")
                return result
            }

    }
}
