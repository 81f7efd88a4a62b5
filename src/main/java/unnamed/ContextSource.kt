/*
 * App2 is a function returning a Context that also exposes a context; ContextSource aliases it.
 */
package unnamed

import android.content.Context

interface App2 : () -> Context {
    val context: Context
}

typealias ContextSource = App2
