/*
 * Caches one Component for the process, built on first request from a pending factory, from the
 * application if it is a ComponentFactory, or else from ComponentBuilder.
 */
package unnamed

import android.content.Context
import kotlin.jvm.JvmStatic

object ComponentHolder {
    @JvmField
    var component: Component? = null
    @JvmField
    var pendingFactory: ComponentFactory? = null

    @JvmStatic
    fun getComponent(context: Context): Component =
        component ?: resolveComponent(context)

    @Synchronized
    fun resolveComponent(context: Context): Component {
        // Checked again under the lock so concurrent callers reuse the first result, and the
        // pending factory is dropped once it has been used.
        component?.let { return it }

        val resolved = pendingFactory?.getScope()
            ?: context.applicationContext.let { app ->
                if (app is ComponentFactory) app.getScope()
                else ComponentBuilder.create(context)
            }

        pendingFactory = null
        component = resolved
        return resolved
    }
}
