/*
 * Runs a one-time app initialization for the after-call screen in the background and exposes the
 * result as a read-only state flow. loadAfterCall moves the state from Idle to Loading on the UI
 * thread. It then runs InitializeAppUseCase on the IO dispatcher and publishes either
 * SucceededLoading or NeedsReInstallation. Only a call made while the state is Idle starts work.
 */
package com.dormezo.activities

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.annotation.UiThread
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class AfterCallViewModel @Inject constructor(
    application: Application,
    private val initializeAppUseCase: InitializeAppUseCase
) : AndroidViewModel(application) {

    private val mutableState = MutableStateFlow<State>(State.Idle)
    val state = mutableState.asStateFlow()

    @UiThread
    fun loadAfterCall(intent: Intent, isSystemShowingCallScreen: Boolean) {
        if (mutableState.value != State.Idle) {
            // loading was already started
            return
        }

        // Loading is set synchronously before the coroutine launches, so a second call on the UI
        // thread sees a non-Idle state and returns.
        mutableState.update { State.Loading }

        // viewModelScope cancels this coroutine when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            when (val initResult = initializeAppUseCase.run(intent, isSystemShowingCallScreen)) {
                is InitializeAppUseCase.InitResult.Success -> {
                    mutableState.update { State.SucceededLoading(initResult.data, initResult.hasRegistered) }
                }
                InitializeAppUseCase.InitResult.NeedsReInstallation -> {
                    mutableState.update { State.NeedsReInstallation }
                }
            }
        }
    }

    sealed class State {
        data object Idle : State()
        data object Loading : State()
        data object NeedsReInstallation : State()
        data object NeedAutoRequestPhonePermissions : State()
        data class SucceededLoading(val data: Uri?, val hasRegistered: Boolean) : State()
    }
}
