/*
 * Creates Handlers, preferring asynchronous ones whose messages are not held back by
 * synchronization barriers, and wraps them in NamedHandlerPoster. mainPoster is built once for the
 * main looper and is null if building it throws.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object HandlerUtils {

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmField
    val mainPoster: HandlerPoster? = runCatching { NamedHandlerPoster(createHandler(Looper.getMainLooper(), true)) }.getOrNull()

    @VisibleForTesting
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        // From API 28, Handler.createAsync is called reflectively. Below that, the hidden (Looper,
        // Callback, Boolean) constructor is tried, and a plain Handler is used when that
        // constructor is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            return constructor.newInstance(looper, null, true)
        } catch (_: NoSuchMethodException) {
        }
        return Handler(looper)
    }

    @JvmName("from")
    @JvmOverloads
    @JvmStatic
    fun fromHandler(handler: Handler, name: String? = null): HandlerPoster {
        return NamedHandlerPoster(handler, name)
    }
}
