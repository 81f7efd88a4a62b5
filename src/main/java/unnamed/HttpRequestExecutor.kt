package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Handles the response of the [ky6] request.
 */
public fun interface HttpRequestExecutor {
    /**
     * Response's content is available as [responseBody]; may return `null`.
     */
    public fun execute(
        data: ky6,
        status: rz6,
        headers: ReadOnlyStringValues,
        responseBody: ContentChannel,
        outgoingContent: SessionEvent,
        callContext: CoroutineContext,
    ): Any?
}
