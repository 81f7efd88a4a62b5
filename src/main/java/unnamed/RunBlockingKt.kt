/*
 * Blocking-call bridges: runBlocking runs block directly on the current thread, with ThreadState
 * set up from the context's job. withContextBlocking first switches to the given context, so that
 * context's job is the one used.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <T> runBlockingInContext(
    context: CoroutineContext, block: () -> T
): T = runBlocking(context, block)

suspend fun <T> withContextBlocking(
    context: CoroutineContext = EmptyCoroutineContext,
    block: () -> T
): T = withContext(context)
{
  runBlockingInContext(coroutineContext, block)
}

// Runs block on the calling thread; an interrupt of that thread surfaces as cancellation.
fun <T> runBlocking(
    context: CoroutineContext, block: () -> T
): T {
  try {
    val threadState = ThreadState()
    // Setup sits inside the outer try, so an InterruptedException it throws is also turned into
    // cancellation.
    threadState.setup(context.job)

    try {

      return block()

    } finally {
      threadState.clearInterrupt()
    }
  } catch (e: InterruptedException) {

    throw CancellationException(
        "Blocking call was interrupted due to parent cancellation"
    )
        .initCause(e)
  }
}
