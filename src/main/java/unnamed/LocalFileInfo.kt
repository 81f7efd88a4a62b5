/*
 * Key and file URL, plus a local path that can be set later.
 */
package unnamed

data class LocalFileInfo(
    val key: String,
    val fileUrl: String,
    var fileLocalPath: String? = null,
)
