package unnamed

import android.os.Handler
import android.os.Looper
import com.dormezo.utils.AppScope
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope

/**
 * The process-wide background executor, main-thread handler and application scope. Callers reach
 * the same three objects under the several names below.
 */
object BackgroundExecutors {

    private val threadCount = AtomicInteger()

    private val threadFactory = ThreadFactory { runnable ->
        Thread(runnable, "background-${threadCount.incrementAndGet()}").apply { isDaemon = true }
    }

    /** One cached pool: idle threads are reused and end after a minute without work. */
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool(threadFactory)

    @JvmField val backgroundExecutor: ExecutorService = executor
    @JvmField val defaultExecutor: ExecutorService = executor
    @JvmField val asyncTaskExecutor: ExecutorService = executor
    @JvmField val ioExecutor: ExecutorService = executor
    @JvmField val diskExecutor: ExecutorService = executor
    @JvmField val workerExecutor: ExecutorService = executor
    @JvmField val fullReportExecutor: ExecutorService = executor
    @JvmField val referralExecutor: ExecutorService = executor
    @JvmField val shared: ExecutorService = executor
    @JvmField val background: ExecutorService = executor
    @JvmField val IO_EXECUTOR: ExecutorService = executor
    @JvmField val BACKGROUND_EXECUTOR: ExecutorService = executor
    @JvmField val DEFAULT: ExecutorService = executor

    @JvmStatic
    fun getExecutor(): ExecutorService = executor

    fun executor(): ExecutorService = executor

    @JvmField
    val instance: BackgroundExecutors = this

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField val mainThreadHandler: Handler = mainHandler
    @JvmField val handler: Handler = mainHandler

    /** The application scope: lives as long as the process, on the main dispatcher. */
    @JvmField
    val appScope: CoroutineScope = AppScope.create()

    @JvmStatic
    fun scope(): CoroutineScope = appScope

    @JvmStatic
    fun getScope(): CoroutineScope = appScope
}
