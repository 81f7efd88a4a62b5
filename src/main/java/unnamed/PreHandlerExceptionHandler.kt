package unnamed

import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.O
import android.os.Build.VERSION_CODES.P
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class PreHandlerExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    /**
     * Thread.getUncaughtExceptionPreHandler, looked up by reflection on first use and cached.
     * Null if it is missing or not public and static.
     */
    private val preHandler: Method?
        get() {
            val preHandler = _preHandler
            @Suppress("UNCHECKED_CAST")
            if (preHandler !== this) return preHandler as Method?

            var h: Method? = null
            try {
                // Reflection call
                val getUncaughtExceptionPreHandler = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                // Only a public static method is kept, because it is invoked below with a null
                // receiver.
                if (Modifier.isPublic(getUncaughtExceptionPreHandler.modifiers) && Modifier.isStatic(getUncaughtExceptionPreHandler.modifiers))
                    h = getUncaughtExceptionPreHandler
            } catch (e: Throwable) {
                // Catch every possible exception
            }

            // Concurrent first calls may each do the lookup; every one stores an equivalent
            // result, and @Volatile makes it visible to other threads.
            _preHandler = h
            return h
        }

    /**
     * Cached result of the lookup; holds `this` until the lookup has been done.
     */
    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The pre-handler is only called on API 26 and 27
        @Suppress("ObsoleteSdkInt")
        if (SDK_INT in (O..P - 1)) {
            val currentThread: Thread = Thread.currentThread()
            // A null result or one that is not an UncaughtExceptionHandler is skipped by the safe
            // cast.
            val handler = preHandler?.invoke(null) as? Thread.UncaughtExceptionHandler
            handler?.uncaughtException(currentThread, exception)
        }
    }
}
