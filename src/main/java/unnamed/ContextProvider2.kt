/*
 * Supplies a Context either as a function call or through getContext.
 */
package unnamed

import android.content.Context

interface ContextProvider2 : () -> Context {
    fun getContext(): Context
}
