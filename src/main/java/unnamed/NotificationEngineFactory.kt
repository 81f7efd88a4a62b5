/*
 * Builds an ImageRequestDelegate from the loader, callbacks and optional logger, returning it as
 * an ImageRequestHelper.
 */
package unnamed

object NotificationEngineFactory {

    fun create(
        imageLoader: ImageLoader2,
        systemCallbacks: Executable,
        logger: Logger2?
    ): ImageRequestHelper {
        // Each call constructs a new delegate; nothing is cached or shared between calls.
        val engine = ImageRequestDelegate(
            imageLoader = imageLoader,
            systemCallbacks = systemCallbacks,
            logger = logger
        )
        return engine
    }

}
