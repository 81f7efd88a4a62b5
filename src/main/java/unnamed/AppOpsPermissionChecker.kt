/*
 * Checks whether an app-op is allowed for this app by calling AppOpsManager.checkOpNoThrow through
 * reflection with the process uid and package name. The reflected Method is looked up once,
 * lazily, and shared by every call, and any lookup or invocation failure gives false instead of an
 * exception.
 */
package unnamed

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import java.lang.reflect.Method

object AppOpsPermissionChecker {

    private val checkOpMethodLazy = lazy { findCheckOpMethod() }

    /**
     * Returns null when the (int, int, String) overload cannot be found, and isPermissionGranted
     * then returns false.
     */
    private fun findCheckOpMethod(): Method? {
        return try {
            AppOpsManager::class.java.getMethod(
                    "checkOpNoThrow",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    val checkOpMethod: Method? by checkOpMethodLazy

    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun isPermissionGranted(context: Context, permission: Int): Boolean {
        return try {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager?
            appOpsManager?.let {
                val result: Any? = checkOpMethod?.invoke(it, permission, android.os.Process.myUid(), context.packageName)
                (result as? Int)?.let {
                    // Only MODE_ALLOWED counts as granted, and any other mode or a non-Int result
                    // gives false.
                    it == AppOpsManager.MODE_ALLOWED
                } ?: false
            } ?: false
        } catch (e: Exception) {
            e.toString()
            false
        }
    }
}
