/*
 * Routes every coroutine dispatch call through resolveDispatcher, which reads the flag anew each
 * time, so flipping it with setC redirects later dispatches without recreating the dispatcher.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * CoroutineDispatcher that forwards to a fallback dispatcher while the `c` flag is set (1)
 * and to [delegate] once the flag has been cleared.
 */
class DeferredDispatcher(
  private val delegate: CoroutineDispatcher
) : CoroutineDispatcher() {

  /**
   * Must stay a volatile Int named exactly c, since the field updater looks it up reflectively by
   * that name and type.
   */
  @Volatile
  private var c: Int = 1

  override fun dispatch(context: CoroutineContext, block: Runnable) {
    resolveDispatcher().dispatch(context, block)
  }

  override fun dispatchYield(context: CoroutineContext, block: Runnable) {
    resolveDispatcher().dispatchYield(context, block)
  }

  override fun isDispatchNeeded(context: CoroutineContext): Boolean {
    return resolveDispatcher().isDispatchNeeded(context)
  }

  override fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcher {
    return resolveDispatcher().limitedParallelism(parallelism, name)
  }

  override fun toString() = "DeferredDispatchCoroutineDispatcher(delegate=$delegate)"

  private fun resolveDispatcher(): CoroutineDispatcher {
    // While the flag is 1, its starting value, work goes to dd4.d(); any other value selects
    // delegate.
    return if (stateUpdater.get(this) == 1) {
      dd4.d()
    } else {
      delegate
    }
  }

  /**
   * Passing false sends later dispatches to delegate.
   */
  fun setC(isC: Boolean) {
    c = if (isC) 1 else 0
  }

  companion object {
    private val stateUpdater = AtomicIntegerFieldUpdater.newUpdater(
      DeferredDispatcher::class.java,
      "c",
    )
  }

}
