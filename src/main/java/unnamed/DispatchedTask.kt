/*
 * Resumes a coroutine continuation as a runnable task. run takes the pending state exactly once,
 * decides between failure and success, and resumes the continuation held inside the delegate while
 * its thread context is swapped in. Subclasses supply delegate and takeState, and they may
 * override how results are read from the state. resumeMode decides whether an inactive job in the
 * context turns a success into a failure.
 */
package unnamed

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.jvm.JvmField

/**
 * A runnable unit of work that resumes its [delegate] continuation with the state it takes.
 */
@Suppress("UNCHECKED_CAST")
internal abstract class DispatchedTask<in T>(
  @JvmField var resumeMode: Int
) : gxd() {
  internal abstract val delegate: Continuation<T>
  internal abstract fun takeState(): Any?
  internal open fun cancelFailedReopenBatch(takenState: Any?, cause: Throwable) {}

  internal open fun getExceptionalResult(state: Any?): Throwable? {
    return (state as? s92)?.a
  }

  internal open fun <T> getSuccessfulResult(state: Any?): T =
    state as T

  final override fun run() {
    try {
      // delegate must be an xc4; otherwise the cast throws, and the outer catch passes that
      // exception to handleFatalException.
      val delegate = delegate as xc4<T>
      val continuation = delegate.e
      val context = continuation.context
      val oldValue = cae.f(context, delegate.g)
      val undispatchedCompletion = if (oldValue !== cae.a) p43.j(continuation, context, oldValue) else null
      try {
        val jobContext = continuation.context
        val state = takeState()
        val exception = getExceptionalResult(state)
        val job: hp7? = if (exception == null && bd4.b(resumeMode))
          jobContext[hp7] else null

        // An inactive job takes precedence over a successful state. Its J() cause becomes the
        // failure, and cancelFailedReopenBatch receives the state that was already taken.
        val real = if (job != null && !job.isActive) {
          val cause = job.J()
          cancelFailedReopenBatch(state, cause)
          cause
        } else if (exception != null) {
          exception
        } else {
          null
        }

        if (real != null) {
          continuation.resumeWith(Result.failure(real))
        } else {
          continuation.resumeWith(Result.success(getSuccessfulResult(state)))
        }
      } finally {
        // The thread context is restored unless an undispatched completion still holds it
        if (undispatchedCompletion == null || undispatchedCompletion.h1()) {
          cae.d(context, oldValue)
        }
      }
    } catch (e: vc4) {
      w43.a(delegate.context, e.cause)
    } catch (e: Throwable) {
      // Any other failure here is an error in the coroutines machinery itself
      handleFatalException(e)
    }
  }

  /**
   * Wraps the failure in g53 with a message naming this task and passes it to w43.a with the
   * delegate's context instead of rethrowing it.
   */
  internal fun handleFatalException(exception: Throwable) {
    val reason = g53(
      "Fatal exception in coroutines machinery for $this. " +
        "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
      exception
    )
    w43.a(this.delegate.context, reason)
  }
}
