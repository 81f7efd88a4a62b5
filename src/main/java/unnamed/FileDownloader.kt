package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Opens URLs as streams for the image, avatar and offline caller-id downloads.
 */
object FileDownloader {

    private const val TIMEOUT_MS = 30_000

    /**
     * The body of a GET on the URL, redirects followed. Null when the server answers with an error
     * status; a network failure throws.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun openStream(url: String): InputStream? {
        val connection = URL(url).openConnection()
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        if (connection is HttpURLConnection) {
            connection.instanceFollowRedirects = true
            if (connection.responseCode !in 200..299) {
                connection.disconnect()
                return null
            }
        }
        return connection.getInputStream()
    }

    /**
     * Like [openStream], but an error status throws too, so the caller always gets the body.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun downloadStream(url: String): InputStream =
        openStream(url) ?: throw IOException("Download failed: $url")

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }

    /**
     * A stream of a local url (content, file or android.resource), or null for any other url (a download) or when
     * it can't be opened.
     */
    @JvmStatic
    fun openLocalStream(context: Context, url: String): InputStream? {
        val uri = Uri.parse(url)
        if (uri.scheme !in setOf(ContentResolver.SCHEME_CONTENT, ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE)) return null
        return try {
            context.contentResolver.openInputStream(uri)
        } catch (e: IOException) {
            null
        }
    }

    /** Copies input to output and closes both; false when reading or writing fails. */
    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream): Boolean = try {
        input.copyTo(output)
        true
    } catch (e: IOException) {
        false
    } finally {
        closeQuietly(input)
        closeQuietly(output)
    }

    /** [closeQuietly] under the name the contact updaters use. */
    @JvmStatic
    fun closeStream(closeable: Closeable?) = closeQuietly(closeable)

    /**
     * What a download of a file gave: its size, the server's error status, or the failure.
     */
    sealed class Result {
        class Size(val size: Long) : Result()
        class ErrorCode(val responseCode: Int) : Result()
        class Failure(val exception: Exception) : Result()

        companion object {
            /**
             * Downloads [url] within [timeoutMs] and counts its bytes; reading stops once
             * [minFileSize] bytes have come, which is all a size check needs.
             */
            @JvmStatic
            fun download(url: String, minFileSize: Long, timeoutMs: Int): Result = try {
                val connection = URL(url).openConnection()
                connection.connectTimeout = timeoutMs
                connection.readTimeout = timeoutMs
                val status = (connection as? HttpURLConnection)?.responseCode ?: HttpURLConnection.HTTP_OK
                if (status !in 200..299) {
                    (connection as? HttpURLConnection)?.disconnect()
                    ErrorCode(status)
                } else {
                    var size = 0L
                    connection.getInputStream().use { stream ->
                        val buffer = ByteArray(8 * 1024)
                        while (size < minFileSize) {
                            val read = stream.read(buffer)
                            if (read < 0) break
                            size += read
                        }
                    }
                    Size(size)
                }
            } catch (e: Exception) {
                Failure(e)
            }
        }
    }
}
