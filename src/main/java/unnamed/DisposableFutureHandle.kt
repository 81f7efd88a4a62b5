/*
 * Wraps a Future so that disposing it cancels the task without interrupting a thread already
 * running it.
 */
package unnamed

import java.util.concurrent.Future

class DisposableFutureHandle(
    private val future: Future<*>
) : Disposable4 {
    override fun dispose() {
        future.cancel(false)
    }

    override fun toString(): String = "DisposableFutureHandle[$future]"
}
