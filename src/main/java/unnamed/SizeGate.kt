/*
 * Declares a main-thread image size check and a worker-thread readiness check.
 */
package unnamed

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

interface SizeGate {

    @MainThread
    fun fitsSize(size: ImageSize): Boolean

    @WorkerThread
    fun checkReady(): Boolean
}
