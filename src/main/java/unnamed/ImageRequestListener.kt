/*
 * Gives every callback in an image request's life an empty body, so a subclass overrides only the
 * stages it cares about. Most stages come as start and complete (or end) pairs for map, fetch,
 * decode, transform and transition, alongside single hooks for preprocess, key and size, and the
 * outcomes cancel, error and success. onStart, onCancel, onError and onSuccess override
 * ImageRequest2.ImageRequestListener, while the rest are declared open here. A Factory supplies a
 * listener for each request, and NOOP_FACTORY returns the one shared NOOP instance every time.
 */
package unnamed

import android.graphics.Bitmap

abstract class ImageRequestListener : ImageRequest2.ImageRequestListener {

  override fun onStart(request: ImageRequest2) {}

  open fun onMapStart(request: ImageRequest2, input: Any) {}

  open fun onMapComplete(request: ImageRequest2, output: Any) {}

  open fun onPreprocessStart(request: ImageRequest2, input: Any) {}

  open fun onKeyComplete(request: ImageRequest2, output: String?) {}

  open fun onSizeStart(request: ImageRequest2, sizeResolver: Observer2) {}

  open fun onSizeResolved(request: ImageRequest2, size: ImageSize) {}

  open fun onFetchStart(
    request: ImageRequest2,
    fetcher: Fetcher2,
    options: ImageRequestOptions,
  ) {}

  open fun onFetchComplete(
    request: ImageRequest2,
    fetcher: Fetcher2,
    options: ImageRequestOptions,
    result: FetchResult?,
  ) {}

  open fun onDecodeStart(
    request: ImageRequest2,
    decoder: Loader2,
    options: ImageRequestOptions,
  ) {}

  open fun onDecodeComplete(
    request: ImageRequest2,
    decoder: Loader2,
    options: ImageRequestOptions,
    result: Output?,
  ) {}

  open fun onTransformStart(request: ImageRequest2, input: Bitmap) {}

  open fun onTransformComplete(request: ImageRequest2, output: Bitmap) {}

  open fun onTransitionStart(request: ImageRequest2, transition: ImageResultState) {}

  open fun onTransitionEnd(request: ImageRequest2, transition: ImageResultState) {}

  override fun onCancel(request: ImageRequest2) {}

  override fun onError(request: ImageRequest2, result: ErrorResult) {}

  override fun onSuccess(request: ImageRequest2, result: SuccessResult) {}

  /** Creates an [ImageRequestListener] for a request. */
  fun interface Factory {

    /**
     * Receives the request about to run; an implementation may build a fresh listener for it or
     * hand back a shared one such as NOOP.
     */
    fun create(request: ImageRequest2): ImageRequestListener

    companion object {

      /** A no-op instance. */
      @JvmField val NOOP_FACTORY = Factory { _ -> NOOP }
    }
  }

  companion object {

    /** A no-op global [ImageRequestListener] instance. */
    @JvmField val NOOP: ImageRequestListener = object : ImageRequestListener() {}
  }
}
