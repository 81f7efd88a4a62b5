/*
 * Hosts the Compose login flow: a nav host with phone, code, country picker and password routes,
 * all sharing one activity-scoped LoginViewModel. listenAuthState follows the view model's auth
 * state, moves between screens and finishes with the user once authenticated. For states the flow
 * cannot handle, it stores a finish action and reports an error instead of closing at once.
 * listenSideEffects shows that error in a dialog whose action clears it and runs the stored
 * finish, so the activity closes only after the user acknowledges the message.
 */
package me.sync.tg.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import me.sync.tg.R
import unnamed.AuthError
import unnamed.AuthTheme
import unnamed.CountryPickerScreen
import unnamed.ErrorDialog
import unnamed.LoadingIndicator
import unnamed.LoginState
import unnamed.LoginViewModel
import unnamed.PasswordScreen
import unnamed.PhoneNumberScreen
import unnamed.VerificationCodeScreen

class TelegramLoginActivity : AppCompatActivity() {

    /**
     * Null until an unsupported auth state is seen, so dismissing an ordinary error dialog leaves
     * the activity open. Once set, it is not cleared again.
     */
    private var onFinishCallback: (() -> Unit)? = null

    companion object Logger {
        fun write(msg: String) {}
    }

    /**
     * viewModels() scopes the instance to the activity, so every screen and both listeners act on
     * the same state.
     */
    val viewModel: LoginViewModel by viewModels()

    @Composable
    private fun buildContent() {
        AuthTheme {
            buildNavHost()
        }
    }

    @Composable
    private fun buildNavHost(
        navController: NavHostController = rememberNavController()
    ) {
        // The route "phone_number" must match the check in the WAIT_FOR_NUMBER branch; otherwise
        // the first state would push a duplicate phone screen.
        NavHost(
            navController = navController,
            startDestination = "phone_number"
        ) {
            buildNavGraph(navController)
        }

        // Composed beside the NavHost rather than inside a destination, so the state and error
        // listeners stay active while routes change.
        authFlowContainer(navController, viewModel)
    }

    private fun NavGraphBuilder.buildNavGraph(navController: NavHostController) {
        composable("phone_number") {
            PhoneNumberScreen(
                navController = navController,
                viewModel = viewModel,
            )
        }

        composable("verification_code") {
            VerificationCodeScreen(
                authView = viewModel,
                onBack = { resetLogin() }
            )
        }

        composable("country_picker") {
            CountryPickerScreen(
                onBack = { navController.popBackStack() },
                repo = viewModel
            )
        }

        composable("password") {
            PasswordScreen(
                viewModel = viewModel,
                onResetPassword = { resetLogin() }
            )
        }
    }

    @Composable
    private fun authFlowContainer(
        navController: NavHostController,
        viewModel: LoginViewModel
    ) {
        listenAuthState(navController, viewModel)
        listenSideEffects()
    }

    /**
     * Central logic for handling authentication state changes and navigation.
     */
    @Composable
    private fun listenAuthState(
        navController: NavHostController,
        viewModel: LoginViewModel
    ) {
        // collectAsStateWithLifecycle collects only while the activity is at least STARTED, so
        // states emitted in the background are seen as the latest value on return.
        val authState by viewModel.getAuthStateFlow().collectAsStateWithLifecycle()

        // The effect is keyed on the state value, so it runs once for each distinct state;
        // repeating the same state does not navigate again.
        LaunchedEffect(authState) {
            Log.e("TelegramLoginActivity", "Auth state CHANGED to: ${authState}")
            when (authState) {
                LoginState.WAIT_FOR_NUMBER -> {
                    // Ensure we are on the phone screen if not already there
                    val currentRoute = navController.currentDestination?.route
                    if (currentRoute != "phone_number") {
                        navController.navigate("phone_number") {
                            navigateToPhone(navController)
                        }
                    }
                }

                LoginState.WAIT_FOR_CODE -> {
                    navController.navigate("verification_code") {
                        navigateToVerification(navController)
                    }
                }

                LoginState.WAIT_FOR_PASSWORD -> {
                    navController.navigate("password") {
                        navigateToPassword(navController)
                    }
                }

                LoginState.AUTHENTICATED -> {
                    // The result arrives through a callback, and a null user still finishes, with
                    // RESULT_CANCELED.
                    viewModel.getCurrentUser { user ->
                        finishWithUser(this@TelegramLoginActivity, viewModel, user)
                    }
                }

                LoginState.UNAUTHENTICATED -> Logger.write("UNAUTHENTICATED state returned, waiting for next state")
                LoginState.NONE -> {}
                else -> {
                    // This empty intent becomes the result data that carries the message in
                    // finishWithError.
                    val intent = Intent()
                    val message = when (authState) {
                        LoginState.WAIT_REGISTRATION -> getString(R.string.telegram_registration_required_error)
                        LoginState.WAIT_EMAIL_ADDRESS -> getString(R.string.telegram_email_required_error)
                        LoginState.WAIT_EMAIL_CODE -> getString(R.string.telegram_email_code_error)
                        LoginState.WAIT_CONFIRM_ON_OTHER_DEVICE -> getString(R.string.telegram_confirmation_error)
                        else -> getString(R.string.unknown_state)
                    }

                    Logger.write("UNSUPPORTED state = ${authState.name}, closing login with message = $message")

                    // Finishing is deferred so the user first reads the message; only the
                    // ErrorDialog action below invokes this.
                    onFinishCallback = {
                        finishWithError(intent, message, this@TelegramLoginActivity, viewModel)
                    }

                    // Reports the message through the view model. Only the dialog's action, not
                    // this call, ends the activity.
                    viewModel.setError(AuthError(message))
                }
            }
        }
    }

    @Composable
    private fun listenSideEffects() {
        val error by viewModel.statusFlow.collectAsStateWithLifecycle()
        val loading by viewModel.getLoading().collectAsStateWithLifecycle()

        val currentError = error
        if (currentError != null) {
            // Known error codes map to localized strings, for example "PHONE_CODE_INVALID" to
            // verification_code_invalid. Any other message is shown as it came.
            val message = when (currentError.message) {
                "PHONE_NUMBER_INVALID" -> stringResource(id = R.string.phone_number_invalid)
                "PHONE_CODE_INVALID" -> stringResource(id = R.string.verification_code_invalid)
                "PASSWORD_HASH_INVALID" -> stringResource(id = R.string.invalid_password)
                "PHONE_PASSWORD_FLOOD" -> stringResource(id = R.string.phone_number_too_many_tries)
                else -> currentError.message
            }
            // The action clears the error first, then runs onFinishCallback. For ordinary errors
            // that callback is null, so the flow continues.
            ErrorDialog(
                message = message,
                onAction = {
                    viewModel.clearError()
                    onFinishCallback?.invoke()
                }
            )
        }

        // Checked separately from the error, so the loading indicator and the dialog can both
        // appear at once.
        if (loading) {
            LoadingIndicator()
        }
    }

    /**
     * Resetting is done only through resendCode; navigation follows from whatever auth state the
     * view model emits next.
     */
    private fun resetLogin() {
        viewModel.resendCode()
    }

    /**
     * Registers a back callback that resets the login flow and
     * finishes the activity with a cancelled result.
     */
    private fun registerBackCallback() {
        // Bound to this activity's lifecycle and enabled from the start, so it takes over every
        // back press before the nav host does.
        onBackPressedDispatcher.addCallback(this, true) {
            handleBackPressed(this)
        }
    }

    private fun handleBackPressed(callback: OnBackPressedCallback) {
        viewModel.resendCode()
        // Disabled before finishing so further back presses during teardown use the default
        // handling.
        callback.isEnabled = false
        // intent here is the activity's launching intent, reused as the cancelled result's data.
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Activity lifecycle: onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent { buildContent() }
        // Registered after setContent, so this callback is added last and takes precedence over
        // any back handlers the nav host adds in that first frame.
        registerBackCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.write("onDestroy")
    }

}
