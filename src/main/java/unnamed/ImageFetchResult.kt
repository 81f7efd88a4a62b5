/*
 * A fetch result that carries the sized drawable, whether it was sampled, and its data source.
 */
package unnamed

data class ImageFetchResult(
    val image: SizedDrawable,
    val isSampled: Boolean,
    val dataSource: DataSource2,
) : FetchResult
