/*
 * Keys cacheable file URIs by their text plus current file size, e.g. "<data>-2048" for 2048
 * bytes; other data gets null.
 */
package unnamed

import okio.Path.Companion.toPath

internal class FileKeyFactory : Keyer<UriComponents> {

    override fun key(data: UriComponents, options: ImageRequestOptions): String? {
        if (!data.isFileUri) return null
        if (!options.isCacheable) return null
        val filePath = data.toFilePath() ?: return null
        val fileLength = options.fileSystem.metadata(filePath.toPath()).size
        return "$data-$fileLength"
    }
}
