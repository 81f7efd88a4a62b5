/*
 * Turns application activity lifecycle callbacks into a cold Flow of ActivityLifecycleEvent
 * values. Each collection builds its own callback object, registers it on the application and
 * keeps it registered until the channel closes, when awaitClose unregisters it. Every callback
 * sends one event with the activity's simple class name and type; the activity is attached only
 * when includeActivity is true, and saved state only on CREATE. Events are offered with trySend,
 * so the main-thread callbacks never block on a slow collector.
 */
package com.dormezo.utils.flow

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

object ActivityLifecycleFlow {
    /**
     * includeActivity defaults to false, so by default events hold no reference to the Activity
     * and collectors that keep events around do not retain it.
     */
    fun create(context: Context, includeActivity: Boolean = false): Flow<ActivityLifecycleEvent> =
        callbackFlow {
            val callbacks = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(
                    activity: Activity,
                    savedInstanceState: Bundle?
                ) {
                    // trySend fails instead of suspending when the buffer is full or the flow is
                    // closed; the result is ignored here, so such events are lost.
                    trySend(
                        ActivityLifecycleEvent(
                            activity = if (includeActivity) activity else null,
                            className = activity.javaClass.simpleName,
                            type = ActivityLifecycleEventType.CREATE,
                            savedInstanceState = savedInstanceState
                        )
                    )
                }

                override fun onActivityStarted(activity: Activity) {
                    trySend(
                        ActivityLifecycleEvent(
                            activity = if (includeActivity) activity else null,
                            className = activity.javaClass.simpleName,
                            type = ActivityLifecycleEventType.START,
                        )
                    )
                }

                override fun onActivityResumed(activity: Activity) {

                    trySend(
                        ActivityLifecycleEvent(
                            activity = if (includeActivity) activity else null,
                            className = activity.javaClass.simpleName,
                            type = ActivityLifecycleEventType.RESUME,
                        )
                    )
                }

                override fun onActivityPaused(activity: Activity) {
                    trySend(
                        ActivityLifecycleEvent(
                            activity = if (includeActivity) activity else null,
                            className = activity.javaClass.simpleName,
                            type = ActivityLifecycleEventType.PAUSE,
                        )
                    )
                }

                // outState is not put into the event, so SAVE_INSTANCE_STATE events carry a null
                // savedInstanceState.
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    trySend(
                        ActivityLifecycleEvent(
                            activity = if (includeActivity) activity else null,
                            className = activity.javaClass.simpleName,
                            type = ActivityLifecycleEventType.SAVE_INSTANCE_STATE,
                        )
                    )
                }

                override fun onActivityStopped(activity: Activity) {
                    trySend(
                        ActivityLifecycleEvent(
                            activity = if (includeActivity) activity else null,
                            className = activity.javaClass.simpleName,
                            type = ActivityLifecycleEventType.STOP,
                        )
                    )
                }

                override fun onActivityDestroyed(activity: Activity) {
                    trySend(
                        ActivityLifecycleEvent(
                            activity = if (includeActivity) activity else null,
                            className = activity.javaClass.simpleName,
                            type = ActivityLifecycleEventType.DESTROY,
                        )
                    )
                }
            }

            // Registering on the application context means events come from every activity in the
            // process, whatever Context was passed in.
            val application = context.applicationContext as Application
            application.registerActivityLifecycleCallbacks(callbacks)

            // Suspends until cancellation or close, then unregisters, so each collection adds and
            // removes exactly one callback.
            awaitClose {
                application.unregisterActivityLifecycleCallbacks(callbacks)
            }
        }
}
