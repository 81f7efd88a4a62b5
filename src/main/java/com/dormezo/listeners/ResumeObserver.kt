/*
 * Lifecycle observer that unregisters a DateChangedBroadcastReceiver from the activity at the
 * first pause of the watched lifecycle and then removes itself, so each registerOnResume call
 * covers one resumed stretch; the other callbacks only run the defaults.
 */
package com.dormezo.listeners

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class ResumeObserver(
    private val lifecycle: Lifecycle,
    private val activity: AppCompatActivity,
    private val receiver: DateChangedBroadcastReceiver,
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Removing itself first means a later pause does not try to unregister the same receiver
        // again.
        lifecycle.removeObserver(this)
        activity.unregisterReceiver(receiver)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
