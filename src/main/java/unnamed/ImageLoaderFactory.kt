/*
 * Exposes an ImageLoader as an Executable by wrapping it in ImageLoaderImpl.
 */
package unnamed

public fun createImageLoader(imageLoader: ImageLoader): Executable {
    return ImageLoaderImpl(imageLoader)
}
