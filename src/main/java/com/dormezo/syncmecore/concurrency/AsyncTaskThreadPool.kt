package com.dormezo.syncmecore.concurrency

import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import unnamed.AsyncTaskEx

/** The same pool under the name the image loaders use. */
typealias BoundedExecutor = AsyncTaskThreadPool

/**
 * Runs AsyncTaskEx tasks on its own bounded thread pool (core to max threads, idle ones ended after keepAliveSeconds)
 * and remembers the unfinished ones, so a screen can cancel all of them or shut the pool down when it goes away.
 */
class AsyncTaskThreadPool(corePoolSize: Int, maximumPoolSize: Int, keepAliveSeconds: Int) {

    private val executor = ThreadPoolExecutor(
        corePoolSize, maximumPoolSize, keepAliveSeconds.toLong(), TimeUnit.SECONDS, LinkedBlockingQueue()
    )
    private val tasks: MutableSet<AsyncTaskEx<*, *, *>> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    fun <P> execute(task: AsyncTaskEx<P, *, *>?, vararg params: P?) {
        if (task == null) return
        tasks.add(task)
        task.addOnFinishedListener { tasks.remove(task) }
        task.executeOnExecutor(executor, *params)
    }

    fun <P> runAsyncTask(task: AsyncTaskEx<P, *, *>?, vararg params: P?) = execute(task, *params)

    fun <P> executeTask(task: AsyncTaskEx<P, *, *>?, vararg params: P?) = execute(task, *params)

    fun cancelAll(mayInterruptIfRunning: Boolean) {
        val running = synchronized(tasks) { tasks.toList() }
        tasks.clear()
        running.forEach { it.cancel(mayInterruptIfRunning) }
    }

    fun cancelAllTasks(mayInterruptIfRunning: Boolean) = cancelAll(mayInterruptIfRunning)

    /** Cancels the unfinished tasks and stops the pool; it takes no new tasks afterwards. */
    fun shutdown(mayInterruptIfRunning: Boolean) {
        cancelAll(mayInterruptIfRunning)
        if (mayInterruptIfRunning) executor.shutdownNow() else executor.shutdown()
    }
}
