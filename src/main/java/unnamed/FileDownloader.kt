package unnamed

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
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

    /** [closeQuietly] under the name the contact updaters use. */
    @JvmStatic
    fun closeStream(closeable: Closeable?) = closeQuietly(closeable)
}
