/*
 * Decodes images with the platform ImageDecoder on Q and later, sizing the output from the request
 * options. DecoderFactory builds a decoder only for ARGB_8888 or HARDWARE requests that yield an
 * image source. Each load waits for a permit from the shared semaphore, which limits how many
 * decodes run at once. It also closes the fetched source once decoding ends. The header callback
 * computes the target size and applies the other options before pixels are decoded.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.os.Build
import androidx.annotation.RequiresApi
import kotlin.math.roundToInt
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

@RequiresApi(Build.VERSION_CODES.Q)
internal class HardwareImageDecoder(
    private val source: ImageDecoder.Source,
    private val closeable: AutoCloseable,
    private val options: ImageRequestOptions,
    private val parallelismLock: Semaphore
) : Loader2 {

    override suspend fun load(): LoaderOutput {
        // The permit is held for the whole decode, and use closes the source even when decoding
        // throws.
        return parallelismLock.withPermit {
            closeable.use {
                // Set when the image is decoded below its original size.
                var isSampled = false

                // This callback runs after the header is read, so info.size is the source size and
                // target size can still be set.
                val rawBitmap = ImageDecoder.decodeBitmap(source) { decoder, info, _ ->
                    val srcWidth = info.size.width
                    val srcHeight = info.size.height

                    val (dstWidth, dstHeight) = SampleSizeCalculator.calculateTargetSize(
                        srcWidth,
                        srcHeight,
                        options.size,
                        options.scale,
                        options.maxSize
                    )

                    // Unknown or zero source sizes, or a target equal to the source, leave the
                    // decoder at full size.
                    if (srcWidth > 0 && srcHeight > 0 && (srcWidth != dstWidth || srcHeight != dstHeight)) {
                        val scale = SampleSizeCalculator.computeScaleFromInts(srcWidth, srcHeight, dstWidth, dstHeight, options.scale)
                        // Only downscaling counts as sampled. Upscaling is applied only when the
                        // precision is EXACT.
                        isSampled = scale < 1

                        if (isSampled || options.precision == Precision.EXACT) {
                            // For a 4000x3000 source and a scale of 0.25, the decoder produces
                            // 1000x750.
                            decoder.setTargetSize(
                                (srcWidth * scale).roundToInt(),
                                (srcHeight * scale).roundToInt()
                            )
                        }
                    }

                    decoder.configure()
                }

                LoaderOutput(rawBitmap.toImage(), isSampled)
            }
        }
    }

    /** Configures this decoder with the properties from [options]. */
    private fun ImageDecoder.configure() {
        // Returning true keeps a partially decoded image instead of failing the decode with the
        // exception.
        setOnPartialImageListener { isPartialImageAllowed(it) }

        // Use hardware memory only when the requested config is hardware.
        allocator = if (options.bitmapConfig.isHardware) {
            ImageDecoder.ALLOCATOR_HARDWARE
        } else {
            ImageDecoder.ALLOCATOR_SOFTWARE
        }

        // Ensure 'options.allowRgb565' takes effect.
        memorySizePolicy = if (options.allowRgb565) {
            // The low-RAM policy lets the decoder choose RGB_565 when the image allows it.
            ImageDecoder.MEMORY_POLICY_LOW_RAM
        } else {
            ImageDecoder.MEMORY_POLICY_DEFAULT
        }

        // Ensure 'options.colorSpace' takes effect.
        options.colorSpace?.let { targetColorSpace = it }

        // Ensure that 'options.premultipliedAlpha' takes effect.
        isUnpremultipliedRequired = !options.premultipliedAlpha
    }

    private fun isPartialImageAllowed(e: ImageDecoder.DecodeException): Boolean {
        return true
    }

    class DecoderFactory(
        private val parallelismLock: Semaphore
    ) : Loader2.Factory {

        /**
         * Returns null when the config is unsupported or no image source can be created.
         */
        override fun create(
            result: SourceFetchResult,
            options: ImageRequestOptions,
            imageLoader: ImageLoader2
        ): Loader2? {
            if (!isSupportedConfig(options)) return null
            val source = result.source.createImageSource(
                options,
                false
            ) ?: return null
            return HardwareImageDecoder(
                source,
                result.source,
                options,
                parallelismLock
            )
        }

        private fun isSupportedConfig(options: ImageRequestOptions): Boolean {
            val config = options.bitmapConfig
            return config == Bitmap.Config.ARGB_8888 || config == Bitmap.Config.HARDWARE
        }
    }
}
