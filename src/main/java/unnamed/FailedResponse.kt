/*
 * Pairs an HTTP response with the throwable that caused its failure.
 */
package unnamed

class FailedResponse(val response: BaseHttpResponse, val cause: Throwable) {
}
