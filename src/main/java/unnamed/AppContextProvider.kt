/*
 * Supplies the one injected Context through both the context property and invoke().
 */
package unnamed

import android.content.Context
import javax.inject.Inject

class AppContextProvider @Inject constructor(
    appContext: Context
) : ContextSource {
    private val invokeContext = appContext

    override val context: Context = appContext

    override fun invoke(): Context = invokeContext
}
