/*
 * Contract for preparing image requests: normalizing them, resolving options for a target size,
 * choosing a lifecycle and checking whether a cached value still suits a request.
 */
package unnamed

internal interface ImageRequestHelper {
    fun isCacheValid(request: ImageRequest2, cacheValue: Cache2.Value): Boolean
    fun applyOptions(options: ImageRequestOptions): ImageRequestOptions
    fun resolveOptions(request: ImageRequest2, size: ImageSize): ImageRequestOptions
    fun normalizeRequest(request: ImageRequest2): ImageRequest2
    fun resolveLifecycle(request: ImageRequest2, job: CoroutineScope, findLifecycle: Boolean): Lifecycle2
}
