/*
 * Runs the registration and onboarding flow inside one fragment container, with
 * RegistrationViewModel choosing each step. The activity collects the view model's stepEventsFlow
 * and turns each SetupEvent into one of three things: a screen change, a permission or role
 * request, or finishing. Every request runs in lifecycleScope and reports its outcome through a
 * matching view model callback, which lets the view model emit the next step. Google registration
 * collects a separate resultFlow that drives a progress dialog and the welcome screen's login
 * button. Child fragments report back through the listener interfaces, which either forward to the
 * view model or pop the back stack.
 */
package com.dormezo.activities.registration.registration_activity

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.dormezo.activities.after_call.fragments.horizontal.launcher.LaunchedFrom
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.registration.accept_terms_activity.AcceptTermsFragment
import com.dormezo.activities.social_network_login_or_logout.SocialNetworkLoginOrLogoutActivity
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.caller_id.notifications.ui.NotificationListenerPermissionDialogFragment
import com.dormezo.general.enums.NotificationType
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import unnamed.ActivityCloseUtils
import unnamed.ActivityUtils
import unnamed.AppLogger
import unnamed.BaseDialogFragment
import unnamed.BaseFragment2
import unnamed.ConsentDialogPrompt
import unnamed.LogTag
import unnamed.LoginCanceled
import unnamed.LoginError
import unnamed.LoginFallback
import unnamed.LoginSuccess
import unnamed.NoInternetError
import unnamed.NotificationChannelSetup
import unnamed.OnboardingFragment
import unnamed.OnboardingStep
import unnamed.PermissionGroup
import unnamed.RegistrationError
import unnamed.RegistrationStartEvent
import unnamed.RegistrationSuccessEvent
import unnamed.RegistrationViewModel
import unnamed.RoleRequester
import unnamed.RuntimePermissionRequester
import unnamed.SettingsPermissionRequester
import unnamed.SetupEvent
import unnamed.SyncCoordinator
import unnamed.SystemAlertPermissionRequester
import unnamed.ThemeUtils
import unnamed.VerificationFragment
import unnamed.VerificationHost

@AndroidEntryPoint
class RegistrationActivity : Hilt_RegistrationActivity(R.layout.fragment_container), PhoneInsertionFragment.Listener,
    VerificationHost, AcceptTermsFragment.OnTermsAcceptedListener {

    @Inject
    lateinit var analytics: Analytics

    /**
     * The two RoleRequester fields differ only by qualifier. The screening one is asked with
     * launchedFromOrigin, while the dialer one is always asked with EntryPoint.Registration.
     */
    @Inject
    @field:Named("ScreeningActivity")
    lateinit var requestCallScreeningRoleDelegate: RoleRequester

    @Inject
    @field:Named("DialerActivity")
    lateinit var requestDialerRoleDelegate: RoleRequester

    /**
     * Holds the dialog shown for RegistrationStartEvent. It stays referenced after dismissal until
     * the next show or onDestroy.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Collection of resultFlow started by startRegistrationFlow. It is cancelled before each new
     * attempt so a single collector handles login events.
     */
    private var loginJob: Job? = null

    private val viewModel: RegistrationViewModel by viewModels()

    /**
     * Lazy, so the intent extra is read on first use from checkCallScreeningRole, when the
     * activity already has its intent.
     */
    private val launchedFromOrigin: RoleRequester.EntryPoint by lazy {
        parseLaunchedFromOrigin()
    }

    private val permissionsRequester: RuntimePermissionRequester = RuntimePermissionRequester(this)

    private val callScreeningRequester: ConsentDialogPrompt = ConsentDialogPrompt(this)

    private val overlayPermissionRequester: SettingsPermissionRequester = SettingsPermissionRequester(this)

    private val drawOnTopRequester: SystemAlertPermissionRequester = SystemAlertPermissionRequester(this)

    /**
     * registerForActivityResult must be called before the activity is started, which a field
     * initializer guarantees. Results of launchGoogleLogin arrive here.
     */
    private val socialLoginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            AppLogger.i(LogTag.LOGIN, { "requestGoogleForScope activityResult $result" })
            // RESULT_OK gives (true, false) and RESULT_CANCELED gives (false, true). Any other
            // result code gives (false, false).
            viewModel.onGoogleScopesResult(result.resultCode == RESULT_OK, result.resultCode == RESULT_CANCELED)
        }


    /**
     * Both boolean extras are always set to true. Mode and origin are added only when non-null, so
     * createIntent(context) alone yields an intent carrying just the two flags.
     */
    companion object {
        /**
         * Create an intent.
         */
        fun createIntent(
            context: Context,
            onboardingMode: Int? = null,
            launchedFrom: LaunchedFrom? = null
        ): Intent {
            val intent = Intent(context, RegistrationActivity::class.java)

            intent.putExtra("extra_is_for_result", true)
            intent.putExtra("extra_should_resume_setup", true)

            if (onboardingMode != null) {
                intent.putExtra("extra_onboarding_mode", onboardingMode)
            }

            if (launchedFrom != null) {
                intent.putExtra("extra_launched_from", launchedFrom)
            }

            return intent
        }
    }

    // Without a launch origin extra the role prompt is shown as part of the registration.
    private fun parseLaunchedFromOrigin(): RoleRequester.EntryPoint {
        // API 33+ uses the typed overload. Older versions use the untyped one with a safe cast, so
        // a value of another type becomes null and maps to Registration.
        val launchedFrom = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("extra_launched_from", LaunchedFrom::class.java)
        } else {
            intent.getSerializableExtra("extra_launched_from") as? LaunchedFrom
        } ?: return RoleRequester.EntryPoint.Registration

        // The when covers every LaunchedFrom value, with CallLog mapped to the Banner entry point.
        return when (launchedFrom) {
            LaunchedFrom.AfterCall -> RoleRequester.EntryPoint.AfterCall
            LaunchedFrom.AfterSms -> RoleRequester.EntryPoint.AfterSms
            LaunchedFrom.CallLog -> RoleRequester.EntryPoint.Banner
        }
    }

    /**
     * Sets no result itself. finishWithOk and finishWithCanceled set one first, while
     * finishWithMainScreen and openBillingScreen keep whatever result is already in place.
     */
    private fun finishWithResult() {
        ActivityCloseUtils.onClose(this)
        Debug.Log.v("LOGIN", " close -> finish")
        finish()
    }

    private fun finishWithCanceled() {
        Debug.Log.v("CallerId", "setSetupResultOk")
        setResult(RESULT_CANCELED)
        finishWithResult()
    }

    private fun finishWithOk() {
        Debug.Log.v("CallerId", "setSetupResultOk")
        setResult(RESULT_OK)
        finishWithResult()
    }

    /**
     * Goes through socialLoginLauncher so the outcome returns to the callback above and then to
     * onGoogleScopesResult.
     */
    private fun launchGoogleLogin() {
        socialLoginLauncher.launch(
            SocialNetworkLoginOrLogoutActivity.putLoginExtras(
                Intent(this, SocialNetworkLoginOrLogoutActivity::class.java),
                SocialNetworkType.GOOGLE,
                true,
                false,
                false
            )
        )
    }

    private fun finishWithMainScreen() {
        // The completion event is tracked before MainActivity starts and this activity closes.
        analytics.track(EventToProvider.onboarding_complete)
        startActivity(Intent(this, MainActivity::class.java))
        finishWithResult()
    }

    /**
     * Starts billing with the registration pre-purchase screen, then closes this activity without
     * setting a result explicitly.
     */
    private fun openBillingScreen() {
        Debug.Log.v("LOGIN", "goToProScreen : InAppBillingActivity")

        startActivity(
            BillingActivity.createIntent(
                this,
                PrePurchaseScreen.REGISTRATION_ACTIVITY
            )
        )
        finishWithResult()
    }

    /**
     * Hiding dismisses the dialog but keeps the reference. A later show dismisses it again before
     * creating a new one.
     */
    private fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            // Each call replaces any dialog already showing. The 0.95 dim
            // almost hides the screen behind it.
            this.progressDialog?.dismiss()
            val progressDialog = ProgressDialog.show(this, null, this.getString(R.string.please_wait_))
            progressDialog.window?.setDimAmount(0.95f)
            this.progressDialog = progressDialog
        } else {
            progressDialog?.dismiss()
        }
    }

    /**
     * Dismisses any open progress dialog before destruction so no dialog window outlives the
     * activity.
     */
    override fun onDestroy() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    /**
     * The resultFlow collector is attached before startGoogleSignIn is called, so its handler is
     * in place when sign-in starts producing events. Retries from the error dialogs reuse this
     * same collector.
     */
    private fun startRegistrationFlow() {

        AppLogger.i(LogTag.LOGIN, { "registerWithGoogle" })
        loginJob?.cancel()

        loginJob = viewModel.resultFlow
            .onEach { event ->
                AppLogger.i(LogTag.LOGIN, { "register onEach $event" }, true)

                // LoginSuccess and LoginFallback both open the social login activity. Error events
                // show a dialog and bring the login button back, RegistrationStartEvent hides the
                // button behind the progress dialog, and success or cancel is reported through
                // onLoggedInResult.
                when (event) {
                    NoInternetError -> {
                        showNoInternetDialog()
                        welcomeFragmentOrNull?.setLoginButtonHidden(false)
                    }
                    LoginSuccess, LoginFallback -> {
                        launchGoogleLogin()
                    }
                    is LoginError -> {
                        showLoginErrorDialog()
                        welcomeFragmentOrNull?.setLoginButtonHidden(false)
                    }
                    RegistrationStartEvent -> {
                        setProgressVisible(true)
                        welcomeFragmentOrNull?.setLoginButtonHidden(true)
                    }
                    RegistrationSuccessEvent -> {
                        setProgressVisible(false)
                        viewModel.onLoggedInResult(true)
                    }
                    is RegistrationError -> {
                        setProgressVisible(false)
                        showLoginErrorDialog()
                        welcomeFragmentOrNull?.setLoginButtonHidden(false)
                    }
                    LoginCanceled -> {
                        viewModel.onLoggedInResult(false)
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            .onStart {
            }
            .onCompletion {
            }
            .launchIn(lifecycleScope)

        // The login button is scheduled to reappear after sign-in has been started.
        viewModel.startGoogleSignIn(this)
        welcomeFragmentOrNull?.showLoginButtonDelayed()
    }

    /**
     * Validity is checked once now and again after withResumed, because the activity may be
     * finishing by the time it resumes. isStateSaved is also checked because commit() throws after
     * state is saved. If the last fragment is already the terms screen, nothing is added, so
     * repeated calls never stack two copies.
     */
    private fun showAcceptTermsScreen() {
        if (ActivityUtils.isInvalid(this)) {
            return
        }

        lifecycleScope.launch {
            withResumed {
                if (!ActivityUtils.isInvalid(this@RegistrationActivity) && !supportFragmentManager.isStateSaved) {

                    val lastFragment = supportFragmentManager.fragments.lastOrNull()

                    if (lastFragment !is AcceptTermsFragment) {

                        val tr = supportFragmentManager.beginTransaction()
                        tr
                            .setCustomAnimations(
                                R.anim.slide_in_and_fade_in_from_right,
                                R.anim.slide_out_and_fade_out_to_left,
                                R.anim.slide_in_and_fade_in_from_right,
                                R.anim.slide_out_and_fade_out_to_right
                            )
                            .replace(R.id.fragmentContainer, AcceptTermsFragment(), AcceptTermsFragment.TAG)
                            .addToBackStack(null)
                            .commit()
                    }
                }
            }
        }
    }

    /**
     * Pops only when the terms screen is the last fragment, so a different screen on top is never
     * removed by this call.
     */
    private fun popAcceptTermsFragment() {
        if (ActivityUtils.isInvalid(this)) {
            return
        }

        //remove addAcceptTerms Fragment
        val lastFragment = supportFragmentManager.fragments.lastOrNull()
        if (lastFragment is AcceptTermsFragment) {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Uses CURRENT_FRAGMENT_TAG so handleOnBackPressed and currentFragment find the phone screen.
     * Adding it to the back stack lets onChangeNumber return to it.
     */
    private fun showPhoneInsertionScreen() {
        if (ActivityUtils.isInvalid(this)) {
            return
        }

        lifecycleScope.launch {
            withResumed {
                if (!ActivityUtils.isInvalid(this@RegistrationActivity)) {
                    supportFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(
                            R.anim.slide_in_and_fade_in_from_right,
                            R.anim.slide_out_and_fade_out_to_left
                        )
                        .replace(R.id.fragmentContainer, PhoneInsertionFragment.newInstance(), "CURRENT_FRAGMENT_TAG")
                        .addToBackStack(null)
                        .commit()
                }
            }
        }
    }

    /**
     * The full number reaches VerificationFragment under "arg_phone_number".
     * commitAllowingStateLoss does not throw after state is saved, but then the transaction may be
     * lost on restore. The pop animations slide the previous screen back in from the left.
     */
    override fun onPhoneNumberEntered(fullPhoneNumber: String) {

        if (ActivityUtils.isInvalid(this)) {
            return
        }

        val verificationFragment = VerificationFragment().apply {
            ActivityUtils.getOrCreateArguments(this).putString("arg_phone_number", fullPhoneNumber)
        }

        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_and_fade_in_from_right,
                R.anim.slide_out_and_fade_out_to_left,
                R.anim.slide_in_and_fade_in_from_left,
                R.anim.slide_out_and_fade_out_to_right
            )
            .replace(R.id.fragmentContainer, verificationFragment).addToBackStack(null).commitAllowingStateLoss()
    }


    /**
     * The tagged fragment gets the first chance to consume back. Otherwise, a for-result launch
     * finishes with RESULT_CANCELED. Either way false is returned, leaving further handling to the
     * caller.
     */
    override fun handleOnBackPressed(): Boolean {

        val fragment = (supportFragmentManager.findFragmentByTag("CURRENT_FRAGMENT_TAG") as? BaseFragment2)

        return if (fragment?.onBackPressed() == true) {
            true
        } else {
            if (viewModel.isForResult()) {
                finishWithCanceled()
            }
            false
        }
    }

    /**
     * Verification success is reported to the view model as a successful login.
     */
    override fun onVerificationSuccess() {
        viewModel.onLoggedInResult(true)
    }

    fun onRegistrationFinished() {
        viewModel.onLoggedInResult(true)
    }

    /**
     * Pops only when the back stack has entries, which returns from verification to the phone
     * insertion screen pushed before it.
     */
    override fun onChangeNumber() {
        if (!ActivityUtils.isInvalid(this)) {
            supportFragmentManager.takeIf {
                it.backStackEntryCount != 0
            }?.popBackStack()
        }
    }

    override fun onTermsAccepted(isAccepted: Boolean) {
        viewModel.onPrivacyResult(isAccepted)
    }

    /**
     * Both failure callbacks pop the top back stack entry without checking which fragment it is.
     */
    override fun onAccountLimitReached() {
        supportFragmentManager.popBackStack()
    }

    override fun onFlowFailed() {
        supportFragmentManager.popBackStack()
    }

    /**
     * Try again restarts sign-in while the existing loginJob collector keeps handling its events.
     * Cancel reports a failed login so the view model can move on.
     */
    private fun showNoInternetDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.no_internet_dialog__title)
            .setMessage(R.string.no_internet_dialog__desc)
            .setPositiveButton(R.string.try_again) { dialog, which ->
                viewModel.startGoogleSignIn(this)
            }
            .setNegativeButton(R.string.dialog_option_cancel) { dialog, which ->
                viewModel.onLoggedInResult(false)
            }
            .show()
    }

    /**
     * Same choices as the no-internet dialog, used for LoginError and RegistrationError.
     */
    private fun showLoginErrorDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.activity_premium_sync__login__error_while_searching)
            .setPositiveButton(R.string.retry) { dialog, which ->
                viewModel.startGoogleSignIn(this)
            }
            .setNegativeButton(R.string.dialog_option_cancel) { dialog, which ->
                viewModel.onLoggedInResult(false)
            }
            .show()
    }


    /**
     * Both savedInstanceState checks limit work to first creation. On recreation the fragment
     * manager restores the current screen, and the registration-state observer is not started
     * again.
     */
    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        if (savedInstanceState == null) {
            SyncCoordinator.observeRegistrationState()
        }

        if (ThemeUtils.canColorSystemBars(this, true, false)) {
            ThemeUtils.setSystemBarsColor(this, ResourcesCompat.getColor(resources, R.color.bg_white_grey_33, null))
        }

        // In upgrade mode the dialog is shown only when none with its tag exists. The extra is
        // then removed from this intent so the same intent does not trigger it again.
        val isUpdaterMode = intent.getBooleanExtra("extra_is_upgrade", false)

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, OnboardingFragment(), "CURRENT_FRAGMENT_TAG")
                .commit()
        }

        if (isUpdaterMode) {
            val tag = RegistrationNeededAgainDialog.TAG
            if ((supportFragmentManager.findFragmentByTag(tag) as RegistrationNeededAgainDialog?) == null) {
                RegistrationNeededAgainDialog().show(this@RegistrationActivity, tag)
                intent.removeExtra("extra_is_upgrade")
            }
        }

        // Clears the upgrader notification by its NotificationType id once registration is open.
        NotificationChannelSetup
            .notificationManagerFor(this)
            .cancel(NotificationType.UPGRADER.id)


        // Each SetupEvent maps to exactly one handler. Handlers answer asynchronously through view
        // model callbacks, and this collector lives as long as lifecycleScope.
        viewModel.stepEventsFlow
            .onEach { event ->
                Debug.Log.v("CallerId", "eventFlowUi : $event")
                when (event) {
                    SetupEvent.SetSetupResult -> finishWithOk()
                    SetupEvent.SetSetupResultCanceled -> finishWithCanceled()
                    SetupEvent.RequestContactsPermission -> requestContactsPermission()
                    SetupEvent.RequestCallScreeningRoleEvent -> checkCallScreeningRole()
                    SetupEvent.RequestDialerRoleEvent -> checkDialerRole()
                    SetupEvent.RequestPostNotificationsPermission -> requestPostNotificationsPermission()
                    SetupEvent.RequestConsent -> checkNotificationAccess()
                    SetupEvent.RequestNotificationListenerPermission -> requestNotificationListenerPermission()
                    SetupEvent.RequestPhoneCallLogSmsPermissions -> requestPhoneAndContactsPermissions()
                    SetupEvent.RequestRunInBackgroundPermission -> requestOverlayPermission()
                    SetupEvent.RequestDrawOnTopPermission -> requestDrawOnTopPermission()
                    SetupEvent.ShowPrivacyScreen -> showAcceptTermsScreen()
                    SetupEvent.HidePrivacyScreen -> popAcceptTermsFragment()
                    SetupEvent.RegisterWithGoogleEvent -> startRegistrationFlow()
                    SetupEvent.RegisterWithPhone -> showPhoneInsertionScreen()
                    SetupEvent.GoToPro -> openBillingScreen()
                    SetupEvent.GoToMain -> finishWithMainScreen()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            .launchIn(lifecycleScope)

        // Every emission of finishFlow makes the view model run its current step again.
        viewModel.finishFlow
            .onEach {
                viewModel.runCurrentStep()
            }
            .launchIn(lifecycleScope)

        // After recreation, the coroutine that awaited the notification-listener dialog is gone
        // with the old lifecycleScope. When the step is still current and a dialog with that tag
        // was restored, its deferred result is awaited here and forwarded instead.
        if (viewModel.currentStep == OnboardingStep.NotificationListenerPermission) {

            lifecycleScope.launch {

                val dialogFragment: NotificationListenerPermissionDialogFragment? = supportFragmentManager
                    .findFragmentByTag("NotificationListenerPermissionDialogFragment")
                    .let { it as? NotificationListenerPermissionDialogFragment }

                dialogFragment?.let { fragment ->
                    val result = fragment.resultDeferred().await()
                    viewModel.onOverlayPermissionResult(result)
                }
            }
        }
    }

    /**
     * The terms screen is requested first, then the contacts group. The result map always goes to
     * the view model, but the terms screen is popped only when every value is true. For example,
     * {CONTACTS: false} leaves it showing, and an empty map counts as all granted.
     */
    private fun requestContactsPermission() {
        lifecycleScope.launch {

            showAcceptTermsScreen()

            val permission = arrayOf(PermissionGroup.CONTACTS)

            permissionsRequester
                .requestPermissions(permission, true)
                .also {
                    viewModel.onContactsPermissionResult(it)
                    AppLogger.i(LogTag.LOGIN, { "requestContactsPermission result $it" })

                    if (it.values.all { isGranted -> isGranted }) {
                        popAcceptTermsFragment()
                    }
                }
        }
    }


    /**
     * The dialer role is always requested with the Registration entry point, whatever the launch
     * origin.
     */
    private fun checkDialerRole() {
        lifecycleScope.launch {
            requestDialerRoleDelegate
                .ensureDefaultAppPermissions(RoleRequester.EntryPoint.Registration)
                .let { isGranted ->
                    viewModel.onDialerRoleResult(isGranted)
                }
        }
    }

    /**
     * Welcome content is hidden before the dialog opens and again after the result, so the logo
     * stays while the content does not show on resume. The suspend call returns only once the
     * dialog reports a result.
     */
    private fun requestNotificationListenerPermission() {
        lifecycleScope.launch {

            Debug.Log.v(
                "LOGIN",
                "${this@RegistrationActivity.hashCode()} requestNotificationListenerPermission :  start"
            )

            welcomeFragmentOrNull?.hideContentOnResume(hideLogo = false)
            val result = NotificationListenerPermissionDialogFragment.showAndAwaitResult(this@RegistrationActivity)

            Debug.Log.v(
                "LOGIN",
                "${this@RegistrationActivity.hashCode()} requestNotificationListenerPermission :  end : $result"
            )

            viewModel.onOverlayPermissionResult(result)

            Debug.Log.v(
                "LOGIN",
                "${this@RegistrationActivity.hashCode()} requestNotificationListenerPermission :  done :"
            )

            welcomeFragmentOrNull?.hideContentOnResume(hideLogo = false)
        }
    }

    /**
     * Unlike the dialer role, the screening role uses the entry point parsed from the launch
     * intent.
     */
    private fun checkCallScreeningRole() {
        lifecycleScope.launch {
            requestCallScreeningRoleDelegate
                .ensureDefaultAppPermissions(launchedFromOrigin)
                .let { isGranted ->
                    viewModel.onCallScreeningRoleResult(isGranted)
                }
        }
    }

    /**
     * The consent result from callScreeningRequester goes to onLoginResult.
     */
    private fun checkNotificationAccess() {
        lifecycleScope.launch {
            callScreeningRequester
                .requestConsent()
                .let { hasAccess ->
                    viewModel.onLoginResult(hasAccess)
                }
        }
    }

    /**
     * Asks for the view model's defaultPermissions in one request and passes the whole result map
     * back.
     */
    private fun requestPhoneAndContactsPermissions() {
        lifecycleScope.launch {

            RegistrationViewModel.defaultPermissions.toTypedArray()
                .let { permissions ->
                    permissionsRequester
                        .requestPermissions(permissions, false)
                        .also {
                            viewModel.onRuntimePermissionsResult(it)
                        }
                }
        }
    }

    /**
     * Requests POST_NOTIFICATIONS through requestPermissionsDirect and reports the result to
     * onNotificationPermissionResult.
     */
    private fun requestPostNotificationsPermission() {
        lifecycleScope.launch {
            arrayOf("android.permission.POST_NOTIFICATIONS")
                .let { permission ->
                    permissionsRequester
                        .requestPermissionsDirect(permission)
                        .also {
                            viewModel.onNotificationPermissionResult(it)
                        }
                }
        }
    }


    /**
     * Suspends until the draw-on-top requester answers, then forwards its result.
     */
    fun requestDrawOnTopPermission() {
        lifecycleScope.launch {
            drawOnTopRequester.requestPermission()
                .let {
                    viewModel.onRequestDrawOnTopPermissionResult(it)
                }
        }
    }

    /**
     * Welcome content is hidden while the user is away. Once the permission wait finishes, the
     * result is reported and the content shown again.
     */
    private fun requestOverlayPermission() {
        lifecycleScope.launch {

            welcomeFragmentOrNull?.hideContentOnResume(hideLogo = false)

            overlayPermissionRequester.awaitPermissionGranted()
                .let { result ->
                    viewModel.onRunInBackgroundResult(result)
                    welcomeFragmentOrNull?.showContentOnResume(true)
                }
        }
    }

    /**
     * Null unless the tagged fragment is the OnboardingFragment, so calls through it do nothing on
     * the phone or terms screens.
     */
    private val welcomeFragmentOrNull: OnboardingFragment?
        get() = (currentFragment as? OnboardingFragment)

    /**
     * Informational dialog only. The OK button has no listener, so tapping it just dismisses.
     */
    class RegistrationNeededAgainDialog : BaseDialogFragment() {

        companion object {
            /**
             * The canonical name of a nested named class is never null, so the !! cannot fail
             * here.
             */
            val TAG: String = RegistrationNeededAgainDialog::class.java.canonicalName!!
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(R.string.activity_registration_needed_again_title)
            builder.setMessage(R.string.activity_registration_needed_again_desc)
            builder.setPositiveButton(R.string.dialog_option_ok, null)

            return builder.create()
        }
    }


    override val forceLtr: Boolean get() = false
    /**
     * In this activity, only OnboardingFragment and PhoneInsertionFragment are added under this
     * tag.
     */
    val currentFragment: Fragment? get() = supportFragmentManager.findFragmentByTag("CURRENT_FRAGMENT_TAG")


}
