/*
 * Logs each activity lifecycle callback through CrashlyticsHelper under the "ACTIVITY_LIFECYCLE"
 * tag, and keeps a list of live activities. An activity joins the list in onActivityCreated and
 * leaves it in onActivityDestroyed. logActivityStack turns that list into one custom key, listing
 * the newest activity first.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * The newest activity is at index 0, and an entry stays until its onActivityDestroyed call.
     */
    private val activities = mutableListOf<Activity>()

    fun logActivityStack() {
        CrashlyticsHelper.setCustomKey("ACTIVITY_STACK", buildString {
            append('{')
            for (activity in activities) {
                // A length above 1 means a name already follows the opening brace, so commas go
                // only between names: activities A then B give "{B,A}", and an empty list gives
                // "{}".
                if (length > 1) append(',')
                append(activity.javaClass.canonicalName)
            }
            append('}')
        })
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val screenOrientation = activity.resources.configuration.orientation
        val memoryUsageText = DeviceInfo.getMemoryUsageText(activity)
        CrashlyticsHelper.log("onActivityCreated: $activity orientation:$screenOrientation heapMemStats:$memoryUsageText",
            "ACTIVITY_LIFECYCLE")
        // Inserting at the front keeps the stack ordered from most recent to oldest.
        activities.add(0, activity)

        if (savedInstanceState == null) {
            DebugLogEvent.ON_ACTIVITY_CREATED
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // isChangingConfigurations shows whether this destroy is part of a configuration change,
        // such as a rotation, rather than a final close.
        CrashlyticsHelper.log("onActivityDestroyed: $activity isChangingConfigurations?${activity.isChangingConfigurations}",
            "ACTIVITY_LIFECYCLE")
        // Removal matches by equality and drops the first match, and an activity that is not in
        // the list leaves it unchanged.
        activities.remove(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        CrashlyticsHelper.log("onActivityPaused: $activity", "ACTIVITY_LIFECYCLE")
    }

    override fun onActivityResumed(activity: Activity) {
        CrashlyticsHelper.log("onActivityResumed: $activity", "ACTIVITY_LIFECYCLE")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        CrashlyticsHelper.log("onActivitySaveInstanceState: $activity outState.isEmpty()?${outState.isEmpty}",
            "ACTIVITY_LIFECYCLE")
    }

    override fun onActivityStarted(activity: Activity) {
        CrashlyticsHelper.log("onActivityStarted: ${activity}", "ACTIVITY_LIFECYCLE")
    }

    override fun onActivityStopped(activity: Activity) {
        CrashlyticsHelper.log("onActivityStopped: ${activity}", "ACTIVITY_LIFECYCLE")
    }

}
