package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The app's shared background work: one thread pool for Runnables (the callers know it by several
 * names), the main-thread handler and an application-wide coroutine scope that lives as long as the
 * process.
 */
object BackgroundExecutors {

    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    @JvmField
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmField
    val instance: BackgroundExecutors = this

    @JvmStatic
    fun scope(): CoroutineScope = appScope

    @JvmStatic
    fun getScope(): CoroutineScope = appScope

    /**
     * The application scope, for callers that launch coroutines rather than Runnables.
     */
    fun executor(): CoroutineScope = appScope

    /* The same pool and handler under the other names the callers use. */

    @JvmField
    val backgroundExecutor: Executor = executor

    @JvmField
    val background: Executor = executor

    @JvmField
    val shared: Executor = executor

    @JvmField
    val workerExecutor: Executor = executor

    @JvmField
    val defaultExecutor: Executor = executor

    @JvmField
    val asyncTaskExecutor: Executor = executor

    @JvmField
    val ioExecutor: Executor = executor

    @JvmField
    val diskExecutor: Executor = executor

    @JvmField
    val referralExecutor: Executor = executor

    @JvmField
    val fullReportExecutor: Executor = executor

    @JvmField
    val DEFAULT: Executor = executor

    @JvmField
    val BACKGROUND_EXECUTOR: Executor = executor

    @JvmField
    val IO_EXECUTOR: Executor = executor

    @JvmField
    val mainThreadHandler: Handler = mainHandler

    @JvmField
    val handler: Handler = mainHandler
}
