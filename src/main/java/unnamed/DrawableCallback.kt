/*
 * Main-thread callbacks for a drawable load's result, placeholder or error; each one defaults to
 * doing nothing.
 */
package unnamed

import android.graphics.drawable.Drawable

import androidx.annotation.MainThread

interface DrawableCallback {

    @MainThread
    fun onResult(result: Drawable) {}

    @MainThread
    fun onPlaceholder(placeholder: Drawable?) {}

    @MainThread
    fun onError(error: Drawable?) {}

}
