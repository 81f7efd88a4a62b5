package unnamed

import java.io.File
import java.io.RandomAccessFile
import kotlin.coroutines.CoroutineContext

/**
 * Returns a channel whose bytes are copied into [file]; once the copy is done the
 * file is truncated to the number of bytes copied.
 *
 * @param file The file to which bytes will be written.
 */
@Suppress("BlockingMethodInNonBlockingContext")
fun writeFileAsync(
    file: File,
    coroutineContext: CoroutineContext = DispatcherProvider.background()
): ByteSinkChannel {

    return EmptyScope.launchReader(
        CoroutineLabel("file-writer").plus(coroutineContext),
        true
    ) {

        // "rw" does not truncate an existing file. setLength trims stale bytes: a 100-byte file
        // overwritten with 40 copied bytes ends at 40.
        RandomAccessFile(file, "rw").use {

            val copied = channel.copyTo(it.channel)

            it.setLength(copied)
        }
    }.channel
}
