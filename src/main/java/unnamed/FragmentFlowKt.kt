/*
 * Passes each StateFlow value to collector, but only while the fragment's view lifecycle is at
 * least STARTED.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

/**
 * Reads viewLifecycleOwner, so call this only while the fragment's view exists.
 */
fun <T> Fragment.collectWhenStarted(stateFlow: StateFlow<out T>, collector: (T) -> Unit) {
    viewLifecycleOwner.apply {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                stateFlow.collect { collector(it) }
            }
        }
    }
}
