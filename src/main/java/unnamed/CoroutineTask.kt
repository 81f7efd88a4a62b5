/*
 * Wraps a task's run in a span and converts whatever it throws, by type, before rethrowing.
 * Implementers supply getScope and run, and callers use execute, which reads the scope before
 * calling run and closes the span through use whether run returns or throws.
 */
package unnamed

import ads_mobile_sdk.au0
import ads_mobile_sdk.dt0
import ads_mobile_sdk.ed3
import ads_mobile_sdk.ev0
import ads_mobile_sdk.g23
import ads_mobile_sdk.it0
import ads_mobile_sdk.pt0
import ads_mobile_sdk.pu0
import ads_mobile_sdk.td3
import ads_mobile_sdk.vu0

import java.util.concurrent.CancellationException

internal interface CoroutineTask {
    fun getScope(): vu0
    suspend fun run(): TaskResult

    suspend fun execute(): TaskResult {
        val span = ed3.a(pu0.CUI_NAME_SIGNAL, emptyList(), true)
        return span.use {
            try {
                ed3.a().e().t = g23(getScope(), null, 6)
                val result = run()
                // A pt0 result is handed to td3.a and then returned unchanged.
                if (result is pt0) {
                    td3.a(result, false)
                }
                result
            } catch (e: Throwable) {
                // Record the failure on the span and map it to the SDK's exception types.
                span.b(e)
                // The checks run in a fixed order and the first match wins: PropagatedError is
                // rethrown before span.a is reached, TaskError becomes ev0, CancellationException
                // becomes dt0, au0 passes through, and anything else becomes it0.
                if (e is PropagatedError) {
                    throw e
                }
                span.a(e)
                if (e is TaskError) {
                    throw ev0(e)
                }
                if (e is CancellationException) {
                    throw dt0(e)
                }
                if (e is au0) {
                    throw e
                }
                throw it0(e)
            }
        }
    }
}
