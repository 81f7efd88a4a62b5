/*
 * Suspends until the fused location provider reports its last known location, and resumes with
 * null on failure or when none is known. Only one request is tracked. A new call cancels the
 * pending one, and a cancelled continuation is never resumed. The activity is held weakly, so
 * using it after collection throws IllegalStateException from checkNotNull.
 */
package unnamed

import android.annotation.SuppressLint
import android.location.Location
import androidx.activity.ComponentActivity
import com.google.android.gms.location.LocationServices
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class LastLocationFetcher(activity: ComponentActivity) {

    private val activityRef = WeakReference(activity)
    private val activity get() = checkNotNull(activityRef.get())

    private var pendingContinuation: CancellableContinuation<Location?>? = null

    @SuppressLint("MissingPermission")
    suspend fun fetchLastLocation(): Location? = suspendCancellableCoroutine { cont ->
        pendingContinuation?.cancel()
        // Assigned after cancelling the previous continuation, because that cancellation runs its
        // handler, which clears the field.
        pendingContinuation = cont

        cont.invokeOnCancellation {
            pendingContinuation = null
        }

        // A failed look-up, like a success without a known location, resumes with null.
        LocationServices
            .getFusedLocationProviderClient(activity)
            .lastLocation
            .addOnSuccessListener { location ->
                deliverLocation(location)
            }
            .addOnFailureListener { deliverLocation(null) }
    }

    private fun deliverLocation(location: Location?) {
        // The isActive check skips continuations that were cancelled, so resume is never called on
        // them.
        pendingContinuation?.takeIf { it.isActive }?.resume(location)
        pendingContinuation = null
    }
}
