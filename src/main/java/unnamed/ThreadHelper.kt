package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

/**
 * Thread hops of the social-network caches: main-thread work that the caller waits for, and work
 * kept off the main thread.
 */
object ThreadHelper {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val worker = Executors.newSingleThreadExecutor()

    /** Runs the block on the main thread and returns once it has run. */
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
            return
        }
        val task = FutureTask(block, Unit)
        mainHandler.post(task)
        task.get()
    }

    /** Runs the block at once off the main thread, or hands it to a background thread from the main thread. */
    @JvmStatic
    fun runOnWorkerThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) worker.execute(block) else block()
    }
}
