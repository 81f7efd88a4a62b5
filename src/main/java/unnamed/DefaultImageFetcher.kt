/*
 * Runs the request on the loader and maps success or error to a load-state result, with a painter
 * built from the request's context. An error without an image gets a null painter.
 */
package unnamed

internal object DefaultImageFetcher : ImageFetcher {

    override suspend fun loadImage(imageLoader: ImageLoader2, request: ImageRequest2): ImageLoadState.Result? {
        return when (val result = imageLoader.execute(request)) {
            is SuccessResult -> ImageLoadState.Result.Success(result.image.toPainter(request.context), result)

            is ErrorResult -> ImageLoadState.Result.Error(result.image?.toPainter(request.context), result)
        }
    }
}
