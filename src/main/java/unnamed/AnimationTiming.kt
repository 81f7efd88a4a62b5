package unnamed

import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * A thread pool for [AsyncTaskEx] tasks that keeps the tasks it was given until they finish, so a
 * screen can cancel all of them (and shut the pool down) when it goes away. Tasks wait in an
 * unbounded queue for the core threads.
 */
open class AnimationTiming(corePoolSize: Int, maximumPoolSize: Int, keepAliveSeconds: Int) :
    ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds.toLong(), TimeUnit.SECONDS, LinkedBlockingQueue()) {

    private val tasks: MutableSet<AsyncTaskEx<*, *, *>> = Collections.synchronizedSet(LinkedHashSet())

    /** Runs the task on this pool with the given params; it is forgotten once it finishes. */
    fun <P> executeTask(task: AsyncTaskEx<P, *, *>, vararg params: P?): AsyncTaskEx<P, *, *> {
        tasks.add(task)
        task.addOnFinishedListener { tasks.remove(task) }
        @Suppress("UNCHECKED_CAST")
        return task.executeOnExecutor(this, *(params as Array<P>))
    }

    fun <P> execute(task: AsyncTaskEx<P, *, *>, vararg params: P?): AsyncTaskEx<P, *, *> = executeTask(task, *params)

    fun <P> submit(task: AsyncTaskEx<P, *, *>): AsyncTaskEx<P, *, *> = executeTask(task)

    /** Cancels every task not yet finished; a running one is interrupted if [mayInterruptIfRunning]. */
    fun cancelAllTasks(mayInterruptIfRunning: Boolean) {
        val running = synchronized(tasks) { tasks.toList().also { tasks.clear() } }
        running.forEach { it.cancel(mayInterruptIfRunning) }
    }

    fun cancelAll(mayInterruptIfRunning: Boolean) = cancelAllTasks(mayInterruptIfRunning)

    fun cancelTasks(mayInterruptIfRunning: Boolean) = cancelAllTasks(mayInterruptIfRunning)

    fun setPending(mayInterruptIfRunning: Boolean) = cancelAllTasks(mayInterruptIfRunning)

    /**
     * Cancels every task and shuts the pool down; with [shutdownNow] queued work is dropped and
     * running threads are interrupted.
     */
    @JvmOverloads
    fun shutdown(mayInterruptIfRunning: Boolean, shutdownNow: Boolean = false) {
        cancelAllTasks(mayInterruptIfRunning)
        if (shutdownNow) shutdownNow() else shutdown()
    }

    fun cancelTasksAndShutdown(mayInterruptIfRunning: Boolean, shutdownNow: Boolean) = shutdown(mayInterruptIfRunning, shutdownNow)

    fun cancel(mayInterruptIfRunning: Boolean, shutdownNow: Boolean) = shutdown(mayInterruptIfRunning, shutdownNow)

    fun release(mayInterruptIfRunning: Boolean, shutdownNow: Boolean) = shutdown(mayInterruptIfRunning, shutdownNow)
}
