/*
 * Shows a SIM choice dialog for a phone number and reports the chosen phone account back to the
 * caller, either as an activity result or as a local broadcast. onCreate reads the mode from the
 * launch intent and registers a back handler. The Compose content builds SimChooserViewModel with
 * the number from the intent, draws the dialog from its uiState and collects its events. A
 * selection event sends a reply with the account, while a dismiss event goes through the back
 * dispatcher and sends a reply without one. Every send path sets resultDelivered and finishes, and
 * onPause sends the no-account reply if nothing was sent yet.
 */
package com.bralero.call.master.dial.contacts.presentation.phone_account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.flow.StateFlow
import unnamed.AppTheme
import unnamed.ChooseSimCardDialog
import unnamed.DismissEvent
import unnamed.PhoneAccountSelected

@AndroidEntryPoint
class PhoneAccountActivity : Hilt_PhoneAccountActivity() {
    /**
     * Stays null only until onCreate runs. The null branches in the send methods send nothing but
     * still finish.
     */
    private var selectionMode: SelectionMode? = null

    /**
     * Each send method sets this before replying. Calling finish() later leads to onPause, and
     * this flag stops onPause from sending a second, no-account reply.
     */
    var resultDelivered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A missing extra falls back to broadcast mode. valueOf throws IllegalArgumentException
        // for a string that is not exactly an enum name.
        val modeString = intent.getStringExtra("extra_selection_mode")
        selectionMode = if (modeString == null) {
            SelectionMode.SendBroadcast
        } else {
            SelectionMode.valueOf(modeString)
        }

        onBackPressedDispatcher.addCallback(
            owner = this,
            enabled = true,
            onBackPressed = {
                onBackPressedCallback(this, this@PhoneAccountActivity)
            },
        )

        setContent {
            setComposeContent(this)
        }
    }

    enum class SelectionMode {
        SetResult,
        SendBroadcast
    }
    companion object {
        /**
         * SendBroadcast mode adds FLAG_ACTIVITY_NEW_TASK, which lets the activity be started from
         * a non-activity context. The mode is stored by its name, and onCreate parses it back with
         * valueOf.
         */
        fun createIntent(
            context: Context,
            phoneNumber: String?,
            selectionMode: SelectionMode,
        ): Intent {
            return Intent(context, PhoneAccountActivity::class.java).apply {
                if (selectionMode == SelectionMode.SendBroadcast) {
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra("EXTRA_PHONE_NUMBER", phoneNumber)
                putExtra("extra_selection_mode", selectionMode.name)
            }
        }

        /**
         * Disables itself before replying, so any later back press falls through to the default
         * handling instead of sending again.
         */
        private fun onBackPressedCallback(
            callback: OnBackPressedCallback, activity: PhoneAccountActivity
        ) {
            // Safety net for back press
            // Trong trường hợp này không truyền simAccountHandle
            callback.isEnabled = false
            activity.sendResultWithoutAccount()
        }

        /**
         * handle when user selectPhoneAccount
         */
        fun handlePhoneAccountSelected(
            activity: PhoneAccountActivity,
            phoneAccountHandle: PhoneAccountHandle?,
            phoneNumber: String?,
        ) {
            activity.sendResultWithAccount(phoneAccountHandle, phoneNumber)
        }

        /**
         * The phone number passed to the assisted factory is the launch intent extra, which may be
         * null.
         */
        fun createViewModel(
            activity: PhoneAccountActivity,
            factory: SimChooserViewModel.Factory
        ): SimChooserViewModel {
            return factory.create(
                phoneNumber = activity.intent.getStringExtra(
                    "EXTRA_PHONE_NUMBER"
                )
            )
        }

        @Composable
        fun setComposeContent(activity: PhoneAccountActivity) {
            val owner = LocalViewModelStoreOwner.current
            if (owner == null) {
                error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            }

            // Uses the owner's default factory and creation extras. withCreationCallback adds a
            // callback so Hilt's assisted SimChooserViewModel.Factory builds the view model
            // through createViewModel. An owner without a default factory gives a null factory and
            // empty extras.
            val factory = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            val defaultExtras =
                if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
                else CreationExtras.Empty

            val onPhoneAccountSelected =
                defaultExtras.withCreationCallback<SimChooserViewModel.Factory> { viewModelFactory ->
                    createViewModel(activity, viewModelFactory)
                }


            val viewModel = viewModel<SimChooserViewModel>(
                viewModelStoreOwner = owner,
                factory = factory,
                extras = onPhoneAccountSelected,
            )
            val state: StateFlow<PhoneAccountScreenState> = viewModel.uiState
            val phoneAccountSelectedEvent = viewModel.eventFlowUi

            val composeState = state.collectAsStateWithLifecycle()

            // Keyed on Unit, so collection starts once when the composable enters composition and
            // survives recompositions. DismissEvent is routed through the back dispatcher so it
            // reaches the callback from onCreate, which sends the no-account reply.
            LaunchedEffect(Unit) {
                phoneAccountSelectedEvent.collect { uiEvent ->
                    when (uiEvent) {
                        is PhoneAccountSelected -> {
                            handlePhoneAccountSelected(
                                activity = activity,
                                phoneAccountHandle = uiEvent.phoneAccount,
                                phoneNumber = uiEvent.phoneNumber,
                            )
                        }

                        DismissEvent -> {
                            activity.onBackPressedDispatcher.onBackPressed()
                        }
                    }
                }
            }

            AppTheme {
                PhoneAccountScreen(
                    viewModel = viewModel,
                    state = composeState,
                )
            }
        }

        private fun unwrapScreenState(state: State<PhoneAccountScreenState>): PhoneAccountScreenState {
            return state.value
        }

        /**
         * Draws the dialog only while isShowChooseSimCardDialog is true and renders nothing
         * otherwise. The dialog's callbacks go straight to the view model.
         */
        @Composable
        fun PhoneAccountScreen(
            viewModel: SimChooserViewModel,
            state: State<PhoneAccountScreenState>,
        ) {
            val currentState = unwrapScreenState(state)
            when {
                currentState.isShowChooseSimCardDialog -> {
                    ChooseSimCardDialog(
                        currentState.chooseSimCardState,
                        viewModel::onSubscriptionSelected,
                        viewModel::onRememberChoiceChanged,
                        viewModel::onCallPressed,
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen before any reply, for example by switching apps, still answers the
        // caller without an account.
        if (!resultDelivered) {
            sendResultWithoutAccount()
        }
    }

    /**
     * Gửi kết quả mà không có Sim nào cả
     */
    fun sendResultWithoutAccount() {
        resultDelivered = true
        // Uses the same action and type as the with-account reply but leaves out
        // EXTRA_PHONE_ACCOUNT_HANDLE. The number falls back to an empty string when the extra is
        // absent.
        val data = Intent("com.bralero.call.master.dial.contacts.PHONE_CALL_ACTION").apply {
            putExtra("PHONE_CALL_ACTION_TYPE", "PHONE_CALL_ACTION_TYPE_PHONE_ACCOUNT_SELECTED")
            putExtra("EXTRA_PHONE_NUMBER", intent.getStringExtra("EXTRA_PHONE_NUMBER") ?: "")
        }

        // SetResult mode also returns RESULT_OK here, so a receiver can only tell this case apart
        // by the missing handle extra.
        when (selectionMode) {
            SelectionMode.SetResult -> {
                setResult(RESULT_OK, data)
            }

            SelectionMode.SendBroadcast -> {
                LocalBroadcastManager.getInstance(this).sendBroadcast(data)
            }

            null -> Unit
        }
        finish()
    }

    /**
     * Gửi kết quả về khi user chọn được simAccount và phoneNumber
     */
    fun sendResultWithAccount(
        phoneAccountHandle: PhoneAccountHandle?,
        phoneNumber: String?,
    ) {
        resultDelivered = true
        val data = Intent("com.bralero.call.master.dial.contacts.PHONE_CALL_ACTION").apply {
            putExtra("PHONE_CALL_ACTION_TYPE", "PHONE_CALL_ACTION_TYPE_PHONE_ACCOUNT_SELECTED")
            // The handle and the number come from the selection event and may be null. Unlike the
            // no-account path, a null number is not replaced by an empty string.
            putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle)
            putExtra("EXTRA_PHONE_NUMBER", phoneNumber)
        }
        when (selectionMode) {
            SelectionMode.SetResult -> setResult(RESULT_OK, data)
            SelectionMode.SendBroadcast -> {
                LocalBroadcastManager.getInstance(this).sendBroadcast(data)
            }
            null -> Unit
        }
        finish()
    }
}
