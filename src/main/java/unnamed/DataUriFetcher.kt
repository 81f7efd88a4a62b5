/*
 * Turns a base64 data URI into an in-memory image source. The factory accepts only the data
 * scheme. fetch splits the URI text into a MIME type and a payload, decodes the payload, and wraps
 * it in a buffer-backed source tagged as coming from memory.
 */
package unnamed

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

internal class DataUriFetcher(
    private val uri: UriComponents, // Example: data:[<mime type>][;base64],<data>
    private val options: ImageRequestOptions,
) : Fetcher2 {

    @OptIn(ExperimentalEncodingApi::class)
    override suspend fun fetch(): FetchResult? {
        // A data URI without ';base64,' yields null, so percent-encoded payloads are not handled.
        val metaStartIndex = uri.toString().indexOf(";base64,")
        if (metaStartIndex == -1) {
            Logger5.log("invalid data uri: ", uri)
            return null
        }

        val mimeTypeStartIndex = uri.toString().indexOf(':')
        if (mimeTypeStartIndex == -1) {
            Logger5.log("invalid data uri: ", uri)
            return null
        }

        // Example: in data:image/png;base64,<payload> the ':' is at 4 and ';base64,' is at 14,
        // which gives image/png. Decoding starts at 14 + 8, past the 8-character marker.
        val mimeType = uri.toString().substring(startIndex = mimeTypeStartIndex + 1, endIndex = metaStartIndex)
        // Base64.Default throws on malformed input, so a bad payload surfaces as an exception
        // rather than null.
        val body = Base64.Default.decode(uri.toString(), startIndex = metaStartIndex + 8)
        val source = Buffer2().apply { write(body) }.toImageSource(options.fileSystem)
        return SourceFetchResult(
            source = source,
            mimeType = mimeType,
            dataSource = DataSource2.MEMORY,
        )
    }

    class Factory : Fetcher2.FetcherFactory<UriComponents> {
        override fun create(
            data: UriComponents,
            options: ImageRequestOptions,
            imageLoader: ImageLoader2,
        ): Fetcher2? {
            // The comparison is exact and case-sensitive. Returning null declines the data.
            if (data.scheme != "data") {
                return null
            }

            return DataUriFetcher(data, options)
        }
    }
}
