/*
 * Defines a hook for reading network responses from an image cache and writing them to it, where
 * each suspending call returns a result object or null. ReadResult and WriteResult wrap an
 * optional response and compare by value. Default supplies a shared DefaultCacheInterceptor.
 */
package unnamed

/**
 * Intercepts and modifies cache read/write operations.
 */
interface CacheInterceptor {

    /**
     * Called to read the cached response for [networkRequest].
     *
     * @return The read result or null
     */
    suspend fun read(cacheResponse: NetworkResponse, networkRequest: NetworkRequest2, options: ImageRequestOptions) : ReadResult?

    /**
     * Called to write [networkResponse] for [networkRequest] to the cache.
     *
     * @return The write result or null
     */
    suspend fun write(
        cacheResponse: NetworkResponse?,
        networkRequest: NetworkRequest2,
        networkResponse: NetworkResponse,
        options: ImageRequestOptions,
    ) : WriteResult?


    class ReadResult(response: NetworkResponse) {

        // This is never assigned anything but null, so equals, hashCode and toString only ever see
        // it as null.
        val request: NetworkRequest2? = null

        val response: NetworkResponse? = response

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return other is ReadResult &&
                request == other.request &&
                response == other.response
        }

        override fun hashCode(): Int {
            var result = request?.hashCode() ?: 0
            // Uses the usual 31-multiplier combination, with a null field contributing 0.
            result = 31 * result + (response?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ReadResult(request=$request, response=$response)"
        }
    }

    class WriteResult {

        companion object {
            @JvmField
            val EMPTY = WriteResult()
        }

        /**
         * Null only when the object is built with the no-argument constructor, as EMPTY is.
         */
        val response: NetworkResponse?

        constructor() {
            response = null
        }

        constructor(response: NetworkResponse) {
            this.response = response
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return other is WriteResult &&
                response == other.response
        }

        override fun hashCode(): Int {
            var result = response?.hashCode() ?: 0

            return result
        }

        override fun toString(): String {
            return "WriteResult(response=$response)"
        }
    }


    companion object {
        /**
         * One DefaultCacheInterceptor is created with the companion object and returned to every
         * caller of Default.
         */
        @JvmField
        val Default: CacheInterceptor = DefaultCacheInterceptor()
    }
}
