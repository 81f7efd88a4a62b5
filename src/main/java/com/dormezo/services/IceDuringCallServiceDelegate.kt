/*
 * Declares the contract for a delegate tied to a call. It exposes the current number, keeps
 * listeners for call-state changes and service closing, and receives the hosting service's start,
 * configuration and call-state callbacks. The companion decides whether to launch the during-call
 * service. It skips the launch when the app is the default dialer, or when notification access is
 * granted and the notification service is enabled.
 */
package com.dormezo.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.annotation.UiThread
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.utils.Debug
import com.dormezo.utils.logError
import unnamed.CrashlyticsHelper
import unnamed.DialerRoleHelper
import unnamed.FloatingCallViewController
import unnamed.PermissionManager
import unnamed.ServiceLauncher
import unnamed.ServiceLifecycle
import unnamed.TtlLruCache

interface IceDuringCallServiceDelegate : ServiceLifecycle, FloatingCallViewController {

  val currentPhoneNumber: String?

  fun registerCallStateListener(listener: CallStateListener)

  fun unregisterCallStateListener(listener: CallStateListener)

  fun registerCloseServiceListener(listener: CloseServiceListener)

  fun unregisterCloseServiceListener(listener: CloseServiceListener)

  interface CloseServiceListener {
    fun onCloseService()
  }

  interface CallStateListener {
    fun onCallStateChanged(phoneState: DuringCallServiceDelegate.CallState, phoneNumber: String?, telephonyState: Int)
  }

  fun startForegroundImmediately(service: Service)

  fun onConfigurationChanged(newConfig: Configuration)

  fun onStartCommand(service: Service?, intent: Intent?, flags: Int, startId: Int): Int

  fun onCallStateChanged(service: Service?, state: Int, associatedPhoneNumber: String?)

  companion object {

    // Volatile, so a write on one thread is visible to later calls and to the launcher's lambda on
    // other threads.
    @Volatile
    var startServiceEnabled = false

    val callerCache: TtlLruCache<String?, ICECallScreeningService.BlockingResult?> = TtlLruCache(1, 10000L)

    @UiThread
    fun startDuringCallService(
      context: Context,
      serviceManager: ServiceLauncher,
      intent: Intent
    ) {
      if (DialerRoleHelper.isDefaultDialer(context)) {
        Debug.Log.v("CallerId", "IICEDuringCallServiceDelegate : startService isDefaultDialer - true: skip")
        return
      }

      if (PermissionManager.isNotificationAccessGranted(context) && SystemNotificationsService.isEnabled()) {
        Debug.Log.v("CallerId", "IICEDuringCallServiceDelegate : startService isNotificationAccessEnabled- true: skip")
        return
      }

      try {
        // When the flag is set, the intent starts directly. Otherwise the launcher receives
        // lambdas, so it reads the intent and the flag's current value whenever it invokes them.
        if (startServiceEnabled) {
          context.startService(intent)
        } else {
          serviceManager.startService(context, ICEDuringCallService::class.java, {
            intent
          }, {
            startServiceEnabled
          })

        }
      } catch (t: Throwable) {
        // Any throwable from either start path is recorded and logged, then swallowed, so the
        // caller never sees it.
        CrashlyticsHelper.recordException(t)
        logError(t)
      }
    }
  }
}
