/*
 * Describes one remote dialer theme: labels, premium flag and image assets, with an optional
 * preview video.
 */
package unnamed

data class RemoteDialerTheme(
    val id: String,
    val title: String,
    val category: String,
    val isPremium: Boolean,
    val thumbnail: ThemeImageInfo,
    val full: ThemeImageInfo,
    val previewImage: ThemeImageInfo,
    val previewVideo: ThemeImageInfo?
) : ThemeDefaults()
