/*
 * Answers whether a bitmap shows at least one face, using an ML Kit face detector in fast mode.
 * The detector is created once, on first use, and then reused. Detection returns a Task, and
 * awaitTask turns it into a suspend call. The success listener resumes the coroutine with the list
 * of faces, and the failure listener resumes it with the exception, each only while the
 * continuation is still active.
 */
package unnamed

import android.graphics.Bitmap
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

object FaceDetectorHelper {

    private val options: FaceDetectorOptions =
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .build()

    /**
     * The detector is built on the first call to getDetector, so no client exists until a
     * detection runs.
     */
    private val detectorLazy: kotlin.Lazy<FaceDetector> = lazy {
        createClient()
    }
    private fun createClient(): FaceDetector =
        FaceDetection.getClient(options)

    private fun getDetector(): FaceDetector = detectorLazy.value

    /**
     * Suspends until the success or failure listener fires. A listener that fires after
     * cancellation is dropped by the isActive checks.
     */
    private suspend fun <T : Any> Task<T>.awaitTask(): T =
        suspendCancellableCoroutine { continuation: CancellableContinuation<T> ->
            addOnSuccessListener(
                SuccessListenerAdapter(
                    ContinuationResumer(continuation)
                )
            )
            addOnFailureListener(
                FailureResumeListener(continuation)
            )
        }

    suspend fun containsFace(bitmap: Bitmap?): Boolean {
        if (bitmap == null) {
            return false
        }

        // Any failure other than cancellation, whether building the image or running detection, is
        // logged and reported as false. Callers cannot tell "no face" from an error.
        return try {
            // A rotation of 0 treats the bitmap as already upright.
            val image = InputImage.fromBitmap(bitmap, 0)
            val detector = getDetector()

            val faces = detector.process(image).awaitTask()

            faces.isNotEmpty()
        } catch (c: CancellationException) {
            // Rethrown so that cancelling the caller is not turned into a false result.
            throw c
        } catch (t: Throwable) {
            logError(t)
            false
        }
    }

    /**
     * Gives the same result as containsFace, including false for a null bitmap.
     */
    suspend fun hasFace(bitmap: Bitmap?): Boolean {
        if (bitmap == null) {
            return false
        }

        if (containsFace(bitmap)) return true

        return false
    }

    private class ContinuationResumer<T>(
        private val continuation: CancellableContinuation<T>
    ) : (T) -> Unit {
        override fun invoke(value: T) {
            if (continuation.isActive) {
                // IgnoreFailureHandler is the onCancellation callback, so a cancellation that
                // races this resume is ignored.
                continuation.resume(value, IgnoreFailureHandler)
            }
        }

        private object IgnoreFailureHandler : (Throwable) -> Unit {
            override fun invoke(throwable: Throwable) {
                // Ignore this error.
            }
        }
    }

    private class SuccessListenerAdapter<T>(
        private val listener: (T) -> Unit
    ) : OnSuccessListener<T> {
        override fun onSuccess(result: T) {
            listener(result)
        }
    }

    private class FailureResumeListener<T>(
        private val continuation: CancellableContinuation<T>
    ) : OnFailureListener {
        override fun onFailure(error: Exception) {
            if (continuation.isActive) {
                continuation.resumeWithException(error)
            }
        }
    }
}
