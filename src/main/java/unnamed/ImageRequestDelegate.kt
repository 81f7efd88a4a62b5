package unnamed

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.lifecycle.Lifecycle

/**
 * Adapts requests to what hardware bitmaps allow here, and fills in size, scale and precision from
 * the target view before loading.
 */
internal class ImageRequestDelegate(
    private val imageLoader: ImageLoader2,
    private val systemCallbacks: Executable,
    private val logger: Logger2?
) : ImageRequestHelper {

    private val hardwareSupport = SizeGate(logger)

    /**
     * Cached images that are not bitmaps are always accepted. A cached bitmap with a hardware
     * config is rejected when this request could not use hardware.
     */
    override fun isCacheValid(request: ImageRequest2, cacheValue: Cache2.Value): Boolean {
        // Ensure we don't use a cache value with an invalid hardware bitmap config.
        val image = cacheValue.image as? BitmapImageData ?: return true
        return canUseConfig(request, BitmapUtils.getConfig(image.bitmap))
    }

    override fun applyOptions(options: ImageRequestOptions): ImageRequestOptions {
        val extras = options.extras
        var configChanged = false

        // Adjust the bitmap configuration if necessary.
        val adjustedExtras = if (!isConfigAllowed(options)) {
            // Hardware config is not ready yet, so fall back to ARGB_8888.
            configChanged = true
            extras.toBuilder()
                .set(Extras.Key.bitmapConfig, Bitmap.Config.ARGB_8888)
                .build()
        } else {
            extras
        }

        // Return a copy of the options with adjustments.
        return when {
            // Options are copied only when the config changed, so untouched options are returned
            // as the same instance.
            configChanged -> options.copy(extras = adjustedExtras)
            else -> options
        }
    }

    override fun resolveOptions(request: ImageRequest2, size: ImageSize): ImageRequestOptions {
        return ImageRequestOptions(
            context = request.context,
            size = size,
            scale = request.scale,
            precision = request.precision,
            diskCacheKey = request.diskCacheKey,
            fileSystem = request.fileSystem,
            memoryCachePolicy = request.memoryCachePolicy,
            diskCachePolicy = request.diskCachePolicy,
            networkCachePolicy = request.networkCachePolicy,
            extras = buildCacheOptions(request, size)
        )
    }

    /**
     * Only fields the caller left undefined are filled in. An explicitly set size resolver, scale
     * or precision is kept.
     */
    override fun normalizeRequest(request: ImageRequest2): ImageRequest2 {
        // Create a new builder based on the request, applying default values where necessary.
        val resolvedRequestBuilder = request.newBuilder()
            .defaults(imageLoader.defaults)

        // Resolve the initial size resolver, if not explicitly defined.
        var resolvedSizeResolver = request.defined.sizeResolver
        if (resolvedSizeResolver == null) {
            // The inferred resolver is also passed to resolvePrecision, so precision sees it even
            // though the request defined none.
            resolvedSizeResolver = resolveSizeResolver(request)
            resolvedRequestBuilder.sizeResolver(resolvedSizeResolver)
        }

        // Resolve the scale if not explicitly defined.
        if (request.defined.scale == null) {
            val resolvedScale = resolveScale(request)
            resolvedRequestBuilder.scale(resolvedScale)
        }

        // Resolve the precision if not explicitly defined.
        if (request.defined.precision == null) {
            val resolvedPrecision = resolvePrecision(request, resolvedSizeResolver)
            resolvedRequestBuilder.precision(resolvedPrecision)
        }

        // Build and return the normalized image request.
        return resolvedRequestBuilder.build()
    }

    override fun resolveLifecycle(request: ImageRequest2, job: Job, findLifecycle: Boolean): Lifecycle2 {
        val target = request.target
        return when {
            // View targets always look for a lifecycle, whatever findLifecycle says. Other targets
            // look only when the flag is set.
            target is ViewTarget2 -> {
                val lifecycle = request.lifecycle ?: findLifecycle(request)
                ViewTargetRequestDelegate(imageLoader, request, target, lifecycle, job)
            }
            else -> {
                val lifecycle = request.lifecycle ?: (if (findLifecycle) findLifecycle(request) else null)
                if (lifecycle != null) {
                    JobLifecycleBinder(lifecycle, job)
                } else {
                    // With no lifecycle found, the job is tracked on its own.
                    JobLifecycles(job)
                }
            }
        }
    }

    private fun findLifecycle(request: ImageRequest2): Lifecycle? {
        // For view targets, the lifecycle is looked up from the view's context rather than the
        // request context.
        val context = when (val target = request.target) {
            is ViewTarget2 -> target.view.context
            else -> request.context
        }
        return findLifecycle(context)
    }

    /**
     * Returns false when transformations are present and the config is outside
     * ImageUtils2.allowedConfigs. Otherwise it returns true for non-hardware configs, and for
     * hardware configs only when canUseConfig and the size check both pass.
     */
    private fun canUseHardware(request: ImageRequest2, size: ImageSize): Boolean {
        // Transformations only support some bitmap configs.
        val unsupportedTransformations = request.transformations.isNotEmpty() &&
                request.bitmapConfig !in ImageUtils2.allowedConfigs

        // Check if the request can use hardware rendering.
        val cannotUseHardware = !BitmapUtils.isHardwareConfig(request.bitmapConfig) ||
                (canUseConfig(request, request.bitmapConfig) && hardwareSupport.fitsSize(size))

        return !unsupportedTransformations && cannotUseHardware
    }

    /**
     * Non-hardware configs always pass. Hardware configs depend on hardwareSupport.checkReady().
     */
    private fun isConfigAllowed(options: ImageRequestOptions): Boolean {
        // Check if the bitmap configuration is allowed for hardware rendering.
        return !BitmapUtils.isHardwareConfig(options.bitmapConfig) ||
                hardwareSupport.checkReady()
    }

    private fun canUseConfig(request: ImageRequest2, requestedConfig: Bitmap.Config): Boolean {
        // Return early if the bitmap config is not a hardware bitmap config.
        if (!BitmapUtils.isHardwareConfig(requestedConfig)) {
            return true
        }

        // Ensure that hardware bitmaps are allowed for this image request.
        if (!request.allowHardware) {
            return false
        }

        // An attached view must be hardware accelerated.
        return when (val target = request.target) {
            is ViewTarget2 -> {
                val view = target.view
                // A view not yet attached to a window is accepted. Only an attached view must
                // report hardware acceleration.
                !view.isAttachedToWindow ||
                        view.isHardwareAccelerated
            }
            else -> true
        }
    }

    private fun resolveSizeResolver(request: ImageRequest2): Observer2 {
        return when (val target = request.target) {
            is ViewTarget2 -> {
                val view = target.view
                // CENTER and MATRIX do not scale the image to the view bounds, so the original
                // size is requested instead of measuring the view.
                if (view is ImageView && (view.scaleType == ImageView.ScaleType.CENTER || view.scaleType == ImageView.ScaleType.MATRIX)) {
                    Observer2.ORIGINAL
                } else {
                    // Measure the target view.
                    ViewSizeResolvers.resolve(view)
                }
            }
            else -> Observer2.ORIGINAL
        }
    }

    private fun resolveScale(request: ImageRequest2): ImageFitMode {
        return when (val target = request.target) {
            is ViewTarget2 -> {
                val view = target.view
                // Views that are not ImageViews keep the request's scale.
                if (view is ImageView) ImageUtils2.getImageScale(view) else request.scale
            }
            else -> request.scale
        }
    }

    /**
     * INEXACT when the size was inferred as ORIGINAL, or when the resolver measures the target
     * ImageView itself. EXACT otherwise.
     */
    private fun resolvePrecision(request: ImageRequest2, sizeResolver: Observer2): MatchType {
        // No size resolver was set and the original size is used.
        if (request.defined.sizeResolver == null && sizeResolver == Observer2.ORIGINAL) {
            return MatchType.INEXACT
        }
        val target = request.target
        // The size resolver measures the same ImageView that is the target.
        if (target is ViewTarget2 && sizeResolver is ViewSizeResolver<*> &&
            target.view is ImageView && target.view === sizeResolver.view) {
            return MatchType.INEXACT
        }
        return MatchType.EXACT
    }

    /**
     * Any config canUseHardware rejects becomes ARGB_8888. RGB_565 stays allowed only when there
     * are no transformations and the config is not ALPHA_8.
     */
    private fun buildCacheOptions(request: ImageRequest2, size: ImageSize): Extras {
        // Compute if we can use the hardware bitmap config.
        val computedConfig = when {
            canUseHardware(request, size) -> request.bitmapConfig
            else -> Bitmap.Config.ARGB_8888
        }
        val computedAllowRgb565 = request.allowRgb565 &&
                request.transformations.isEmpty() &&
                computedConfig != Bitmap.Config.ALPHA_8

        // Request extras come after default extras in the map sum, so request keys win on
        // duplicates.
        var builder = Extras.Builder(request.defaults.extras.data + request.extras.data)

        // Set the computed bitmap config.
        if (computedConfig != request.bitmapConfig) {
            // A key is written only when the computed value differs from the request's, so
            // unchanged values stay as merged.
            builder = builder.set(Extras.Key.bitmapConfig, computedConfig)
        }
        if (computedAllowRgb565 != request.allowRgb565) {
            builder = builder.set(Extras.Key.allowRgb565, computedAllowRgb565)
        }

        return builder.build()
    }
}
