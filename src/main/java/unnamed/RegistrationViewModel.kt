/*
 * Runs the onboarding flow as a queue of steps. initSteps fills the queue in the order set by the
 * onboarding mode, which comes from the saved-state extra or else from the remote config.
 * runCurrentStep checks the head step and either emits a SetupEvent for the UI or calls
 * advanceStep when nothing is needed. The UI reports each outcome through an on…Result callback,
 * which advances when the step is skippable or granted; in for-result mode a required step that
 * fails ends the flow instead. Google sign-in and server registration run in coroutines and report
 * through resultEvents. init only builds the queue, so no step runs until runCurrentStep is
 * called.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dormezo.general.enums.NotificationListenerABTestVariant
import com.dormezo.helpers.PhoneNumberHelper
import com.dormezo.sn_managers.gp.GoogleOuthHelper
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug.Log
import com.dormezo.utils.NotificationListenerABTestUtil
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.doOnNext
import com.dormezo.utils.launchIo
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import unnamed.OnboardingStep.*
import java.time.LocalDate
import java.util.Locale
import javax.inject.Inject

/**
 * dialerPromoManager is used only by refreshDialerPromo, googleSignIn only by startGoogleSignIn,
 * and registrationManager only by onLoggedInResult; all three are private to this class.
 */
class RegistrationViewModel @Inject constructor(
    application: Application,
    private val analytics: Analytics,
    private val googleSignIn: CredentialSignIn,
    private val context: Context,
    private val registerUseCase: UserRegistrationManager,
    private val applyGoogleProfileToMeCard: MeCardPrefiller,
    private val getPushVerificationCodeUseCase: GetPushVerificationCodeUseCase,
    private val registrationManager: PhoneNumberRegistrar,
    private val savedStateHandle: SavedStateHandle,
    private val appIntegrityTokenProvider: AppIntegrityTokenProvider,
    private val dialerPromoManager: DateCallback,
) : AndroidViewModel(application) {

    /**
     * Whether [startGoogleSignIn] already started a sign-in. A repeat attempt goes straight to the fallback.
     */
    private var loginWasStarted: Boolean = false

    /**
     * The running [startGoogleSignIn] job; a new attempt cancels it.
     */
    private var googleSignInJob: Job? = null

    /**
     * The last successful Google sign-in, used to prefill the MeCard after registration.
     */
    @Volatile
    private var googleSignInResult: CredentialSignIn.CodeResult? = null

    /**
     * The currently executing onboarding step (the head of [steps]).
     *
     * It decides what UI is shown and, together with the previous result, what runs next.
     */
    val currentStep get() = steps.firstOrNull()

    /**
     * The remaining steps of this onboarding flow, filled by [initSteps].
     */
    private val steps = mutableListOf<OnboardingStep>()

    /**
     * Step events (for triggering effects) (such as running an activity for result or starting a dialog)
     *
     * Results should be handled by listening to the statuses and calling the appropriate callbacks
     */
    private val stepEvents = MutableSharedFlow<SetupEvent>(
        extraBufferCapacity = 1,
    )

    /**
     * With replay = 1, the Unit that initSteps emits during init, before any UI can collect, is
     * still delivered to a collector that subscribes later.
     */
    private val finishEvents = MutableSharedFlow<Unit>(replay = 1)

    /**
     * This is read from saved state on every access. A non-null value overrides the remote config
     * mode, and it also stops observeFirebaseUpdates from rebuilding the queue.
     */
    private val extraOnboardingMode get() = savedStateHandle.get<Int>("extra_onboarding_mode")

    /**
     * checkRuntimePermissions fills this with the groups that were missing when the prompt was
     * raised, so onRuntimePermissionsResult can report a response for exactly those groups before
     * clearing it.
     */
    private val pendingPermissions = mutableListOf<PermissionType>()

    /**
     * There is no replay and no extra buffer. emit waits until current collectors take the value,
     * and a value emitted while nothing collects resultFlow is not kept.
     */
    private val resultEvents = MutableSharedFlow<ResultWithMessage>()

    /**
     * Single channel for the registration results and the Google login terminals (cancel/fallback/error),
     * so their emission order is kept.
     */
    val resultFlow: Flow<ResultWithMessage> = resultEvents

    /**
     * runCurrentStep sets this to true. observeFirebaseUpdates rebuilds the queue only while it is
     * false, so a remote config refresh can't replace the steps after the first step has run.
     */
    private val loading = MutableStateFlow(false)

    /**
     * Scope used for the MeCard prefill.
     */
    private val appScope = ReusableAppScope.create()

    /**
     * This is the read-only view the UI collects to act on step requests; the results come back
     * through the on…Result callbacks.
     */
    val stepEventsFlow: Flow<SetupEvent> = stepEvents.asSharedFlow()

    /**
     * This is the read-only view of finishEvents. In the shown code it fires only from initSteps
     * when shouldResumeSetup is true.
     */
    val finishFlow: Flow<Unit> = finishEvents.asSharedFlow()

    /**
     * The order matters. The stored mode is reset before initSteps, which sets it again when no
     * mode was passed in. The remote config listener starts last, so its first rebuild can't race
     * the initial one.
     */
    init {
        // With a passed-in onboarding mode, initSteps doesn't set this again, so it stays null.
        PrefsStore.onboardingModeUsed = null

        initSteps()
        initIntegrityToken()
        registerUseCase.updateCountryFromSim()
        refreshDialerPromo()
        observeFirebaseUpdates()
    }

    /**
     * Handles the privacy screen's result; re-runs the current step when it isn't the privacy step.
     */
    fun onPrivacyResult(isAccepted: Boolean) {
        // When the privacy result arrives while another step is at the head, that step is checked
        // again rather than removed, so its request is re-emitted if it is still unmet.
        if (currentStep != OnboardingStep.Privacy) {
            runCurrentStep()
            return
        }
        // Unlike the other result handlers, a refusal here doesn't call finishIfRequiredStep, so a
        // declined, non-skippable Privacy step stays at the head of the queue.
        if (currentStep?.canSkip == true || isAccepted) {
            advanceStep()
        }
    }

    /**
     * Continues the flow after the login step and finishes a for-result onboarding if a required step failed.
     */
    fun onLoginResult(isSuccess: Boolean) {
        // canSkip comes from the step itself. When it is true the queue advances whatever the
        // outcome, and a null currentStep never counts as skippable.
        if (currentStep?.canSkip == true || isSuccess) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    /**
     * The head isn't removed, so the same check runs again and re-emits its request if the
     * condition still isn't met.
     */
    fun onStepDismissed() {
        runCurrentStep()
    }

    /**
     * Step is 'done' when it's either approved or skipped (independent from user choice).
     *
     * The events don't explain if it was because of user decision or because of skipping,
     * so here we check if the step is skippable by the current mode and run the next one if it was.
     *
     */
    fun onSkippableStepDone() {
        if (currentStep?.canSkip == true) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    fun onRunInBackgroundResult(isGranted: Boolean) {
        // The response is tracked from the argument before the step decision, so it is recorded
        // even when the flow then stops or finishes.
        analytics.track(
            EventToProvider.run_in_bg_permissions_response, mapOf(
                "response" to (if (isGranted) "allowed" else "denied")
            )
        )
        if (currentStep?.canSkip == true || isGranted) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    fun onCallScreeningRoleResult(isRoleGranted: Boolean) {
        // The tracked value is read from the role state the system reports, while the advance
        // decision below uses the isRoleGranted argument.
        FireBaseAnalytics.trackFirebaseSuccessfulEvent(
            "registration_callerid_default_permission",
            PermissionManager.isRoleHeld(getApplication(), RoleType.ROLE_CALL_SCREENING)
        )
        if (currentStep?.canSkip == true || isRoleGranted) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    @SuppressLint("MissingPermission")
    fun onContactsPermissionResult(result: Map<String, Boolean>) {
        // The granted state is read from the permission group itself rather than from the result
        // map, so it also reflects a grant that was made outside this request.
        val istGranted = PermissionManager.hasPermissionGroup(getApplication(),PermissionType.CONTACTS)
        analytics.track(
            EventToProvider.runtime_permissions_response,
            mapOf(
                "response" to if (istGranted) "allowed" else "denied",
                "permission" to "CONTACTS".lowercase()
            )
        )
        // This is stored on every result, so a later denial overwrites an earlier grant.
        PrefsStore.contactsPermissionWasGranted = istGranted
        if (istGranted) {
            // The contacts sync and the scheduled sync start only when the group is granted.
            UserRegistrationManager.syncContactsIfPermitted(context = context)

            SyncCoordinator.scheduleSync()

            FireBaseAnalytics.trackPermissionsEvent(FireBaseAnalytics.PermissionEvent.GRANTED_PERMISSIONS_ON_ACCEPT_CONTACTS_UPLOAD_TERMS_ACTIVITY,
                listOf(PermissionType.CONTACTS),
                false
            )
        }
        // An empty map counts as success, as does a map where every entry is true. For example,
        // {READ: true, WRITE: false} fails, so a non-skippable step in for-result mode ends the
        // flow.
        if (currentStep?.canSkip == true || result.isEmpty() || result.all { it.value }) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    fun onDialerRoleResult(isRoleGranted: Boolean) {
        // In for-result mode the Firebase event is not sent, but the step decision below runs the
        // same way.
        if (!isForResult()) {
            FireBaseAnalytics.trackFirebaseSuccessfulEvent(
                "registration_dialer_default_permission",
                PermissionManager.isRoleHeld(getApplication(), RoleType.ROLE_DIALER)
            )
        }
        if (currentStep?.canSkip == true || isRoleGranted) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    fun onOverlayPermissionResult(isGranted: Boolean) {
        if (currentStep?.canSkip == true || isGranted) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    fun onRuntimePermissionsResult(result: Map<String, Boolean>) {
        // The loop walks pendingPermissions rather than the keys of result, and reads each group's
        // live state. If CALL_LOG and SMS were pending, two response events are tracked.
        for (permissionType in pendingPermissions) {
            analytics.track(
                EventToProvider.runtime_permissions_response,
                mapOf(
                    "response" to if (PermissionManager.hasPermissionGroup(getApplication(),permissionType)) "allowed" else "denied",
                    "permission" to permissionType.name.lowercase(),
                )
            )
        }
        // The list is cleared so that a later result can't report these groups again.
        pendingPermissions.clear()
        // This Firebase event lists all of defaultPermissions, not just the groups that were
        // pending.
        FireBaseAnalytics.trackPermissionsEvent(FireBaseAnalytics.PermissionEvent.GRANTED_PERMISSIONS_ON_REGISTRATION,
            defaultPermissions,
            true
        )
        if (currentStep?.canSkip == true || result.isEmpty() || result.all { it.value }) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    fun onNotificationPermissionResult(result: Map<String, Boolean>) {
        // The response is taken from the notification manager's enabled state, not from the result
        // map; the map only decides whether the step advances.
        val areNotificationsEnabled = NotificationChannelSetup.notificationManagerFor(getApplication()).areNotificationsEnabled()
        analytics.track(
            EventToProvider.runtime_permissions_response,
            mapOf(
                "response" to if (areNotificationsEnabled) "allowed" else "denied",
                "permission" to "post_notifications",
            )
        )
        FireBaseAnalytics.trackFirebaseSuccessfulEvent(
            "registration_notifications_permission",
            areNotificationsEnabled
        )
        if (currentStep?.canSkip == true || result.isEmpty() || result.all { it.value }) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    /**
     * Continues the registration after a Google-scopes fallback attempt. Without a Google ID token
     * a canceled fallback emits [LoginCanceled] and a failed one emits [LoginError].
     */
    fun onGoogleScopesResult(isSuccess: Boolean, isCanceled: Boolean) {
        // The fallback ends here only when no Google ID token is stored and the attempt failed. If
        // startGoogleSignIn stored a token earlier, registration continues even when isSuccess is
        // false.
        if (GoogleOuthHelper.googleIDToken == null && !isSuccess) {
            // emit suspends, so it runs in a coroutine; the return below means
            // runGoogleRegistration isn't called on this path.
            viewModelScope.launch {
                if (isCanceled) {
                    AppLogger.logMessage(LogCategory.LOGIN, { "[SMA-2849] onScopesResult: fallback canceled -> LoginCanceled (skip step)" })
                    resultEvents.emit(LoginCanceled)
                } else {
                    AppLogger.logMessage(LogCategory.LOGIN, { "[SMA-2849] onScopesResult: fallback failed -> LoginError (retry dialog)" })
                    resultEvents.emit(LoginError("todo fallback Login error text"))
                }
            }
            return
        }
        // This is reached on success, or when a token from an earlier native sign-in is present.
        runGoogleRegistration()
    }

    /**
     * Outside for-result mode, and for a null or skippable step, this does nothing and the queue
     * stays on the current step until a callback or runCurrentStep moves it.
     */
    private fun finishIfRequiredStep(step: OnboardingStep?) {
        // A for-result onboarding ends when a step that can't be skipped wasn't completed
        if (isForResult() && step?.canSkip == false) {
            // This emits SetSetupResultCanceled and leaves the queue as it is.
            finishOnboarding()
        }
    }

    /**
     * This runs on the IO dispatcher. RegistrationStartEvent goes out before the network call, so
     * collectors see start, then success or error, in order on resultFlow.
     */
    fun runGoogleRegistration() {
        AppLogger.logMessage(LogCategory.LOGIN, { "startRegistrationStage" })
        viewModelScope.launch(Dispatchers.IO) {
            resultEvents.emit(RegistrationStartEvent)
            // The number read from the device is passed through keepOnlyDigits before it is sent
            // for registration.
            val phoneNumber = PhoneNumberHelper.keepOnlyDigits(PhoneUtil.tryGettingPhoneNumber(context))
            // A null response, or a null response field, is handled below as a registration error.
            val response = registerUseCase.registerUser(phoneNumber)
            // When the first response carries errorCode 5683, a push verification code is fetched
            // for the email in that response. If the code is non-empty, registration is retried
            // with the code and true. A null or empty code makes the first response the one that
            // is handled.
            if (response?.response?.errorCode == 5683){
                val verificationCode = getPushVerificationCodeUseCase.fetchCode(
                    response.response.email
                )
                if (!verificationCode.isNullOrEmpty()){
                    handleRegisterResult(registerUseCase.registerUser(phoneNumber,verificationCode,true))
                }else{
                    handleRegisterResult(response)
                }
            }else{
                handleRegisterResult(response)
            }
        }
    }

    /**
     * Only isSuccess == true counts as success; a null result, a null response or any other value
     * is an error.
     */
    internal suspend fun handleRegisterResult(registerResult: RegisterResult?) {

        if (registerResult?.response?.isSuccess == true) {
            // handle success
            launchPrefillMeCard()
            resultEvents.emit(RegistrationSuccessEvent)
        } else {
            // handle error
            if (registerResult?.response?.errorCode == 4105) {
                // The Google sign-in is cleared only for errorCode 4105, and before the error is
                // emitted, so collectors react to the error after the sign-in is already cleared.
                clearGoogleSignIn()
            }
            resultEvents.emit(RegistrationError("todo Registration error text"))
        }
    }


    /**
     * The filter lets only true values through, and drop(1) skips the first of them, so only later
     * completed fetches rebuild the queue. A rebuild also refreshes the dialer promo and may emit
     * to finishEvents again.
     */
    fun observeFirebaseUpdates() {
        RemoteConfigManager.fetchCompleted.filter { it }.drop(1).doOnNext {
            Log.v("CallerId", "firebaseUpdateFlow: updated : $it")
            // The rebuild is skipped once a step has run (loading) or when the mode was passed in,
            // because the remote config mode doesn't apply then.
            if (!loading.value && extraOnboardingMode == null) {
                Log.v("CallerId", "firebaseUpdateFlow: updated : $it")
                initSteps()
                refreshDialerPromo()
            }
        }.launchIn(viewModelScope)
    }

    fun onRequestDrawOnTopPermissionResult(isGranted: Boolean) {
        // Both the permission and the response are tracked before the step decision.
        analytics.track(
            EventToProvider.runtime_permissions_response, mapOf(
                "permission" to "draw_on_top",
                "response" to (if (isGranted) "allowed" else "denied")
            )
        )
        if (currentStep?.canSkip == true || isGranted) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    /**
     * Starts the native Google sign-in and emits the matching [ResultWithMessage]:
     * no internet → [NoInternetError], repeat attempt → [LoginFallback], success → [LoginSuccess],
     * cancellation → [LoginCanceled], no credentials → [LoginFallback], any other error → [LoginError].
     */
    fun startGoogleSignIn(activity: Activity) {
        // Cancel any sign-in that is still running and start over
        googleSignInJob?.cancel()
        // The job runs on IO and is stored so that the next call can cancel it.
        googleSignInJob = viewModelScope.launch(Dispatchers.IO) {
            // delay is a suspension point. If startGoogleSignIn is called again right away, this
            // job is cancelled here, before it checks connectivity or sets loginWasStarted.
            delay(1)
            // loginWasStarted isn't set on this path, so a retry after the connection returns
            // still opens the native sign-in.
            if (!PhoneUtil.isInternetOn(context)) {
                resultEvents.emit(NoInternetError)
                return@launch
            }
            AppLogger.logMessage(LogCategory.LOGIN, { "loginWasStarted $loginWasStarted" })
            if (loginWasStarted) {
                // A repeat attempt goes straight to the fallback
                AppLogger.logMessage(LogCategory.LOGIN, { "[SMA-2849] startGoogleSignInStage: repeat attempt (loginWasStarted=true) -> straight to LoginFallback" })
                resultEvents.emit(LoginFallback)
                return@launch
            }
            // The flag is set before signIn and nothing in this class resets it. Any later call,
            // even after a cancelled or failed popup, emits LoginFallback instead.
            loginWasStarted = true
            when (val result = googleSignIn.signIn(activity)) {
                is CredentialSignIn.CodeResult -> {
                    analytics.track(
                        EventToProvider.connect_account_popup_click, mapOf(
                            "sub_screen_name" to "native_google_popup",
                            "action" to "success"
                        )
                    )
                    // The ID token is stored where onGoogleScopesResult checks it, so a later
                    // scopes fallback can continue to registration.
                    GoogleOuthHelper.googleIDToken = result.code
                    // The result is kept for launchPrefillMeCard, which reads it after
                    // registration succeeds.
                    googleSignInResult = result
                    resultEvents.emit(LoginSuccess)
                }
                is CredentialSignIn.ErrorResult -> {
                    analytics.track(
                        EventToProvider.connect_account_popup_click, mapOf(
                            "sub_screen_name" to "native_google_popup",
                            "action" to "failed"
                        )
                    )

                    AppLogger.logMessage(LogCategory.LOGIN, { "GoogleSignIn error $result" })

                    when (result.error) {
                        is GetCredentialCancellationException -> resultEvents.emit(LoginCanceled)
                        is GetCredentialInterruptedException -> resultEvents.emit(LoginCanceled)
                        is NoCredentialException -> resultEvents.emit(LoginFallback)
                        else -> {
                            // When the error or its message is null, the generic text is used.
                            resultEvents.emit(LoginError(result.error?.message ?: "Something went wrong"))
                        }
                    }
                }
            }
        }
    }

    /**
     * Initializes the app integrity token provider.
     */
    private fun initIntegrityToken() {
        // This runs once from init, before any step is checked.
        appIntegrityTokenProvider.initialize()
    }

    /**
     * Fills the [steps] queue for the onboarding mode (passed in, or else from the remote config).
     */
    private fun initSteps() {
        // The queue is cleared first, so a rebuild from observeFirebaseUpdates replaces the steps
        // rather than appending a second copy.
        steps.clear()
        Log.v("CallerId", "isForResultMode : ${isForResult()}")

        // The end step decides how the flow leaves. FinishOnboardingForResult emits
        // SetSetupResult, and FinishOnboarding goes to the pro or main screen.
        val endStep = if (isForResult()) {
            OnboardingStep.FinishOnboardingForResult
        } else {
            OnboardingStep.FinishOnboarding
        }

        // This order is used for mode 1 and for any mode that isn't matched below.
        val allSteps = listOf(
            OnboardingStep.DialerRole,
            OnboardingStep.CallScreeningRole,
            OnboardingStep.PhoneCallLogSmsPermissions,
            OnboardingStep.Consent,
            OnboardingStep.RegisterWithGoogle,
            OnboardingStep.Privacy,
            OnboardingStep.ContactsPermission,
            OnboardingStep.RegisterWithPhone,
            OnboardingStep.RunInBackgroundPermission,
            OnboardingStep.DrawOnTopPermission,
            OnboardingStep.PostNotificationsPermission,
            OnboardingStep.NotificationListenerPermission,
            endStep,
        )


        // A passed-in mode takes precedence over the remote config value.
        val onboardingMode = extraOnboardingMode ?: ConfigsRemoteFile.onboardingMode
        Log.v("RegistrationActivityViewModel", "onboardingMode: $onboardingMode")
        if (extraOnboardingMode != null) {
            Log.v("RegistrationActivityViewModel", "Using passed onboarding mode: $extraOnboardingMode")
        } else {
            Log.v("RegistrationActivityViewModel", "Using remote config onboarding mode: ${ConfigsRemoteFile.onboardingMode}")
        }

        // A passed-in mode is neither recorded nor used to assign the A/B variant.
        if (extraOnboardingMode == null) {
            Log.v("RegistrationActivityViewModel", "Set onboardingModeUsed: $onboardingMode")
            PrefsStore.onboardingModeUsed = onboardingMode
            // Assign the notification listener A/B variant to new users that don't have one yet
            if (!NotificationListenerABTestUtil.isExistingUser() &&
                PrefsStore.notificationListenerAbTestVariant == NotificationListenerABTestVariant.NOT_ASSIGNED) {
                NotificationListenerABTestUtil.assignVariantForNewUser(analytics)
            }
        }

        when (onboardingMode) {
            1 -> steps.addAll(allSteps)
            // Mode 2 keeps every step but moves Consent to second place, after DialerRole.
            2 -> steps.addAll(
                listOf(
                    DialerRole,
                    OnboardingStep.Consent,
                    CallScreeningRole,
                    PhoneCallLogSmsPermissions,
                    RegisterWithGoogle,
                    Privacy,
                    ContactsPermission,
                    RegisterWithPhone,
                    RunInBackgroundPermission,
                    DrawOnTopPermission,
                    PostNotificationsPermission,
                    NotificationListenerPermission,
                    endStep,
                )
            )

            // Mode 3 puts Consent and DrawOnTopPermission right after DialerRole and leaves out
            // CallScreeningRole.
            3 -> steps.addAll(
                listOf(
                    DialerRole,
                    OnboardingStep.Consent,
                    DrawOnTopPermission,
                    PhoneCallLogSmsPermissions,
                    RegisterWithGoogle,
                    Privacy,
                    ContactsPermission,
                    RegisterWithPhone,
                    RunInBackgroundPermission,
                    PostNotificationsPermission,
                    NotificationListenerPermission,
                    endStep,
                )
            )

            // Mode 4 also leaves out CallScreeningRole; DrawOnTopPermission comes second and
            // Consent follows RunInBackgroundPermission.
            4 -> steps.addAll(
                listOf(
                    DialerRole,
                    DrawOnTopPermission,
                    PhoneCallLogSmsPermissions,
                    RegisterWithGoogle,
                    Privacy,
                    ContactsPermission,
                    RegisterWithPhone,
                    RunInBackgroundPermission,
                    OnboardingStep.Consent,
                    PostNotificationsPermission,
                    NotificationListenerPermission,
                    endStep,
                )
            )

            // Mode 5 starts with CallScreeningRole and moves DialerRole to just before the end
            // step.
            5 -> steps.addAll(
                listOf(
                    CallScreeningRole,
                    PhoneCallLogSmsPermissions,
                    OnboardingStep.Consent,
                    RegisterWithGoogle,
                    Privacy,
                    ContactsPermission,
                    RegisterWithPhone,
                    RunInBackgroundPermission,
                    DrawOnTopPermission,
                    PostNotificationsPermission,
                    NotificationListenerPermission,
                    DialerRole,
                    endStep,
                )
            )

            // Mode 6 is mode 5 without DialerRole.
            6 -> steps.addAll(
                listOf(
                    CallScreeningRole,
                    PhoneCallLogSmsPermissions,
                    OnboardingStep.Consent,
                    RegisterWithGoogle,
                    Privacy,
                    ContactsPermission,
                    RegisterWithPhone,
                    RunInBackgroundPermission,
                    DrawOnTopPermission,
                    PostNotificationsPermission,
                    NotificationListenerPermission,
                    endStep,
                )
            )

            else -> steps.addAll(allSteps)
        }

        // Filter out notification listener step if not eligible
        if (!NotificationListenerABTestUtil.shouldShowInOnboarding()) {
            // checkNotificationListenerPermission runs the same eligibility check again, so the
            // step is also skipped if eligibility changes after the queue was built.
            steps.remove(NotificationListenerPermission)
        }

        // The analytics run on every queue build while firstTimeAppOpened is false. The country is
        // the lowercased display name with spaces replaced by underscores, for example "United
        // States" becomes "united_states".
        if (!PrefsStore.firstTimeAppOpened) {
            analytics.identify(mapOf("onboarding_mode" to "$onboardingMode"))
            analytics.track(
                EventToProvider.onbording_mode_assigned, mapOf(
                    "variant" to "$onboardingMode",
                    "country" to Locale.getDefault().displayCountry.lowercase().replace(" ", "_"),
                )
            )
        }

        // The queue is still built in full; the finish signal is an extra event for the UI,
        // buffered by the replay slot.
        if (shouldResumeSetup()) {
            finishEvents.tryEmit(Unit)
        }
    }

    /**
     * This defaults to false when the extra is missing.
     */
    fun isForResult() = savedStateHandle.get<Boolean>("extra_is_for_result") ?: false

    /**
     * This defaults to false when the extra is missing; initSteps checks it on every build.
     */
    internal fun shouldResumeSetup() = savedStateHandle.get<Boolean>("extra_should_resume_setup") ?: false

    companion object {
        /**
         * checkRuntimePermissions checks this list, and onRuntimePermissionsResult reports all of
         * it to Firebase.
         */
        val defaultPermissions = listOf(PermissionType.PHONE, PermissionType.CALL_LOG, PermissionType.SMS)
    }

    /**
     * Removes the current step from the queue and runs the next one.
     */
    private fun advanceStep() {
        // On an empty queue removeFirstOrNull is a no-op, and runCurrentStep then finds no step.
        // advanceStep and the check methods call each other, so steps that are already satisfied
        // are passed in one chain, at most as deep as the queue.
        steps.removeFirstOrNull()
        runCurrentStep()
    }

    /**
     * Main step router control flow: runs the check of the current step.
     */
    fun runCurrentStep() {
        // Once set, this stops remote config refreshes from rebuilding the queue.
        loading.value = true
        Log.v("CallerId", "RegistrationActivityViewModel: runCurrentStep")
        val step = currentStep
        Log.d("RegistrationActivityViewModel", "Running step: $step")
        when (step) {
            // The branches match on the step. Several names differ from their handlers: Privacy
            // goes to checkPhoneRegistration, Consent to emitGoogleRegisterStep, and
            // FinishOnboarding to checkNotificationListenerStep.
            RegisterWithGoogle -> checkGoogleSignInPopup()
            Privacy -> checkPhoneRegistration()
            RegisterWithPhone -> checkRegisterWithPhone()
            CallScreeningRole -> checkCallScreeningRole()
            DialerRole -> checkDialerRole()
            RunInBackgroundPermission -> checkRunInBackground()
            ContactsPermission -> checkContactsPermission()
            DrawOnTopPermission -> checkOverlayPermission()
            FinishOnboarding -> checkNotificationListenerStep()
            FinishOnboardingForResult -> emitFinishForResult()
            OnboardingStep.Consent -> emitGoogleRegisterStep()
            OnboardingStep.PhoneCallLogSmsPermissions -> checkRuntimePermissions()
            OnboardingStep.PostNotificationsPermission -> checkPostNotifications()
            OnboardingStep.NotificationListenerPermission -> checkNotificationListenerPermission()
            // A null step means the queue is empty, so nothing runs and no event is emitted.
            null -> Unit
        }
    }

    private fun checkCallScreeningRole() {
        // The role is requested only if the device offers it and it isn't held; otherwise the step
        // is passed.
        checkRoleStep(RoleType.ROLE_CALL_SCREENING, SetupEvent.RequestCallScreeningRoleEvent)
    }

    private fun checkDialerRole() {
        // When the remote config disables the default dialer, the DialerRole step is passed
        // without checking the role.
        if (ConfigsRemoteFile.isDefaultDialerEnabled) {
            checkRoleStep(RoleType.ROLE_DIALER, SetupEvent.RequestDialerRoleEvent)
        } else {
            advanceStep()
        }
    }

    private fun checkOverlayPermission() {
        if (!SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(getApplication())) {
            // tryEmit doesn't suspend. stepEvents has one extra buffer slot, so if an earlier
            // event hasn't been taken yet, tryEmit returns false, this event is not delivered, and
            // the return value isn't checked here.
            stepEvents.tryEmit(SetupEvent.RequestDrawOnTopPermission)
        } else {
            advanceStep()
        }
    }

    private fun emitGoogleRegisterStep() {
        // Consent has no precondition, so RequestConsent is emitted every time this step is at the
        // head.
        stepEvents.tryEmit(SetupEvent.RequestConsent)
    }

    private fun emitFinishForResult() {
        // The notification setting is adjusted before the success result is signalled.
        updateNotificationsSetting()
        stepEvents.tryEmit(SetupEvent.SetSetupResult)
    }

    /**
     * This is the cancelled counterpart of emitFinishForResult and is used by
     * finishIfRequiredStep; it also adjusts the notification setting first.
     */
    private fun finishOnboarding() {
        updateNotificationsSetting()
        stepEvents.tryEmit(SetupEvent.SetSetupResultCanceled)
    }

    private fun checkNotificationListenerStep() {
        // The setting is adjusted before leaving for either screen.
        updateNotificationsSetting()
        // Go to the pro screen when the remote config asks for it and the user isn't premium, else to main
        if (ConfigsRemoteFile.isInAppBillingNeededAfterRegistration && !PrefsStore.isPremiumWhenRegistered) {
            stepEvents.tryEmit(SetupEvent.GoToPro)
        } else {
            stepEvents.tryEmit(SetupEvent.GoToMain)
        }
    }

    private fun checkNotificationListenerPermission() {
        // Only show notification listener step for Variant A in onboarding
        if (!NotificationListenerABTestUtil.shouldShowInOnboarding()) {
            advanceStep()
            return
        }

        // The prompt is tracked with the variant fixed to VARIANT_A; when access is already
        // granted, nothing is tracked and the step is passed.
        if (!PermissionManager.isNotificationAccessGranted(getApplication())) {
            analytics.track(
                EventToProvider.runtime_permissions_prompt,
                mapOf("permission" to "notification_listener")
            )
            analytics.track(
                EventToProvider.notification_listener_onboarding_step_shown,
                mapOf("variant" to "VARIANT_A")
            )
            stepEvents.tryEmit(SetupEvent.RequestNotificationListenerPermission)
        } else {
            advanceStep()
        }
    }

    private fun checkRuntimePermissions() {
        // For example, with PHONE granted and CALL_LOG and SMS missing, pendingPermissions becomes
        // [CALL_LOG, SMS] and two prompt events are tracked.
        val ungrantedPermissions =
            defaultPermissions.filter { !PermissionManager.hasPermissionGroup(getApplication(),it) }
        if (ungrantedPermissions.isNotEmpty()) {
            // The list is cleared first so that groups from an earlier prompt aren't reported
            // again.
            pendingPermissions.clear()
            pendingPermissions.addAll(ungrantedPermissions)
            for (permissionType in ungrantedPermissions) {
                analytics.track(
                    EventToProvider.runtime_permissions_prompt,
                    mapOf("permission" to permissionType.name.lowercase())
                )
            }
            stepEvents.tryEmit(SetupEvent.RequestPhoneCallLogSmsPermissions)
        } else {
            advanceStep()
        }
    }

    private fun checkPostNotifications() {
        // Below API 33 (TIRAMISU) there is no runtime notification permission to ask for, so the
        // step is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationManager = NotificationChannelSetup.notificationManagerFor(getApplication())
            if (!notificationManager.areNotificationsEnabled()) {
                analytics.track(
                    EventToProvider.runtime_permissions_prompt,
                    mapOf("permission" to "post_notifications")
                )
                stepEvents.tryEmit(SetupEvent.RequestPostNotificationsPermission)
            } else {
                advanceStep()
            }
        } else {
            advanceStep()
        }
    }

    private fun checkPhoneRegistration() {
        // The Privacy step is decided by the contacts-upload flag; once upload is allowed, the
        // screen is passed.
        if (!PrefsStore.isAllowedToUploadContacts) {
            stepEvents.tryEmit(SetupEvent.ShowPrivacyScreen)
        } else {
            advanceStep()
        }
    }

    private fun checkGoogleSignInPopup() {
        // This runs as a coroutine on the main dispatcher, so the check, and any advanceStep,
        // happens after runCurrentStep has returned.
        viewModelScope.launch {
            if (!PrefsStore.isRegistered) {
                analytics.track(
                    EventToProvider.connect_account_popup_view, mapOf(
                        "sub_screen_name" to "native_google_popup",
                    )
                )
                stepEvents.tryEmit(SetupEvent.RegisterWithGoogleEvent)
            } else {
                advanceStep()
            }
        }
    }

    private fun checkRegisterWithPhone() {
        // This uses the same registered flag as the Google step, so a successful Google
        // registration passes this step too.
        if (!PrefsStore.isRegistered) {
            stepEvents.tryEmit(SetupEvent.RegisterWithPhone)
        } else {
            advanceStep()
        }
    }

    private fun checkRoleStep(roleType: RoleType, registrationEvent: SetupEvent) {
        // An unavailable role is passed in the same way as one that is already held.
        if (PermissionManager.isRoleAvailable(getApplication(), roleType) &&
            !PermissionManager.isRoleHeld(getApplication(), roleType)
        ) {
            stepEvents.tryEmit(registrationEvent)
        } else {
            advanceStep()
        }
    }

    private fun checkRunInBackground() {
        // The prompt is tracked only when a request is actually emitted.
        if (!PowerStateHelper.isWhiteListed(getApplication())) {
            analytics.track(EventToProvider.run_in_bg_permission_prompt)
            stepEvents.tryEmit(SetupEvent.RequestRunInBackgroundPermission)
        } else {
            advanceStep()
        }
    }

    /**
     * Turns [SettingsStore.smsCallerIdEnabled] off when notifications are disabled or the default SMS app check fails.
     */
    private fun updateNotificationsSetting() {
        // Below API 33 the setting isn't changed. From API 33, a single failing condition
        // (notifications off or the default SMS check) turns it off, and it is never turned on
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationManager = NotificationChannelSetup.notificationManagerFor(getApplication())
            if (!notificationManager.areNotificationsEnabled() || !DefaultSmsTypes.isSatisfied(getApplication())) {
                SettingsStore.setSmsCallerIdEnabled(false)
            }
        }
    }
    private fun checkContactsPermission() {
        val istGranted = PermissionManager.hasPermissionGroup(getApplication(),PermissionType.CONTACTS)

        // The flag is written on both branches, so it records the state at the moment the step was
        // checked.
        if (!istGranted) {
            val permissionName = "CONTACTS".lowercase()
            analytics.track(
                EventToProvider.runtime_permissions_prompt,
                mapOf("permission" to permissionName)
            )
            PrefsStore.contactsPermissionWasGranted = false
            stepEvents.tryEmit(SetupEvent.RequestContactsPermission)
        } else {
            PrefsStore.contactsPermissionWasGranted = true
            advanceStep()
        }
    }

    /**
     * In onboarding mode 6, sets the dialer promo date three days ahead.
     */
    private fun refreshDialerPromo() {
        // This checks the remote config mode, not the passed-in mode, so a passed-in mode 6
        // doesn't set the date unless the config is also 6. It runs from init and after each
        // remote config rebuild.
        if (ConfigsRemoteFile.onboardingMode == 6) {

            val date = LocalDate.now().plusDays(3)

            dialerPromoManager.onDateSelected(date)
        }
    }

    /**
     * Prefills the MeCard from the signed-in Google account (display name and profile picture).
     *
     * Runs detached from the registration flow; a failure is only logged.
     */
    private fun launchPrefillMeCard() {
        // Without a native Google sign-in result, for example after phone-only registration, no
        // prefill runs.
        val code = googleSignInResult ?: return
        // The prefill runs on appScope rather than viewModelScope; runCatching catches any failure
        // so that it can't reach the registration flow.
        appScope.launchIo {
            runCatching {
                applyGoogleProfileToMeCard.prefillMeCard(
                    displayName = code.displayName,
                    profilePictureUrl = code.profilePictureUrl,
                )
            }.onFailure { e ->
                AppLogger.logException(LogCategory.LOGIN, { "prefill MeCard from Google profile failed" }, e)
            }
        }
    }

    /**
     * Continues the flow after the phone login step.
     */
    fun onLoggedInResult(isLoggedIn: Boolean) {
        if (!isLoggedIn) {
            // Registration starts before the step decision, so it begins even if the flow then
            // stops or finishes.
            registrationManager.startRegistration()
        }

        // When login failed on a non-skippable step, the step stays queued or, in for-result mode,
        // the flow finishes.
        if (currentStep?.canSkip == true || isLoggedIn) {
            advanceStep()
        } else {
            finishIfRequiredStep(currentStep)
        }
    }

    private suspend fun clearGoogleSignIn() {
        // This is called from handleRegisterResult before the registration error is emitted.
        GoogleOuthHelper.clearGoogleSignIn()
    }

}
