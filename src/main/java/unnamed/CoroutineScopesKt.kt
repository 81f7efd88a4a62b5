package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Создает новый scope вокруг переданного context.
 * Если context не содержит [Job], добавляется новый job.
 */
inline fun createScope(context: CoroutineContext): CoroutineScope =
    ScopeImpl(if (context[Job] == null) context + Job() else context)

/**
 * Создает scope с [SupervisorJob] и диспетчером по умолчанию.
 */
inline fun createDefaultScope(): CoroutineScope =
    ScopeImpl(SupervisorJob()
        .plus(Dispatchers.Default)
    )

inline fun CoroutineScope.cancelWithMessage(message: String, cause: Throwable? = null) {
    // Builds the CancellationException from message and cause, then cancels. Throws
    // IllegalStateException when the scope has no Job.
    cancelScope(createCancellationException(message, cause))
}

/**
 * Cancels [this] [CoroutineScope] with optional [cause] cancellation exception.
 */
fun CoroutineScope.cancelScope(cause: CancellationException? = null) {
    // A scope without a Job has nothing to cancel, so this fails loudly instead of silently doing
    // nothing.
    val job = coroutineContext[Job] ?: run {
        error("Scope cannot be cancelled because it does not have a job: $this")
    }
    job.cancel(cause)
}

/**
 * Выполняет [block] в дочернем scope текущей корутины и возвращает его результат.
 */
suspend fun <R> runScoped(block: suspend CoroutineScope.() -> R): R =
    coroutineScope { block() }

/**
 * Проверяет состояние [Job] этого [CoroutineScope].
 * Если она не активна, то возникает [CancellationException].
 */
inline fun CoroutineScope.checkActive() {
    // Throws CancellationException when the Job is no longer active. Does nothing if the context
    // holds no Job.
    coroutineContext.ensureActive()
}

/**
 * Возвращает true, если [this] [CoroutineScope] все еще работает.
 */
inline val CoroutineScope.isActive: Boolean
    get() = coroutineContext[Job]?.isActive ?: true

/**
 * The new scope shares this scope's Job, unless context carries its own Job, which then replaces
 * it.
 */
inline operator fun CoroutineScope.plus(context: CoroutineContext): CoroutineScope =
    ScopeImpl(coroutineContext + context)
