/*
 * Turns on remove-on-cancel for scheduled thread pools, finding the setter once by reflection and
 * reporting whether it could be applied.
 */
package unnamed

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

object ExecutorUtils {
    /**
     * Looked up once, when the object is first used. It is null if the method cannot be found.
     */
    val removeOnCancelPolicyMethod: Method? =
        runCatching {
            ScheduledThreadPoolExecutor::class.java.getMethod("setRemoveOnCancelPolicy", Boolean::class.javaPrimitiveType)
        }.getOrNull()

    /**
     * Returns true only if the executor is a ScheduledThreadPoolExecutor, the method exists and
     * invoking it does not throw. Any exception gives false.
     */
    fun enableRemoveOnCancel(executor: Executor): Boolean =
        runCatching {
            val scheduledExecutor = executor as? ScheduledThreadPoolExecutor ?: return false
            val method = removeOnCancelPolicyMethod ?: return false
            method.invoke(scheduledExecutor, true)
            true
        }.getOrElse { false }
}
