/*
 * Turns the activity lifecycle callbacks of an Android application into a cold Flow of
 * ActivityEvent values. Each collection registers its own callback object and sends one event per
 * callback. Each event carries the activity's simple class name and the matching LifecycleStage.
 * The callbacks stay registered until the collector stops, when awaitClose removes them.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.awaitClose
import kotlinx.coroutines.flow.callbackFlow

object ActivityLifecycleFlows {
    /**
     * Only lifecycle changes that happen after collection starts are reported, and activities
     * already running send nothing for earlier stages. With includeActivity false, each event's
     * activity slot is null, so collectors get the class name but hold no reference to the
     * Activity itself.
     */
    fun activityEvents(
        context: Context,
        includeActivity: Boolean = false
    ): Flow<ActivityEvent> {
        return callbackFlow {
            // The cast throws ClassCastException if applicationContext is not an Application, and
            // the flow then ends with that error.
            val application = context.applicationContext as Application

            val callbacks = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    // trySend never suspends, so it can be called from these callbacks; if the
                    // channel cannot take the event, the event is dropped and the failed result is
                    // ignored.
                    trySend(
                        ActivityEvent(
                            if (includeActivity) activity else null,
                            activity.javaClass.simpleName,
                            LifecycleStage.CREATE
                        )
                    )
                }

                override fun onActivityDestroyed(activity: Activity) {
                    trySend(
                        ActivityEvent(
                            if (includeActivity) activity else null,
                            activity.javaClass.simpleName,
                            LifecycleStage.DESTROY
                        )
                    )
                }

                override fun onActivityPaused(activity: Activity) {
                    trySend(
                        ActivityEvent(
                            if (includeActivity) activity else null,
                            activity.javaClass.simpleName,
                            LifecycleStage.PAUSE
                        )
                    )
                }

                override fun onActivityResumed(activity: Activity) {
                    trySend(
                        ActivityEvent(
                            if (includeActivity) activity else null,
                            activity.javaClass.simpleName,
                            LifecycleStage.RESUME
                        )
                    )
                }

                override fun onActivitySaveInstanceState(
                    activity: Activity,
                    outState: Bundle
                ) {
                    trySend(
                        ActivityEvent(
                            if (includeActivity) activity else null,
                            activity.javaClass.simpleName,
                            LifecycleStage.SAVE_INSTANCE_STATE
                        )
                    )
                }

                override fun onActivityStarted(activity: Activity) {
                    trySend(
                        ActivityEvent(
                            if (includeActivity) activity else null,
                            activity.javaClass.simpleName,
                            LifecycleStage.START
                        )
                    )
                }

                override fun onActivityStopped(activity: Activity) {
                    trySend(
                        ActivityEvent(
                            if (includeActivity) activity else null,
                            activity.javaClass.simpleName,
                            LifecycleStage.STOP
                        )
                    )
                }
            }

            application.registerActivityLifecycleCallbacks(callbacks)

            // callbackFlow needs this call: it keeps the producer alive until the collector
            // cancels, then unregisters so the Application no longer holds this callback object.
            awaitClose {
                application.unregisterActivityLifecycleCallbacks(callbacks)
            }
        }
    }
}
