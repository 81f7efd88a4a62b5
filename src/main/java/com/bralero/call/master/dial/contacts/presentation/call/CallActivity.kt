/*
 * Hosts the in-call screen: it turns the screen on over the lock screen, draws edge to edge, and
 * renders a Compose layout picked by the view model's brand value, either the Google or the
 * Samsung screen. The view model drives the UI through a state flow and a separate event flow.
 * CallScreen collects the events and turns them into intents, permission requests, location
 * lookups or finish(), passing any results back to the view model. A companion StateFlow reports
 * whether an instance is between onStart and onStop. On resume the injected resource handle is
 * released, either at once or after a 500 ms retry.
 */
package com.bralero.call.master.dial.contacts.presentation.call

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AppInfo
import unnamed.AppTheme
import unnamed.AudioRouteType
import unnamed.BrandColorTheme
import unnamed.CallNotifier
import unnamed.CloseActivity
import unnamed.LastLocationFetcher
import unnamed.Logger6
import unnamed.MessagesAppBottomSheet
import unnamed.OpenContactEvent
import unnamed.OpenDialerEvent
import unnamed.PermissionRequester
import unnamed.RandomCounter
import unnamed.GetLastKnownLocation
import unnamed.RequestLocationPermissionsEvent
import unnamed.RequestSmsPermissionsEvent
import unnamed.ResourceHandle
import unnamed.SamsungCallScreen
import unnamed.SendLocationEvent
import unnamed.GoogleCallScreen
import unnamed.CallBackgroundProvider
import unnamed.sendSmsIntent
import unnamed.toCall
import unnamed.logInfo
import unnamed.openWhatsAppChat
import unnamed.resolveString
import unnamed.sendGroupMessage
import unnamed.startVideoCall

class CallActivity : Hilt_CallActivity() {

    @Inject
    lateinit var logger: Logger6

    @Inject
    lateinit var backgroundViewProvider: CallBackgroundProvider

    @Inject
    lateinit var powerManagerModel: ResourceHandle

    @Inject
    lateinit var notificationsManager: CallNotifier

    /**
     * Obtained lazily through viewModels(), so the same view model and its call state survive
     * configuration changes of this activity.
     */
    private val viewModel: CallViewModel by viewModels()
    private val permissionRequester = PermissionRequester(this)
    private val locationProvider = LastLocationFetcher(this)
    /**
     * Main-thread handler that holds only the delayed power check posted from onResume; onDestroy
     * clears it so the check cannot run after the activity is gone.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Re-read from the view model on every access rather than cached, so it always matches the
     * layout chosen in CallScreen.
     */
    private val isSamsung: Boolean
        get() = viewModel.getAudioRoutingMode() == BrandColorTheme.Samsung

    private val isPowerAllowed: Boolean
        get() = powerManagerModel.isReleased()

    companion object {
        // REORDER_TO_FRONT brings an existing instance forward, which then gets the intent in
        // onNewIntent. NEW_TASK allows callers that are not activities to start it.
        fun createIntent(context: Context): Intent {
            return Intent(context, CallActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        // Lives in the companion, so it is shared by every instance and outlives them; other code
        // can observe visibleFlow without holding an activity reference.
        private val visibleState = MutableStateFlow(false)
        val visibleFlow = visibleState.asStateFlow()

        @Suppress("DEPRECATION")
        fun enableEdgeToEdge(activity: ComponentActivity) {
            activity.enableEdgeToEdge()
            WindowCompat.setDecorFitsSystemWindows(activity.window, false)

            val controller = WindowInsetsControllerCompat(
                activity.window,
                activity.window.decorView
            )
            controller.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_DEFAULT
        }
    }

    @Composable
    private fun CallContent() {
        AppTheme(audioRouteType = viewModel.getAudioRoutingMode()) {
            CallScreen()
        }
    }

    @Composable
    private fun CallScreen() {
        // Collection pauses while the lifecycle is below STARTED, so the screen does not recompose
        // while hidden.
        val state by viewModel.getState().collectAsStateWithLifecycle()

        // Keyed on Unit, so it starts once when CallScreen enters composition and collects for as
        // long as it stays composed. Events not matched here fall through to handleEvent.
        LaunchedEffect(Unit) {
            viewModel.eventFlowUi.collect { event ->
                when (event) {
                    OpenDialerEvent -> {
                        val intent =
                            Intent(Intent.ACTION_DIAL).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                // An empty tel: URI opens the dialer with no number filled in.
                                data = Uri.parse("tel:")
                                putExtra("com.dormezo.EXTRA_FROM_ADD_CALL", true)
                            }
                        startActivity(intent)
                    }

                    is OpenContactEvent -> {
                        // The lookup URI combines the contact id with its lookup key. setPackage
                        // keeps the view inside this app instead of showing a chooser.
                        val intent =
                            Intent(
                                Intent.ACTION_VIEW,
                                ContactsContract.Contacts.getLookupUri(event.id, event.lookup)
                            ).apply {
                                setPackage(this@CallActivity.packageName)
                            }
                        startActivity(intent)
                    }

                    is RequestLocationPermissionsEvent -> {
                        // The permission request suspends until the user answers, so it runs in
                        // lifecycleScope, which is cancelled if the activity is destroyed first.
                        lifecycleScope.launch {
                            viewModel.onLocationPermissionResult(
                                permissionRequester.requestPermissions(event.permissions.toTypedArray())
                            )
                        }
                    }

                    is RequestSmsPermissionsEvent -> {
                        lifecycleScope.launch {
                            viewModel.onSmsPermissionResult(
                                permissionRequester.requestPermissions(event.permissions.toTypedArray())
                            )
                        }
                    }

                    // Fetching the last location suspends as well; the result, whatever it is, is
                    // handed to the view model.
                    GetLastKnownLocation -> {
                        lifecycleScope.launch {
                            viewModel.onLocationResult(locationProvider.fetchLastLocation())
                        }
                    }

                    is SendLocationEvent -> {
                        // Latitude and longitude are formatted into the string resource, then sent
                        // as the body of an SMS intent to the event's number.
                        val message = getString(
                            R.string.share_location_message,
                            event.location.latitude,
                            event.location.longitude
                        )
                        sendSmsIntent(this@CallActivity, event.phoneNumber, message)
                    }

                    CloseActivity -> finish()
                    else -> handleEvent(event)
                }
            }
        }

        // Runs on every recomposition of CallScreen, so it logs each state change.
        logger.logDebug("CALL", "CallActivity: $state ")

        val lifecycleOwner = LocalLifecycleOwner.current
        val callId = state.callId

        // This re-runs when the lifecycle owner or the call changes. The lifecycle is bound
        // only while there is no call.
        LaunchedEffect(lifecycleOwner, callId) {
            // Reads the flow's current value instead of the captured state, so the check sees the
            // latest call state when the effect runs.
            if (viewModel.getState().value.activeCallState is CallScreenState.CallState.EmptyCallState) {
                viewModel.bindAdLifecycle(lifecycleOwner)
            }
        }

        // The lambdas capture this call id, so the background view is created and updated for the
        // call that was current at this composition.
        val bgId = callId
        val createBackground: (Context) -> View = { ctx -> createBackgroundView(bgId, ctx) }
        val setupBackground: (View) -> Unit = { view -> showBackground(bgId, view) }

        // The when covers both brand values; both layouts get the same state, view model and
        // background callbacks.
        when (viewModel.getAudioRoutingMode()) {
            BrandColorTheme.Google -> GoogleCallScreen(
                state = state,
                viewModel = viewModel,
                onViewCreated = createBackground,
                onViewUpdate = setupBackground
            )

            BrandColorTheme.Samsung -> SamsungCallScreen(
                callUiState = state,
                callViewModel = viewModel,
                android_view = createBackground,
                onAndroidViewUpdate = setupBackground,
            )
        }

        // The bottom sheet stays only while the flag is set; the view model is its listener, so
        // choices made there go back through the view model.
        if (state.messageAppsState.isShowChooser) {
            MessagesAppBottomSheet(state = state, listener = viewModel)
        }
    }

    /**
     * Handles the shared base events left over from CallScreen. Any other event type is ignored.
     */
    private fun handleEvent(event: BaseViewModel.UiEvent) {
        when (event) {
            is BaseViewModel.UiEvent.ToastEvent ->
                Toast.makeText(this, event.message.resolveString(this), Toast.LENGTH_SHORT).show()
            is BaseViewModel.UiEvent.OpenWhatsAppChat -> openWhatsAppChat(this, event.phoneNumber)
            is BaseViewModel.UiEvent.OpenTelegramChat -> openApp(AppInfo.MessagingApp.Telegram)
            is BaseViewModel.UiEvent.OpenViberChat -> openApp(AppInfo.MessagingApp.Viber)
            is BaseViewModel.UiEvent.OpenSignalChat -> openApp(AppInfo.MessagingApp.Signal)
            is BaseViewModel.UiEvent.OpenVideoAppForNumber -> startVideoCall(this, event.phoneNumber)
            is BaseViewModel.UiEvent.OpenMessagingApp ->
                sendGroupMessage(this, event.messagesApp, event.phoneNumbers)
            else -> Unit
        }
    }

    // Without a contact row for the app there is no chat to open, so the app itself is opened.
    private fun openApp(app: AppInfo.MessagingApp) {
        // Returns null when the package has no launch intent, for example when the app is not
        // installed; then nothing is started.
        packageManager.getLaunchIntentForPackage(app.packageName)?.let { startActivity(it) }
    }

    private fun createBackgroundView(bgId: String, ctx: Context): View {
        // Falls back to a plain empty View when the provider returns null, so the Compose host
        // always gets a view.
        val bgView = backgroundViewProvider.getBackgroundView(ctx, bgId) ?: View(ctx)
        Logger6.AndroidLogger.logDebug("Theme", "getBackgroundView : $bgId -> $bgView")
        return bgView
    }

    private fun showBackground(bgId: String, view: View) {
        backgroundViewProvider.onShowBackground(view, bgId)
    }

    /**
     * Runs 500 ms after onResume and releases the handle only if it still reports not released.
     */
    private fun checkPowerModel() {
        if (!isPowerAllowed) {
            powerManagerModel.release()
        }
    }

    /**
     * Only logs the intent; neither onCreate nor onNewIntent reads anything else from it here.
     */
    private fun handleIntent(intent: Intent) {
        logger.logDebug("AppLog", "New intent ${intent.logInfo()}")
        logger.logDebug("CALL", "CallActivity: handleIntent: ${intent.logInfo()} ")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(this)
        super.onCreate(savedInstanceState)

        // From API 27 the activity-level calls are used; older versions fall back to window flags,
        // which also dismiss the keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
            setShowWhenLocked(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }

        if (isSamsung) {
            RandomCounter.randomize()
        }

        logger.logDebug("CALL", "CallActivity: onCreate: ${savedInstanceState?.logInfo()} ")

        // The launching intent is logged the same way as later ones delivered to onNewIntent.
        intent?.let { handleIntent(it) }

        // Compose content is set last, after the window flags and logging are in place.
        setContent {
            CallContent()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        // If isReleased() is already true, release() runs at once. Otherwise a check is posted for
        // 500 ms later, which calls release() only if the handle is still not released.
        if (isPowerAllowed) {
            powerManagerModel.release()
        } else {
            mainHandler.postDelayed({
                checkPowerModel()
            }, 500)
        }
    }

    override fun onStart() {
        super.onStart()
        // Set before the bubble check, so observers see the activity as visible as soon as it
        // starts.
        visibleState.value = true

        val openedFromBubble = intent?.getBooleanExtra("EXTRA_OPENED_FROM_BUBBLE", false) == true
        if (openedFromBubble) {
            // The extra is removed so a later onStart on the same intent, such as after returning
            // from another app, does not refresh the notification again.
            intent?.removeExtra("EXTRA_OPENED_FROM_BUBBLE")

            // Refresh the ongoing-call notification when reopened from the bubble.
            lifecycleScope.launch {
                val state = viewModel.getState().value
                val currentCallState = viewModel.getCurrentCallState()
                // Prefers the current call and falls back to the conference call. If both are
                // null, the coroutine returns and no notification is touched.
                val call = currentCallState.call.toCall()
                    ?: currentCallState.conferenceCall.toCall()
                    ?: return@launch
                notificationsManager.updateCallState(
                    call = call,
                    isMuted = state.isMuted,
                    isSpeakerOn = state.currentEndpoint.type == AudioRouteType.Speaker,
                    hasBackgroundCall = currentCallState.conferenceCall.toCall() != null,
                )
            }
        }
    }

    override fun onStop() {
        // Cleared before super.onStop, so observers see the activity as hidden before the stop
        // completes.
        visibleState.value = false
        super.onStop()
    }
}
