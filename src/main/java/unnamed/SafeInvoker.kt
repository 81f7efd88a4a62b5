package unnamed

import ads_mobile_sdk.yc3
import kotlin.coroutines.cancellation.CancellationException

/** Runs invocations, reporting any exception but a cancellation to the implementing error handler and returning null instead. */
interface SafeInvoker {

    /**
     * Only Exception is caught, so Errors propagate. Implementers must also be yc3, or the cast
     * throws inside the catch.
     */
    suspend fun invokeSafely(functionName: String?, invocation: suspend () -> Any?): Any? = try {
        invocation()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        (this as yc3).a(functionName, error)
        null
    }

    fun runSafely(functionName: String, invocation: () -> Any?): Any? = try {
        invocation()
    } catch (error: Exception) {
        (this as yc3).a(functionName, error)
        null
    }
}
