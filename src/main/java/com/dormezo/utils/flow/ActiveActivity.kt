/*
 * Tracks the last started activity, the last resumed activity, the live MainActivity and a
 * foreground flag, all written by lifecycle callbacks registered once in init. Readers use the
 * overridden properties, which return null once a weakly held activity has been collected. Events
 * that happen before this singleton is first built are not seen. Atomic and volatile fields let
 * reads on other threads see the latest callback's writes.
 */
package com.dormezo.utils.flow

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.utils.Debug
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ActiveActivity @Inject constructor(
    val context: Context
) : IActiveActivity {
    private val application: Application get() = (context.applicationContext as Application)

    @Volatile
    private var _isForeground:Boolean? = null

    @Keep
    private val activeActivity = AtomicReference(WeakReference<Activity?>(null))

    @Keep
    private val activeResumedActivity = AtomicReference(WeakReference<Activity?>(null))

    private fun isCurrentResumed(activity: Activity?) : Boolean{
        // Pause clears the foreground flag only for the activity last reported resumed, so a pause
        // that arrives after another activity has resumed does not mark the app as background.
        return activity != null && activity == getResumedActivity()
    }

    private fun isMainActivity(activity: Activity?) : Boolean{
        return activity is MainActivity
    }

    @Keep
    private val _mainActivity = AtomicReference(WeakReference<Activity?>(null))

    /**
     * Yields null when the weak reference was cleared or when the holder was set to null on
     * destroy.
     */
    override val mainActivity: MainActivity? get() = _mainActivity.get()?.get() as? MainActivity

    override val activity : Activity?
        get() = activeActivity.get()?.get()

    override val isForeground: Boolean
        get() = _isForeground ?: false

    private fun getResumedActivity() : Activity?{
        return activeResumedActivity.get()?.get()
    }

    init{
        Debug.Log.v(
            TAG,
            "init"
        )
        application.registerActivityLifecycleCallbacks(object: ActivityCallbacks(){

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                super.onActivityCreated(activity, savedInstanceState)

                Debug.Log.v(
                    TAG,
                    "onActivityCreated $activity"
                )

                if (this@ActiveActivity.isMainActivity(activity)) {
                    this@ActiveActivity._mainActivity.set(WeakReference(activity))
                }
            }

            override fun onActivityDestroyed(activity: Activity) {

                Debug.Log.v(
                    TAG,
                    "onActivityDestroyed $activity"
                )

                if (this@ActiveActivity.isMainActivity(activity)) {
                    // The holder is cleared when any MainActivity instance is destroyed, not only
                    // the stored one, so the order of create and destroy across instances decides
                    // the result.
                    this@ActiveActivity._mainActivity.set(null)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                Debug.Log.v(TAG, "onActivityPaused $activity")
                if (this@ActiveActivity.isCurrentResumed(activity)) {
                    this@ActiveActivity._isForeground = false
                }
            }

            override fun onActivityResumed(activity: Activity) {
                // The resumed reference is replaced before the flag is set, so a later pause
                // compares against this activity.
                this@ActiveActivity.activeResumedActivity.set(WeakReference(activity))

                Debug.Log.v(
                    TAG,
                    "onActivityResumed $activity"
                )

                this@ActiveActivity._isForeground = true
            }

            override fun onActivityStarted(activity: Activity) {

                // Not cleared on stop or destroy; it is only replaced by the next start, and the
                // weak reference lets the old activity be collected.
                this@ActiveActivity.activeActivity.set(WeakReference(activity))

                Debug.Log.v(
                    TAG,
                    "onActivityStarted $activity"
                )

            }

            override fun onActivityStopped(activity: Activity) {
                Debug.Log.v(
                    TAG,
                    "onActivityStopped $activity"
                )
            }

        })
    }

    companion object {
        const val TAG = "ActiveActivity"
    }
}
