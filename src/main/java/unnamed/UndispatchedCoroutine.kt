/*
 * Resumes a delegate continuation while managing thread-context elements. It can keep a context
 * and its old value in a ThreadLocal so they can be restored later. The constructor adds
 * ContextElementKey to the context. Without a CoroutineDispatcher, init saves a pair. resumeDirect
 * and onCompleted restore the saved pair, and canSkipRestore decides whether resumeDirect's
 * finally block restores.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class UndispatchedCoroutine<in T>(
  context: CoroutineContext,
  uCont: Continuation<T>,
) : ResumeContinuation<T>(
  // Mark the coroutine as undispatched in its context
  if (context[ContextElementKey] == null) context + ContextElementKey else context,
  delegate = uCont
) {
  /**
   * Only saveThreadLocal sets this flag, and nothing here clears it. The ThreadLocal is per
   * thread, so a pair saved on one thread is not visible on another.
   */
  @Volatile
  private var threadLocalIsSet = false
  // Context and old thread context value to restore later
  val threadLocalContext = ThreadLocal<Pair<CoroutineContext, Any?>>()

  init {
    if (uCont.context[ContinuationInterceptor] !is CoroutineDispatcher) {
      // No dispatcher: remember the old thread context value
      val oldValue = updateThreadContext(context, null)
      // Updating and then at once restoring captures the old value without leaving the context
      // changed.
      restoreThreadContext(context, oldValue)
      saveThreadLocal(context, oldValue)
    }
  }

  override fun resumeDirect(state: Any?) {
    restoreThreadLocal()
    val state = state.unwrapState(continuation)
    val cont = continuation
    val context = cont.context
    var undispatchedCompletedResult: UndispatchedCoroutine<*>? = null
    val oldValue = updateThreadContext(context, null)
    if (oldValue !== NoThreadElements) {
      undispatchedCompletedResult = updateUndispatchedCompletion(cont, context, oldValue)
    }
    try {
      continuation.resumeWith(state)
    } finally {
      // Restores unless an undispatched coroutine was found whose canSkipRestore returns false.
      if (undispatchedCompletedResult == null || undispatchedCompletedResult.canSkipRestore()) {
        restoreThreadContext(context, oldValue)
      }
    }
  }

  override fun onCompleted() {
    restoreThreadLocal()
  }

  /**
   * Returns true unless a pair was saved and has already been cleared on this thread. It also
   * removes this thread's pair, so a second call can answer differently.
   */
  fun canSkipRestore(): Boolean {
    val canSkip = threadLocalIsSet && threadLocalContext.get() == null
    threadLocalContext.remove()
    return !canSkip
  }

  fun restoreThreadLocal() {
    if (threadLocalIsSet) {
      // After remove, get returns null, so a second call on the same thread restores nothing.
      val putAndSet = threadLocalContext.get()
      if (putAndSet != null) restoreThreadContext(putAndSet.first, putAndSet.second)
      threadLocalContext.remove()
    }
  }

  fun saveThreadLocal(context: CoroutineContext, old: Any?) {
    threadLocalIsSet = true
    threadLocalContext.set(context to old)
  }
}
