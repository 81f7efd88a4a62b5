/*
 * Converts a NetworkRequest to an OkHttp request and executes it on the wrapped Call.Factory. The
 * converted response is passed to block inside use, so the response is closed even if block
 * throws.
 */
package unnamed

import okhttp3.Call

@JvmInline
public value class CallFactoryNetworkClient(
    private val callFactory: Call.Factory,
) : RequestRunner {

    override suspend fun <T> execute(
        request: NetworkRequest,
        block: suspend (NetworkResponse) -> T,
    ): T {
        val okHttpRequest = request.toOkHttpRequest()
        return executeCall(callFactory.newCall(okHttpRequest)).use { response ->
            block(response.toNetworkResponse())
        }
    }
}
