/*
 * Exception that carries the failed network response, with its HTTP code in the message.
 */
package unnamed

class HttpException(val response: NetworkResponse) : RuntimeException("HTTP ${response.code}")
