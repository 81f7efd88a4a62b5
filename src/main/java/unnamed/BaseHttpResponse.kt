/*
 * Abstract HTTP response exposing its call, status, timings, protocol version and body channel;
 * toString prints the request URL and status.
 */
package unnamed

abstract class BaseHttpResponse : HttpMessage, CoroutineScope {

	abstract val call: HttpClientCall

	public abstract val status: HttpStatusCode

	public abstract val requestTime: GMTDate

	public abstract val responseTime: GMTDate

	public abstract val version: HttpProtocolVersion

	public abstract val content: ByteReadChannel

	override fun toString(): String = "HttpResponse[${request.url}, $status]"
}
