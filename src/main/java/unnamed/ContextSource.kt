package unnamed

import android.content.Context

/**
 * Also a () -> Context function type, so instances can be invoked directly.
 */
interface ContextSource : () -> Context {
    val context: Context
}
