package unnamed

import android.app.Activity
import android.os.Build

fun Activity.setOrientationSafely(requestedOrientation: Int): Boolean {
    // Every API level except 26 always applies the request and returns true.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
        this.requestedOrientation = requestedOrientation
        return true
    }

    // On API 26 the orientation is only applied when none of these window style checks hold.
    val windowAttributes = window.windowStyle
    val attributeBools = listOf(
        windowAttributes.getBoolean(5, false),
        !windowAttributes.hasValue(5) && window.hasFeature(11),
        windowAttributes.getBoolean(4, false)
    )

    return when {
        // Returns false without setting the orientation, so callers can tell that the request was
        // skipped.
        attributeBools.any { it } -> false
        else -> {
            this.requestedOrientation = requestedOrientation
            true
        }
    }
}
