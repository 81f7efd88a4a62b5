/*
 * Sealed resize check in which availability is queried off the main thread and resize decisions
 * are made on it.
 */
package unnamed

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

public sealed class SizeGate2 {
    @WorkerThread
    public abstract fun isAvailable(): Boolean

    @MainThread
    public abstract fun canResize(size: Size2): Boolean
}
