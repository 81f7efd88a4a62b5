/*
 * Declares a main-thread suspending load that may produce no Size2.
 */
package unnamed

import androidx.annotation.MainThread

interface AsyncLoader {
    @MainThread
    suspend fun loadAsync(): Size2?
}
