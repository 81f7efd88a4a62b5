/*
 * Reads Android system properties through the hidden SystemProperties.get via reflection, falling
 * back to running the getprop command.
 */
package unnamed

import android.annotation.SuppressLint
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method

object SystemProps {
    private var getPropMethod: Method? = null
    /**
     * Once set, reflection is never retried for the life of the process.
     */
    private var reflectionFailed: Boolean = false

    /**
     * Get a system property
     */
    @SuppressLint("PrivateApi")
    fun getProp(propName: String, defaultResult: String=""): String {
        if (!reflectionFailed) {
            try {
                if (getPropMethod == null)
                    getPropMethod = Class.forName("android.os.SystemProperties").getMethod("get", String::class.java, String::class.java)
                // A null result from the reflected call becomes defaultResult.
                return getPropMethod!!.invoke(null, propName, defaultResult) as String? ?: defaultResult
            } catch (e: Exception) {
                CrashlyticsHelper.recordError("failed to use getProp using reflection", e)
                getPropMethod = null
                // Clearing the cached method and setting the flag sends every later call straight
                // to the getprop fallback.
                reflectionFailed = true
            }
        }

        var proc: Process? = null
        try {
            // Only the first output line is returned, and the process is destroyed in finally
            // either way.
            proc = Runtime.getRuntime().exec(arrayOf("getprop", propName, defaultResult))
            val result = BufferedReader(InputStreamReader(proc.inputStream)).use{
                it.readLine()!!
            }
            return result
        } catch (e: IOException) {
            CrashlyticsHelper.recordError("failed to use getProp using runtime", e)
        } finally {
            proc?.destroy()
        }

        // Reached only after an IOException in the fallback.
        return defaultResult
    }
}
