/*
 * Tracks whether this app holds the system-alert-window (draw over other apps) permission and
 * reacts when it becomes granted. startMonitoring polls the permission on Android 8.0 only and
 * publishes progress and result through the state flow. startWatchingPermission merges an AppOps
 * change callback with a periodic ticker poll. On the first granted reading it shows
 * PipPopupActivity, waits a second, then reopens SystemAlertPermissionActivity. All coroutines run
 * in viewModelScope, so they stop when the ViewModel is cleared.
 */
package com.dormezo.activities.system_alert_permission

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dormezo.activities.registration.popup.PipPopupActivity
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import javax.inject.Inject
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ticker

@RequiresApi(Build.VERSION_CODES.M)
class SystemAlertPermissionViewModel @Inject constructor(
    private val applicationContext: Context
) : ViewModel() {

    companion object {}

    /**
     * Idle until startMonitoring runs, Monitoring while polling, then GrantedPermission or
     * NotGrantedPermission.
     */
    enum class PermissionState {
        Idle,
        Monitoring,
        GrantedPermission,
        NotGrantedPermission
    }

    /**
     * Only startMonitoring writes this; observers read it through state.
     */
    private val stateFlow = MutableStateFlow(PermissionState.Idle)
    val state: StateFlow<PermissionState> = stateFlow.asStateFlow()

    private fun isPermissionGranted(): Boolean {
        return SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(applicationContext)
    }

    fun launchPermissionScreen() {
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        val screenLaunchIntent = Intent(applicationContext, SystemAlertPermissionActivity::class.java).apply {
            putExtra("EXTRA_OPENED_AFTER_REQUESTED_SAW_PERMISSION", true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        applicationContext.startActivity(screenLaunchIntent)
    }

    @UiThread
    fun startMonitoring() {
        // Runs only on API 26 exactly, and not while a poll is already running. A finished result
        // state lets a later call start a fresh poll.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && stateFlow.value != PermissionState.Monitoring) {
            viewModelScope.launch {
                stateFlow.emit(PermissionState.Monitoring)

                // 20 checks spaced 500 ms apart bound the wait to about 10 seconds before
                // NotGrantedPermission is emitted.
                if (checkWithRetries(retries = 20, delayMillis = 500L)) {
                    stateFlow.emit(PermissionState.GrantedPermission)
                } else {
                    stateFlow.emit(PermissionState.NotGrantedPermission)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @UiThread
    fun startWatchingPermission() {
        // If the permission is already granted, no watcher is started and no popup appears.
        if (isPermissionGranted()) return

        val permissionCheckFlow: Flow<Boolean> = observePermissionChanges().map {
            isPermissionGranted()
        }

        // The ticker values pass through distinctUntilChanged below, so repeated identical
        // readings collapse into one.
        val permissionTickerFlow: Flow<Boolean> = ticker(0L, 500L).map { _ ->
            isPermissionGranted()
        }

        // Reacts only to the first time the permission is seen as granted
        merge(permissionCheckFlow, permissionTickerFlow.distinctUntilChanged())
            .flowOn(Dispatchers.Default)
            .filter { it }
            .take(1)
            .onEach {
                // Runs at most once: take(1) completes after the first true value, which cancels
                // both sources and removes the AppOps listener via awaitClose.
                PipPopupActivity.start(applicationContext)
                delay(1000L)
                launchPermissionScreen()
            }
            .launchIn(viewModelScope)
    }

    private fun observePermissionChanges(): Flow<Unit>  = callbackFlow {
        val packageName: String = applicationContext.packageName
        // The `!!` throws if the AppOps service is unavailable.
        val appOpsManager: AppOpsManager = ContextCompat.getSystemService(applicationContext.applicationContext, AppOpsManager::class.java)!!

        val listener: AppOpsManager.OnOpChangedListener =
            AppOpsManager.OnOpChangedListener { op, opPackageName -> //Only checking permissions regarding our package, no point in checking them all
                when {
                    // Ignores changes to other ops or other packages.
                    op == AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW && opPackageName == packageName -> {
                        // trySend is used because the listener is not a suspending context; it
                        // only signals, and the mapped check reads the actual status.
                        trySend(Unit)
                    }
                }
            }

        appOpsManager.startWatchingMode(
            AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
            packageName,
            listener
        )

        awaitClose {
            appOpsManager.stopWatchingMode(listener)
        }
    }

    /**
     * Returns true on the first granted check. If the coroutine is no longer active, it returns
     * one final direct check instead of continuing to wait. It returns false after all retries
     * fail, including a trailing delay after the last check.
     */
    private suspend fun checkWithRetries(retries: Int, delayMillis: Long): Boolean {
        repeat(retries) {
            if(!coroutineContext.isActive) return isPermissionGranted()
            if (isPermissionGranted()) return true
            delay(delayMillis)
        }

        return false
    }
}
