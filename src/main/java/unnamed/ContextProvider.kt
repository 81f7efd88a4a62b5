package unnamed

import android.content.Context
import javax.inject.Inject

/**
 * Exposes the injected Context both as a property and as a call, returning the same instance each
 * time.
 */
class ContextProvider @Inject constructor(
    private val appContext: Context
) : ContextSource {
    override val context: Context get() = appContext
    override fun invoke(): Context = appContext
}
