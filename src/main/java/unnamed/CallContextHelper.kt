/*
 * Prepares a request call: validateRequest throws on forbidden header names, and buildCallContext
 * adds a child job of parentJob to the engine's context, linked to the caller's job so that
 * cancelling the caller reaches the call.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.reflect.typeOf

internal object CallContextHelper {

    val callContextKey = ContextName("call-context")

    val clientConfigKey: TypedKey<ClientConfig<*>> = TypedKey(
        "client-config",
        TypeDescriptor(
            ClientConfig::class,
            try {
                // If reflection fails here, the descriptor gets a null type instead of failing
                // object initialisation.
                typeOf<ClientConfig<*>>()
            } catch (e: Throwable) {
                null
            }
        )
    )

    fun validateRequest(requestData: RequestData) {
        requestData.checkForbiddenHeaders()
    }

    suspend fun buildCallContext(engine: HttpEngine, parentJob: CoroutineJob): CoroutineContext {
        // 创建 parentJob 的子 Job
        val callJob = parentJob.createChildJob()
        val callContext = engine.coroutineContext + callJob + callContextKey

        // 调用方协程的上下文
        val parentContext = coroutineContext

        // This local parentJob is the caller's job and shadows the parameter; if the caller's
        // context has none, the call job is returned unlinked.
        val parentJob = parentContext[CoroutineJob] ?: return callContext

        // 调用方 Job 进入取消状态时触发
        val handle = parentJob.invokeOnCompletion(
            onCancelling = true,
            handler = JobCancellationHandler(callJob)
        )

        // 子 Job 完成时触发
        callJob.invokeOnCompletion(handler = DisposeOnCancel2(handle))

        return callContext
    }

    private fun RequestData.checkForbiddenHeaders() {
        val badHeaders = headers.names().filter { it in HeaderNames.forbiddenHeaders() }
        if (badHeaders.isNotEmpty()) {
            throw ForbiddenHeaderException(badHeaders.toString())
        }
    }
}
