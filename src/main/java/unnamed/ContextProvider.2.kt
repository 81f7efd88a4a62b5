package unnamed

import android.content.Context

/**
 * Also a () -> Context function type, so instances can be invoked directly.
 */
interface ContextProvider : () -> Context {
    val context: Context
}
