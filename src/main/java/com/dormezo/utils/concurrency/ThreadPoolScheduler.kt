package com.dormezo.utils.concurrency

import unnamed.Logger as LogUtil
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * A singleton that queues Runnables and hands them to a shared LayersThreadPool for execution.
 */
object ThreadPoolScheduler : LayersThreadPool.IOnLayersThreadPoolListener {

    /**
     * One pool for the whole process; this object registers itself as its listener at init.
     */
    private val layersThreadPool: LayersThreadPool = LayersThreadPool()
    private val runnableQueue = ConcurrentLinkedQueue<Runnable>()

    init {
        layersThreadPool.registerListener(this)
    }

    private fun executeThreadPool() {
        val runnablesToRun = prepareRunnableGroupForExecution()
        if (!runnablesToRun.isEmpty()) {

            layersThreadPool.addAsyncTasks(runnablesToRun)

            try {
                layersThreadPool.execute()
            } catch (e: InterruptedException) {
                LogUtil.log(e)
            }

        }
    }

    private fun prepareRunnableGroupForExecution(): Collection<Runnable> {
        val runnables = ArrayList<Runnable>()
        while (true) {
            val runnable = runnableQueue.poll() ?: break
            runnables.add(runnable)
        }
        return runnables
    }

    /**
     * Synchronized with the finish callback, so adding and the running check cannot interleave
     * with the queue being polled.
     */
    @Synchronized
    fun addRunnable(runnable: Runnable) {
        runnableQueue.add(runnable)
        // While a pass is running, the new runnable only waits in the queue until the finish
        // callback starts the next pass.
        if (layersThreadPool.isRunning)
            return

        executeThreadPool()
    }

    @Synchronized
    override fun onLayerThreadPollFinished() {
        // When a pass finishes, starts a pass with whatever waits in the queue; an
        // empty queue starts nothing.
        executeThreadPool()
    }
}
