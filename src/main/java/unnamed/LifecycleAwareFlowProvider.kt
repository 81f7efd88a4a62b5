/*
 * Exposes ad state as a Flow bound to a given Lifecycle.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import kotlinx.coroutines.flow.Flow

interface LifecycleAwareFlowProvider : LifecycleObserver {
    fun observeState(lifecycle: Lifecycle): Flow<AdState>
}
