package unnamed

import android.graphics.Bitmap
import androidx.annotation.WorkerThread

internal class RequestFactory2 {

    private val logger: SizeGate2
    private val imageLoader: ImageLoader
    private val systemCallbacks: SystemCallbacks

    constructor(
        imageLoader: ImageLoader,
        systemCallbacks: SystemCallbacks,
        logger: Logger?,
    ) {
        this.imageLoader = imageLoader
        this.systemCallbacks = systemCallbacks
        this.logger = SizeGates.create(logger)
    }

    /**
     * Return 'true' if the config of [request] is not a hardware config or hardware bitmaps are available.
     */
    @WorkerThread
    fun shouldAllowRequest(request: ImageRequest3): Boolean {
        // A non-hardware config is always allowed; a hardware one depends only on
        // logger.isAvailable().
        return !BitmapUtils.isHardware(request.config) || logger.isAvailable()
    }

    /** Create a new [ImageErrorResult] instance. */
    fun errorResult(request: ImageRequest, throwable: Throwable): ImageErrorResult {
        // For a NullRequestDataException2 the fallback drawable wins, and the error drawable is
        // used only when there is no fallback.
        val errorDrawable = when (throwable) {
            is NullRequestDataException2 -> request.fallbackDrawable() ?: request.errorDrawable()
            else -> request.errorDrawable()
        }
        return ImageErrorResult(errorDrawable, request, throwable)
    }

    /** Return 'true' if [config] is not a hardware config or it is allowed to be used as a hardware bitmap for this [request]. */
    fun isConfigAllowed(request: ImageRequest, config: Bitmap.Config): Boolean {
        if (!BitmapUtils.isHardware(config)) return true
        if (!request.allowHardware()) return false

        // Ensure the target can be drawn to by the GPU.
        val target = request.target()
        // Only an attached view without hardware acceleration is rejected; a detached view or a
        // non-view target passes.
        if (target is ViewOwner) {
            val view = target.view
            if (view.isAttachedToWindow && !view.isHardwareAccelerated) {
                return false
            }
        }
        return true
    }

    /** Return 'true' if [size] is valid for the [request]. */
    fun isValidSize(request: ImageRequest, size: Size2): Boolean {
        // Both the request's own bitmap config and the size must pass; either failing makes the
        // size invalid.
        return isConfigAllowed(request, request.bitmapConfig()) && logger.canResize(size)
    }

    /** Return 'true' if the request has no transformations or its config is one that transformations support. */
    fun isSupportedConfig(request: ImageRequest): Boolean {
        return request.transformations().isEmpty() || request.bitmapConfig() in MimeUtils.transformationConfigs()
    }

    /**
     * Create a new [ImageRequest3] with all properties copied from [request].
     */
    fun createOptions(request: ImageRequest, size: Size2): ImageRequest3 {
        // Fall back to ARGB_8888 if the requested config can't be used.
        val config = when {
            // ARGB_8888 is chosen when transformations meet an unsupported config, or when the
            // config or size is rejected.
            isSupportedConfig(request) && isValidSize(request, size) -> request.bitmapConfig()
            else -> Bitmap.Config.ARGB_8888
        }

        // Disable fetching from the network if we know we're offline.
        val networkCachePolicy = if (systemCallbacks.isOnline()) request.networkCachePolicy() else CachePolicy.DISABLED

        // Disable allowRgb565 if there are transformations or the requested config is ALPHA_8.
        val allowRgb565 = request.allowRgb565() && request.transformations().isEmpty() && config != Bitmap.Config.ALPHA_8

        // The requested scale is kept only when both dimensions are defined; otherwise it is FIT.
        return ImageRequest3(
            request.context(),
            config,
            request.colorSpace(),
            size,
            if (size.width != Dimension.Undefined && size.height != Dimension.Undefined) request.scale() else ScaleMode.FIT,
            RequestUtils.allowsInexactSize(request),
            allowRgb565,
            request.premultipliedAlpha(),
            request.diskCacheKey(),
            request.headers(),
            request.tags(),
            request.parameters(),
            request.memoryCachePolicy(),
            request.diskCachePolicy(),
            networkCachePolicy
        )
    }

    /** Create a new [ImageRequestDelegate] instance. */
    fun createDelegate(initialRequest: ImageRequest, job: Job): ImageRequestDelegate {
        val lifecycle = initialRequest.lifecycle()
        val targetDelegate = initialRequest.target()
        // View targets get a RequestDelegate; any other target gets a LifecycleJobCanceller over
        // the same lifecycle and job.
        return if (targetDelegate is ViewOwner) {
            RequestDelegate(imageLoader, initialRequest, targetDelegate, lifecycle, job)
        } else {
            LifecycleJobCanceller(lifecycle, job)
        }
    }
}
