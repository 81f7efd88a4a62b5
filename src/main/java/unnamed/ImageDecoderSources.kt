/*
 * Chooses an ImageDecoder.Source for a FileSystemSource on API 28 and up, or returns null when no
 * direct source fits. A file on the system file system is used directly. Otherwise the attached
 * metadata decides between an app asset, a seeked asset file descriptor, the app's own resource or
 * a byte buffer. The cases are tried in that order and the first match wins.
 */
package unnamed

import android.content.res.AssetFileDescriptor
import android.graphics.ImageDecoder
import android.os.Build
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import androidx.annotation.RequiresApi
import okio.FileSystem

/**
 * Lets the descriptor be handed to createSource as a Callable that returns it unchanged.
 */
private fun passThrough(afd: AssetFileDescriptor) = afd

@RequiresApi(28)
fun FileSystemSource.createImageSource(
    options: ImageRequestOptions,
    isAnimated: Boolean
): ImageDecoder.Source? {
    if (fileSystem === FileSystem.SYSTEM) {
        val file = fileHandle()
        if (file != null) {
            return ImageDecoder.createSource(file.toFile())
        }
    }
    val metadata = this.metadata
    when {
        metadata is AssetMetadata -> {
            return ImageDecoder.createSource(
                /* assets = */ options.context.assets,
                /* fileName = */ (metadata as AssetMetadata).assetPath
            )
        }

        metadata is FileDescriptorMetadata
                && Build.VERSION.SDK_INT >= 29 -> {
            val afd = (metadata as FileDescriptorMetadata).assetFileDescriptor
            try {
                // Moves the descriptor to the asset's start offset so decoding begins there; a
                // failed seek yields null.
                Os.lseek(afd.fileDescriptor, afd.startOffset, OsConstants.SEEK_SET)
            } catch (e: ErrnoException) {
                return null
            }

            return ImageDecoder.createSource { passThrough(afd) }
        }

        metadata is PackageIcon
                && (metadata as PackageIcon).packageName == options.context.packageName -> {
            return ImageDecoder.createSource(
                /* res = */ options.context.resources,
                /* resId = */ (metadata as PackageIcon).resId
            )
        }

        // Example: on API 29 with isAnimated true, only a direct buffer qualifies, and a heap
        // buffer falls through to null.
        metadata is BufferHolder
                && (Build.VERSION.SDK_INT >= 30
                || !isAnimated
                || (metadata as BufferHolder).buffer.isDirect) -> {
            return ImageDecoder.createSource((metadata as BufferHolder).buffer)
        }
    }
    return null
}
