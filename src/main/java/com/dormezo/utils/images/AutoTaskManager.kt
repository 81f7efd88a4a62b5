package com.dormezo.utils.images

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap
import unnamed.AnimationTiming
import unnamed.AsyncTaskEx

/**
 * Keeps at most one image-loading task per view: adding a task for a view (or cancelling the view's
 * task when it is rebound) cancels the one still pending for it. The caller starts the returned
 * task. When the fragment (or else the activity) is destroyed, every pending task is cancelled and
 * the pool's tasks with them; [mayInterruptIfRunning] also interrupts tasks already running.
 */
class AutoTaskManager @JvmOverloads constructor(
    activity: Activity?,
    fragment: Fragment?,
    private val pool: AnimationTiming,
    private val mayInterruptIfRunning: Boolean = false,
) {
    private val tasksByView = WeakHashMap<View, AsyncTaskEx<*, *, *>>()

    init {
        val lifecycleOwner: LifecycleOwner? = fragment ?: activity as? LifecycleOwner
        lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                cancelAllTasks()
            }
        })
    }

    fun <T : AsyncTaskEx<*, *, *>> addTaskAndCancelPreviousTask(view: View, task: T): T {
        cancelTaskOfView(view)
        tasksByView[view] = task
        task.addOnFinishedListener {
            // A later task for the same view may already have replaced this one.
            if (tasksByView[view] === task) tasksByView.remove(view)
        }
        return task
    }

    fun cancelTaskOfView(view: View) {
        tasksByView.remove(view)?.cancel(mayInterruptIfRunning)
    }

    private fun cancelAllTasks() {
        val tasks = tasksByView.values.toList()
        tasksByView.clear()
        tasks.forEach { it.cancel(mayInterruptIfRunning) }
        pool.cancelAllTasks(mayInterruptIfRunning)
    }
}
