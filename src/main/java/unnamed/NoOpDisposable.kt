/*
 * Supplies a disposal result that does nothing, for effects with nothing to undo.
 */
package unnamed

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
