/*
 * Runs a network request and maps its response through a suspend block, and may return null.
 */
package unnamed

interface RequestRunner {
    suspend fun <T> execute(request: NetworkRequest, block: suspend (NetworkResponse) -> T): T?
}
