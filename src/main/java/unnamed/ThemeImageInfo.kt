package unnamed

/**
 * One image, video or animation of a dialer theme: its server url and, once downloaded, its path
 * on the device.
 */
data class ThemeImageInfo(
    val id: Long,
    val url: String,
    val deviceFilePath: String?,
    val type: MediaType,
    val height: Int? = null,
    val width: Int? = null,
)
