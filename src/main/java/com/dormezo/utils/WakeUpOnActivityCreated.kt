/*
 * A one-shot lifecycle callback that wakes the device when the next activity is created. On that
 * first onActivityCreated it unregisters itself, lets the activity's window show over the lock
 * screen and briefly takes a full wake lock that turns the screen on.
 */
package com.dormezo.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.PowerManager
import android.view.WindowManager
import androidx.core.content.ContextCompat
import unnamed.ActivityLifecycleAdapter

class WakeUpOnActivityCreated(private val application: Application) : ActivityLifecycleAdapter() {

    @Suppress("DEPRECATION")
    @SuppressLint("WakelockTimeout")
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        // Unregistering first makes the callback run once per registration, so later activities
        // are left alone.
        application.unregisterActivityLifecycleCallbacks(this)

        activity.window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        )

        val powerManager = ContextCompat.getSystemService(application.applicationContext, PowerManager::class.java)

        // The !! throws if the PowerManager service cannot be obtained.
        val wakeLock
                = powerManager!!.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or
                    PowerManager.ACQUIRE_CAUSES_WAKEUP or
                    PowerManager.ON_AFTER_RELEASE,
            "${application.packageName}:wakeup!"
        )

        // The 1000 ms timeout is only a bound, because the lock is released at once;
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
        // ON_AFTER_RELEASE keeps it on briefly after release.
        wakeLock.acquire(1000L)
        wakeLock.release()
    }
}
