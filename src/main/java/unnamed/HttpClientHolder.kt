/*
 * Wraps one ApiClient so it can be passed around as one value.
 */
package unnamed

class HttpClientHolder(val client: ApiClient)
