/*
 * Defines the dialer view model, which takes dial-pad events through the inherited listener and
 * publishes search state as LiveData and pad state as a StateFlow.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer

import android.content.Intent

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData

import com.dormezo.activities.main_activity.fragment_history.activity_dialer.composable.DialPadUiListener

import kotlinx.coroutines.flow.StateFlow

interface IDialerActivityViewModel : DialPadUiListener {

    val liveData: LiveData<DialerSearchState>

    val dialPadStateUi: StateFlow<DialPadState>

    fun init(lifecycle: Lifecycle, intent: Intent)
}
