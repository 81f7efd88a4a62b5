package com.dormezo.sn_managers.gp

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Memberless singleton; referencing it only loads the class and holds no state.
 */
object TaskEx

/**
 * Blocks until [task] completes and hands it back, or null when it failed or the wait was
 * interrupted. Must not be called on the main thread.
 */
fun <T> awaitForResultOrNull(task: Task<T>): Task<T>? =
    try {
        Tasks.await(task)
        task
    } catch (e: Exception) {
        null
    }

/** [awaitForResultOrNull] in the receiver form some callers use. */
@JvmName("awaitTaskForResultOrNull")
fun <T> Task<T>.awaitForResultOrNull(): Task<T>? = awaitForResultOrNull(this)

/**
 * Blocks until [task] completes, whatever its outcome. Must not be called on the main thread.
 */
fun <T> awaitForResult(task: Task<T>) {
    awaitForResultOrNull(task)
}
