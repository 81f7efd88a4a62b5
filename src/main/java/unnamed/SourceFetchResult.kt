/*
 * Fetch result pairing a file system source with an optional MIME type and a data source.
 */
package unnamed

internal data class SourceFetchResult internal constructor(
        val source: FileSystemSource,
        val mimeType: String?,
        val dataSource: DataSource2
) : FetchResult
