/*
 * Makes view unclickable on pause and clickable again on resume. view must be assigned before the
 * first pause, or the lateinit access throws.
 */
package com.dormezo.syncmecore.utils

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AutoDisableClickingWhenLeavingActivity : DefaultLifecycleObserver {
    lateinit var view: View

    override fun onPause(owner: LifecycleOwner) {
        view.isClickable = false
    }

    override fun onResume(owner: LifecycleOwner) {
        view.isClickable = true
    }
}
