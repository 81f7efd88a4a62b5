/*
 * Lets a subclass act as activity lifecycle callbacks while overriding only the events it cares
 * about, since every callback here is an empty body marked to run on the UI thread.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.UiThread

/**
 * Provides empty implementations of the activity lifecycle
 * callbacks for subclasses to override.
 */
abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    /**
     * savedInstanceState is null when the activity starts fresh rather than being recreated.
     */
    @UiThread
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    @UiThread
    override fun onActivityDestroyed(activity: Activity) {}

    @UiThread
    override fun onActivityPaused(activity: Activity) {}

    @UiThread
    override fun onActivityResumed(activity: Activity) {}

    @UiThread
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    @UiThread
    override fun onActivityStarted(activity: Activity) {}

    @UiThread
    override fun onActivityStopped(activity: Activity) {}
}
