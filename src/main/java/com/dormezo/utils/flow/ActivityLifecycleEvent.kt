/*
 * One lifecycle event: its type plus optional activity, simple class name and saved state.
 */
package com.dormezo.utils.flow

import android.app.Activity
import android.os.Bundle

data class ActivityLifecycleEvent(
    val activity: Activity? = null,
    val className: String? = null,
    val savedInstanceState: Bundle? = null,
    val type: ActivityLifecycleEventType
)
