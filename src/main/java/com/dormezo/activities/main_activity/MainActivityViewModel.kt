/*
 * Drives the main screen's permission prompts. checkRequiredPermissions looks at the missing
 * permissions and emits at most one request event per call on a shared flow, which the screen
 * collects. The two result callbacks run the check again after a grant, so each grant moves the
 * chain one step forward until nothing is missing. A refusal stops the chain until the check is
 * called again.
 */
package com.dormezo.activities.main_activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import unnamed.PermissionGroup
import unnamed.PermissionManager

class MainActivityViewModel @Inject constructor(
    private val application: Application
) : AndroidViewModel(application) {

    /**
     * With no replay, an event emitted while nothing collects is lost. The single extra slot lets
     * emit return without waiting on a slow collector.
     */
    private val _eventsFlow = MutableSharedFlow<MainActivityEvent>(extraBufferCapacity = 1)
    val eventFlowUi: SharedFlow<MainActivityEvent> = _eventsFlow.asSharedFlow()

    // The draw-on-top permission is requested first; the phone permission group only once it is granted.
    fun checkRequiredPermissions() {
        viewModelScope.launch {
            if (!SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(application)) {
                _eventsFlow.emit(MainActivityEvent.RequestDrawOnTopPermissionEvent)
                return@launch
            }
            val permissionGroup = PermissionGroup.PHONE
            if (!PermissionManager.hasPermissionGroup(application, permissionGroup)) {
                // When both checks pass, nothing is emitted and the screen gets no event. The true
                // flag marks the group as required.
                _eventsFlow.emit(
                    MainActivityEvent.RequestPermissionEvent(listOf(permissionGroup), true)
                )
            }
        }
    }

    fun onRequestDrawOnTopPermissionResult(result: Boolean) {
        // On a refusal nothing is emitted, so the screen is not prompted again from here.
        if (result) {
            checkRequiredPermissions()
        }
    }

    fun onRequestPermissionsResult(resultMap: Map<String, Boolean>) {
        // all returns true on an empty map, so an empty result also leads to a new check.
        val allGranted = resultMap.values.all { isGranted -> isGranted }
        if (allGranted) {
            checkRequiredPermissions()
        }
    }

    sealed interface MainActivityEvent {

        data object RequestDrawOnTopPermissionEvent : MainActivityEvent

        data class RequestPermissionEvent(
            val permissionGroups: List<PermissionGroup>,
            val isRequired: Boolean
        ) : MainActivityEvent
    }
}
