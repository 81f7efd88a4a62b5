package unnamed

/**
 * Suspending, so an implementation may do async work per report; contentLength may be null.
 */
interface UploadProgressListener {
    /**
     * Invoked with the progress of the upload.
     * @param bytesSentTotal the number of bytes uploaded so far
     * @param contentLength the total number of bytes to be uploaded.
     */
    suspend fun onUploadProgress(bytesSentTotal: Long, contentLength: Long?)
}
