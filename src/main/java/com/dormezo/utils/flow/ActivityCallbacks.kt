/*
 * Gives each lifecycle callback here an empty body, so a subclass such as the anonymous callback
 * in ActiveActivity overrides only the events it handles and inherits do-nothing behaviour for the
 * rest.
 */
package com.dormezo.utils.flow

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
