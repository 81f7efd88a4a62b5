/*
 * An Executor that runs each submitted task immediately on the calling thread.
 */
package unnamed

import java.util.concurrent.Executor

internal object DirectExecutor : Executor {
    override fun execute(r: Runnable) {
        r.run()
    }
}
