package unnamed

import com.dormezo.utils.Debug

/** Logs its parts joined into one verbose line. */
object LogUtils {
    @JvmStatic
    fun log(vararg parts: Any?) {
        Debug.Log.v("LogUtils", parts.joinToString(""))
    }
}
