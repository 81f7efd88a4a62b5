/*
 * Suspending contract that turns a jy6 request builder into a nullable kv6.
 */
package unnamed

interface RequestProcessor {
    suspend fun process(requestBuilder: jy6): kv6?
}
