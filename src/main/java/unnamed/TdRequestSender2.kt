package unnamed

import org.drinkless.tdlib.TdApi

/**
 * Callers choose T; the signature does not tie it to the request's result type.
 */
interface TdRequestSender2 {
    /** Sends [request] to TDLib. */
    suspend fun <T : TdApi.Object> sendRequest(request: TdApi.Function<out TdApi.Object>): Result2<T>
}
