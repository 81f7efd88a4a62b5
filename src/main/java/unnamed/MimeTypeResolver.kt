package unnamed

object MimeTypeResolver {

    /**
     * Checks if this file extension is known and has the corresponding MIME type
     * at [MimeTypeTable] and if so returns the type or null if there are no matches for
     * the input extension name
     */
    fun getMimeTypeFromExtension(fileExt: String): String? {
        if (fileExt.isBlank()) return null

        // Lowercasing here lets "PDF" and "pdf" resolve the same way.
        val normalizedFileExt = fileExt.lowercase()

        val contentType = MimeTypeTable.MIME_TYPES[normalizedFileExt]

        return if (contentType != null) {
            contentType
        } else {
            // fallback in case our mapping table lacks some extensions
            getMimeType(normalizedFileExt)
        }
    }

    /**
     * Checks if URL has a known extension and corresponding MIME type at [MimeTypeTable] and
     * returns corresponding MIME type or null if there are no matches for the provided URL
     */
    fun getMimeTypeFromUrl(url: String): String? {
        if (url.isBlank()) return null

        val fileExt = url
            .substringBeforeLast('#')
            .substringBeforeLast('?')
            .substringAfterLast('/')
            .substringAfterLast('.', "")

        return getMimeTypeFromExtension(fileExt)
    }
}
