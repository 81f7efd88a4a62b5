/*
 * Contract for a suspending load that may yield no Output; create may return null.
 */
package unnamed

interface Loader2 {

    suspend fun load(): Output?

    interface Factory {
        fun create(
            result: SourceFetchResult,
            options: ImageRequestOptions2,
            imageLoader: ImageLoader2
        ): Loader2?
    }
}
