/*
 * Drives a SIM-picking screen for one phone number. On creation it loads the SIM options for that
 * number on Dispatchers.IO and hands them to a PhoneAccountStateUpdater. The view model and the
 * updater share _uiState, so the updater's writes reach observers through uiState. When a SIM is
 * picked, the code saves it as the number's default if the remember box is on, then resolves a
 * phone account handle and either emits PhoneAccountSelected or dismisses.
 */
package com.bralero.call.master.dial.contacts.presentation.phone_account

import com.bralero.call.master.dial.contacts.presentation.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import unnamed.ContextSource
import unnamed.DismissEvent
import unnamed.PhoneAccountResolver
import unnamed.PhoneAccountSelected
import unnamed.PhoneAccountStateUpdater
import unnamed.PhoneNumberLookup
import unnamed.SetContactPhoneNumberDefaultSimUseCase
import unnamed.SimCardOption
import unnamed.toSimState

@HiltViewModel(assistedFactory = SimChooserViewModel.Factory::class)
class SimChooserViewModel @AssistedInject constructor(
    app: ContextSource,
    @Assisted phoneNumber: String?,
    private val getPhoneAccountHandleBySubscriptionIdUseCase: PhoneAccountResolver,
    private val getChooseSimForPhoneNumberDataUseCase: PhoneNumberLookup,
    private val setContactPhoneNumberDefaultSimUseCase: SetContactPhoneNumberDefaultSimUseCase,
) : BaseViewModel(app) {

    @AssistedFactory
    interface Factory {
        /**
         * Hilt supplies the other constructor arguments, so callers pass only the number, which
         * may be null.
         */
        fun create(phoneNumber: String?): SimChooserViewModel
    }

    private val _uiState: MutableStateFlow<PhoneAccountScreenState> =
        MutableStateFlow(PhoneAccountScreenState.EMPTY)

    /**
     * Read-only view of the SIM chooser state.
     */
    val uiState: StateFlow<PhoneAccountScreenState> = _uiState.asStateFlow()

    /**
     * The updater is given the mutable flow itself, so every change it makes shows up in uiState.
     */
    private val controller = PhoneAccountStateUpdater(_uiState)

    init {
        // A null number is still looked up, as an empty string.
        loadSimsForNumber(phoneNumber = phoneNumber ?: "")
    }

    private fun loadSimsForNumber(phoneNumber: String) {
        // The lookup and its conversion to SIM state run on Dispatchers.IO, and the result is then
        // handed to the updater.
        launch(
            launchIn = Dispatchers.IO,
            call = {
                getChooseSimForPhoneNumberDataUseCase.execute(phoneNumber).toSimState(context)
            },
            onComplete = { simCardsData ->
                controller.updateFromResult(simCardsData)
            }
        )
    }

    fun onCallPressed() {
        // The state is reset before the dismiss event is emitted.
        controller.resetState()
        events.tryEmit(DismissEvent)
    }

    fun onRememberChoiceChanged(isChecked: Boolean) {
        controller.setRememberChoice(isChecked)
    }

    fun onSubscriptionSelected(simCardOption: SimCardOption) {
        // The number is read once at tap time, so the saved default and the emitted event both use
        // that value.
        val phoneNumber = _uiState.value.phoneNumber
        launch(
            launchIn = Dispatchers.IO,
            call = {
                if (_uiState.value.chooseSimCardState.rememberChoice) {
                    // rememberChoice is read when the background call runs, not at tap time. When
                    // it is true, the subscriptionId is stored as the number's default before the
                    // handle lookup.
                    setContactPhoneNumberDefaultSimUseCase.execute(
                        SetContactPhoneNumberDefaultSimUseCase.Params(
                            phoneNumber = phoneNumber,
                            subscriptionId = simCardOption.subscriptionId,
                        )
                    )
                }
                getPhoneAccountHandleBySubscriptionIdUseCase.execute(simCardOption.subscriptionId.toString())
            },
            onComplete = { phoneAccountHandle ->
                if (phoneAccountHandle == null) {
                    // if we couldn't resolve the phone account we dismiss
                    events.tryEmit(DismissEvent)
                } else {
                    // The event is emitted only for a resolved handle, and the error is cleared
                    // after it.
                    events.tryEmit(PhoneAccountSelected(phoneAccount = phoneAccountHandle, phoneNumber = phoneNumber))
                    controller.clearError()
                }
            },
        )
    }
}
